/*
 * Shows a fixed placeholder for unknown messages and offers only deletion or a confirmed resend.
 * renderContent inflates the placeholder layout once per container, and taps do nothing.
 */
package com.taltevo.android.message.conversation.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.message.conversation.Conversation;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class UnknownMsgHolder extends GeneralMsgHolder {

    public UnknownMsgHolder(Conversation conversation) {
        super(conversation);
    }

    @Override
    protected void renderContent(GeneralMsg generalMsg, ViewGroup viewGroup) {

        // Any non-null tag marks the container as filled, so the layout is attached only once;
        // inflating with true adds it straight to viewGroup.
        if(viewGroup.getTag()==null) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            layoutInflater.inflate(Res.layout(viewGroup.getContext(), "conversation_msg_holder_item_unknown"), viewGroup, true);
            viewGroup.setTag(new Object());
        }
    }

    @Override
    protected void onContentClick(GeneralMsg generalMsg, ViewGroup viewGroup) {
    }

    @Override
    protected boolean onContentLongClick(final GeneralMsg generalMsg, ViewGroup viewGroup) {
        List<OperationItem> operationItems = new ArrayList();
        // Only one item is offered and the listener ignores its id, so any selection deletes the
        // message.
        operationItems.add(new OperationItem(getString(Res.string(viewGroup.getContext(), "context_menu_delete")), 0));
        showOperationDialog(operationItems, new OnOperationSelectedListener() {
            @Override
            public void OnOperationSelected(OperationItem operationItem) {
                getConversation().deleteMessage(generalMsg.conversationMessageId);
            }
        });
        return true;
    }

    @Override
    protected void onRetryClicked(final GeneralMsg generalMsg) {
        // Resend happens only after confirmation; cancelling leaves the message unchanged.
        new ConfirmDialog(getContext(), "", getString(Res.string(TaltevoApp.getContext(), "msg_retry_confirm")), new ConfirmDialog.OnConfirmClickedListener() {
            @Override
            public void onCancelClicked() {
            }

            @Override
            public void onConfirmClicked() {
                getConversation().resendMessage(generalMsg.conversationMessageId);
            }
        }).show();
    }
}
