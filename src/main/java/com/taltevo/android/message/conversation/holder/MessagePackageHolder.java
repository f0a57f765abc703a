/*
 * Base for the row renderers. Each holder keeps the Conversation it draws for and takes its
 * Context from it. Subclasses implement render, which receives a row's data object and a recycled
 * view that may be null, and returns the view to show.
 */
package com.taltevo.android.message.conversation.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.message.conversation.Conversation;

public abstract class MessagePackageHolder {

    protected Conversation conversation;

    public MessagePackageHolder(Conversation conversation) {
        this.conversation = conversation;
    }

    protected Context getContext() {
        return conversation.getContext();
    }

    public Conversation getConversation() {
        return conversation;
    }

    abstract public View render(Object messagePackage, View convertView, ViewGroup parent);
}
