/*
 * Offers pattern checks for e-mail and phone text and a length limit for EditText. lengthFilter
 * repeats getCharacterCount's weighting inline, so both count the same way.
 */
package com.taltevo.android.tools;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.taltevo.android.manager.ToastManager;

import java.util.regex.Pattern;

/**
 * Input checks. Lengths count a character outside ASCII (such as a Chinese one) as 2, so a limit
 * of 100 takes 100 letters or 50 Chinese characters.
 */
public class ValidatorUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1\\d{10}$");

    public static int getCharacterCount(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            // Counts UTF-16 chars, so "ab中" gives 4, and a character outside the BMP, stored as
            // two chars, also gives 4.
            count += text.charAt(i) < 128 ? 1 : 2;
        }
        return count;
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE_NUMBER.matcher(text).matches();
    }

    /** Keeps the text of editText within max (counted as above), telling the user hint when input is cut. */
    public static void lengthFilter(final Context context, EditText editText, final int max, final String hint) {
        // setFilters replaces every filter the field had, including a maximum length set in the
        // layout.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Counts only the text that survives the edit, before dstart and after dend, so
                // replacing a selection frees its room.
                int kept = getCharacterCount(dest.subSequence(0, dstart).toString())
                        + getCharacterCount(dest.subSequence(dend, dest.length()).toString());
                int room = max - kept;
                int count = 0;
                for (int i = start; i < end; i++) {
                    count += source.charAt(i) < 128 ? 1 : 2;
                    if (count > room) {
                        if (hint != null) {
                            ToastManager.showToastShort(context, hint);
                        }
                        // Keeps the longest prefix that fits. With max 10, eight letters present
                        // and "中文" typed, room is 2: "中" fits, "文" brings the count to 4, so only
                        // "中" is kept and the hint shows. Returning null accepts the whole input.
                        return source.subSequence(start, i);
                    }
                }
                return null;
            }
        }});
    }
}
