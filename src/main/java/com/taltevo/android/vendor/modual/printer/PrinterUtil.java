/*
 * Builds print jobs for WorkService.workThread and formats text into fixed-width lines for them.
 * Each print method packs the text and fixed integer options into a Bundle, then calls handleCmd
 * in a set order: a 100112 command (after a 100118 command in three of the four) and then the
 * 100110 command that carries the text. The splicing methods only return strings. They pad or wrap
 * content so one or two numbers sit right-aligned on a MAX_CHAR_EACH_LINE-wide first line, using
 * ValidatorUtil.getCharacterCount as the width measure. The two private helpers give each number a
 * fixed-width field.
 */
package com.taltevo.android.vendor.modual.printer;

import android.os.Bundle;
import android.text.TextUtils;

import com.taltevo.android.tools.ValidatorUtil;
import com.taltevo.android.vendor.modual.printer.common.WorkService;

public class PrinterUtil {

    /**
     * Line width in the units ValidatorUtil.getCharacterCount returns; splicingNum fills up to it,
     * and splicingTwoNum gives the content half of it (16), leaving 7 + 9 for the two number
     * fields.
     */
    private static final int MAX_CHAR_EACH_LINE = 32;

    /**
     *   标题居中打印
     */
    public static void printTitle(String title) {
        // Null or empty text returns before any command is sent.
        if (TextUtils.isEmpty(title)) return;

        Bundle bundle = new Bundle();
        bundle.putInt("intpara4", 0);
        bundle.putInt("intpara2", 0);
        bundle.putInt("intpara3", 1);
        bundle.putInt("intpara5", 8);
        // The text goes under strpara1 and the charset name GBK under strpara2; here intpara3 is 1
        // and intpara5 is 8, while printContent sets both to 0.
        bundle.putString("strpara1", title);
        bundle.putString("strpara2", "GBK");

        //打印之前再设置下
        Bundle bundle1 = new Bundle();
        bundle1.putInt("intpara1", 15);
        bundle1.putInt("intpara2", 0xff);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("intpara1", 1);
        // The 100112 command goes before the 100110 text command on the shared static workThread;
        // swapping them sends the setting after the text.
        WorkService.workThread.handleCmd(100112, bundle2);
        WorkService.workThread.handleCmd(100110, bundle);

    }

    /**
     *   内容居中打印
     */
    public static void printContentMiddle(String content) {
        if (TextUtils.isEmpty(content)) return;

        Bundle globalBundle = new Bundle();
        globalBundle.putInt("intpara4", 0);
        globalBundle.putInt("intpara2", 0);
        globalBundle.putInt("intpara3", 0);
        globalBundle.putInt("intpara5", 0);
        globalBundle.putString("strpara1", content);
        globalBundle.putString("strpara2", "GBK");

        //打印之前再设置下
        Bundle bundle1 = new Bundle();
        bundle1.putInt("intpara1", 15);
        bundle1.putInt("intpara2", 0xff);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("intpara1", 1);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("intpara1", 40);
        // The sequence is 100118 (intpara1 15, intpara2 0xff), then 100112 with intpara1 1, then
        // the text; this differs from printContent only in that 100112 value.
        WorkService.workThread.handleCmd(100118, bundle1);
        WorkService.workThread.handleCmd(100112, bundle2);
        WorkService.workThread.handleCmd(100110, globalBundle);

    }

    /**
     *   内容打印并居左
     */
    public static void printContent(String content) {
        if (TextUtils.isEmpty(content)) return;

        Bundle globalBundle = new Bundle();
        globalBundle.putInt("intpara4", 0);
        globalBundle.putInt("intpara2", 0);
        globalBundle.putInt("intpara3", 0);
        globalBundle.putInt("intpara5", 0);
        globalBundle.putString("strpara1", content);
        globalBundle.putString("strpara2", "GBK");

        //打印之前再设置下
        Bundle bundle1 = new Bundle();
        bundle1.putInt("intpara1", 15);
        bundle1.putInt("intpara2", 0xff);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("intpara1", 0);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("intpara1", MAX_CHAR_EACH_LINE);
        WorkService.workThread.handleCmd(100118, bundle1);
        WorkService.workThread.handleCmd(100112, bundle2);
        WorkService.workThread.handleCmd(100110, globalBundle);

    }

