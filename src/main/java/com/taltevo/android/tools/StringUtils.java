/*
 * Text helpers of two kinds: comma-separated number lists with small string edits, and detection
 * of emails, phone numbers and web addresses in text. getTextSpanArray runs the three patterns in
 * turn over the whole text. Each pass adds a URLSpanModel for every accepted match, so ranges from
 * different passes can overlap. getContent attaches the clickable URLSpans from those models to
 * the text, while getSpannableContent only colours the same ranges with a theme colour.
 */
package com.taltevo.android.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.taltevo.android.browser.EngineActivity;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.PhoneDialog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    
    // 判断数据是否包含整数数字
    public static boolean checkStringContainsNumber(long targetNUmber, String numberString) {
        // Null or empty input gives false without parsing; otherwise the list is scanned linearly,
        // so checkStringContainsNumber(2, "1,2,3") returns true.
        if (numberString != null && !"".equals(numberString)) {
            boolean flag = false;
            ArrayList<Long> numbers = getIntsFromString(numberString);
            for(int i = 0; i < numbers.size(); i++) {
                if (targetNUmber ==numbers.get(i)) {
                    flag = true;
                    break;
                }
            }
            return flag;
        }
        return false;
    }

    // 根据","分割数据中数字
    public static ArrayList<Long> getIntsFromString(String numberString) {
        if (numberString == null) {
            return null;
        } else {
            // split drops trailing empty pieces, so "1,2," as made by getStringFromInts gives [1,
            // 2]; an empty string or a piece with spaces or letters makes parseLong throw
            // NumberFormatException.
            String[] numbersStrArray = numberString.split(",");
            ArrayList<Long> result = new ArrayList<Long>();
            for (int i = 0; i < numbersStrArray.length; i++) {
                result.add(Long.parseLong(numbersStrArray[i]));
            }
            return result;
        }
    }

    // 整数数组拼接成以","分割的字符串
    public static String getStringFromInts(ArrayList<Long> intArray) {
        // Each number is followed by a comma, including the last: [1, 2] gives "1,2,", and a null
        // or empty list gives "".
        String result = "";
        if (intArray != null && intArray.size() != 0) {
            for (int i = 0; i < intArray.size(); i++) {
                result += String.valueOf(intArray.get(i)) + ",";
            }
        }
        return result;
    }

    public static String getLastContent(String content) {
        // Returns the text after the last dot, so "a.b.png" gives "png"; with no dot lastIndexOf
        // is -1, so the whole string comes back.
        return content.substring(content.lastIndexOf(".") + 1, content.length());
    }

    public static SpannableStringBuilder getContent(Context context, String textContent) {
        SpannableStringBuilder result = new SpannableStringBuilder(textContent);
        ArrayList<URLSpanModel> array = getTextSpanArray(context, textContent);
        for (int i = 0; i < array.size(); i++) {
            URLSpanModel model = array.get(i);
            // Each matched range gets its clickable URLSpan; INCLUSIVE_INCLUSIVE makes text typed
            // at either edge of a range join that span.
            result.setSpan(model.getUrlSpan(), model.getStartPoint(), model.getEndPoint(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return result;
    }

    /** 转换为可点击文本类型 */
    public static SpannableString transferred(Context context, String content) {
        return getSpannableContent(context, new SpannableString(content));
    }

    public static SpannableString getSpannableContent(Context context, SpannableString spannableContent) {
        // Null or empty text returns null rather than an empty span, and transferred passes this
        // result through.
        if (spannableContent == null || "".equals(spannableContent.toString())) {
            return null;
        }
        ArrayList<URLSpanModel> array = getTextSpanArray(context, spannableContent.toString());
        for (int i = 0; i < array.size(); i++) {
            URLSpanModel model = array.get(i);
            // Only a ForegroundColorSpan is set here, so the ranges are coloured but not
            // clickable; the colour comes from the resource named sdk_color_theme_assisted, looked
            // up through Res.
            spannableContent.setSpan(new ForegroundColorSpan(context.getResources().getColor(Res.color(context, "sdk_color_theme_assisted"))), model.getStartPoint(),
                    model.getEndPoint(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableContent;
    }

    private static ArrayList<URLSpanModel> getTextSpanArray(Context context, String textContent) {
        ArrayList<URLSpanModel> array = new ArrayList<URLSpanModel>();
        // 邮箱匹配
        matcherContent(context, MATCHER_TYPE_EMAIL, array, textContent, PATTERNS_EMAIL_ADDRESS);
        // 电话匹配
        matcherContent(context, MATCHER_TYPE_PHONE, array, textContent, PATTERNS_PHONE);
        // 网址匹配
        matcherContent(context, MATCHER_TYPE_WEB, array, textContent, PATTERNS_WEB);
        return array;
    }

    private static final int MATCHER_TYPE_PHONE = 1;// 电话匹配
    private static final int MATCHER_TYPE_WEB = 2;// 网址匹配
    private static final int MATCHER_TYPE_EMAIL = 3;// 邮箱匹配

    private static void matcherContent(Context context, int matcherType, ArrayList<URLSpanModel> targetArray, String textContent, Pattern pattern) {
        Matcher matcher = pattern.matcher(textContent);
        while (matcher.find()) {
            int startPoint = matcher.start();
            int endPoint = matcher.end();
            if (startPoint != -1 && endPoint != -1) {
                switch (matcherType) {
                case MATCHER_TYPE_PHONE:
                    // Phone matches shorter than six characters are dropped, so a bare "1234" that
                    // the pattern accepts is not linked, while "123-4567" is.
                    if (endPoint - startPoint >= 6) {
                        targetArray.add(getPhoneSpan(context, textContent.substring(startPoint, endPoint), startPoint, endPoint));
                    }
                    break;
                case MATCHER_TYPE_WEB:
                    if (textContent.charAt(startPoint) != '@') {
                        targetArray.add(getWebSpan(context, textContent.substring(startPoint, endPoint), startPoint, endPoint));
                    }
                    break;
                case MATCHER_TYPE_EMAIL:
                    targetArray.add(getEmailSpan(context, textContent.substring(startPoint, endPoint), startPoint, endPoint));
                    break;
                }
            }
        }
    }

    private static URLSpanModel getPhoneSpan(final Context context, String phoneNumber, int startPoint, int endPoint) {
        URLSpan urlSpanPhone = new URLSpan(phoneNumber) {
            @Override
            public void onClick(View view) {
                // The dialog is shown only from a live Activity; with any other context, or with a
                // finishing Activity, the click does nothing.
                if (context instanceof Activity) {
    				Activity activity = (Activity) context;
    				if (!activity.isFinishing()) {
        				PhoneDialog dialog = new PhoneDialog(context, getURL());
        				dialog.show();
    				}
    			}
            }
        };
        return new URLSpanModel(urlSpanPhone, startPoint, endPoint);
    }

    private static URLSpanModel getWebSpan(final Context context, String web, int startPoint, int endPoint) {
		String httpWeb;
    	if (web.startsWith("http://")) {
    		httpWeb = web;
    	} else {
    		httpWeb = "http://" + web;
    	}
       URLSpan urlSpanWeb = new URLSpan(httpWeb) {
            @Override
            public void onClick(View view) {
				EngineActivity.actionActivity(context, getURL());
            }
        };
        return new URLSpanModel(urlSpanWeb, startPoint, endPoint);
    }

    private static URLSpanModel getEmailSpan(final Context context,String email, int startPoint, int endPoint) {
        URLSpan urlSpanWeb = new URLSpan(email) {
            @Override
            public void onClick(View view) {
                Intent intentMail = new Intent(Intent.ACTION_SENDTO);
                // The address is turned into a mailto: URI so that ACTION_SENDTO reaches mail
                // apps, and the activity is started from the captured context.
                intentMail.setData(Uri.parse("mailto:" + getURL()));  
                context.startActivity(intentMail);
            }
        };
        return new URLSpanModel(urlSpanWeb, startPoint, endPoint);
    }

    /**
     * An optional +country prefix and an optional bracketed area code, then at least four
     * characters of digits, dots or dashes that start and end with a digit.
     */
    public static final Pattern PATTERNS_PHONE = Pattern
            .compile("(\\+[0-9]+[\\-\\.]*)?(\\([0-9]+\\)[\\-\\.]*)?"
                    + "([0-9][0-9\\-\\.][0-9\\-\\.]+[0-9])");

    /**
     * A local part of 1 to 256 allowed characters, then @, then a domain label followed by one or
     * more dotted labels.
     */
    public static final Pattern PATTERNS_EMAIL_ADDRESS = Pattern
            .compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9]"
                    + "[a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9]"
                    + "[a-zA-Z0-9\\-]{0,25})+");

    public static final Pattern PATTERNS_WEB = Pattern
            .compile("(@)?(href=')?(HREF=')?(HREF=\")?(href=\")?(http://)?" + "[a-zA-Z_0-9\\-]+(\\.\\w[a-zA-Z_0-9\\-]+)+(:[0-9]+)?" + "(/[#&\\n\\-=?\\+\\%/\\.\\w]+)?");

    public static class URLSpanModel {
        private URLSpan urlSpan;
        private int startPoint;
        private int endPoint;

        public URLSpanModel(URLSpan urlSpan, int startPoint, int endPoint) {
            this.urlSpan = urlSpan;
            this.startPoint = startPoint;
            this.endPoint = endPoint;
        }

        public URLSpan getUrlSpan() {
            return urlSpan;
        }

        public int getStartPoint() {
            return startPoint;
        }

        public int getEndPoint() {
            return endPoint;
        }
    }
    
    public static String replaceString(String originalStr, String replaceStr,int startIndex,int endIndex) {
        // endIndex is inclusive and must lie within the string and not before startIndex,
        // otherwise ArrayIndexOutOfBoundsException is thrown; replaceString("abcdef", "X", 1, 3)
        // keeps "a" and "ef" and returns "aXef". A negative startIndex is not checked here and
        // fails in substring.
        if(endIndex < startIndex || endIndex > originalStr.length()-1) {
            throw new ArrayIndexOutOfBoundsException("index out of bounds exception");
        }
        String preStr = originalStr.substring(0,startIndex);
        String subStr = originalStr.substring(endIndex+1);
        return preStr + replaceStr + subStr;
    }

	/** The text with its HTML tags taken out ("<p>a<br/>b</p>" gives "ab"). */
	public static String stripTags(String html) {
		return html == null ? "" : html.replaceAll("<[^>]*>", "");
	}
}
