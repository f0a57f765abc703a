/*
 * Callback that receives a batch of incoming messages as one list.
 */
package com.taltevo.android.message;

import com.taltevo.rest.messaging.MessageDTO;

import java.util.List;

public interface AppMessageListener {

    void onMessage(List<MessageDTO> messages);
}
