/*
 * Converts a Timestamp to a JSON number through getTime and back through the Timestamp(long)
 * constructor; getTime gives whole milliseconds, so any finer nanosecond part is not written and
 * comes back as zero.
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
import java.sql.Timestamp;

/**
 * Reads and writes a Timestamp as the server's JSON writes it: milliseconds since the epoch.
 */
public class GsonJacksonTimestampAdapter implements JsonSerializer<Timestamp>, JsonDeserializer<Timestamp> {

    @Override
    public JsonElement serialize(Timestamp src, Type typeOfSrc, JsonSerializationContext context) {
        // Example: a Timestamp 2 ms plus 500 ns after the epoch is written as 2, so the 500 ns are
        // not kept.
        return new JsonPrimitive(src.getTime());
    }

    @Override
    public Timestamp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            // Both a JSON number and a numeric string parse here; non-numeric text raises
            // NumberFormatException.
            return new Timestamp(json.getAsLong());
        } catch (NumberFormatException e) {
            // Wraps that failure in a JsonParseException that shows the element and keeps the
            // cause.
            throw new JsonParseException("Not a time in milliseconds: " + json, e);
        }
    }
}
