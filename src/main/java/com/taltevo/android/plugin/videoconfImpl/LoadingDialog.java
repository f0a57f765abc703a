/*
 * Shows a waiting dialog with an optional line of text below a layout that is looked up by
 * resource name. Each constructor keeps the context for later inflation and lookups. The text and
 * the outside-touch cancel flag are read only in onCreate, so they must be set before the dialog
 * is first shown.
 */
package com.taltevo.android.plugin.videoconfImpl;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.StaticUtils;

public class LoadingDialog extends Dialog {

    private Context mContext;
    private String content = null;
    private TextView mTvContent;
    private boolean mIsCancelable = true;

    public LoadingDialog(Context context){
        super(context,
                Res.style(context, "WaitingDialog"));
        mContext = context;
        mIsCancelable = true;
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        mIsCancelable = true;
    }

    public LoadingDialog(Context context, String content) {
        super(context, Res.style(context, "WaitingDialog"));
        mContext = context;
        this.content = content;
        mIsCancelable = true;
    }

    public LoadingDialog(Context context, String content, boolean isCancelable) {
        super(context, Res.style(context, "WaitingDialog"));
        mContext = context;
        this.content = content;
        mIsCancelable = isCancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(mContext).inflate(Res.layout(mContext, "dialog_loading"),
                null);
        // The width is three fifths of the display width, so a 1080-pixel display gives 648. The
        // height wraps the content.
        setContentView(v, new ViewGroup.LayoutParams(StaticUtils.getDisplayWidth() * 3 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTvContent = (TextView) findViewById(Res.id(mContext, "waiting_dialog_content"));
        // The text view is made visible only for non-empty text. With null or empty content it
        // keeps the visibility set by the layout.
        if (content != null && (!"".equals(content))) {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(content);
        }
        // Only the four-argument constructor can turn off cancelling by an outside touch; the
        // other three set the flag to true.
        this.setCanceledOnTouchOutside(mIsCancelable);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    
    public void setContent(int id){
      // The string resource is resolved at once. An unknown id throws from getResources rather
      // than storing empty text.
      content =  mContext.getResources().getString(id);
    }
}
