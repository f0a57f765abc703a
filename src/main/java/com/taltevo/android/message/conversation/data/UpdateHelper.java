/*
 * Each field assignment goes through update(), which returns the new value; the flag turns true
 * the first time any pair differs by equals (null equals only null) and never resets afterwards.
 */
package com.taltevo.android.message.conversation.data;

/**
 * Takes a field's new value and remembers whether any value differed from the old one.
 */
public class UpdateHelper {

    private boolean updated;

    public <T> T update(T original, T update) {
        if (original == null ? update != null : !original.equals(update)) {
            updated = true;
        }
        return update;
    }

    public boolean isUpdated() {
        return updated;
    }
}
