/*
 * Maps event names to BaseEvent subclasses and builds or fires events by name. createEvent creates
 * a registered class by reflection. sendEvent looks up an event already held by the Activity's
 * Controller and passes its JSON back to that Controller.
 */
package com.taltevo.android.browser.Event;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.taltevo.android.browser.Controller;

import java.util.Hashtable;

public class EventConfig {
    private static final String TAG = EventConfig.class.getSimpleName();

    public static final String NETWORK_EVENT = "network";

    private static Hashtable<String, Class<? extends BaseEvent>> sClassMap = new Hashtable<String, Class<? extends BaseEvent>>();

    static {
        sClassMap.put(NETWORK_EVENT, NetworkEvent.class);
    }

    public static boolean containsName(String eventName) {
        return sClassMap.containsKey(eventName);
    }

    public static void sendEvent(String eventName, Activity context) {
        Controller controller = Controller.get(context);
        BaseEvent baseEvent = controller.getEvent(eventName);
        if (baseEvent != null) {
            controller.sendEvent(baseEvent.createJson());
        } else {
            // An unknown name only logs a warning; nothing is sent.
            Log.w(TAG, "sendEvent, undefined event: " + eventName);
        }
    }

    public static BaseEvent createEvent(String eventName, Activity context) {
        BaseEvent baseEvent = null;
        Class<? extends BaseEvent> className = sClassMap.get(eventName);
        if (className != null) {
            try {
                // Each registered class needs a constructor taking (String, Context). If it is
                // absent or fails, the stack trace is printed and null is returned, the same
                // result as for a name that is not registered.
                baseEvent = className.getDeclaredConstructor(String.class, Context.class).newInstance(eventName, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return baseEvent;
    }
}
