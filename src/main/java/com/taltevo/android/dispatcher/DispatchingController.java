/*
 * Builds a handler object for a launch item's action type. The type code is looked up in
 * ActionMapping. Unknown codes and mappings without a class go to ActionUnsupport. Classes lacking
 * the five-argument public constructor are handed to DispachingController with type and data only.
 * All others are built by reflection with the mapping's verify flag.
 */
package com.taltevo.android.dispatcher;

import android.app.Activity;

import com.taltevo.android.dispatcher.actions.ActionBase;
import com.taltevo.android.dispatcher.actions.ActionUnsupport;

import java.lang.reflect.Constructor;

/**
 * 分发控制路由
 */
public class DispatchingController {
    /* Callers hand the item's name third and its data fourth (launch pad, search, ads). */
    public static boolean forward(Activity context, byte actionType, String actionName, String actionData){
        ActionMapping actionMapping = ActionMapping.fromCode(actionType);
        if (actionMapping == null) {
            new ActionUnsupport(context, actionType, actionData, actionName, false);
        } else {
            Class<? extends ActionBase> clazz = actionMapping.getClazz();
            if (clazz != null) {
                try {
                    if (!hasFullConstructor(clazz)) {
                        // Handlers taking only (Activity, byte, String) go through the other dispatcher.
                        DispachingController.forward(context, actionType, actionData);
                        return true;
                    }
                    Constructor<? extends ActionBase> constructor = clazz.getConstructor(Activity.class, byte.class,
                            String.class, String.class, boolean.class);
                    // Any exception is printed and makes forward return false, including lookup
                    // failures and errors thrown inside the handler's constructor. Every other
                    // path returns true, even unsupported types.
                    constructor.newInstance(context, actionType, actionData, actionName, actionMapping.isNeedVerify());
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                new ActionUnsupport(context, actionType, actionData, actionName, false);
            }
        }
        return true;
    }

    static boolean hasFullConstructor(Class<? extends ActionBase> clazz) {
        return hasConstructor(clazz, Activity.class, byte.class, String.class, String.class, boolean.class);
    }

    /** Whether the handler declares a public constructor of these parameter types. */
    static boolean hasConstructor(Class<? extends ActionBase> clazz, Class<?>... parameterTypes) {
        try {
            // getConstructor matches exact parameter types and only public constructors, so a
            // protected or differently typed constructor counts as absent.
            clazz.getConstructor(parameterTypes);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
