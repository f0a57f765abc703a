package com.taltevo.rest.rpc.client;

/**
 * The payload of a "storedMessageIndication" frame: new messages wait on the server.
 */
public class StoredMessageIndicationPdu {
}
