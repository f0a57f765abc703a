/*
 * Renders an image message inside a conversation row and handles taps on it. renderContent builds
 * a rounded MsgImageView once per container, caches it in a ViewHolder stored as the container's
 * tag, and on each later call only resets the layout params and starts loading the ImageBody URL.
 * A tap opens that URL in ImageViewerActivity, and a long press offers delete, plus resend when
 * the message state is 2. onRetryClicked asks for confirmation before resending. Every action goes
 * through the Conversation returned by getConversation().
 */
package com.taltevo.android.message.conversation.holder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.message.conversation.Conversation;
import com.taltevo.android.message.conversation.view.MsgImageView;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.rest.messaging.ImageBody;

import java.util.ArrayList;
import java.util.List;

public class ImageMsgHolder extends GeneralMsgHolder {

    /**
     * One params object is shared by every render of this holder, so it is reset to WRAP_CONTENT
     * before each use.
     */
    private LinearLayout.LayoutParams layoutParams;

    private int maxDisplaySize = 0;

    public ImageMsgHolder(Conversation conversation) {
        super(conversation);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pixel size of the conversation_image_show dimension, used as both the maximum width and
        // the maximum height of the image.
        maxDisplaySize = getContext().getResources().getDimensionPixelSize(Res.dimen(TaltevoApp.getContext(), "conversation_image_show"));
    }

    @Override
    protected void renderContent(final GeneralMsg generalMsg, ViewGroup viewGroup) {
        // The container's tag doubles as a cache: null means the image view has not yet been built
        // in this container.
        ViewHolder viewHolder = (ViewHolder) viewGroup.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            MsgImageView imageView = (MsgImageView) layoutInflater.inflate(Res.layout(viewGroup.getContext(), "conversation_msg_holder_item_image"), viewGroup, false);
            // Corner flags are set only when the view is first built, so a reused container keeps
            // the side of the message it was built for; MessageHolderType gives own and other
            // image messages separate types.
            if (generalMsg.myself) {
                imageView.setLeftTopCornerEnable(true);
                imageView.setRightTopCornerEnable(false);
                imageView.setLeftBottomCornerEnable(true);
                imageView.setRightBottomCornerEnable(true);
            } else {
                imageView.setLeftTopCornerEnable(false);
                imageView.setRightTopCornerEnable(true);
                imageView.setLeftBottomCornerEnable(true);
                imageView.setRightBottomCornerEnable(true);
            }
            imageView.setCorner(15.0f);
            imageView.setBackgroundColor(Color.LTGRAY);
            viewGroup.addView(imageView);
            viewHolder.imageView = imageView;
            viewHolder.imageView.setImageMaxSize(maxDisplaySize, maxDisplaySize);
            viewGroup.setTag(viewHolder);
        }

        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        ImageBody imageBody = (ImageBody) generalMsg.body;
        viewHolder.imageView.setLayoutParams(layoutParams);
        // Loading starts on every render, so a recycled view is pointed at the new message's URL.
        RequestManager.applyPortrait(viewHolder.imageView, imageBody.getUrl());
    }

    @Override
    protected void onContentClick(GeneralMsg generalMsg, ViewGroup viewGroup) {
        ImageBody body = (ImageBody) generalMsg.body;
        ImageViewerActivity.activeActivity(getContext(), body.getUrl());
    }

    @Override
    protected boolean onContentLongClick(final GeneralMsg generalMsg, ViewGroup viewGroup) {
        // Operation ids are 0 for resend and 2 for delete, and the listener below switches on
        // these same ids.
        List<OperationItem> operationItems = new ArrayList();
        // state 2: sending failed, offer resend
        if (generalMsg.state == 2) {
            operationItems.add(new OperationItem(getString(Res.string(viewGroup.getContext(), "context_menu_resend")), 0));
        }
        operationItems.add(new OperationItem(getString(Res.string(viewGroup.getContext(), "context_menu_delete")), 2));
        showOperationDialog(operationItems, new OnOperationSelectedListener() {
            @Override
            public void OnOperationSelected(OperationItem operationItem) {
                switch (operationItem.operationId) {
                    case 0:
                        // State 2 is checked again when the item is chosen, not only when the menu
                        // was built.
                        if (generalMsg.state == 2) {
                            getConversation().resendMessage(generalMsg.conversationMessageId);
                        }
                        break;
                    case 2:
                        getConversation().deleteMessage(generalMsg.conversationMessageId);
                        break;
                }
            }
        });
        // Returning true reports the long click as handled.
        return true;
    }

    @Override
    protected void onRetryClicked(final GeneralMsg generalMsg) {
        // The resend happens only in onConfirmClicked; cancelling does nothing.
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

    private class ViewHolder {
        MsgImageView imageView;
    }
}
