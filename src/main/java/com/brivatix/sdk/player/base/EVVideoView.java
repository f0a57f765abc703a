/*
 * The shown constructors pass their arguments unchanged to the matching IjkVideoView constructors,
 * giving EVPlayerBase its own view type to drive for playback.
 */
package com.brivatix.sdk.player.base;

import android.content.Context;
import android.util.AttributeSet;

import com.brivatix.sdk.player.media.sample.widget.media.IjkVideoView;

public class EVVideoView extends IjkVideoView {

	public EVVideoView(Context context) {
		super(context);
	}

	public EVVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EVVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public EVVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
}
