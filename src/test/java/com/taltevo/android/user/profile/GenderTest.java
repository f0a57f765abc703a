/*
 * Pins Gender.fromCode to the byte codes 1, 2 and 0 for MALE, FEMALE and SECRET, and to null for
 * any other byte or for a null code.
 */
package com.taltevo.android.user.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The gender screen reads the cached code as 1 male, 2 female, anything else secret; the profile
 * screens hide the gender icon when fromCode gives null.
 */
public class GenderTest {

    @Test
    public void codesAreThoseTheGenderScreenReads() {
        assertEquals(Gender.MALE, Gender.fromCode((byte) 1));
        assertEquals(Gender.FEMALE, Gender.fromCode((byte) 2));
        assertEquals(Gender.SECRET, Gender.fromCode((byte) 0));
    }

    @Test
    public void unknownOrMissingCodeGivesNull() {
        assertNull(Gender.fromCode((byte) 9));
        // A null Byte gives null rather than an exception.
        assertNull(Gender.fromCode(null));
    }
}
