/*
 * Central JSON conversion for commands and responses. One shared Gson serves toJson, fromJson and
 * apiKey, and newGson hands out more instances with the same Timestamp adapter. Timestamps go out
 * as millisecond numbers and come back from either a number or a timestamp string.
 */
package com.taltevo.android.volley.vendor.tools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.sql.Timestamp;

/**
 * 命令和响应的 JSON 转换。Timestamp 以毫秒数传输。
 */
public class GsonHelper {

	/**
	 * Must stay above sGson: static fields initialize in order, and newGson would otherwise
	 * register a null adapter.
	 */
	private static final Object TIMESTAMP_ADAPTER = new TimestampAdapter();

	private static final Gson sGson = newGson();

	public static Gson newGson() {
		return new GsonBuilder().registerTypeAdapter(Timestamp.class, TIMESTAMP_ADAPTER).create();
	}

	public static String toJson(Object src) {
		return sGson.toJson(src);
	}

	public static <T> T fromJson(String json, Class<T> classOfT) {
		return sGson.fromJson(json, classOfT);
	}

	public static <T> T fromJson(String json, Type typeOfT) {
		return sGson.fromJson(json, typeOfT);
	}

	/**
	 * 缓存用的 key：接口加上命令的 JSON，不含分页锚点，所以同一列表的各页共用一个 key。
	 */
	public static String apiKey(String api, Object command) {
		JsonElement element = sGson.toJsonTree(command);
		if (element.isJsonObject()) {
			JsonObject object = element.getAsJsonObject();
			object.remove("pageAnchor");
			object.remove("pageOffset");
		}
		return api + "?" + element.toString();
	}

	private static class TimestampAdapter implements JsonSerializer<Timestamp>, JsonDeserializer<Timestamp> {
		@Override
		public JsonElement serialize(Timestamp src, Type typeOfSrc, JsonSerializationContext context) {
			// Sends the raw millisecond count.
			return new JsonPrimitive(src.getTime());
		}

		@Override
		public Timestamp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
				throws JsonParseException {
			// Tries a plain number first, so "1500" becomes 1500 ms. Anything else must be in the
			// yyyy-[m]m-[d]d hh:mm:ss[.f...] form that Timestamp.valueOf accepts, or a
			// JsonParseException is thrown.
			String value = json.getAsString();
			try {
				return new Timestamp(Long.parseLong(value));
			} catch (NumberFormatException e) {
				try {
					return Timestamp.valueOf(value);
				} catch (IllegalArgumentException iae) {
					throw new JsonParseException("bad timestamp: " + value, iae);
				}
			}
		}
	}
}
