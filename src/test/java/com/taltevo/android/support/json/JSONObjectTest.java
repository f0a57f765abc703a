/*
 * Checks the JSON wrapper's lenient getters, which return the given default for a missing key, a
 * JSON null or a value of the wrong kind. It also checks nested reads and the unchecked exceptions
 * for a missing required key or unparsable text.
 */
package com.taltevo.android.support.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The web bridge's JSON: defaults for missing values, nested values of this package's types, and
 * unchecked errors.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JSONObjectTest {

    @Test
    public void defaultsNestingAndErrors() {
        JSONObject json = new JSONObject("{\"type\":\"gcj02\",\"n\":\"7\",\"arg\":{\"menus\":[{\"id\":1}]},\"none\":null}");

        assertEquals("wgs84", json.getString("missing", "wgs84"));
        assertEquals("", json.getString("none", ""));
        assertEquals(7, json.getInt("n", 0));
        // "gcj02" cannot be read as a number, so the default 3 comes back instead of an error.
        assertEquals(3, json.getInt("type", 3));
        assertEquals(1L, json.getJSONObject("arg").getJSONArraySecurity("menus").getJSONObject(0).getLong("id"));
        // Asking for an array under a string key yields an empty array, not an exception.
        assertEquals(0, json.getJSONArraySecurity("type").length());
        assertTrue(new JSONObject().put("a", 1).put("b", true).toString().contains("\"b\":true"));
        try {
            json.getString("missing");
            fail();
        } catch (JSONException expected) {
        }
        try {
            new JSONObject("{broken");
            fail();
        } catch (JSONException expected) {
        }
    }
}
