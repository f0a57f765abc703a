package com.taltevo.android.browser;

import android.app.Activity;
import android.content.Context;

import com.taltevo.android.browser.Event.BaseEvent;
import com.taltevo.android.browser.Event.EventConfig;
import com.taltevo.android.support.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the live web pages, hands events to them, and listens for an event only while some page
 * has a listener for it.
 */
public class Controller {
    private static Controller sInstance;

    private WeakReference<Activity> activity = new WeakReference<Activity>(null);
    private final ArrayList<WebPage> pages = new ArrayList<WebPage>();
    private final Map<String, BaseEvent> events = new HashMap<String, BaseEvent>();
    private final Map<String, Integer> listenerCounts = new HashMap<String, Integer>();

    public static synchronized Controller get(Context context) {
        if (sInstance == null) {
            sInstance = new Controller();
        }
        if (context instanceof Activity) {
            sInstance.activity = new WeakReference<Activity>((Activity) context);
        }
        return sInstance;
    }

    public synchronized WebPage createPage() {
        WebPage page = new WebPage(activity.get());
        pages.add(page);
        return page;
    }

    public synchronized void recycle(WebPage page) {
        if (page != null && pages.remove(page)) {
            page.recycle();
        }
    }

    /** Sends the event to every live page. */
    public void sendEvent(JSONObject event) {
        ArrayList<WebPage> copy;
        synchronized (this) {
            copy = new ArrayList<WebPage>(pages);
        }
        for (WebPage page : copy) {
            page.sendEvent(event);
        }
    }

    /** The named event, made on first use; null for a name EventConfig does not know. */
    public synchronized BaseEvent getEvent(String name) {
        BaseEvent event = events.get(name);
        if (event == null && EventConfig.containsName(name) && activity.get() != null) {
            event = EventConfig.createEvent(name, activity.get());
            if (event != null) {
                event.setOnEventListener(new BaseEvent.OnEventListener() {
                    @Override
                    public void onEvent(BaseEvent baseEvent) {
                        sendEvent(baseEvent.createJson());
                    }
                });
                events.put(name, event);
            }
        }
        return event;
    }

    /** Adds delta to the event's listener count; listens while the count is above zero. */
    public synchronized void controlEventListener(String name, int delta) {
        Integer count = listenerCounts.get(name);
        int now = (count == null ? 0 : count) + delta;
        if (now < 0) {
            now = 0;
        }
        listenerCounts.put(name, now);
        BaseEvent event = getEvent(name);
        if (event == null) {
            return;
        }
        if (now > 0) {
            event.startListen();
        } else {
            event.stopListen();
        }
    }
}
