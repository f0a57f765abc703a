/*
 * Enumerates launchpad action kinds, each tied to a byte code that runs from 0 to 63 without gaps,
 * and converts between the two. getCode gives the wire value, and fromCode maps a received Byte
 * back to a constant.
 */
package com.taltevo.rest.launchpad;

public enum ActionType {
    NONE((byte) 0),
    MORE_BUTTON((byte) 1),
    NAVIGATION((byte) 2),
    FAMILY_DETAILS((byte) 3),
    GROUP_DETAILS((byte) 4),
    WIN_COUPON((byte) 5),
    USE_COUPON((byte) 6),
    BIZ_DETAILS((byte) 7),
    DOWNLOAD_APP((byte) 8),
    POST_DETAILS((byte) 9),
    CHECKIN_ACTIVITY((byte) 10),
    OPEN_MSG_SESSION((byte) 11),
    SEND_MSG((byte) 12),
    OFFICIAL_URL((byte) 13),
    THIRDPART_URL((byte) 14),
    POST_BY_CATEGORY((byte) 15),
    QRCODE_SCAN((byte) 16),
    PHONE_CALL((byte) 17),
    LAUNCH_APP((byte) 18),
    POST_NEW((byte) 19),
    PM_DETAILS((byte) 20),
    OPEN_DOOR((byte) 21),
    PAY((byte) 22),
    PUNCH((byte) 23),
    MEETINGROOM((byte) 24),
    VIPPARKING((byte) 25),
    ELECSCREEN((byte) 26),
    VIDEO_MEETING((byte) 27),
    ENTER_PARK((byte) 28),
    EXCHANGE_HALL((byte) 29),
    PARKING_RECHARGE((byte) 30),
    TOPIC_BY_FORUM((byte) 31),
    MAKERZONE((byte) 32),
    SERVICEALLIANCE((byte) 33),
    PARKENTERPRISE((byte) 34),
    USER_GROUPS((byte) 35),
    LIST_GROUPS((byte) 36),
    SERVICE_ORDER((byte) 37),
    ORG_TASK_MANAGERMENT((byte) 38),
    ACLINK((byte) 39),
    NEARBY_ACTIVITIES((byte) 40),
    NEARBY_PUBLIC_CYCLE((byte) 41),
    NOTICE_MANAGERMENT((byte) 42),
    OFFLINE_WEBAPP((byte) 43),
    SERVICE_HOT_LINE((byte) 44),
    CONTACTS((byte) 45),
    WIFI((byte) 46),
    NEWS((byte) 47),
    RENTAL((byte) 48),
    OFFICIAL_ACTIVITY((byte) 49),
    PM_TASK((byte) 50),
    AUTH((byte) 51),
    ALL_BUTTON((byte) 52),
    MY_APPROVAL((byte) 53),
    NEWS_FLASH((byte) 54),
    FLOW_TASKS((byte) 55),
    PARKING_CLEARANCE((byte) 56),
    PARKING_CLEARANCE_TASK((byte) 57),
    CREATE_PMTASK((byte) 58),
    ROUTER((byte) 59),
    ACTIVITY((byte) 60),
    POST_LIST((byte) 61),
    ACLINK_REMOTE_OPEN((byte) 62),
    ACTIVITY_DETAIL((byte) 63);

    /**
     * A byte is signed, so codes above 127 would not fit. New entries must keep codes unique,
     * because fromCode returns the first match in declaration order.
     */
    private byte code;

    ActionType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Null and unknown codes both return null rather than throwing, so callers must check the
     * result. For example, fromCode((byte) 21) scans until it reaches OPEN_DOOR, while
     * fromCode((byte) 64) falls through to null. The lookup is a linear pass over all 64 entries.
     */
    public static ActionType fromCode(Byte code) {
        if (code != null) {
            for (ActionType value : ActionType.values()) {
                if (code.byteValue() == value.code) {
                    return value;
                }
            }
        }
        return null;
    }
}
