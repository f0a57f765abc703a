/*
 * Bottom-anchored dialog that adds one button per BottomDialogItem, in list order, each styled by
 * its item's style. Each button carries its item as a tag. A tap dismisses the dialog first, then
 * hands that item to the listener if one is set. The listener is read at click time, so it can be
 * set after construction. The items list is read during construction and must be non-null by then.
 * setMessage called after construction writes straight into the title view.
 */
package com.taltevo.android.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.tools.Utils;

import java.util.List;

/**
 * 底部弹窗
 *
 */
public class BottomDialog extends Dialog {
    private final Context mContext;
    private List<BottomDialogItem> mItems;
    private OnBottomDialogClickListener mListener;
    private String mMsg;

    public interface OnBottomDialogClickListener {
        void onClick(BottomDialogItem item);
    }

    public BottomDialog(Context context, List<BottomDialogItem> items) {
        super(context);
        mItems = items;
        mContext = context;
        init();
    }

    public BottomDialog(Context context, List<BottomDialogItem> items, OnBottomDialogClickListener onDialogClickListener) {
        this(context, items);
        mListener = onDialogClickListener;
    }

    public void setOnBottomDialogClickListener(OnBottomDialogClickListener listener) {
        mListener = listener;
    }

    private void init() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.x = 0;//设置x坐标
        layoutParams.y = -1000;//设置y坐标

        // Bottom gravity plus the slide animation style make the dialog rise from the screen's
        // lower edge.
        layoutParams.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(layoutParams);
        setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog

        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(Res.drawable(mContext, "shape_bg_transparent"));
        window.setWindowAnimations(Res.style(mContext, "bottom_dialog_anim"));

        createView();
    }

    /**
     * The resource id is resolved to a string first; an invalid id throws from getString.
     */
    public void setMessage(int resId) {
        setMessage(mContext.getResources().getString(resId));
    }

    /**
     * Only a non-empty message is shown; null or empty leaves the title view as it is, hidden by
     * default unless the layout says otherwise.
     */
    public void setMessage(String msg) {
        mMsg = msg;
        if (!Utils.isNullString(mMsg)) {
            TextView message = (TextView) findViewById(Res.id(mContext, "title_msg"));
            message.setText(mMsg);
            message.setVisibility(View.VISIBLE);
        }
    }

    private void createView() {
        ViewGroup contextView = (ViewGroup) getLayoutInflater().inflate(Res.layout(mContext, "dialog_picture"), null, false);
        // A minimum width larger than any display forces the content to take the full width the
        // window allows.
        contextView.setMinimumWidth(10000);
        setContentView(contextView);

        if (!Utils.isNullString(mMsg)) {
            TextView message = (TextView) contextView.findViewById(Res.id(mContext, "title_msg"));
            message.setText(mMsg);
            message.setVisibility(View.VISIBLE);
        }

        LinearLayout itemLayout = (LinearLayout) contextView.findViewById(Res.id(mContext, "item_layout"));

        // Every button except the last gets 10dp below it, and the last gets 10dp above it
        // instead. With three items, items 0 and 1 are each followed by a 10dp gap, and item 2
        // sits 20dp below item 1, so the last action stands apart. An empty list produces no
        // buttons.
        for (int i = 0; i < mItems.size(); i++) {
            BottomDialogItem item = mItems.get(i);
            Button button;
            if (i == mItems.size() - 1)
                button = creatLastButton(itemLayout);
            else
                button = createButton(itemLayout);

            // STYLE_WHITE and STYLE_NORMAL both fall to the default branch and render the same
            // way.
            switch (item.style) {
                case STYLE_GREY:
                    button.setTextColor(mContext.getResources().getColor(Res.color(mContext, "text_bottom_dialog_white")));
                    button.setBackgroundResource(Res.drawable(mContext, "sdk_selector_circle_grey_dark"));
                    break;
                case STYLE_RED:
                    button.setTextColor(mContext.getResources().getColor(Res.color(mContext, "text_bottom_dialog_white")));
                    button.setBackgroundResource(Res.drawable(mContext, "sdk_selector_circle_red"));
                    break;
                default:
                    button.setTextColor(mContext.getResources().getColor(Res.color(mContext, "text_bottom_dialog_black")));
                    button.setBackgroundResource(Res.drawable(mContext, "sdk_selector_circle_white_grey"));
                    break;
            }
            // textId must be a string resource id, since setText(int) resolves it as one; a given text goes first.
            if (item.text != null) {
                button.setText(item.text);
            } else {
                button.setText(item.textId);
            }
            // The tag is how the shared click listener finds out which item was pressed.
            button.setTag(item);
        }

    }

    /**
     * Builds a regular button wired to the shared listener, with a 10dp bottom margin, and appends
     * it to the parent.
     */
    private Button createButton(LinearLayout parent) {
        Button button = (Button) View.inflate(getContext(), Res.layout(mContext, "dialog_picture_button"), null);
        button.setOnClickListener(mOnClickListener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = StaticUtils.dpToPixel(10);
        parent.addView(button, params);
        return button;
    }

    /**
     * Same as createButton except for a 10dp top margin, which separates the final button from the
     * rest.
     */
    private Button creatLastButton(LinearLayout parent) {
        Button button = (Button) View.inflate(getContext(), Res.layout(mContext, "dialog_picture_button"), null);
        button.setOnClickListener(mOnClickListener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = StaticUtils.dpToPixel(10);
        parent.addView(button, params);
        return button;
    }

    /**
     * Dismisses before calling back, so the dialog is already closing when the listener runs.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            if (v.getTag() != null && mListener != null) {
                BottomDialogItem item = (BottomDialogItem) v.getTag();
                mListener.onClick(item);
            }
        }
    };
}
