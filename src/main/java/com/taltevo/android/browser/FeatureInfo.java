/*
 * Inspects a feature class once by reflection so the bridge can build it and find its page calls
 * by name. The constructor sorts public JsInterface methods into the two maps by signature, and
 * runOnUi reads a method's thread choice.
 */
package com.taltevo.android.browser;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A feature's class as the bridge sees it: how to make one, and its page methods by name.
 */
public class FeatureInfo {
    public final String name;
    public final Constructor<? extends Feature> constructor;
    /** Methods that answer through a JsContext. */
    public final Map<String, Method> indirect = new LinkedHashMap<String, Method>();
    /** Methods that return their value at once. */
    public final Map<String, Method> direct = new LinkedHashMap<String, Method>();

    public FeatureInfo(String name, Class<? extends Feature> clazz) throws NoSuchMethodException {
        this.name = name;
        // The class must have a public constructor taking only a FeatureProxy, or
        // NoSuchMethodException ends construction.
        this.constructor = clazz.getConstructor(FeatureProxy.class);
        // Public methods only, inherited ones included; a second method with the same name
        // replaces the first in its map.
        for (Method method : clazz.getMethods()) {
            if (method.getAnnotation(JsInterface.class) == null) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            // Exactly one JsContext parameter marks an answer sent later; every other signature,
            // including no parameters, counts as direct.
            if (params.length == 1 && params[0] == JsContext.class) {
                indirect.put(method.getName(), method);
            } else {
                direct.put(method.getName(), method);
            }
        }
    }

    /**
     * The method must carry JsInterface, as every method in the two maps does.
     */
    public boolean runOnUi(Method method) {
        return method.getAnnotation(JsInterface.class).value() == RunOnType.UI_THREAD;
    }
}
