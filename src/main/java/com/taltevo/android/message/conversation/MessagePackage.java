/*
 * Immutable pair of a MessageHolderType and untyped data; whichever holder is chosen for the type
 * has to accept that data object as it is.
 */
package com.taltevo.android.message.conversation;

import com.taltevo.android.message.conversation.holder.MessageHolderType;

/**
 * One row of a conversation list: the holder type that renders it and the data it renders.
 */
public class MessagePackage {

    private final MessageHolderType type;
    private final Object data;

    public MessagePackage(MessageHolderType type, Object data) {
        this.type = type;
        this.data = data;
    }

    public MessageHolderType getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
