/*
 * Progress dialog with an optional message, sized to four fifths of the display width. The message
 * and touch-outside cancellation are read only when onCreate first runs, so both must be set
 * before the dialog is first shown.
 */
package com.taltevo.android.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.StaticUtils;

public class WaitingDialog extends Dialog {
	private TextView mTvContent;
	private String content = null;
	private boolean mIsCancelable = true;
	private Context mContext;
	public WaitingDialog(Context context) {
		super(context, Res.style(context, "WaitingDialog"));
        mContext = context;
		mIsCancelable = true;
	}

	public WaitingDialog(Context context, int theme) {
		super(context, theme);
        mContext = context;
		mIsCancelable = true;
	}

	public WaitingDialog(Context context, String content) {
		super(context, Res.style(context, "WaitingDialog"));
        mContext = context;
		this.content = content;
		mIsCancelable = true;
	}

	public WaitingDialog(Context context, String content, boolean isCancelable) {
		super(context, Res.style(context, "WaitingDialog"));
        mContext = context;
		this.content = content;
		mIsCancelable = isCancelable;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Width is display width times 4 divided by 5 in integer math, e.g. 1080 gives 864; the
		// height wraps the content.
		View view = LayoutInflater.from(mContext).inflate(
				Res.layout(mContext, "search_waiting_progressbar"), null);
		setContentView(view, new ViewGroup.LayoutParams(StaticUtils.getDisplayWidth()
				* 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
		mTvContent = (TextView) findViewById(Res.id(mContext, "waiting_dialog_content"));
		// Null or empty content leaves the message view with the visibility given in its layout.
		if (content != null && !"".equals(content)) {
			mTvContent.setVisibility(View.VISIBLE);
			mTvContent.setText(content);
		}
		// mIsCancelable governs only taps outside the dialog; the back key keeps Dialog's default
		// behaviour.
		setCanceledOnTouchOutside(mIsCancelable);
	}

	public String getContent() {
		return content;
	}

	/**
	 * Changing content after the first show does not update the label, because onCreate reads it
	 * only once.
	 */
	public void setContent(String content) {
		this.content = content;

	}

	
	/**
	 * resId must name a string resource reachable through mContext.
	 */
	public void setContent(int resId) {
		this.content = mContext.getResources().getString(resId);
	}

	
}
