/*
 * Holds three display strings for a punch rule. A source-only IntDef limits int arguments to the
 * three TYPE constants. Equality and hashing use only the first two strings, so punchRuleInfoText
 * never affects either.
 */
package com.taltevo.android.vendor.modual.punch.tools;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PunchRuleInfo {
    public static final int TYPE_PUNCH_RULE_INFO_ALL = 0;//打卡规则信息类型，0为打卡规则展示信息1 2 3
    public static final int TYPE_PUNCH_RULE_INFO_WIFI = 1;//打卡规则信息类型，1为打卡规则展示信息1 2
    public static final int TYPE_PUNCH_RULE_INFO_LOCAOTE = 2;//打卡规则信息类型，2为打卡规则展示信息3

    /**
     * With SOURCE retention, this annotation only lets lint check arguments at build time and is
     * absent at run time.
     */
    @IntDef({TYPE_PUNCH_RULE_INFO_ALL, TYPE_PUNCH_RULE_INFO_WIFI, TYPE_PUNCH_RULE_INFO_LOCAOTE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PunchRuleInfoType {

    }

    public PunchRuleInfo(String punchRuleInfo1, String punchRuleInfo2, String punchRuleInfoText) {
        this.punchRuleInfo1 = punchRuleInfo1;
        this.punchRuleInfo2 = punchRuleInfo2;
        this.punchRuleInfoText = punchRuleInfoText;
    }

    private String punchRuleInfo1;
    private String punchRuleInfo2;
    private String punchRuleInfoText;

    public String getPunchRuleInfo1() {
        return punchRuleInfo1;
    }

    /**
     * Changing this field or punchRuleInfo2 after the object is placed in a hash-based collection
     * changes its hash code.
     */
    public void setPunchRuleInfo1(String punchRuleInfo1) {
        this.punchRuleInfo1 = punchRuleInfo1;
    }

    public String getPunchRuleInfo2() {
        return punchRuleInfo2;
    }

    public void setPunchRuleInfo2(String punchRuleInfo2) {
        this.punchRuleInfo2 = punchRuleInfo2;
    }

    public String getPunchRuleInfoText() {
        return punchRuleInfoText;
    }

    public void setPunchRuleInfoText(String punchRuleInfoText) {
        this.punchRuleInfoText = punchRuleInfoText;
    }


    /**
     * Compares exact classes, so an instance of a subclass never equals a PunchRuleInfo. A null
     * field matches only another null field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        PunchRuleInfo that = (PunchRuleInfo) o;
        if (punchRuleInfo1 != null ? !punchRuleInfo1.equals(that.punchRuleInfo1) : that.punchRuleInfo1 != null)
            return false;
        return punchRuleInfo2 != null ? punchRuleInfo2.equals(that.punchRuleInfo2) : that.punchRuleInfo2 == null;

    }

    /**
     * Combines the two strings as 31 * h1 + h2, with null counted as 0, so an object with both
     * fields null hashes to 0. Ignoring the text field keeps this consistent with equals.
     */
    @Override
    public int hashCode() {
        int result = punchRuleInfo1 != null ? punchRuleInfo1.hashCode() : 0;
        result = 31 * result + (punchRuleInfo2 != null ? punchRuleInfo2.hashCode() : 0);
        return result;
    }


}
