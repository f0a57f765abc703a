/*
 * Builds PduFrames, sends one through toJson and fromJson, and hands the others to
 * NamedHandlerDispatcher.invokeHandler. The frame's name, whether derived from its payload or set
 * by setName, is the key matched against each handler's annotation. The boolean result tells
 * whether a handler took the frame.
 */
package com.taltevo.rest.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.taltevo.rest.rpc.client.RegisterConnectionRequestPdu;
import com.taltevo.rest.rpc.client.StoredMessageIndicationPdu;
import com.taltevo.util.NamedHandler;
import com.taltevo.util.NamedHandlerDispatcher;

import org.junit.Test;

/**
 * A push frame names itself after its payload's class, survives the JSON round trip of the
 * socket, and reaches the private handler whose byClass (or value) gives that name.
 */
public class PduFrameDispatchTest {

    /**
     * Each field stays null until its handler runs, so a null field proves that handler was
     * skipped.
     */
    static class Handlers {
        PduFrame stored;
        PduFrame heartbeat;

        @NamedHandler(byClass = StoredMessageIndicationPdu.class)
        private void onStored(PduFrame frame) {
            stored = frame;
        }

        @NamedHandler("heartbeat")
        private void onHeartbeat(PduFrame frame) {
            heartbeat = frame;
        }
    }

    @Test
    public void frameRoundTripsAndReachesItsHandler() {
        PduFrame out = new PduFrame();
        out.setAppId(0L);
        out.setPayload(new RegisterConnectionRequestPdu("token-1"));
        // The expected name is the payload's simple class name with its first letter lowered and
        // no Pdu suffix.
        assertEquals("registerConnectionRequest", out.getName());

        PduFrame in = PduFrame.fromJson(out.toJson());
        // An appId of 0 must come back as 0, not as null.
        assertEquals(Long.valueOf(0L), in.getAppId());
        assertEquals("token-1", in.getPayload(RegisterConnectionRequestPdu.class).getLoginToken());

        Handlers handlers = new Handlers();
        PduFrame stored = new PduFrame();
        stored.setPayload(new StoredMessageIndicationPdu());
        assertTrue(NamedHandlerDispatcher.invokeHandler(handlers, stored.getName(), stored));
        assertSame(stored, handlers.stored);
        assertNull(handlers.heartbeat);

        PduFrame beat = new PduFrame();
        beat.setName("heartbeat");
        assertTrue(NamedHandlerDispatcher.invokeHandler(handlers, beat.getName(), beat));
        assertSame(beat, handlers.heartbeat);

        // No handler carries the name notify, so invokeHandler answers false instead of throwing.
        assertFalse(NamedHandlerDispatcher.invokeHandler(handlers, "notify", beat));
    }
}
