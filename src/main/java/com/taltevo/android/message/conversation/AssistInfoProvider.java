/*
 * Two-level key-value store for session-scoped display info, with an in-memory map in front of the
 * ASSIST_INFO content provider table. Keys are shortened to the hash codes of the session
 * identifier and tag key, joined together. Reads check the map first, then query the table newest
 * row first and cache any hit. getMostAppropriateInfo falls back from the session's row to any row
 * with the same tag key and remembers misses in noValue. saveInfo updates the map at once, writes
 * the table and reports whether the stored value changed.
 */
package com.taltevo.android.message.conversation;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.message.conversation.data.AssistInfo;
import com.taltevo.android.message.conversation.data.AssistInfoBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class AssistInfoProvider {

    private ContentResolver contentResolver;

    private static final int MAX_CACHE_COUNT = 300;

    /**
     * Keyed by short key. A null value saved here reads as a miss, so the lookup then goes to the
     * table.
     */
    private HashMap<String, String> cache = new HashMap<>();
    /**
     * Short keys that getMostAppropriateInfo found under neither lookup. An entry is removed
     * whenever getInfo finds that key or saveInfo writes it.
     */
    private ArrayList<String> noValue = new ArrayList<>();

    public AssistInfoProvider(Context context) {
        contentResolver = context.getContentResolver();
    }

    public String getInfoValue(String sessionIdentifier, String tagKey) {
        assert tagKey != null;
        String shortKey = makeShortKey(sessionIdentifier, tagKey);
        if (shortKey == null) {
            return null;
        }

        String info = cache.get(shortKey);
        if (info == null) {
            String selection;
            // With no session the short key is only the tag key's hash, so a short_key match would
            // miss rows saved with a session; matching tag_key finds any session's row instead.
            if (sessionIdentifier != null) {
                selection = "short_key='" + shortKey + "'";
            } else {
                selection = "tag_key='" + tagKey + "'";
            }
            info = getInfo(selection, shortKey);
        }
        return info;
    }

    public String getMostAppropriateInfo(String sessionIdentifier, String tagKey) {
        assert sessionIdentifier != null;
        assert tagKey != null;
        String prevShortKey = makeShortKey(sessionIdentifier, tagKey);
        if (prevShortKey == null) {
            return null;
        }

        // Checked before the map, so a known miss costs no query until a later hit or save clears
        // it.
        if (noValue.contains(prevShortKey)) {
            return null;
        }

        String info = cache.get(prevShortKey);
        if (info == null) {
            String selection = "short_key='" + prevShortKey + "'";
            info = getInfo(selection, prevShortKey);
            if (info == null) {
                // Falls back to the newest row for this tag key from any session. The hit is
                // cached under this session's short key, so later calls for this session get the
                // fallback value without a query.
                selection = "tag_key='" + tagKey + "'";
                info = getInfo(selection, prevShortKey);
                if (info == null) {
                    noValue.add(prevShortKey);
                }
            }
        }
        return info;
    }

    private String getInfo(String selection, String shortKey) {
        if (selection == null) {
            return null;
        }

        String value = null;
        // Sorted by _ID DESC, so the first row is the most recently inserted match.
        Cursor cursor = contentResolver.query(CacheProvider.CacheUri.ASSIST_INFO
                , AssistInfoBuilder.PROJECTION
                , selection, null, BaseColumns._ID + " DESC");

        if (cursor != null) {
            if (cursor.moveToNext()) {
                AssistInfo assistInfo = AssistInfoBuilder.build(cursor);
                value = assistInfo.tagValue;
                // Trims the map before the put, so the new entry is always kept.
                checkCache();
                noValue.remove(shortKey);
                cache.put(shortKey, value);
            }
            cursor.close();
        }
        return value;
    }

    public boolean saveInfo(AssistInfo assistInfo) {
        boolean dirty = false;

        if (assistInfo == null) {
            return dirty;
        }

        // The map is updated before the table is touched, so reads see the new value even if the
        // query returns a null cursor; in that case nothing is written and false is returned.
        String shortKey = makeShortKey(assistInfo.sessionIdentifier, assistInfo.tagKey);
        if (shortKey == null) {
            return dirty;
        }

        // cache
        checkCache();
        noValue.remove(shortKey);
        cache.put(shortKey, assistInfo.tagValue);

        // database
        String selection = "short_key='" + shortKey + "'";
        Cursor cursor = contentResolver.query(CacheProvider.CacheUri.ASSIST_INFO
                , AssistInfoBuilder.PROJECTION
                , selection, null, BaseColumns._ID + " DESC");

        // Set on the passed object so the row written below carries the short key that later
        // short_key selections match.
        assistInfo.shortKey = shortKey;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // stored tag value column
                String tagValue = cursor.getString(6);
                // A stored null always counts as a change. Example: stored "Ann" and new "Ann"
                // give no write and false, while new "Anna" updates the row and returns true.
                if (tagValue == null || !tagValue.equals(assistInfo.tagValue)) {
                    dirty = true;
                    contentResolver.update(CacheProvider.CacheUri.ASSIST_INFO
                            , AssistInfoBuilder.toContentValues(assistInfo)
                            , selection, null);
                }
            } else {
                dirty = true;
                contentResolver.insert(CacheProvider.CacheUri.ASSIST_INFO
                        , AssistInfoBuilder.toContentValues(assistInfo));
            }

            cursor.close();
        }
        return dirty;
    }

    /**
     * There is no per-entry eviction: once the map holds more than 300 entries (301) it is emptied
     * whole and refilled by later reads and saves.
     */
    private void checkCache() {
        if (cache.size() > MAX_CACHE_COUNT) {
            cache.clear();
        }
    }

    /**
     * Null arguments are skipped, and the result holds hash codes, not the original text. Example:
     * hash codes 97 and 98 give "97-98", and a null session gives only the tag key's hash.
     */
    private String makeShortKey(Object... args) {
        if (args == null) {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        for (Object arg : args) {
            if (arg == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("-");
            }
            sb.append(arg.hashCode());
        }
        return sb.toString();
    }
}
