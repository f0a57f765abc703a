/*
 * Wraps org.json's array so read errors surface as the unchecked JSONException. The copying
 * constructor converts every element through JSONObject.toJson, so nested objects and arrays are
 * of this package's types, and getJSONObject can rely on an instanceof check.
 */
package com.taltevo.android.support.json;

/**
 * org.json's array with unchecked errors and nested objects and arrays of this package's types.
 */
public class JSONArray extends org.json.JSONArray {

    public JSONArray() {
    }

    /**
     * Copies the source element by element in order, and nested containers are converted
     * recursively.
     */
    JSONArray(org.json.JSONArray source) {
        for (int i = 0; i < source.length(); i++) {
            put(JSONObject.toJson(source.opt(i)));
        }
    }

    @Override
    public Object get(int index) {
        try {
            return super.get(index);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    @Override
    public String getString(int index) {
        try {
            return super.getString(index);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    @Override
    public long getLong(int index) {
        try {
            return super.getLong(index);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    /**
     * Only this package's JSONObject passes, so an org.json object put directly into the array is
     * rejected here rather than cast.
     */
    @Override
    public JSONObject getJSONObject(int index) {
        Object value = get(index);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("Value at " + index + " is not a JSONObject");
    }
}
