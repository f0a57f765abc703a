/*
 * Renders a plain text message and routes gestures on it. renderContent inflates a left or right
 * text layout once per container and caches it through the container's tag. On each call it stores
 * the current GeneralMsg as the TextView's tag and sets the body converted by
 * StringUtils.transferred. initTextView feeds touches into a GestureDetector: a single tap fires a
 * link, a double tap opens the text in TextReviewFragment, and a long press opens the
 * resend/copy/delete menu for the message read back from the tag. The body is cast to String.
 */
package com.taltevo.android.message.conversation.holder;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.forum.fragment.TextReviewFragment;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.message.conversation.Conversation;
import com.taltevo.android.sdk.widget.InteractiveSpanMovementMethod;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TextMsgHolder extends GeneralMsgHolder {

    public TextMsgHolder(Conversation conversation) {
        super(conversation);
    }

    @Override
    protected void renderContent(final GeneralMsg generalMsg, ViewGroup viewGroup) {
        ViewHolder viewHolder = (ViewHolder) viewGroup.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            TextView textView = null;
            // The layout side is chosen only on first inflation; own messages use the right layout
            // and others the left.
            if (generalMsg.myself) {
                textView = (TextView) LayoutInflater.from(getContext()).inflate(Res.layout(getContext(), "conversation_msg_holder_item_text_right"), viewGroup, false);
            } else {
                textView = (TextView) LayoutInflater.from(getContext()).inflate(Res.layout(getContext(), "conversation_msg_holder_item_text_left"), viewGroup, false);
            }
            viewGroup.addView(textView);
            viewHolder.textView = textView;
            viewGroup.setTag(viewHolder);
            // Gesture wiring is attached once per TextView, not on each render.
            initTextView(textView);
        }
        // Rebinding the tag on every render lets the long-press handler, which was created once,
        // act on the message now shown rather than on the first one bound.
        viewHolder.textView.setTag(generalMsg);
        viewHolder.textView.setText(StringUtils.transferred(getContext(), (String) generalMsg.body));
    }

    private void initTextView(final TextView textView) {
        textView.setSoundEffectsEnabled(true);
        textView.setMovementMethod(InteractiveSpanMovementMethod.getInstance());

        final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // Wraps the current text so the ClickableSpans at the tapped position can be
                // looked up.
                Spannable stringSpanned = Spannable.Factory.getInstance().newSpannable(textView.getText());

                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point from view to layout coordinates. For example, x = 120
                // with 20 px total left padding and scrollX 0 gives 100, which then picks the line
                // and the character offset under the finger.
                x -= textView.getTotalPaddingLeft();
                y -= textView.getTotalPaddingTop();

                x += textView.getScrollX();
                y += textView.getScrollY();

                Layout layout = textView.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = stringSpanned.getSpans(off, off, ClickableSpan.class);

                // Only the first span found at that offset is clicked, and a tap that misses every
                // link is still consumed.
                if (link.length != 0) {
                    link[0].onClick(textView);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // toString drops span styling, so the review screen gets plain text.
                SpannableString content = new SpannableString(textView.getText());
                TextReviewFragment.action(getContext(), content.toString());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Reads the message bound in renderContent rather than one captured when the
                // listener was made.
                GeneralMsg generalMsg = (GeneralMsg) textView.getTag();
                onLongPressGeneralMsg(generalMsg);
            }
        });

        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                // Returning true consumes every touch, so taps and presses reach only the gesture
                // detector and the spans it invokes.
                return true;
            }
        });
    }

    private void onLongPressGeneralMsg(final GeneralMsg generalMsg){
        // Operation ids are 0 for resend, offered only in state 2, 1 for copy and 2 for delete.
        List<OperationItem> operationItems = new ArrayList();
        // state 2: sending failed, offer resend
        if (generalMsg.state == 2) {
            operationItems.add(new OperationItem(getString(Res.string(getContext(), "context_menu_resend")), 0));
        }
        operationItems.add(new OperationItem(getString(Res.string(getContext(), "context_menu_copy")), 1));
        operationItems.add(new OperationItem(getString(Res.string(getContext(), "context_menu_delete")), 2));
        showOperationDialog(operationItems, new OnOperationSelectedListener() {
            @Override
            public void OnOperationSelected(OperationItem operationItem) {
                switch (operationItem.operationId) {
                    case 0:
                        if (generalMsg.state == 2) {
                            getConversation().resendMessage(generalMsg.conversationMessageId);
                        }
                        break;
                    case 1:
                        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the raw body string, not the converted text shown on screen, then
                        // shows a short toast.
                        cm.setText((String) generalMsg.body);
                        ToastManager.showToastShort(getContext(), "已复制");
                        break;
                    case 2:
                        getConversation().deleteMessage(generalMsg.conversationMessageId);
                        break;
                }
            }
        });
    }

    @Override
    protected void onContentClick(GeneralMsg generalMsg, ViewGroup viewGroup) {

    }

    @Override
    protected boolean onContentLongClick(final GeneralMsg generalMsg, ViewGroup viewGroup) {
        // Returns true without showing a menu; the long press on the text view itself is handled
        // by the gesture detector.
        return true;
    }

    private class ViewHolder {
        TextView textView;
    }

    @Override
    protected void onRetryClicked(final GeneralMsg generalMsg) {
        // Resend runs only after the user confirms; cancelling does nothing.
        new ConfirmDialog(getContext(), "", getString(Res.string(getContext(), "msg_retry_confirm")), new ConfirmDialog.OnConfirmClickedListener() {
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
