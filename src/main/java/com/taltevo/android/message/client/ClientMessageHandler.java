/*
 * Handler contract that receives one PduFrame and returns a PduFrame as its result.
 */
package com.taltevo.android.message.client;

import com.taltevo.rest.rpc.PduFrame;

public interface ClientMessageHandler {

    PduFrame onClientMessage(PduFrame frame);
}
