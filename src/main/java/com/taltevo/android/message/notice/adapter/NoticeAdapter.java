/*
 * Adapts an array of MessagePackage rows to a RecyclerView and adds one footer row holding a
 * ProgressBar when there are rows and loading more is not stopped. Every row is an empty
 * FrameLayout shell. On bind, the MessagePackageHolder for the row's type renders the data into
 * that shell and reuses the shell's first child when there is one. Each holder is looked up once
 * per type from the console's conversation and then cached.
 */
package com.taltevo.android.message.notice.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.taltevo.android.message.conversation.Console;
import com.taltevo.android.message.conversation.ConversationUtils;
import com.taltevo.android.message.conversation.MessagePackage;
import com.taltevo.android.message.conversation.holder.MessageHolderType;
import com.taltevo.android.message.conversation.holder.MessagePackageHolder;

/**
 * Notices of a conversation in a RecyclerView. Each row is drawn by the conversation's holder for
 * its type, as in the conversation screen; while more pages may come, a loading row ends the list.
 */
public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative, so it never collides with a MessageHolderType ordinal, which starts at 0 and
     * serves as the view type of ordinary rows.
     */
    private static final int TYPE_FOOTER = -1;

    private final Activity mActivity;
    private Console mConsole;
    private MessagePackage[] mMessagePackages;
    /**
     * Starts true, so no footer appears until setStopLoadingMore(false) is called.
     */
    private boolean mStopLoadingMore = true;
    /**
     * Indexed by MessageHolderType ordinal; each entry stays null until getHolder first resolves
     * that type.
     */
    private final MessagePackageHolder[] mHolders = new MessagePackageHolder[MessageHolderType.values().length];

    public NoticeAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setConsole(Console console) {
        mConsole = console;
    }

    /**
     * The array is kept by reference, not copied.
     */
    public void setMessagePackageList(MessagePackage[] messagePackages) {
        mMessagePackages = messagePackages;
        notifyDataSetChanged();
    }

    public void setStopLoadingMore(boolean stopLoadingMore) {
        // Notifies only on a real change, because toggling this adds or removes the footer row.
        if (mStopLoadingMore != stopLoadingMore) {
            mStopLoadingMore = stopLoadingMore;
            notifyDataSetChanged();
        }
    }

    private int getPackageCount() {
        return mMessagePackages == null ? 0 : mMessagePackages.length;
    }

    @Override
    public int getItemCount() {
        int count = getPackageCount();
        // An empty list never gets a footer: 0 rows gives 0 items, and 5 rows with loading allowed
        // gives 6.
        return count > 0 && !mStopLoadingMore ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        return position >= getPackageCount() ? TYPE_FOOTER : mMessagePackages[position].getType().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(mActivity);
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == TYPE_FOOTER) {
            container.addView(new ProgressBar(mActivity), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        }
        return new RecyclerView.ViewHolder(container) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (position >= getPackageCount()) {
            return;
        }
        MessagePackage messagePackage = mMessagePackages[position];
        MessagePackageHolder holder = getHolder(messagePackage.getType());
        if (holder == null) {
            return;
        }
        FrameLayout container = (FrameLayout) viewHolder.itemView;
        // The holder receives the shell's current child as convertView so that it can reuse it; on
        // a freshly created shell this is null.
        View convertView = container.getChildCount() > 0 ? container.getChildAt(0) : null;
        View view = holder.render(messagePackage.getData(), convertView, container);
        // The shell's contents are replaced only when the holder returns a different view; a null
        // result leaves the row empty.
        if (view != convertView) {
            container.removeAllViews();
            if (view != null) {
                container.addView(view);
            }
        }
    }

    private MessagePackageHolder getHolder(MessageHolderType type) {
        MessagePackageHolder holder = mHolders[type.ordinal()];
        // Without a console nothing is resolved or cached, so a bind after setConsole still finds
        // the holder.
        if (holder == null && mConsole != null) {
            holder = ConversationUtils.getHolder(mConsole.getConversation(), type);
            mHolders[type.ordinal()] = holder;
        }
        return holder;
    }
}
