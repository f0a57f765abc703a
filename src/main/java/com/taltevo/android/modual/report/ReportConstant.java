/*
 * Integer codes for feedback: content categories give the reason, feedback types the kind of
 * submission, and target types what it concerns. ReportAcitvity sends one of each in a
 * FeedbackCommand. It maps its list rows to the report categories 11 to 15, or to 0.
 */
package com.taltevo.android.modual.report;

/**
 * Constants for reporting
 *
 */
public class ReportConstant {

    /**
     * 0 is also the category ReportAcitvity sends when no reason row has been chosen.
     */
    public static final int CONTENT_CATEGORY_OTHERS = 0;
    public static final int CONTENT_CATEGORY_BUGS = 1;
    public static final int CONTENT_CATEGORY_IMPROVEMENT = 2;
    public static final int CONTENT_CATEGORY_VERSION = 3;

    //举报
    public static final int CONTENT_CATEGORY_SENSITIVE_INFO=11;
    public static final int CONTENT_CATEGORY_COPYRIGHT=12;
    public static final int CONTENT_CATEGORY_VIO_POR=13;
    public static final int CONTENT_CATEGORY_DEFRAUD=14;
    public static final int CONTENT_CATEGORY_HARASS=15;
    public static final int CONTENT_CATEGORY_RUMOUR=16;
    public static final int CONTENT_CATEGORY_MALICIOUS_MARKETING=17;
    //举报
    public static final int CONTENT_CATEGORY_INDUCE_TO_SHARE=18;
    public static final int CONTENT_CATEGORY_POLITICS=19;

    // 反馈类型
    public static final Byte FEEDBACK_TYPE_NORMAL = 0;
    /**
     * NORMAL and NO_TARGET are the values ReportAcitvity falls back to when its intent lacks these
     * extras.
     */
    public static final Byte FEEDBACK_TYPE_REPORT = 1;
    public static final Byte FEEDBACK_TYPE_COMPLAINT = 2;
    public static final Byte FEEDBACK_TYPE_RIGHT = 3;

    // 反馈类型对应的反馈目标类型
    public static final Byte TARGET_TYPE_NO_TARGET = 0;
    public static final Byte TARGET_TYPE_TOPIC = 1;
    public static final Byte TARGET_TYPE_ADDRESS = 2;
    public static final Byte TARGET_TYPE_FORUM = 3;
}
