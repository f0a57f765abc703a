/*
 * Shows a chat message whose body is a JSON rich link (title, content text and a cover image), and
 * handles taps, long presses and retries on it. renderContent inflates a left or right layout the
 * first time a content container is seen, keeps the found views in a ViewHolder stored as the
 * container's tag, and reuses them on later calls. A tap parses the body again and redirects to
 * its action URL. A long press offers resend (only for state 2) and delete. Retry asks for
 * confirmation before resending through the conversation.
 */
package com.taltevo.android.message.conversation.holder;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.browser.oauth.UrlHandler;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.message.conversation.Conversation;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.link.RichLinkDTO;

import java.util.ArrayList;

public class LinkMsgHolder extends GeneralMsgHolder {
    public LinkMsgHolder(Conversation conversation) {
        super(conversation);
    }

    private class ViewHolder {
        NetworkImageView imgCover;
        TextView tvTitle;
        TextView tvContent;
    }

    @Override
    protected void renderContent(GeneralMsg msg, ViewGroup contentContainer) {
        // The container's tag holds the ViewHolder from an earlier call; when it is present the
        // views are reused and nothing is inflated.
        ViewHolder viewHolder = (ViewHolder)contentContainer.getTag();
        if (viewHolder != null) {

        } else {
            viewHolder = new ViewHolder();
            View contentView = null;
            // The side is picked only when inflating, so a reused container keeps the layout of
            // the message that first filled it.
            if (msg.myself) {
                contentView = LayoutInflater.from(getContext()).inflate(R.layout.conversation_msg_holder_item_link_right, contentContainer, false);
            } else {
                contentView = LayoutInflater.from(getContext()).inflate(R.layout.conversation_msg_holder_item_link_left, contentContainer, false);
            }
            contentContainer.addView(contentView);

            viewHolder.tvTitle = (TextView)contentView.findViewById(R.id.tv_link_title);
            viewHolder.tvContent = (TextView)contentView.findViewById(R.id.tv_link_content);
            viewHolder.imgCover = (NetworkImageView)contentView.findViewById(R.id.img_cover);

            // Storing the holder as the tag is what lets the next call on this container skip
            // inflation.
            contentContainer.setTag(viewHolder);
        }

        // The title view's tag carries the message currently shown in this container.
        viewHolder.tvTitle.setTag(msg);
        // The body is parsed into RichLinkDTO; if that yields null, both texts are cleared and the
        // cover image is not touched.
        RichLinkDTO dto = GsonHelper.fromJson(msg.messageDTO.getBody(), RichLinkDTO.class);
        if (dto != null) {
            // A null title or content clears the text, so a reused container shows nothing from
            // an earlier message.
            if (dto.getTitle() != null) {
                viewHolder.tvTitle.setText(dto.getTitle());
            } else {
                viewHolder.tvTitle.setText("");
            }
            if (dto.getContent() != null) {
                viewHolder.tvContent.setText(dto.getContent());
            } else {
                viewHolder.tvContent.setText("");
            }
            // ic_link_default is passed along with the cover URL as the drawable for this image
            // view.
            RequestManager.applyPortrait(viewHolder.imgCover, R.drawable.ic_link_default, dto.getCoverUrl());
        } else {
            viewHolder.tvTitle.setText("");
            viewHolder.tvContent.setText("");
        }
        viewHolder.tvTitle.requestLayout();
    }

    @Override
    protected void onContentClick(GeneralMsg msg, ViewGroup contentContainer) {
        // The body is parsed again on each tap rather than reused from rendering; nothing happens
        // when the parse yields null.
        RichLinkDTO dto = GsonHelper.fromJson(msg.messageDTO.getBody(), RichLinkDTO.class);
        if (dto != null) {
            UrlHandler.redirect(getContext(), dto.getActionUrl());
        }
    }

    @Override
    protected boolean onContentLongClick(final GeneralMsg generalMsg, ViewGroup contentContainer) {
        // Item ids are what the listener below switches on: 0 means resend and 2 means delete.
        ArrayList<OperationItem> operationItems = new ArrayList<>();
        // state 2: sending failed
        if (generalMsg.state == 2) {
            operationItems.add(new OperationItem(getString(R.string.context_menu_resend), 0));
        }
        operationItems.add(new OperationItem(getString(R.string.context_menu_delete), 2));
        showOperationDialog(operationItems, new OnOperationSelectedListener() {
            @Override
            public void OnOperationSelected(OperationItem operationItem) {
                switch (operationItem.operationId) {
                    case 0:
                        // The state is checked again when the item is chosen, so resend runs only
                        // for a message still in state 2.
                        if (generalMsg.state == 2) {
                            getConversation().resendMessage(generalMsg.conversationMessageId);
                        }
                        break;

                    case 2:
                        getConversation().deleteMessage(generalMsg.conversationMessageId);
                        break;

                    default:
                        break;
                }
            }
        });
        // Returning true marks the long press as consumed.
        return true;
    }

    @Override
    protected void onRetryClicked(final GeneralMsg msg) {
        // Cancel only dismisses the dialog; confirm resends the message by its
        // conversationMessageId.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle("")
                .setMessage(R.string.msg_retry_confirm)
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getConversation().resendMessage(msg.conversationMessageId);
                    }
                })
                .create();
        dialog.show();
    }
}
