/*
 * Supplies list rows from an array of message packages, using the package's holder type ordinal as
 * the view type. One holder per type is created on first use through `ConversationUtils.getHolder`
 * with the console's conversation, then kept and reused for every row of that type. Replacing the
 * array with `setMessagePackageList` refreshes the list.
 */
package com.taltevo.android.message.conversation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taltevo.android.message.conversation.holder.MessageHolderType;
import com.taltevo.android.message.conversation.holder.MessagePackageHolder;

public class ConversationAdapter extends BaseAdapter {
    private MessagePackage[] messagePackageList;
    private Console console;
    private MessagePackageHolder[] holders;

    public ConversationAdapter(Console console) {
        this.console = console;
        // One slot per holder type, indexed by ordinal, which keeps every view type below
        // `getViewTypeCount`.
        holders = new MessagePackageHolder[MessageHolderType.values().length];
    }

    @Override
    public int getCount() {
        return messagePackageList == null ? 0 : messagePackageList.length;
    }

    @Override
    public int getViewTypeCount() {
        return holders.length;
    }

    @Override
    public int getItemViewType(int position) {
        return messagePackageList[position].getType().ordinal();
    }

    @Override
    public Object getItem(int position) {
        return position < 0 || position >= getCount() ? null : messagePackageList[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they do not stay fixed when the array is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessagePackage messagePackage = messagePackageList[position];
        MessagePackageHolder holder = getHolder(messagePackage.getType());
        if (holder != null) {
            return holder.render(messagePackage.getData(), convertView, parent);
        }
        // Reached when the holder could not be created for this type.
        return null;
    }

    private MessagePackageHolder getHolder(MessageHolderType type) {
        MessagePackageHolder holder = holders[type.ordinal()];
        if (holder == null) {
            holder = ConversationUtils.getHolder(console.getConversation(), type);
            // A null result is stored too, which leaves the slot empty, so creation is tried again
            // on the next row of that type.
            holders[type.ordinal()] = holder;
        }
        return holder;
    }

    public void setMessagePackageList(MessagePackage[] messagePackageList) {
        this.messagePackageList = messagePackageList;
        notifyDataSetChanged();
    }
}
