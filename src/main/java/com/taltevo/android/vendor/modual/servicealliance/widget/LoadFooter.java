/*
 * Wraps the inflated loading_footer view and shows one of four states. setState is the only place
 * that changes visibility, so callers switch states through it and read the current state back
 * with getState. The constructor starts in Idle, so the footer stays hidden until a caller sets
 * Loading or one of the closing states.
 */
package com.taltevo.android.vendor.modual.servicealliance.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltevo.android.R;

/**
 * Footer of a paged list: hidden while Idle, a spinner while Loading, and a closing line once the
 * list has no more (TheEnd) or holds everything (LoadAll). Taps on it do nothing.
 */
public class LoadFooter {
    private final View mView;
    private final ProgressBar mProgress;
    private final TextView mText;
    private State mState;

    public LoadFooter(Context context) {
        // Inflated with no parent, so whoever adds getView() to a list supplies the layout
        // parameters.
        mView = LayoutInflater.from(context).inflate(R.layout.loading_footer, null);
        mView.setOnClickListener(new LoadFooterClickListener(this));
        mProgress = (ProgressBar) mView.findViewById(R.id.progressBar);
        mText = (TextView) mView.findViewById(R.id.loadingText);
        setState(State.Idle);
    }

    public View getView() {
        return mView;
    }

    public State getState() {
        return mState;
    }

    /**
     * Example: Loading shows the view and spinner and hides the text. TheEnd shows the view and
     * the end message without a spinner. Idle hides the whole view whatever its children show.
     */
    public void setState(State state) {
        mState = state;
        mView.setVisibility(state == State.Idle ? View.GONE : View.VISIBLE);
        mProgress.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
        mText.setVisibility(state == State.TheEnd || state == State.LoadAll ? View.VISIBLE : View.GONE);
        // Loading and Idle leave the text's last string in place, but the text is hidden in both
        // states.
        if (state == State.TheEnd) {
            mText.setText(R.string.load_footer_the_end);
        } else if (state == State.LoadAll) {
            mText.setText(R.string.load_footer_load_all);
        }
    }

    public enum State {
        Idle, Loading, TheEnd, LoadAll
    }
}
