package com.taltevo.rest.rpc;

/**
 * The payload of a "heartbeat" frame; it carries nothing.
 */
public class HeartbeatPdu {
}
