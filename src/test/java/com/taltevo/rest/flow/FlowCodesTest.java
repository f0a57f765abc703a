/*
 * Checks that both flow enums round-trip: every constant's code goes through fromCode back to that
 * same constant. It also checks that an unknown code or null gives null rather than an exception.
 */
package com.taltevo.rest.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The flow screens pass enum codes through bundles and the server and turn them back with
 * fromCode: each code must come back as its constant, and an unknown or missing code as null.
 */
public class FlowCodesTest {

    @Test
    public void codesComeBackAsTheirConstants() {
        // Looping over values() covers every constant, so two constants sharing a code, or one
        // that fromCode misses, fails here.
        for (FlowCaseSearchType t : FlowCaseSearchType.values()) {
            assertEquals(t, FlowCaseSearchType.fromCode(t.getCode()));
        }
        for (FlowStepType t : FlowStepType.values()) {
            assertEquals(t, FlowStepType.fromCode(t.getCode()));
        }
    }

    @Test
    public void unknownOrMissingCodesGiveNull() {
        assertNull(FlowCaseSearchType.fromCode((byte) -1));
        assertNull(FlowCaseSearchType.fromCode(null));
        assertNull(FlowStepType.fromCode("no_such_step"));
        assertNull(FlowStepType.fromCode(null));
    }
}
