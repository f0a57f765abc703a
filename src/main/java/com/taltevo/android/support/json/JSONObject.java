/*
 * Makes parsing and strict getters throw the unchecked JSONException, and adds getters that fall
 * back to a default. Parsed text and copied objects pass through toJson, which rebuilds nested
 * org.json objects and arrays as this package's types. The nested getters then find values only by
 * instanceof on those types, so a container put directly as a plain org.json type is not returned
 * by them.
 */
package com.taltevo.android.support.json;

import java.util.Iterator;

/**
 * org.json's object with unchecked errors, getters that take a default for a missing or
 * unreadable value, and nested objects and arrays of this package's types.
 */
public class JSONObject extends org.json.JSONObject {

    public JSONObject() {
    }

    public JSONObject(String json) {
        // Parses with org.json first, then copies into this type so nested values are converted;
        // null or malformed text throws JSONException.
        this(parse(json));
    }

    JSONObject(org.json.JSONObject source) {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(key, toJson(source.opt(key)));
        }
    }

    private static org.json.JSONObject parse(String json) {
        if (json == null) {
            throw new JSONException("null JSON text");
        }
        try {
            return new org.json.JSONObject(json);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    /**
     * A plain org.json object or array becomes a converted copy; anything already converted, or
     * not a container, is returned unchanged. For example, parsed {"a":[{"b":1}]} yields a
     * JSONArray that holds a JSONObject.
     */
    static Object toJson(Object value) {
        if (value instanceof org.json.JSONObject && !(value instanceof JSONObject)) {
            return new JSONObject((org.json.JSONObject) value);
        }
        if (value instanceof org.json.JSONArray && !(value instanceof JSONArray)) {
            return new JSONArray((org.json.JSONArray) value);
        }
        return value;
    }

    @Override
    public JSONObject put(String name, Object value) {
        // The typed puts all funnel here, so failures such as a null name or a NaN double are
        // rethrown unchecked.
        try {
            super.put(name, value);
            return this;
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    @Override
    public JSONObject put(String name, boolean value) {
        // The value is boxed so the call reaches the Object overload and shares its error
        // wrapping.
        return put(name, (Object) value);
    }

    @Override
    public JSONObject put(String name, int value) {
        return put(name, (Object) value);
    }

    @Override
    public JSONObject put(String name, long value) {
        return put(name, (Object) value);
    }

    @Override
    public JSONObject put(String name, double value) {
        return put(name, (Object) value);
    }

    @Override
    public Object get(String name) {
        try {
            return super.get(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public Object get(String name, Object defaultValue) {
        // An absent key and an explicit JSON null both give defaultValue; any other value is
        // returned as stored, without conversion.
        Object value = opt(name);
        return value == null || value == NULL ? defaultValue : value;
    }

    /** The value at name, or defaultValue when there is none. */
    public Object getSecurity(String name, Object defaultValue) {
        return get(name, defaultValue);
    }

    @Override
    public String getString(String name) {
        try {
            return super.getString(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public String getString(String name, String defaultValue) {
        // A JSON null counts as missing, and any other value becomes text through toString, so the
        // number 12 gives "12".
        Object value = opt(name);
        return value == null || value == NULL ? defaultValue : value.toString();
    }

    @Override
    public int getInt(String name) {
        try {
            return super.getInt(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public int getInt(String name, int defaultValue) {
        // Uses optInt's coercion: a number is truncated and a numeric string is parsed, so "3.9"
        // gives 3 and unreadable values give defaultValue.
        return optInt(name, defaultValue);
    }

    @Override
    public long getLong(String name) {
        try {
            return super.getLong(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public long getLong(String name, long defaultValue) {
        return optLong(name, defaultValue);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        return optBoolean(name, defaultValue);
    }

    @Override
    public JSONObject getJSONObject(String name) {
        // Goes through the throwing get, so a missing key raises JSONException before the type
        // check.
        Object value = get(name);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("Value at " + name + " is not a JSONObject");
    }

    @Override
    public JSONObject optJSONObject(String name) {
        // Gives null for an absent key, a JSON null or any value that is not an object.
        Object value = opt(name);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    /** The array at name, or an empty array when there is none. */
    public JSONArray getJSONArraySecurity(String name) {
        Object value = opt(name);
        // The empty array is new on each call and is not stored, so adding to it leaves this
        // object unchanged.
        return value instanceof JSONArray ? (JSONArray) value : new JSONArray();
    }
}
