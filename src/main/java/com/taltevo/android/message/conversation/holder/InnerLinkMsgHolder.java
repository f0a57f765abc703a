/*
 * Renders a conversation message whose body is an InnerLinkBody as a title line plus a template
 * text in which each ${key} placeholder is replaced by content parsed from the message meta map. A
 * replaced placeholder becomes a clickable link when its meta entry has a URL, and bold text when
 * it does not. renderContent inflates a left or right layout once per holder view, caches its two
 * TextViews in a ViewHolder tag, and wires each one through initTextView. A gesture detector there
 * sends single taps to spans, double taps to a text review screen and long presses to an operation
 * menu. formatMessageBodySpan builds the text for both the display and the clipboard copy.
 */
package com.taltevo.android.message.conversation.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.ClipboardManager;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.forum.fragment.TextReviewFragment;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.message.conversation.Conversation;
import com.taltevo.android.router.Router;
import com.taltevo.android.sdk.widget.InteractiveSpanMovementMethod;
import com.taltevo.android.tools.StringUtils;
import com.taltevo.android.tools.StringUtils.URLSpanModel;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.messaging.InnerLinkBody;
import com.taltevo.rest.messaging.MessageMetaContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InnerLinkMsgHolder extends GeneralMsgHolder {

    private static final String TAG = InnerLinkMsgHolder.class.getSimpleName();

    public InnerLinkMsgHolder(Conversation conversation) {
        super(conversation);
    }

    @Override
    protected void renderContent(GeneralMsg msg, ViewGroup holderView) {
        // The ViewHolder stored as the tag caches the inflated views, so the left or right layout
        // is chosen only on the first render of a holderView; later renders only refresh tags and
        // text.
        ViewHolder viewHolder = (ViewHolder) holderView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            ViewGroup innerLink = null;
            if (msg.myself) {
                innerLink = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.conversation_msg_holder_item_innerlink_right, holderView, false);
            } else {
                innerLink = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.conversation_msg_holder_item_innerlink_left, holderView, false);
            }
            holderView.addView(innerLink);
            viewHolder.tvTitle = (TextView) innerLink.findViewById(R.id.message_item_title);
            viewHolder.tvContent = (TextView) innerLink.findViewById(R.id.message_item_content_text);
            holderView.setTag(viewHolder);

            initTextView(viewHolder.tvTitle);
            initTextView(viewHolder.tvContent);
        }

        // Each TextView carries the bound message as its tag, so the long-press handler in
        // initTextView reads the message bound at gesture time rather than the one bound when the
        // listener was created.
        viewHolder.tvTitle.setTag(msg);
        viewHolder.tvContent.setTag(msg);
        if (null != msg.body) {
            InnerLinkBody body = (InnerLinkBody) msg.body;

            viewHolder.tvTitle.setText(body.getTitle());

            if (!Utils.isNullString(body.getTemplate())) {
                // formatMessageBodySpan does the placeholder substitution and span placement; its
                // result is then passed through StringUtils.getSpannableContent before display.
                SpannableString ssb = StringUtils.getSpannableContent(getContext(), formatMessageBodySpan(body.getTemplate(), msg.messageDTO.getMeta()));
                viewHolder.tvContent.setText(ssb);
            } else {
                viewHolder.tvContent.setText("");
            }
        } else {
            ELog.e(TAG, "Msg.body null!!!");
            viewHolder.tvTitle.setText("");
            viewHolder.tvContent.setText("");
        }

        viewHolder.tvContent.requestLayout();
    }

    @Override
    protected void onContentClick(GeneralMsg msg, ViewGroup holderView) {
    }

    @Override
    protected boolean onContentLongClick(GeneralMsg msg, ViewGroup view) {
        // Long clicks are reported as handled here; the menu is opened from the gesture detector's
        // onLongPress instead.
        return true;
    }

    @Override
    protected void onRetryClicked(final GeneralMsg generalMsg) {
        // Only the positive button acts, resending by conversationMessageId; the empty negative
        // listener just lets the dialog close.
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
                        getConversation().resendMessage(generalMsg.conversationMessageId);
                    }
                })
                .create();
        dialog.show();

    }

    private void initTextView(final TextView view) {
        view.setSoundEffectsEnabled(true);
        view.setMovementMethod(InteractiveSpanMovementMethod.getInstance());

        final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // The tap is mapped from view coordinates to a text offset: subtract the total
                // padding, add the scroll, then ask the layout for the line and the character. For
                // example, a tap at x=50 with left padding 16 and scrollX 0 gives x=34 within the
                // layout.
                Spannable stringSpanned = Spannable.Factory.getInstance().newSpannable(view.getText());
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= view.getTotalPaddingLeft();
                y -= view.getTotalPaddingTop();

                x += view.getScrollX();
                y += view.getScrollY();

                Layout layout = view.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // A zero-length range returns the clickable spans that cover that offset; only the
                // first one found is clicked.
                ClickableSpan[] link = stringSpanned.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    link[0].onClick(view);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The review screen gets plain text, so links and bold styling are dropped.
                TextReviewFragment.action(getContext(), new SpannableString(view.getText()).toString());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                onLongPressGeneralMsg((GeneralMsg) view.getTag());
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning true stops the TextView's own onTouchEvent from running, so span
                // clicks reach the text only through onSingleTapConfirmed above.
                return true;
            }
        });
    }

    /**
     * Builds the menu with ids 0 resend (only offered when state is 2), 1 copy and 2 delete.
     * Resend checks the state again when it is picked.
     */
    final void onLongPressGeneralMsg(final GeneralMsg generalMsg) {
        List<OperationItem> list = new ArrayList<>();

        // state 2: sending failed
        if (generalMsg.state == 2) {
            list.add(new OperationItem(getString(R.string.context_menu_resend), 0));
        }

        list.add(new OperationItem(getString(R.string.context_menu_copy), 1));
        list.add(new OperationItem(getString(R.string.context_menu_delete), 2));

        showOperationDialog(list, new OnOperationSelectedListener() {
            @Override
            public void OnOperationSelected(OperationItem operationItem) {
                switch (operationItem.operationId) {
                    case 0:
                        if (generalMsg.state == 2) {
                            getConversation().resendMessage(generalMsg.conversationMessageId);
                        }
                        break;
                    case 1:
                        // Copies the title plus the rendered template, then shows a short toast.
                        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(getCopyText(generalMsg));
                        ToastManager.showToastShort(getContext(), "已复制");
                        break;
                    case 2:
                        getConversation().deleteMessage(generalMsg.conversationMessageId);
                        break;
                }
            }
        });
    }

    private String getCopyText(GeneralMsg msg) {
        // A message without a body copies as an empty string.
        if (null == msg.body) {
            return "";
        }
        InnerLinkBody body = (InnerLinkBody) msg.body;
        // The title plus the rendered template text; the content is appended only when it is
        // non-empty, so a blank template adds no trailing space.
        String text = body.getTitle();
        if (!Utils.isNullString(body.getTemplate())) {
            SpannableString ssb = StringUtils.getSpannableContent(getContext(), formatMessageBodySpan(body.getTemplate(), msg.messageDTO.getMeta()));
            if (null != ssb && !Utils.isNullString(ssb.toString())) {
                text += " " + ssb;
            }
        }
        return text;
    }

    /**
     * Returns the template unchanged, with placeholders left literal, when meta is null or empty;
     * a blank or null template yields an empty string.
     */
    public SpannableString formatMessageBodySpan(String template, Map<String, String> meta) {

        if (Utils.isNullString(template)) {
            template = "";
        }

        SpannableString ssb = new SpannableString(template);
        if (null == template || null == meta || meta.size() <= 0) {
            return ssb;
        }

        List<URLSpanModel> urlSpanList = new ArrayList<>();
        List<StyleSpanModel> styleSpanList = new ArrayList<>();

        // The reluctant group makes "${a} and ${b}" give two matches, a and b, instead of one
        // match that spans both.
        Pattern pattern = Pattern.compile("\\$\\{(.*?)\\}");
        Matcher matcher = pattern.matcher(template);
        String tl = template;
        // The matcher scans the original template while replacements go into tl, so offset holds
        // the total length change so far and moves each match start into tl positions. Example:
        // "Hi ${name}, see ${post}" with name→"Bob": the first span is 3..6 and offset becomes -4,
        // so ${post} at 16 maps to 12 in tl.
        int offset = 0;
        while (matcher.find()) {
            String markTag = matcher.group();
            String content = matcher.group(1);
            int startPoint = matcher.start();
            startPoint += offset;
            int endPoint;
            try {
                // Each meta value is JSON for a MessageMetaContent. If any step in this block
                // throws, the stack trace is printed and the loop moves on to the next match.
                MessageMetaContent metaContent = GsonHelper.fromJson(meta.get(content), MessageMetaContent.class);
                String cell = metaContent.getContent();
                tl = tl.replaceFirst("\\$\\{" + content + "\\}", cell);
                endPoint = startPoint + cell.length();
                offset += cell.length() - markTag.length();

                // Entries without a URL are shown bold; entries with a URL get a link span.
                if (Utils.isNullString(metaContent.getUrl())) {
                    styleSpanList.add(new StyleSpanModel(new StyleSpan(Typeface.BOLD), startPoint, endPoint));
                } else {
                    urlSpanList.add(getUrlSpanModel(metaContent.getUrl(), startPoint, endPoint));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Spans are attached only after all replacements, because their ranges refer to the final
        // text.
        ssb = new SpannableString(tl);

        for (URLSpanModel model : urlSpanList) {
            // With INCLUSIVE_INCLUSIVE, text inserted at either edge of a range is also covered by
            // the span.
            ssb.setSpan(model.getUrlSpan(), model.getStartPoint(), model.getEndPoint(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        for (StyleSpanModel styleSpanModel : styleSpanList) {
            ssb.setSpan(styleSpanModel.getStyleSpan(), styleSpanModel.getStartPoint(), styleSpanModel.getEndPoint(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return ssb;
    }

    private URLSpanModel getUrlSpanModel(final String url, int startPoint, int endPoint) {
        // The click opens the URL through Router instead of the default URLSpan behaviour, and the
        // text is drawn in the link color with no underline.
        URLSpan span = new URLSpan(url) {
            @Override
            public void onClick(View widget) {

                Router.open(getContext(), url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.sdk_color_link));
                ds.setUnderlineText(false);
            }
        };
        return new URLSpanModel(span, startPoint, endPoint);
    }

    /**
     * Pairs a StyleSpan with its start and end offsets in the final substituted text, matching
     * URLSpanModel for the bold case.
     */
    public static class StyleSpanModel {
        private StyleSpan styleSpan;
        private int startPoint;
        private int endPoint;

        public StyleSpanModel(StyleSpan styleSpan, int startPoint, int endPoint) {
            this.styleSpan = styleSpan;
            this.startPoint = startPoint;
            this.endPoint = endPoint;
        }

        public StyleSpan getStyleSpan() {
            return styleSpan;
        }

        public int getStartPoint() {
            return startPoint;
        }

        public int getEndPoint() {
            return endPoint;
        }
    }

    private class ViewHolder {
        TextView tvTitle;
        TextView tvContent;
    }
}
