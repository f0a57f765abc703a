/*
 * Maps each list row kind to the holder class that renders it; own and other variants share a
 * holder class but remain distinct types.
 */
package com.taltevo.android.message.conversation.holder;

public enum MessageHolderType {
    TIME_HINT(TimeHintHolder.class),
    DIVIDER(DividerHolder.class),
    SELF_UNKNOWN(UnknownMsgHolder.class),
    OTHER_UNKNOWN(UnknownMsgHolder.class),
    SELF_TEXT(TextMsgHolder.class),
    OTHER_TEXT(TextMsgHolder.class),
    SELF_IMAGE(ImageMsgHolder.class),
    OTHER_IMAGE(ImageMsgHolder.class),
    SELF_AUDIO(AudioMsgHolder.class),
    OTHER_AUDIO(AudioMsgHolder.class),
    SELF_LINK(LinkMsgHolder.class),
    OTHER_LINK(LinkMsgHolder.class);
    private Class holderClass;

    /**
     * The parameter bound limits entries to MessagePackageHolder subclasses, though the field and
     * getter use the raw Class.
     */
    private MessageHolderType(Class<? extends MessagePackageHolder> holderClass) {
        this.holderClass = holderClass;
    }

    public Class getHolderClass(){
        return holderClass;
    }
}
