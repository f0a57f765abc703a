/*
 * Base for named events that watch some source and report to one listener. Subclasses supply
 * onStartListen and onStopListen, which the final startListen and stopListen call once per change
 * of state, and call notifyEventListener when something happens. The listener receives the event
 * itself, and createJson turns the event's state into JSON.
 */
package com.taltevo.android.browser.Event;

import android.content.Context;

import com.taltevo.android.support.json.JSONObject;

public abstract class BaseEvent {
    protected String name;
    protected Context context;

    protected OnEventListener onEventListener;

    private boolean isListening;

    public BaseEvent(String name, Context context) {
        super();
        this.name = name;
        this.context = context;
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public OnEventListener getOnEventListener() {
        return onEventListener;
    }

    public String getName() {
        return name;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The flag is set only after onStartListen returns, so repeated calls start listening once and
     * a hook that throws leaves the event not listening.
     */
    public final void startListen() {
        if (!isListening) {
            onStartListen();
            isListening = true;
        }
    }

    public final void stopListen() {
        if (isListening) {
            onStopListen();
            isListening = false;
        }
    }

    protected final void notifyEventListener() {
        if (onEventListener != null) {
            onEventListener.onEvent(this);
        }

    }

    /**
     * 经过事件处理过后创建JSON对象
     */
    public abstract JSONObject createJson();

    /**
     * 开始监听事件
     */
    public abstract void onStartListen();

    /**
     * 停止监听事件
     */
    public abstract void onStopListen();

    public interface OnEventListener {
        void onEvent(BaseEvent baseEvent);
    }
}
