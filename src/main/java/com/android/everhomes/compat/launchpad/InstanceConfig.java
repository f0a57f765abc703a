/*
 * Holds one group's widget settings as a plain ordered map, in the order the keys were put. The
 * two getters read fixed keys and return text, or null when the key is absent.
 */
package com.android.everhomes.compat.launchpad;

import java.util.LinkedHashMap;

/**
 * A launch pad group's instance config: each widget reads its own keys from it, so gson keeps
 * every key of the JSON object here as a map entry (numbers as Double). The two keys that every
 * group can carry have getters.
 */
public class InstanceConfig extends LinkedHashMap<String, Object> {

    public String getItemGroup() {
        Object value = get("itemGroup");
        return value == null ? null : value.toString();
    }

    /**
     * Any stored value comes back through toString, so a numeric position of 1, stored as a
     * Double, reads "1.0".
     */
    public String getPosition() {
        Object value = get("position");
        return value == null ? null : value.toString();
    }
}
