/*
 * Enumerates post categories, each tying a byte code and a localized label to a content category
 * id and an embedded app id. Labels are resolved through TaltevoApp's context when the enum class
 * is first initialized. That context must therefore exist before any constant is touched, and
 * later locale changes are not reflected. fromCode and fromContentCategory scan the constants in
 * declaration order and return the first match or null.
 */
package com.taltevo.android.forum;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;

/**
 * <ul>动态分类：
 * <li>按动态入口（分类）区分论坛帖子</li>
 * <li>分类对应内容的形式或类别</li>
 * </ul>
 */
public enum PostCategory {

    /**
     * 没有限定分类，默认为这个话题
     */
    TOPIC((byte) 0, TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "forum_post_default")), 1L, 0L),
    /**
     * 活动
     */
    ACTIVITY((byte) 1, TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "forum_post_activity")), 1010L, 3L),
    /**
     * 投票
     */
    VOTE((byte) 2, TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "forum_post_poll")), 1011L, 14L),
    /**
     * 反馈
     */
    FEEDBACK((byte) 3, TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "forum_post_feedback")), ForumConstant.CATEGORY_ID_FEED_BACK, 0L),
    /**
     * 二手和租售
     */
    USED_AND_RENTAL((byte) 4, TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "forum_post_rental")), 1007L, 28L),
    /**
     * 免费送
     */
    FREE_STUFF((byte) 5, TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "forum_post_free")), 1008L, 29L),
    /**
     * 失物招领
     */
    LOST_AND_FOUND((byte) 6, TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "forum_post_lost")), 1009L, 30L),
    /**
     * 报修
     */
    REPAIRS((byte) 7, TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "forum_post_repairs")), 1004L, 27L),
    /**
     * 咨询申诉任务
     */
    CONSULT_APPEAL((byte) 8, TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "forum_post_consult")), 1005L, 27L),
    /**
     * 投诉举报任务
     */
    COMPLAINT_ADVICE((byte) 9, TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "forum_post_complain")), 1006L, 27L),

    /**
     * 综合
     */
    GENERAL((byte) 10, TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "forum_post_general")), ForumConstant.CATEGORY_ID_GENERAL, ForumConstant.EMBED_APP_ID_GENERAL),

    /**
     * Each entry holds its code, display label, content category id and embedded app id; labels
     * are read from resources when the enum is first loaded.
     */
    URGENT_NOTICE((byte) 11, TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "forum_post_urgent_notice")), 1002L, 0L),
    BULLETIN((byte) 12, TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "community_bulletin")), 1003L, 0L),
    ;

    private byte code;
    private String category;
    /**
     * contentCategoryId is 1 for TOPIC and 1002 to 1011 for most others; FEEDBACK (-1) and GENERAL
     * (-2) take negative ids from ForumConstant.
     */
    private long contentCategoryId;
    /**
     * embedAppId values line up with the ids Post.wrap maps: 3 to ACTIVITY, 14 to POLL, 0 to NONE,
     * and 27 to ORGANIZATION_TASK for the three task categories.
     */
    private long embedAppId;

    /**
     * Fields are assigned once here and there are no setters, so each constant's values stay fixed
     * after initialization.
     */
    PostCategory(byte code, String category, long contentCategoryId, long embedAppId) {
        this.code = code;
        this.category = category;
        this.contentCategoryId = contentCategoryId;
        this.embedAppId = embedAppId;
    }

    public byte getCode() {
        return code;
    }

    public String getCategory() {
        return category;
    }

    public long getContentCategoryId() {
        return contentCategoryId;
    }

    public long getEmbedAppId() {
        return embedAppId;
    }

    /**
     * The Byte is unboxed for the comparison; an unknown code gives null.
     */
    public static PostCategory fromCode(Byte code) {
        if (code != null) {
            for (PostCategory type : values()) {
                // Example: fromCode((byte) 4) returns USED_AND_RENTAL, while 13 matches no
                // constant and falls through to null.
                if (type.getCode() == code) {
                    return type;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Several entries share embedAppId 27 but their category ids differ, so this lookup picks at
     * most one match.
     */
    public static PostCategory fromContentCategory(long contentCategoryId) {
        for (PostCategory postCategory : values()) {
            // Example: 1007 returns USED_AND_RENTAL, -1 returns FEEDBACK, and an id such as 5 that
            // no constant carries returns null.
            if (postCategory.getContentCategoryId() == contentCategoryId) {
                return postCategory;
            }
        }
        return null;
    }
}
