/*
 * Immutable event holding a comment count, fixed at construction and read through getCount.
 */
package com.taltevo.android.modual.activity.event;

/**
 * 更新评论个数
 */
public class UpdateCommentCountEvent {

    private int count;
    public UpdateCommentCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
