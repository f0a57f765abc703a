/*
 * HTTP methods a script may request. Each carries the integer code passed to the request
 * constructor. fromCode matches names ignoring case and returns null when nothing matches,
 * including for null.
 */
package com.taltevo.android.browser.ajax;

public enum MethodType {
    get(0),
    post(1),
    put(2),
    delete(3);

    private int method;

    MethodType(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    public static MethodType fromCode(String method) {
        for (MethodType type : MethodType.values()) {
            if (type.name().equalsIgnoreCase(method)) {
                return type;
            }
        }

        return null;
    }
}
