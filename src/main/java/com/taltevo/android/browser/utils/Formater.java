/*
 * Renders JSONObject and JSONArray trees as indented text, one line per key, element or bracket.
 * Each line is either appended to a caller's StringBuffer or sent to the Android info log on its
 * own. The object and array overloads recurse into each other and pass down a growing indentation
 * prefix built from underscores. Deeper nesting therefore shows as wider runs of underscores, with
 * a '|' under the last letter of each parent's name. The four-argument entry points collect the
 * whole tree in a fresh buffer and then log it as a single message.
 */
package com.taltevo.android.browser.utils;

import android.util.Log;

import com.taltevo.android.support.json.JSONArray;
import com.taltevo.android.support.json.JSONException;
import com.taltevo.android.support.json.JSONObject;

import java.util.Arrays;
import java.util.Iterator;

public class Formater {

    /**
     * Blankspace placeholder.
     */
    private static final String DEPTH_PLACEHOLDER = "____";

    /**
     * Format into lines.
     * @param tag
     * @param content
     */
    public static void println(String tag, String content) {
        Log.i(tag, content);
    }

    /**
     * Format into lines.
     * @param tag
     * @param stringBuffer
     * @param content
     */
    public static void println(String tag, StringBuffer stringBuffer, String content) {
        // With a buffer, each call adds one line ending in a newline; without one, each line
        // becomes its own log entry.
        if(stringBuffer != null) {
        	stringBuffer.append(content);
        	stringBuffer.append("\n");
        } else {
        	Log.i(tag, content);
        }
    }

	/**
	 * Format a JSONObject.
	 * @param tag
	 * @param parentPlaceholder
	 * @param jsonObjectName
	 * @param jsonObject
	 */
	public static void outJSONObject(String tag, String parentPlaceholder, String jsonObjectName, JSONObject jsonObject) {
		// Buffering first keeps the whole tree in one log message; a null object writes nothing,
		// so an empty message is logged.
		StringBuffer stringBuffer = new StringBuffer();
		outJSONObject(tag, parentPlaceholder, jsonObjectName, jsonObject, stringBuffer);
		println(tag, stringBuffer.toString());
	}

