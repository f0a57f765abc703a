/*
 * Wraps an inflated footer view that shows a progress bar while loading, an optional end-of-list
 * hint, an error text, or nothing when idle. Callers add getView to their list and change the
 * display only through setState, which skips repeated states and can be delayed by posting to the
 * footer view.
 */
package com.taltevo.android.sdk.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingFooter {
	protected State mState; // none until the constructor sets Idle, so that setting hides the footer
	protected View mLoadingFooter;
	protected TextView mLoadingText;
	private ProgressBar mProgress;
	private String mTheEndHint;

	public LoadingFooter(Context context) {
		mLoadingFooter = LayoutInflater.from(context).inflate(
				R.layout.loading_footer, null);
		// The empty listener makes the footer clickable with no action.
		mLoadingFooter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		mProgress = (ProgressBar) mLoadingFooter.findViewById(R.id.progressBar);
		mLoadingText = (TextView) mLoadingFooter.findViewById(R.id.loadingText);
		setState(State.Idle);
	}

	public View getView() {
		return mLoadingFooter;
	}

	public State getState() {
		return mState;
	}

	public void setState(final State state, long delay) {
		// Runs on the footer's UI thread after the delay; setState's same-state check is applied
		// when it runs, not when it is posted.
		mLoadingFooter.postDelayed(new Runnable() {
			@Override
			public void run() {
				setState(state);
			}
		}, delay);
	}

	public void setState(State status) {
		// Setting the current state again does nothing, so text changed by setMsg is not reset by
		// a repeated call.
		if (mState == status) {
			return;
		}
		mState = status;
		// Made visible for every state; only the default branch, reached by Idle, hides it again.
		mLoadingFooter.setVisibility(View.VISIBLE);

		switch (status) {
		case Loading:
			mLoadingText.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
			break;
		case TheEnd:
			// Shows the end hint when one was set.
			if (mTheEndHint != null) {
				mLoadingText.setText(mTheEndHint);
			}
			// With no hint set, the text view is hidden and keeps whatever text it had.
			mLoadingText.setVisibility(mTheEndHint != null ? View.VISIBLE : View.GONE);
			mProgress.setVisibility(View.GONE);
			break;
		case Error:
			mLoadingText.setText(R.string.widget_loadingfooter_status_error);
			mLoadingText.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
			break;
		default:
			mLoadingText.setVisibility(View.GONE);
			mLoadingFooter.setVisibility(View.GONE);
			mProgress.setVisibility(View.GONE);
			break;
		}
	}

	public enum State {
		Idle, TheEnd, Loading, Error
	}
	
	/** Text shown when the list reaches its end; none by default. */
	public void setTheEndHint(String hint) {
		mTheEndHint = hint;
	}

	/**
	 * Changes only the text; visibility stays as the current state left it, and a later Error
	 * state replaces the text.
	 */
	public void setMsg(String tips) {
		if (tips != null) {
			mLoadingText.setText(tips);
		}
	}
}
