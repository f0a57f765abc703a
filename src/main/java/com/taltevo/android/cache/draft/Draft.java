/*
 * Reads, replaces and removes text drafts through the content resolver, addressing rows of the
 * draft uri by a pair of keys. get takes the newest matching row. save deletes every row for the
 * pair before inserting one, so a pair holds at most one draft written here. del clears all sub
 * keys of one main key at once, and nothing is held in memory between calls.
 */
package com.taltevo.android.cache.draft;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltevo.android.cache.provider.CacheProvider;

/**
 * Text drafts kept in the cache's draft table, under a main key (such as "session/abc") and a
 * sub key (such as "draft"). The provider keeps them per logged-in user.
 */
public class Draft {

    private static final String MAIN_KEY = "cache_main_key_text";
    private static final String SUB_KEY = "cache_sub_key_text";
    private static final String CONTENT = "cache_content";
    /**
     * Selection with two placeholders; the arguments are always bound as mainKey, then subKey, in
     * that order.
     */
    private static final String WHERE = MAIN_KEY + "=? AND " + SUB_KEY + "=?";

    /** The draft's text, or null when there is none. */
    public static String get(Context context, String mainKey, String subKey) {
        // Newest row first by _id, so if several rows share the keys the last inserted one wins; a
        // null cursor or an empty result gives null.
        Cursor cursor = context.getContentResolver().query(CacheProvider.CacheUri.CONTENT_DRAFT,
                new String[]{CONTENT}, WHERE, new String[]{mainKey, subKey}, "_id DESC");
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Keeps a draft in place of the one before; an empty text removes it. */
    public static void save(Context context, String mainKey, String subKey, String content) {
        ContentResolver resolver = context.getContentResolver();
        // Deleting first is what makes save a replace; with null or empty content the method stops
        // right after, which is how a draft is cleared.
        resolver.delete(CacheProvider.CacheUri.CONTENT_DRAFT, WHERE, new String[]{mainKey, subKey});
        if (content == null || content.isEmpty()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MAIN_KEY, mainKey);
        values.put(SUB_KEY, subKey);
        values.put(CONTENT, content);
        resolver.insert(CacheProvider.CacheUri.CONTENT_DRAFT, values);
    }

    /** Removes every draft under a main key. */
    public static void del(Context context, String mainKey) {
        context.getContentResolver().delete(CacheProvider.CacheUri.CONTENT_DRAFT, MAIN_KEY + "=?",
                new String[]{mainKey});
    }
}
