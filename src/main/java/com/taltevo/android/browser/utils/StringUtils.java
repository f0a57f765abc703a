package com.taltevo.android.browser.utils;

import com.taltevo.android.tools.ValidatorUtil;

/**
 * String helpers of the web pages' screens.
 */
public class StringUtils {

    /** The length of the text, a character outside ASCII (such as a Chinese one) counting 2. */
    public static long strLength(String text) {
        return ValidatorUtil.getCharacterCount(text);
    }
}
