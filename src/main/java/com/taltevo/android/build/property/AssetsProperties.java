/*
 * Fills a subclass's public annotated fields from a properties file in the assets, read while the
 * object is constructed.
 */
package com.taltevo.android.build.property;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * Loads a key=value file from the assets into the subclass's {@link Property} fields. The key is
 * the annotation's value, or the field's name when the value is "". String, int and boolean
 * fields are filled; a key missing from the file leaves the field at its default.
 */
public class AssetsProperties {

    public AssetsProperties(Context context, String path) {
        // When the file is missing or unreadable, the set stays empty and every field keeps its
        // value.
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }

        // getFields sees public fields only, inherited ones included. This runs inside the base
        // constructor, before the subclass's own field initializers, so an initializer on an
        // annotated field overwrites the loaded value.
        for (Field field : getClass().getFields()) {
            Property property = field.getAnnotation(Property.class);
            if (property == null) {
                continue;
            }
            String key = property.value().isEmpty() ? field.getName() : property.value();
            String value = properties.getProperty(key);
            if (value == null) {
                continue;
            }
            // Trimmed so that spaces around the value in the file do not reach the field; " 8 "
            // parses as 8.
            value = value.trim();
            try {
                Class<?> type = field.getType();
                // Any other field type, long or Integer among them, is left untouched.
                if (type == String.class) {
                    field.set(this, value);
                } else if (type == int.class) {
                    field.setInt(this, Integer.parseInt(value));
                } else if (type == boolean.class) {
                    // Only "true", in any case, gives true; "yes" or "1" gives false.
                    field.setBoolean(this, Boolean.parseBoolean(value));
                }
            } catch (IllegalAccessException | NumberFormatException e) {
                // A bad number is logged and that field keeps its value, while the loop goes on
                // with the remaining fields.
                e.printStackTrace();
            }
        }
    }
}