    /**
     * Format a JSONObject.
     * @param tag
     * @param parentPlaceholder
     * @param jsonObjectName
     * @param jsonObject
     */
    public static void outJSONObject(String tag, String parentPlaceholder, String jsonObjectName, JSONObject jsonObject, StringBuffer stringBuffer) {
        // A null object produces no output at all, not even a header line.
        if (jsonObject != null) {
            if (parentPlaceholder == null) {
                parentPlaceholder = "";
            }
            if (jsonObjectName == null) {
                jsonObjectName = "";
            }

            // An empty object is written as one line, parent prefix plus "name:{}", with no
            // separate closing line.
            if (jsonObject.length() == 0) {
                println(tag, stringBuffer, parentPlaceholder + jsonObjectName + ":{}");
            } else {
                Iterator iterator = jsonObject.keys();
                String tag_start = "";
                String tag_end = "";

                String placeholder = "";
                // A named object gets a marker as wide as its name, all underscores except a final
                // '|'. For name "ab" the header is "ab:{", the marker is "_|" and the closing line
                // ends in "_|_}", one column past the name. Unnamed objects, as passed for array
                // elements, get bare braces and no marker.
                if (jsonObjectName.length() > 0) {
                    char[] partChars = new char[jsonObjectName.length()];
                    Arrays.fill(partChars, '_');
                    partChars[jsonObjectName.length() - 1] = '|';
                    placeholder = new String(partChars);
                    tag_start = parentPlaceholder + jsonObjectName + ":{";
                    tag_end = parentPlaceholder + placeholder + "_}";
                } else {
                    tag_start = parentPlaceholder + "{";
                    tag_end = parentPlaceholder + "}";
                }
                println(tag, stringBuffer, tag_start);

                // Children are indented by the parent prefix, this marker and one depth unit; for
                // "ab" at top level that gives "_|____".
                parentPlaceholder = parentPlaceholder + placeholder + DEPTH_PLACEHOLDER;

                Object child;
                String jsonChildName;
                while (iterator.hasNext()){
                    jsonChildName = (String) iterator.next();
                    // A JSONException on one key is printed and that key is skipped; the remaining
                    // keys and the closing line are still written.
                    try {
                        child = jsonObject.get(jsonChildName);
                        if (child instanceof JSONObject) {
                            outJSONObject(tag, parentPlaceholder, jsonChildName, (JSONObject) child, stringBuffer);
                        } else if (child instanceof JSONArray) {
                            outJSONObject(tag, parentPlaceholder, jsonChildName, (JSONArray) child, stringBuffer);
                        } else {
                        	// In multi-line strings, each line break is followed by the current
                        	// prefix and by padding as long as the key plus its colon, so
                        	// continuation lines stay inside the block.
                        	if(child instanceof String){
                            	println(tag, stringBuffer, parentPlaceholder + jsonChildName + ":" + ((String) child).replaceAll("\n", "\n" + parentPlaceholder + new String(new byte[jsonChildName.length() + 1])));
                        	}else{
                        		println(tag, stringBuffer, parentPlaceholder + jsonChildName + ":" + child);
                        	}
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Written after all children, so the closing brace comes below the deepest nested
                // output.
                println(tag, stringBuffer, tag_end);
            }
        }
    }

	/**
	 * Format a JSONArray.
	 * @param tag
	 * @param parentPlaceholder
	 * @param jsonObjectName
	 * @param jsonArray
	 */
	public static void outJSONObject(String tag, String parentPlaceholder, String jsonObjectName, JSONArray jsonArray) {
		StringBuffer stringBuffer = new StringBuffer();
		outJSONObject(tag, parentPlaceholder, jsonObjectName, jsonArray, stringBuffer);
		println(tag, stringBuffer.toString());
	}

	/**
	 * Format a JSONArray.
	 * @param tag
	 * @param parentPlaceholder
	 * @param jsonObjectName
	 * @param jsonArray
	 * @param stringBuffer
	 */
    public static void outJSONObject(String tag, String parentPlaceholder, String jsonObjectName, JSONArray jsonArray, StringBuffer stringBuffer) {
        if (jsonArray != null) {
            if (parentPlaceholder == null) {
                parentPlaceholder = "";
            }
            if (jsonObjectName == null) {
                jsonObjectName = "";
            }

            // An empty array is one line, "name:[]", with no size header or closing line.
            if (jsonArray.length() == 0) {
                println(tag, stringBuffer, parentPlaceholder + jsonObjectName + ":[]");
            } else {
                String tag_start = "";
                String tag_end = "";

                String placeholder = "";
                if (jsonObjectName.length() > 0) {
                    char[] partChars = new char[jsonObjectName.length()];
                    Arrays.fill(partChars, '_');
                    partChars[jsonObjectName.length() - 1] = '|';
                    placeholder = new String(partChars);
                    // The header reports the element count, e.g. "items:[<size=3>" for three
                    // elements.
                    tag_start = parentPlaceholder + jsonObjectName + ":[<size=" + jsonArray.length() + ">";
                    tag_end = parentPlaceholder + placeholder + "_]";
                } else {
                    tag_start = parentPlaceholder + "[<size=" + jsonArray.length() + ">";
                    tag_end = parentPlaceholder + "]";
                }
                println(tag, stringBuffer, tag_start);

                parentPlaceholder = parentPlaceholder + placeholder + DEPTH_PLACEHOLDER;

                // The try wraps the whole loop, so the first exception stops the remaining
                // elements, while the closing bracket below is still written.
                try {
					int length = jsonArray.length();
					Object child = null;
					// Elements carry no name, so nested objects and arrays open with a bare brace
					// or bracket; scalars are printed with toString after the prefix.
					for (int i = 0; i < length; i++) {
						child = jsonArray.get(i);
						if (child instanceof JSONObject)
							outJSONObject(tag, parentPlaceholder, "", (JSONObject) child, stringBuffer);
						else if (child instanceof JSONArray) {
							outJSONObject(tag, parentPlaceholder, "", (JSONArray) child, stringBuffer);
						} else {
							println(tag, stringBuffer, parentPlaceholder + child.toString());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

                println(tag, stringBuffer, tag_end);
            }
        }
    }
}
