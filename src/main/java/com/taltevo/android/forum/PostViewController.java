/*
 * Creates and reuses the content view and embed view for one post, choosing classes through
 * PostContentViewType and PostEmbedViewType with the inDetail flag. bindData works out a combined
 * view type and replaces only the views whose type no longer matches the post, then binds the post
 * into whichever views exist. getViewType and getViewTypeCount give the same combined numbering to
 * callers, and getContentView and getEmbedView return null until bindData has built views.
 */
package com.taltevo.android.forum;

import android.app.Activity;
import android.view.View;

import com.taltevo.android.forum.display.PostView;
import com.taltevo.android.forum.display.embed.Empty;

import java.lang.reflect.Constructor;

public class PostViewController {

	private static final String TAG = PostViewController.class.getName();
	private final Activity context;
	private final PostHandler handler;
	private final boolean inDetail;

	private PostView contentView;
	private PostView embedView;
	/**
	 * Starts at -1 so that the first bindData differs from any type built from non-negative codes
	 * and reports a change.
	 */
	private int targetViewType = -1;

	public PostViewController(Activity context, PostHandler handler) {
		this.context = context;
		this.handler = handler;
		this.inDetail = false;
	}

	public PostViewController(Activity context, PostHandler handler, boolean inDetail) {
		this.context = context;
		this.handler = handler;
		this.inDetail = inDetail;
	}

	public boolean bindData(Post actual) {

		boolean changed;

		int newViewType = getViewType(actual);

		// With content code 2 and embed code 4, the combined type is 2 * 13 + 4 = 30; only a
		// change in this number leads to views being checked or rebuilt.
		changed = targetViewType != newViewType;
		if (changed) {
			// A view whose getType still equals the post's code is kept and only rebound.
			if (null != contentView && contentView.getType() != actual.getContentViewType()) {
				contentView = null;
			}

			if (null == contentView) {
				contentView = createContentView(actual.getContentViewType());
			}

			if (null != embedView && embedView.getType() != actual.getEmbedViewType()) {
				embedView = null;
			}

			if (null == embedView) {
				embedView = createEmbedView(actual.getEmbedViewType());
			}
		}

		// Binding runs on every call, even when the type is unchanged, so reused views pick up the
		// new post's data.
		if (null != contentView)
			contentView.bindData(actual, inDetail);

		if (null != embedView)
			embedView.bindData(actual, inDetail);

		targetViewType = newViewType;
		return changed;
	}

	private PostView createContentView(byte contentViewType) {
		PostView view = null;
		// A NONE code leaves no view, and getContentView then returns null.
		if (PostContentViewType.NONE.getCode() == contentViewType) {
			return view;
		}

		PostContentViewType viewType = PostContentViewType.fromCode(contentViewType);
		Class<? extends PostView> clazz = viewType.getClazz(inDetail);

		if (null != clazz) {

			try {
				// Each view class must have a public constructor taking (Activity, PostHandler,
				// byte); if it is missing or throws, the exception is printed and an Empty view is
				// used instead.
				Constructor<? extends PostView> constructor = clazz.getConstructor(Activity.class, PostHandler.class, byte.class);
				view = constructor.newInstance(context, handler, contentViewType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Reached when the class is null or construction failed.
		if (null == view) {
			// we want use a empty view
			view = new Empty(context, handler, PostContentViewType.UNSUPPORT.getCode());
		}

		return view;
	}

	private PostView createEmbedView(byte embedViewType) {
		PostView view = null;
		if (PostEmbedViewType.NONE.getCode() == embedViewType) {
			return view;
		}

		PostEmbedViewType viewType = PostEmbedViewType.fromCode(embedViewType);
		// In a list row ORGANIZATION_TASK yields a null class here, so an Empty view is created.
		Class<? extends PostView> clazz = viewType.getClazz(inDetail);

		if (null != clazz) {

			try {
				Constructor<? extends PostView> constructor = clazz.getConstructor(Activity.class, PostHandler.class, byte.class);
				view = constructor.newInstance(context, handler, embedViewType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (null == view) {
			// we want use a empty view
			view = new Empty(context, handler, PostEmbedViewType.UNSUPPORT.getCode());
		}

		return view;
	}

	/**
	 * return the content view instance be hold, we must be call {@link #bindData(Post)} first, or may be return null.
	 */
	public View getContentView() {
		return null != contentView ? contentView.getView() : null;
	}

	/**
	 * return the embed view instance be hold, we must be call {@link #bindData(Post)} first, or may be return null.
	 */
	public View getEmbedView() {
		return null != embedView ? embedView.getView() : null;
	}

	public static int getViewType(Post actual) {
		// A null post gives 0, which is the same value as content code 0 with embed code 0.
		return null != actual ? actual.getContentViewType() * PostEmbedViewType.getSize() + actual.getEmbedViewType() : 0;
	}

	public static int getViewTypeCount() {
		// Product of both enum sizes, so every value getViewType produces from in-range codes is
		// below this count.
		return PostContentViewType.getSize() * PostEmbedViewType.getSize();
	}
}
