/*
 * Converts a Date to a JSON number through getTime and back through the Date(long) constructor, so
 * a value makes an exact round trip at millisecond precision.
 */
package com.taltevo.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Reads and writes a Date as the server's JSON writes it: milliseconds since the epoch.
 */
public class GsonJacksonDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        // Example: a Date 1500 ms after the epoch is written as the JSON number 1500.
        return new JsonPrimitive(src.getTime());
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            // getAsLong accepts a JSON number or a numeric string such as "1500"; text such as
            // "abc" raises NumberFormatException.
            return new Date(json.getAsLong());
        } catch (NumberFormatException e) {
            // Only NumberFormatException is translated, into a JsonParseException whose message
            // shows the element and whose cause is kept.
            throw new JsonParseException("Not a time in milliseconds: " + json, e);
        }
    }
}
