/*
 * Lists message body kinds. Each constant pairs the wire code carried in a MessageDTO bodyType
 * with the view holder types for messages sent by the user and by others. IMAGE and AUDIO also
 * carry a class used to parse the body JSON. fromCode maps a stored or received code back to a
 * constant.
 */
package com.taltevo.android.message.conversation.data;

import com.taltevo.android.message.conversation.holder.MessageHolderType;
import com.taltevo.rest.messaging.AudioBody;
import com.taltevo.rest.messaging.ImageBody;

public enum BodyType
{
    /**
     * UNKNOWN's code is lowercase, but fromCode ignores case, so "UNKNOWN" also matches it.
     */
    UNKNOWN("unknown", MessageHolderType.SELF_UNKNOWN, MessageHolderType.OTHER_UNKNOWN),
    TEXT("TEXT", MessageHolderType.SELF_TEXT, MessageHolderType.OTHER_TEXT),
    IMAGE("IMAGE", MessageHolderType.SELF_IMAGE, MessageHolderType.OTHER_IMAGE, ImageBody.class),
    AUDIO("AUDIO", MessageHolderType.SELF_AUDIO, MessageHolderType.OTHER_AUDIO, AudioBody.class),
    LINK("LINK", MessageHolderType.SELF_LINK, MessageHolderType.OTHER_LINK),
    /**
     * NOTIFY uses the two-argument constructor, so its otherHolderType and bodyClass stay null.
     */
    NOTIFY("NOTIFY", MessageHolderType.DIVIDER),
    ;

    private String code;
    private MessageHolderType selfHolderType;
    private MessageHolderType otherHolderType;
    private Class bodyClass;

    BodyType(String code, MessageHolderType selfHolderType) {
        this.code = code;
        this.selfHolderType = selfHolderType;
    }

    BodyType(String code, MessageHolderType selfHolderType, MessageHolderType otherHolderType) {
        this.code = code;
        this.selfHolderType = selfHolderType;
        this.otherHolderType = otherHolderType;
    }

    /**
     * bodyClass is set only for IMAGE and AUDIO; other types return null from getBodyClass (LINK bodies
     * are parsed by their holder).
     */
    BodyType(String code, MessageHolderType selfHolderType, MessageHolderType otherHolderType, Class bodyClass) {
        this.code = code;
        this.selfHolderType = selfHolderType;
        this.otherHolderType = otherHolderType;
        this.bodyClass = bodyClass;
    }

    public String getCode() {
        return code;
    }

    public MessageHolderType getSelfHolderType() {
        return selfHolderType;
    }

    public MessageHolderType getOtherHolderType() {
        return otherHolderType;
    }

    public Class getBodyClass() {
        return bodyClass;
    }

    /**
     * Linear scan with case-insensitive comparison, so "image" returns IMAGE; a null or unmatched
     * code falls through to UNKNOWN, because equalsIgnoreCase(null) returns false.
     */
    public static BodyType fromCode(String code) {
        for(BodyType e : values()) {
            if(e.getCode().equalsIgnoreCase(code)) {
                return e;
            }
        }

        return UNKNOWN;
    }
}
