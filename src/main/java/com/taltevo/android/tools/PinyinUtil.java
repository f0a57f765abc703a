/*
 * Builds sort keys with pinyin4j. One shared output format is set up in the static block before
 * any call: lower case, tones dropped, and no separator between syllables.
 */
package com.taltevo.android.tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Sort keys of names: Chinese characters as their lower-case pinyin without tones, other
 * characters as they are; "北京" gives "beijing".
 */
public class PinyinUtil {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static String getSortKey(String name) {
        // A null name sorts as the empty string.
        if (name == null) {
            return "";
        }
        try {
            return PinyinHelper.toHanyuPinyinString(name.trim(), FORMAT, "");
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // When the format is refused, the name comes back untrimmed, exactly as it was given.
            return name;
        }
    }
}
