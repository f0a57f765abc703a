/*
 * Event carrying one public, mutable boolean set by its constructor.
 */
package com.taltevo.android.group.event;

/**
 * 更新我的社区列表
 */
public class RefreshMyClubEvent {

    /**
     * true 为退出组织成功后发送的广播
     */
    public boolean isDelete;

    public RefreshMyClubEvent(boolean isDelete) {
        this.isDelete = isDelete;
    }
}
