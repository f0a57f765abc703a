package com.taltevo.android.dispatcher;

import android.app.Activity;

import com.taltevo.android.dispatcher.actions.ActionBase;
import com.taltevo.android.dispatcher.actions.ActionUnsupport;

import java.lang.reflect.Constructor;

/**
 * Creates the handler for an action code. Construction alone runs the action, because ActionBase
 * calls action() from its constructor.
 */
public class DispachingController {

    public static void forward(Activity context, byte actionType,String actionData) {
        // The primitive byte is autoboxed and never null, so fromCode never returns null here.
        Class<? extends ActionBase> clazz = ActionMapping.fromCode(actionType).getClazz();
        if (clazz != null) {
            if (!DispatchingController.hasConstructor(clazz, Activity.class, byte.class, String.class)
                    && DispatchingController.hasFullConstructor(clazz)) {
                // Handlers taking only (Activity, byte, String, String, boolean) go through the other dispatcher.
                DispatchingController.forward(context, actionType, "", actionData);
                return;
            }
            try {
                // A handler with neither public constructor fails here and falls through to
                // ActionUnsupport.
                Constructor<? extends ActionBase> constructor = clazz.getConstructor(Activity.class, byte.class, String.class);
                constructor.newInstance(context, actionType, actionData);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        new ActionUnsupport(context, actionType,actionData);
    }
}
