/*
 * Static helpers that read HTTP response headers: they build a cache entry from the date and
 * Cache-Control headers, format and parse RFC 1123 dates, and extract the charset from
 * Content-Type. Date parsing returns 0 when a header is missing or unparsable, and the cache code
 * treats 0 as unknown.
 */
package com.taltevo.android.volley.framwork.toolbox;

import com.taltevo.android.volley.framwork.Cache;
import com.taltevo.android.volley.framwork.NetworkResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 解析 HTTP 头部：缓存头和字符集。
 */
public class HttpHeaderParser {

	private static final String RFC1123_FORMAT = "EEE, dd MMM yyyy HH:mm:ss zzz";

	/**
	 * 由 Date、Cache-Control、Expires、ETag 头生成缓存记录；no-cache/no-store 返回 null。
	 */
	public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
		long now = System.currentTimeMillis();
		Map<String, String> headers = response.headers;
		long serverDate = parseDateAsEpoch(headers.get("Date"));
		long serverExpires = parseDateAsEpoch(headers.get("Expires"));
		long lastModified = parseDateAsEpoch(headers.get("Last-Modified"));
		long maxAge = 0;
		boolean hasCacheControl = false;
		String headerValue = headers.get("Cache-Control");
		if (headerValue != null) {
			hasCacheControl = true;
			// Tokens are read in order, so a later max-age overrides an earlier must-revalidate
			// and the reverse. A no-cache or no-store anywhere in the header makes the response
			// uncacheable.
			for (String token : headerValue.split(",")) {
				token = token.trim();
				if (token.equals("no-cache") || token.equals("no-store")) {
					return null;
				} else if (token.startsWith("max-age=")) {
					try {
						maxAge = Long.parseLong(token.substring(8));
					} catch (NumberFormatException e) {
						maxAge = 0;
					}
				} else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
					maxAge = 0;
				}
			}
		}
		long softExpire = 0;
		if (hasCacheControl) {
			// Cache-Control takes precedence over Expires. max-age is in seconds, so max-age=60
			// gives now + 60000 ms.
			softExpire = now + maxAge * 1000;
		} else if (serverDate > 0 && serverExpires >= serverDate) {
			softExpire = now + (serverExpires - serverDate);
		}
		Cache.Entry entry = new Cache.Entry();
		entry.data = response.data;
		entry.etag = headers.get("ETag");
		entry.softTtl = softExpire;
		// ttl is set to the same value as softTtl, so both expire together.
		entry.ttl = softExpire;
		entry.serverDate = serverDate;
		entry.lastModified = lastModified;
		entry.responseHeaders = headers;
		return entry;
	}

	public static long parseDateAsEpoch(String dateStr) {
		if (dateStr == null) {
			return 0;
		}
		try {
			return newRfc1123Format().parse(dateStr).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static String formatEpochAsRfc1123(long epoch) {
		return newRfc1123Format().format(epoch);
	}

	/**
	 * Builds a new formatter on every call because SimpleDateFormat is not thread-safe; the US
	 * locale and the GMT zone fix the day names, month names and time zone.
	 */
	private static SimpleDateFormat newRfc1123Format() {
		SimpleDateFormat format = new SimpleDateFormat(RFC1123_FORMAT, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format;
	}

	/** Content-Type 中的 charset，没有时为 ISO-8859-1。 */
	public static String parseCharset(Map<String, String> headers) {
		return parseCharset(headers, "ISO-8859-1");
	}

	public static String parseCharset(Map<String, String> headers, String defaultCharset) {
		String contentType = headers.get("Content-Type");
		if (contentType != null) {
			String[] params = contentType.split(";");
			// Starts at index 1 to skip the media type; for example, "text/html; charset=utf-8"
			// returns "utf-8". A parameter with no '=' or with more than one is skipped.
			for (int i = 1; i < params.length; i++) {
				String[] pair = params[i].trim().split("=");
				if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
					return pair[1];
				}
			}
		}
		return defaultCharset;
	}
}
