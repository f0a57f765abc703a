/*
 * Event saying whether the activity detail screen's floating action button should show; the public
 * flag is set by the constructor.
 */
package com.taltevo.android.modual.activity.event;

/**
 * 更新ActivityDetailFragment中悬浮按钮的显示状态
 */
public class UpdateActivityDetailFloatingActionButtonEvent {

    public boolean floatingActionButtonVisible = false;

    public UpdateActivityDetailFloatingActionButtonEvent(boolean floatingActionButtonVisible) {
        this.floatingActionButtonVisible = floatingActionButtonVisible;
    }

}
