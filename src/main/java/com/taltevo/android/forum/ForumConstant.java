/*
 * Shared forum constants: empty forum id 0, negative ids for the feedback and general categories,
 * a nine-image post limit, and a default-forum lookup through ForumHelper.
 */
package com.taltevo.android.forum;

public interface ForumConstant {
	/**
	 * 默认论坛ID为0
	 */
	long DEFAULT_EMPTY = 0;

	/**
	 * 小区默认论坛
	 */
	static long getDefaultForum() {
		return ForumHelper.getDefaultForumId();
	}

	/**
	 * "意见反馈"的分类ID为-1
	 */
	long CATEGORY_ID_FEED_BACK = -1;

	//综合
	long CATEGORY_ID_GENERAL = -2;

	/**
	 * 综合帖的嵌入ID默认为-1
	 */
	long EMBED_APP_ID_GENERAL = -1;

	/**
	 * 发帖最大图片数
	 */
	int POST_IMG_LIMIT = 9;

}