    /**
     *   内容打印，加粗并居左
     */
    public static void printHighlightedContent(String content) {
        if (TextUtils.isEmpty(content)) return;

        Bundle globalBundle = new Bundle();
        globalBundle.putInt("intpara4", 0);
        globalBundle.putInt("intpara2", 0);
        globalBundle.putInt("intpara3", 0);
        // intpara5 = 8 is the only difference from printContent's text bundle; the commands sent
        // before it match printContent.
        globalBundle.putInt("intpara5", 8);
        globalBundle.putString("strpara1", content);
        globalBundle.putString("strpara2", "GBK");

        //打印之前再设置下
        Bundle bundle1 = new Bundle();
        bundle1.putInt("intpara1", 15);
        bundle1.putInt("intpara2", 0xff);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("intpara1", 0);
        WorkService.workThread.handleCmd(100118, bundle1);
        WorkService.workThread.handleCmd(100112, bundle2);
        WorkService.workThread.handleCmd(100110, globalBundle);

    }

    /**
     *   拼接带有两个数字的字符串并返回
     */
    public static String splicingTwoNum(String content, String numOne, String numTwo) {
        // Null or empty content gives null, while an empty number is shown as "0" rather than
        // dropped.
        if (TextUtils.isEmpty(content)) return null;
        if (TextUtils.isEmpty(numOne)){
            numOne = "0";
        }
        if (TextUtils.isEmpty(numTwo)){
            numTwo = "0";
        }
        StringBuffer sb = new StringBuffer();
        int spaceteNum = 0; //空格数量
        //中文字母数量超过MAX_CHAR_EACH_LINE / 2
        if (ValidatorUtil.getCharacterCount(content) > MAX_CHAR_EACH_LINE / 2) {

            // Wrap branch: endIndex grows one character at a time from startIndex, and each time a
            // chunk reaches a width of 16 it becomes a line; the first length tried is 8
            // characters.
            int startIndex = 0;
            for (int endIndex = 8; endIndex <= content.length(); endIndex ++) {
                String str = content.substring(startIndex, endIndex);
                // A chunk of width 15 whose next character would bring it to 17 is cut at 15.
                // Otherwise the line would skip past 16 and never hit the exact-16 test below; a
                // next character reaching only 16 is left for that test.
                if(ValidatorUtil.getCharacterCount(str) == 15 && endIndex + 1 <= content.length()){
                    String str1 = content.substring(startIndex, endIndex + 1);
                    if (ValidatorUtil.getCharacterCount(str1) == 17){
                        sb.append(str);
                        // Only the first line (startIndex 0) gets the two number fields; later
                        // lines carry content alone.
                        if (startIndex == 0) {
                            sb.append(appendMiddleNum(sb.toString(), numOne) == null ? "" : appendMiddleNum(sb.toString(), numOne));
                            sb.append(appendLastNum(sb.toString(), numTwo) == null ? "" : appendLastNum(sb.toString(), numTwo));
                        }
                        sb.append("\n");
                        startIndex = endIndex;
                        continue;
                    }
                }

                // For example, with widths 1 per character, the first cut comes at endIndex 16,
                // and the next chunk then starts at index 16.
                if (ValidatorUtil.getCharacterCount(str) == MAX_CHAR_EACH_LINE / 2){
                    sb.append(str);
                    if (startIndex == 0) {
                        sb.append(appendMiddleNum(sb.toString(), numOne) == null ? "" : appendMiddleNum(sb.toString(), numOne));
                        sb.append(appendLastNum(sb.toString(), numTwo) == null ? "" : appendLastNum(sb.toString(), numTwo));
                    }
                    sb.append("\n");
                    startIndex = endIndex;
                }
                // This emits the unfinished tail once the end is reached. The startIndex check
                // prevents a second copy when the last cut landed exactly on the end.
                if (endIndex == content.length() && startIndex != content.length()){
                    sb.append(str);
                    sb.append("\n");
                }
            }
        } else {//中文字母数量不超过16
            sb.append(content);
            // For example, width 10 gets 6 spaces, reaching 16, while odd width 11 gets 16 - 11 -
            // 1 = 4 spaces.
            if (ValidatorUtil.getCharacterCount(content) % 2 == 0) {
                spaceteNum = MAX_CHAR_EACH_LINE / 2 - ValidatorUtil.getCharacterCount(content);
            } else {
                spaceteNum = MAX_CHAR_EACH_LINE / 2 - ValidatorUtil.getCharacterCount(content) - 1;
            }

            for (int i = 0; i < spaceteNum; i++) {
                sb.append(" ");
            }
            // Content padded to 16 plus a 7-wide middle field and a 9-wide last field makes 32
            // when the numbers fit those fields.
            sb.append(appendMiddleNum(sb.toString(), numOne) == null ? "" : appendMiddleNum(sb.toString(), numOne));
            sb.append(appendLastNum(sb.toString(), numTwo) == null ? "" : appendLastNum(sb.toString(), numTwo));
            sb.append("\n");
        }

        return sb.toString();
    }

