/*
 * Carries an int id and the text typed into an input box; both stay at 0 and null until their
 * setters run.
 */
package com.taltevo.android.modual.activity.event;

/**
 * 活动详情输入框事件
 */
public class ActivityDetailInputEvent {
    private int id;
    private String content;//输入框内容

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
}
