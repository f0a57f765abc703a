/*
 * Dispatches a named call by reflection: invokeHandler walks the target's class chain, and
 * handlerName resolves each annotation to the name it is compared with.
 */
package com.taltevo.util;

import com.taltevo.rest.rpc.PduFrame;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls the {@link NamedHandler} methods of a handler object (its class and superclasses) whose
 * name matches, passing the arguments on.
 */
public class NamedHandlerDispatcher {

    public static boolean invokeHandler(Object target, String name, Object... args) {
        boolean invoked = false;
        // Subclass first, then each superclass, stopping before Object; every match runs, not just
        // the first, and setAccessible lets private ones run too.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                NamedHandler handler = method.getAnnotation(NamedHandler.class);
                if (handler == null || !name.equals(handlerName(handler))) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(target, args);
                    invoked = true;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    // A handler's own exception is unwrapped and rethrown as
                    // IllegalStateException, which ends the walk after the earlier handlers have
                    // already run.
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
        return invoked;
    }

    private static String handlerName(NamedHandler handler) {
        // A non-empty value wins; with an empty value and byClass left at Object, the empty value
        // is returned; otherwise PduFrame.nameOf(byClass) decides.
        if (!handler.value().isEmpty() || handler.byClass() == Object.class) {
            return handler.value();
        }
        return PduFrame.nameOf(handler.byClass());
    }
}
