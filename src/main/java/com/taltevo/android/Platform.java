/*
 * Maps the numeric platform code to a constant and back through getCode and fromCode.
 */
package com.taltevo.android;

/**
 * The kind of app a build is, read from the "platform" code in build_configs: a resident
 * (community) app works with families, an enterprise (park) app with companies.
 */
public enum Platform {
    RESIDENT(0), ENTERPRISE(1);

    private int code;

    Platform(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static Platform fromCode(int code) {
        for (Platform platform : values()) {
            if (platform.code == code) {
                return platform;
            }
        }
        // An unknown code gives null, not an exception, so callers must handle a missing platform.
        return null;
    }
}
