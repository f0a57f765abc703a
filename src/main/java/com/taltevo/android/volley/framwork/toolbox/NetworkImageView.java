/*
 * An ImageView that fetches its image through an ImageLoader and tracks the current request in
 * mImageContainer. setImageUrl and onLayout start a load: a new URL cancels the old request, the
 * same URL does nothing, and an empty URL clears the view. Detaching cancels the request and
 * clears the container, so the next layout after reattaching loads again.
 */
package com.taltevo.android.volley.framwork.toolbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taltevo.android.volley.framwork.VolleyError;

/**
 * 显示网络图片的 ImageView：加载中显示默认图，失败显示错误图。
 */
public class NetworkImageView extends ImageView {

	private String mUrl;
	private int mDefaultImageId;
	private int mErrorImageId;
	private int mMaxWidth;
	private int mMaxHeight;
	private ImageLoader mImageLoader;
	private ImageLoader.ImageContainer mImageContainer;

	public NetworkImageView(Context context) {
		this(context, null);
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 设置图片地址和加载器，主线程调用。 */
	public void setImageUrl(String url, ImageLoader imageLoader) {
		mUrl = url;
		mImageLoader = imageLoader;
		loadImageIfNecessary();
	}

	public void setDefaultImageResId(int defaultImage) {
		mDefaultImageId = defaultImage;
	}

	public void setErrorImageResId(int errorImage) {
		mErrorImageId = errorImage;
	}

	/** 解码后图片的最大宽度，0 表示不限。 */
	public void setImageMaxWidth(int maxWidth) {
		mMaxWidth = maxWidth;
	}

	public void setImageMaxHeight(int maxHeight) {
		mMaxHeight = maxHeight;
	}

	private void loadImageIfNecessary() {
		if (TextUtils.isEmpty(mUrl)) {
			if (mImageContainer != null) {
				mImageContainer.cancelRequest();
				mImageContainer = null;
			}
			setDefaultImageOrNull();
			return;
		}
		// A container with the same URL means that load is already pending or done, so nothing is
		// repeated.
		if (mImageContainer != null && mImageContainer.getRequestUrl() != null) {
			if (mImageContainer.getRequestUrl().equals(mUrl)) {
				return;
			}
			mImageContainer.cancelRequest();
			// The old image is replaced by the placeholder so it is not shown under the new URL
			// while loading.
			setDefaultImageOrNull();
		}
		mImageContainer = mImageLoader.get(mUrl, new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (mErrorImageId != 0) {
					setImageResource(mErrorImageId);
				}
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				if (response.getBitmap() != null) {
					setImageBitmap(response.getBitmap());
				} else if (mDefaultImageId != 0) {
					setImageResource(mDefaultImageId);
				}
			}
		}, mMaxWidth, mMaxHeight);
	}

	private void setDefaultImageOrNull() {
		if (mDefaultImageId != 0) {
			setImageResource(mDefaultImageId);
		} else {
			setImageBitmap(null);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Restarts loading when the view is laid out again after onDetachedFromWindow has cleared
		// the container.
		if (mImageContainer == null && mImageLoader != null && !TextUtils.isEmpty(mUrl)) {
			loadImageIfNecessary();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mImageContainer != null) {
			mImageContainer.cancelRequest();
			setImageBitmap(null);
			mImageContainer = null;
		}
		super.onDetachedFromWindow();
	}
}

