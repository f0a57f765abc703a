package com.taltevo.android.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Lengths count a Chinese character as two, which the printer's line breaking and the input
 * limits rely on; phone numbers are mainland mobile numbers.
 */
public class ValidatorUtilTest {

    @Test
    public void countsAndNumbers() {
        assertEquals(0, ValidatorUtil.getCharacterCount(null));
        assertEquals(3, ValidatorUtil.getCharacterCount("abc"));
        assertEquals(7, ValidatorUtil.getCharacterCount("会议a室"));
        assertTrue(ValidatorUtil.isPhoneNumber("13800138000"));
        assertFalse(ValidatorUtil.isPhoneNumber("23800138000"));
        assertFalse(ValidatorUtil.isPhoneNumber("1380013800"));
        assertTrue(ValidatorUtil.isEmail("a.b@park.example"));
        assertFalse(ValidatorUtil.isEmail("a.b@park"));
    }
}