    /**
     *   拼接带有一个数字的字符串并返回
     */
    public static String splicingNum(String content, String num) {
        if (TextUtils.isEmpty(content)) return null;
        if (TextUtils.isEmpty(num)) num = "0";
        // This is the room left on one line for both content and number. A negative value sends
        // the content to the wrap branch.
        int canPlaceSpaceteNum = MAX_CHAR_EACH_LINE - ValidatorUtil.getCharacterCount(content + num);
        StringBuffer sb = new StringBuffer();

        if (canPlaceSpaceteNum < 0) {
            int startIndex = 0;
            int minSpaceLength = 4; //首行内容与数字之间最少保留的空格数
            int lastIndex = 0; //首行内容的字符数
            int numCount = ValidatorUtil.getCharacterCount(num);
            for (int j = 0; j <= content.length(); j++) {
                String lineStr = content.substring(startIndex, j);
                if (startIndex == 0) {
                    // The first line grows until the content, the number and at least four spaces
                    // fill 32. For example, with a number of width 2 it cuts at content width 26
                    // and pads 32 - 26 - 2 = 4 spaces.
                    if (ValidatorUtil.getCharacterCount(lineStr) + minSpaceLength + numCount >= MAX_CHAR_EACH_LINE) {
                        int spatNum = MAX_CHAR_EACH_LINE - ValidatorUtil.getCharacterCount(lineStr) - numCount;
                        sb.append(lineStr);
                        for (int i = 0; i < spatNum; i++) {
                            sb.append(" ");
                        }
                        sb.append(num + "\n");
                        lastIndex = ValidatorUtil.getCharacterCount(lineStr);
                        startIndex = j;
                    }
                } else {
                    // Later lines are cut at one less than the first line's width (25 in that
                    // example), or at the same width if a step skips that value. Each is then
                    // padded with spaces to 32.
                    if (ValidatorUtil.getCharacterCount(lineStr) == lastIndex - 1 || ValidatorUtil.getCharacterCount(lineStr) == lastIndex) {
                        sb.append(lineStr);
                        int lastSpaceteNum = MAX_CHAR_EACH_LINE - ValidatorUtil.getCharacterCount(lineStr);
                        for (int i = 0; i < lastSpaceteNum; i++) {
                            sb.append(" ");
                        }
                        sb.append("\n");
                        startIndex = j;
                    }
                }
                // Whatever is left when j reaches the end is appended without padding; the
                // startIndex check avoids repeating a line that ended exactly at the end.
                if (j == content.length() && startIndex != content.length()) {
                    sb.append(lineStr);
                    sb.append("\n");
                }
            }
        } else {
            sb.append(content);
            // An odd gap is rounded down to even, so a gap of 7 gets 6 spaces.
            if (canPlaceSpaceteNum % 2 != 0) {
                canPlaceSpaceteNum = canPlaceSpaceteNum - 1;
            }
            for (int i = 0; i < canPlaceSpaceteNum; i++) {
                sb.append(" ");
            }
            sb.append(num + "\n");
        }
        return sb.toString();
    }

    /**
     * This returns null only for empty str. Otherwise it pads the number to 7 characters with
     * leading spaces, for example "12" gets 5 spaces. Numbers of 8 or more characters get 4
     * spaces, so they overflow the field.
     */
    private static String appendMiddleNum(String str, String num) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        if (TextUtils.isEmpty(num)) num = "0";

        StringBuffer sb = new StringBuffer();
        //按数字位数补空格，使数字右对齐
        switch (num.length()) {
            case 1:
                sb.append("      ");
                break;
            case 2:
                sb.append("     ");
                break;
            case 3:
                sb.append("    ");
                break;
            case 4:
                sb.append("   ");
                break;
            case 5:
                sb.append("  ");
                break;
            case 6:
                sb.append(" ");
                break;
            case 7:
                break;
            default:
                sb.append("    ");
                break;
        }
        sb.append("" + num);
        return sb.toString();
    }

    /**
     * This works like appendMiddleNum with a 9-character field, for example "5" gets 8 spaces.
     * Numbers longer than 8 characters get 3 spaces.
     */
    private static String appendLastNum(String str, String num) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        if (TextUtils.isEmpty(num)) num = "0";

        StringBuffer sb = new StringBuffer();
        //按数字位数补空格，使数字右对齐
        switch (num.length()) {
            case 1:
                sb.append("        ");
                break;
            case 2:
                sb.append("       ");
                break;
            case 3:
                sb.append("      ");
                break;
            case 4:
                sb.append("     ");
                break;
            case 5:
                sb.append("    ");
                break;
            case 6:
                sb.append("   ");
                break;
            case 7:
                sb.append("  ");
                break;
            case 8:
                sb.append(" ");
                break;
            default:
                sb.append("   ");
                break;
        }
        sb.append(num);
        return sb.toString();
    }
}
