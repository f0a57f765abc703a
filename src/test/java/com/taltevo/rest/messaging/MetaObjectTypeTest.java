/*
 * Checks MetaObjectType.fromCode by hand against the three handler strings, then against every
 * constant's own code. It then checks that an unlisted string or null gives null.
 */
package com.taltevo.rest.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The meta object types are read back from the "meta-object-type" strings that MessageBlocker's
 * handlers name (group.requestToJoin ...); an unknown or missing string has no type.
 */
public class MetaObjectTypeTest {

    @Test
    public void fromCodeMapsTheHandlerStringsAndNothingElse() {
        assertEquals(MetaObjectType.GROUP_REQUEST_TO_JOIN, MetaObjectType.fromCode("group.requestToJoin"));
        assertEquals(MetaObjectType.GROUP_INVITE_TO_JOIN, MetaObjectType.fromCode("group.inviteToJoin"));
        assertEquals(MetaObjectType.GROUP_REQUEST_TO_BE_ADMIN, MetaObjectType.fromCode("group.requestToBeAdmin"));
        // The loop also reaches any constant beyond those three, and fails if two constants share
        // one code.
        for (MetaObjectType type : MetaObjectType.values()) {
            assertEquals(type, MetaObjectType.fromCode(type.getCode()));
        }
        assertNull(MetaObjectType.fromCode("group.unknown"));
        assertNull(MetaObjectType.fromCode(null));
    }
}
