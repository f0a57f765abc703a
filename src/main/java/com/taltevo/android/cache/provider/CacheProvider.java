/*
 * Exposes a set of SQLite tables through content URIs, keeping every row tagged with the uid that
 * LocalPreferences reports for the current login. A static list pairs each URI with a table name,
 * and the matcher derives two codes per list entry, so code / 2 finds the entry and an odd code
 * means a single-row "/#" URI. Query, update and delete add a login_account filter to the caller's
 * selection. Insert, bulk insert and the call-driven delete-then-insert stamp login_account and
 * table_version on each row. Successful writes notify observers of the URI through the
 * ContentResolver.
 */
package com.taltevo.android.cache.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taltevo.android.preferences.LocalPreferences;

import java.util.ArrayList;

public class CacheProvider extends ContentProvider {

    /**
     * Obtained from CacheDBHelper.getInstance in onCreate; every data method reads it, so none may
     * run before onCreate.
     */
    private CacheDBHelper cacheDBHelper;
    /**
     * Method name accepted by call(); any other name goes to the base ContentProvider
     * implementation.
     */
    public static final String FUNCTION_CACHE = "function_cache";

    /**
     * The position of each entry matters: entry i owns matcher codes 2*i and 2*i+1. This static
     * initializer must stay above the one that builds sUriMatcher, because static blocks run in
     * textual order.
     */
    private static final ArrayList<ProviderItem> sItems = new ArrayList<ProviderItem>();
    /**
     * Holds the authority and a trailing slash; each CacheUri constant appends one path segment to
     * it.
     */
    private static final String URI_HEAD = "content://com.taltevo.park.xmtec.phoenix.cacheprovider/";
    static {

        //--------user----------begin
            sItems.add(new ProviderItem(CacheUri.CONTENT_USER_URI, "table_user"));
            sItems.add(new ProviderItem(CacheUri.CONTENT_APPLY_USER_FAMILY, "view_apply_and_user"));
        //--------user----------end

        //--------forum----------begin
            sItems.add(new ProviderItem(CacheUri.CONTENT_FORUM_TOPIC, "table_forum_topic"));
            sItems.add(new ProviderItem(CacheUri.CONTENT_FORUM_COMMENT, "table_forum_comment"));
            sItems.add(new ProviderItem(CacheUri.CONTENT_FORUM_MEDIA, "table_forum_media"));
            sItems.add(new ProviderItem(CacheUri.CONTENT_NGROUP, "table_neighbor_group"));
        //--------forum----------end

        //--------draft/alert----------begin
            sItems.add(new ProviderItem(CacheUri.CONTENT_DRAFT, "table_draft"));
            sItems.add(new ProviderItem(CacheUri.CONTENT_ALERT, "table_alert"));
            sItems.add(new ProviderItem(CacheUri.CONTENT_SEARCH_HISTORY, "table_search_history"));
            sItems.add(new ProviderItem(CacheUri.CONTENT_PUSH_RECORD, "table_push_record"));

            sItems.add(new ProviderItem(CacheUri.CONTENT_SERVICE_CATEGORY_CACHE, "table_service_category_cache"));
            sItems.add(new ProviderItem(CacheUri.CONTENT_YELLOW_PAGE_CACHE, "yellow_page_cache"));
        //--------admin----------begin
            sItems.add(new ProviderItem(CacheUri.CONTENT_ASSESSMENT, "table_assessment"));
            sItems.add(new ProviderItem(CacheUri.CONTENT_NEIGHBOR, "table_neighbor"));
            sItems.add(new ProviderItem(CacheUri.CONTENT_DOORPLATE, "table_doorplate"));
            sItems.add(new ProviderItem(CacheUri.CONTENT_CONTACT_USER, "table_contact_user"));
            sItems.add(new ProviderItem(CacheUri.CONTENT_GROUP_MANAGER_APPLY, "table_group_manager_apply"));
            sItems.add(new ProviderItem(CacheUri.CONTENT_GROUP_MEMBER_APPLY, "table_group_member_apply"));
        //--------admin----------end

        //--------message----------begin
            sItems.add(new ProviderItem(CacheUri.BASE_MESSAGE, "table_base_message"));
            sItems.add(new ProviderItem(CacheUri.CONVERSATION_MESSAGE, "table_conversation_message"));
            sItems.add(new ProviderItem(CacheUri.SESSION_STORE, "table_session_store"));
            sItems.add(new ProviderItem(CacheUri.MESSAGE_SNAPSHOT, "table_message_snapshot"));
        //--------message----------end

        //--------phenix----------begin
            sItems.add(new ProviderItem(CacheUri.ASSIST_INFO, "table_assist_info"));
            sItems.add(new ProviderItem(CacheUri.CONTENT_NEIGHBOR_USERS, "table_neighbor_users"));
            sItems.add(new ProviderItem(CacheUri.CONTENT_NEIGHBOR_APT, "table_neighbor_apt"));
            sItems.add(new ProviderItem(CacheUri.CONTENT_POST, "table_post_cache"));
            sItems.add(new ProviderItem(CacheUri.CONTENT_SERVICE_LAUNCHPAD, "table_service_launchpad"));
            sItems.add(new ProviderItem(CacheUri.CONTENT_LAUNCHPAD_LAYOUT, "table_launchpad_layout"));
            sItems.add(new ProviderItem(CacheUri.CONTENT_LAUNCHPAD_ITEMS, "table_launchpad_items"));
            sItems.add(new ProviderItem(CacheUri.CONTENT_BANNER, "table_banners"));
            sItems.add(new ProviderItem(CacheUri.CONTENT_RECOMMEND, "table_recommends"));
            sItems.add(new ProviderItem(CacheUri.PATH_REFERENCE, "table_path_config"));
            sItems.add(new ProviderItem(CacheUri.QRCODE, "table_qrcode"));
            sItems.add(new ProviderItem(CacheUri.NEIGHBOR_USER_MAP_DATA, "table_neighbor_users_map"));
        //--------phenix----------end

        //--------entity_contacts----------begin
            sItems.add(new ProviderItem(CacheUri.ENTITY, "table_entity"));
            sItems.add(new ProviderItem(CacheUri.ENTITY_CONTACTS, "table_contact_cache"));
            sItems.add(new ProviderItem(CacheUri.ENTITY_CONTACTS_MAP, "table_contact_map_cache"));
        //--------entity_contacts----------end

            sItems.add(new ProviderItem(CacheUri.YELLOW_PAGE, "table_yellow_page"));

            sItems.add(new ProviderItem(CacheUri.ACTIVITY, "table_activity"));
            sItems.add(new ProviderItem(CacheUri.ACTIVITY_CATEGORY_CACHE, "table_activity_category"));
            sItems.add(new ProviderItem(CacheUri.CONTACT, "table_contact"));
            sItems.add(new ProviderItem(CacheUri.CONTENT_NEWS_CACHE, "table_news_cache"));
            sItems.add(new ProviderItem(CacheUri.SERVICE_ALLIANCE_CACHE, "table_service_alliance"));


    }

    /**
     * Built once at class load from sItems; shared by all provider calls and never changed
     * afterwards.
     */
    private static final UriMatcher sUriMatcher;
    static {
        // NO_MATCH is -1, which is why getType, getTableName and getUri treat a negative code as
        // an unsupported URI.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // even codes match the collection, odd codes match a single row ("/#")
        for (int i = 0; i < sItems.size(); i++) {
            ProviderItem item = sItems.get(i);
            // Only the authority and the last path segment are registered. For example, entry 0
            // ("user") gets code 0 for .../user and code 1 for .../user/5, and entry 1
            // ("apply_user_family") gets codes 2 and 3.
            sUriMatcher.addURI(item.uri.getAuthority(), item.uri.getLastPathSegment(), 2 * i);
            sUriMatcher.addURI(item.uri.getAuthority(), item.uri.getLastPathSegment() + "/#",
                    2 * i + 1);
        }
    }

    // Helper class to simplify our db/uri matcher
    private static class ProviderItem {
        /**
         * Name of the SQLite table or view that SQL for this URI is run against.
         */
        String tableName;
        /**
         * Base collection URI. getUri returns it so that inserted row URIs are built from the
         * collection, not from the caller's URI.
         */
        Uri uri;
        public ProviderItem(Uri uri,String tableName) {
            this.tableName = tableName;
            this.uri = uri;
        }

        /**
         * The subtype is the table's last path segment, for example
         * "vnd.android.cursor.dir/vnd.taltevo.phenix.user".
         */
        public String getMimeType() {
            // Returns the dir type for both the collection code and the single-row code, since
            // getType maps both to the same entry.
            return "vnd.android.cursor.dir/vnd.taltevo.phenix." + uri.getLastPathSegment();
        }

    }

    @Override
    public boolean onCreate() {
        // Returns true without opening the database. The database is opened on the first
        // getWritableDatabase call in a data method.
        cacheDBHelper = CacheDBHelper.getInstance(getContext());
        return true;
    }

    private void notifyUriChange(final Uri uri) {
        // Passing a null observer notifies every observer registered for this URI.
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public String getType(Uri uri) {
        final int match = sUriMatcher.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unsupported URI " + uri);
        }
        // Integer division folds both codes of an entry together. For example, code 7 gives index
        // 3, which is table_forum_comment.
        ProviderItem item = sItems.get(match / 2);
        return item.getMimeType();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // The writable handle is used for reads as well, so queries share the same database object
        // as the writes.
        SQLiteDatabase db = cacheDBHelper.getWritableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        final int match = sUriMatcher.match(uri);

        // An odd code means the URI ended in "/#", so the second path segment holds the row id.
        if (match % 2 != 0) {
            final String where = uri.getPathSegments().get(1);
            // The "#" pattern only matches digits, so the appended id is numeric.
            // SQLiteQueryBuilder joins this clause with the caller's selection using AND.
            queryBuilder.appendWhere("_id" + "=" + where);
        }

        String tablename = getTableName(uri);
        queryBuilder.setTables(tablename);
        // Limits results to rows of the current login. The caller's selectionArgs still bind to
        // placeholders inside the wrapped selection.
        selection = appendUser(selection);
        // Optional "?limit=N" on the URI. When absent this is null and no LIMIT clause is added.
        String limit = uri.getQueryParameter("limit");
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null,
                sortOrder, limit);
        if (cursor != null) {
            // Lets the cursor's observers hear notifyChange calls for this URI and, since cursors
            // register for descendants, for its row URIs too.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = cacheDBHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            String tablename = getTableName(uri);
            // For a single-row URI the id is combined with any caller selection. For example,
            // .../draft/9 with "type=2" becomes "_id=9 AND (type=2)".
            if (sUriMatcher.match(uri) % 2 != 0) {
                final String id = uri.getPathSegments().get(1);
                selection = "_id"
                        + "="
                        + id
                        + (!TextUtils.isEmpty(selection) ?
                        " AND (" + selection + ')' : "");
            }

            // With uid 1001 and no selection, the final clause is "login_account=1001 AND (1)", so
            // all of that user's rows are removed.
            if (selection == null) {
                selection = "1";
            }
            selection = appendUser(selection);
            count = db.delete(tablename, selection, selectionArgs);

            db.setTransactionSuccessful();
            // Observers are notified only when at least one row was deleted.
            if (count > 0) {
                notifyUriChange(uri);
            }
        } finally {
            db.endTransaction();
        }

        return count;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {

        // Resolves the table before the transaction starts, so an unknown URI throws
        // IllegalArgumentException without opening a transaction.
        SQLiteDatabase db = cacheDBHelper.getWritableDatabase();
        if (db == null) {
            throw new IllegalStateException("Couldn't open database for " + uri);
        }

        String tableName = getTableName(uri);

        db.beginTransaction();
        int size = 0;
        // The uid is read once and applied to every row in the batch.
        long loginAccount = LocalPreferences.getUid(getContext());
        try {
            // The returned size is values.length, which includes null entries and rows whose
            // insert returned -1.
            size = values.length;
            for (int i = 0; i < size; ++i) {
                if (values[i] != null) {
                    // This mutates the caller's ContentValues objects in place.
                    values[i].put("login_account", loginAccount);
                    // Every row written by this provider gets the same table_version value.
                    values[i].put("table_version", 42);
                    db.insert(tableName, null, values[i]);
                }
            }
            db.setTransactionSuccessful();
            if (size > 0) {
                notifyUriChange(uri);
            }
        } finally {
            db.endTransaction();
        }
        return size;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {

        Bundle result = null;
        if (FUNCTION_CACHE.equals(method)) {
            // Reads the "uri", "selection", "selectionArgs" and "contentValues" extras. For this
            // method call() returns null.
            deleteTHENbulkInsert((Uri) extras.getParcelable("uri"),
                    extras.getString("selection"),
                    extras.getStringArray("selectionArgs"),
                    (ContentValues[]) extras.getParcelableArray("contentValues"));
        } else {
            // Any other method name gets the default ContentProvider behaviour.
            result = super.call(method, arg, extras);
        }
        return result;
    }

    /**
     * Deletes the current user's rows that match the selection, then inserts the new rows, all in
     * one transaction. If any step throws, the transaction is rolled back and the old rows remain.
     * Synchronized with the other write methods so no other write on this instance interleaves
     * between the delete and the inserts.
     */
    public synchronized void deleteTHENbulkInsert(Uri uri, String selection, String[] selectionArgs, ContentValues[] values) {
        SQLiteDatabase db = cacheDBHelper.getWritableDatabase();
        if (db == null) {
            throw new IllegalStateException("Couldn't open db for " + uri);
        }

        int count = 0;
        String tablename = getTableName(uri);
        long loginAccount = LocalPreferences.getUid(getContext());
        try {
            db.beginTransaction();

            // Uses the same single-row id rule as delete, so .../post/4 replaces only row 4 of the
            // current user.
            if (sUriMatcher.match(uri) % 2 != 0) {
                final String id = uri.getPathSegments().get(1);
                selection = "_id"
                        + "="
                        + id
                        + (!TextUtils.isEmpty(selection) ?
                        " AND (" + selection + ')' : "");
            }

            if (selection == null) {
                selection = "1";
            }
            selection = appendUser(selection);
            // count accumulates the deleted rows plus the array length. For example, 3 deleted
            // rows and 5 new values give 8, so a notification is sent even when only the insert
            // half has work.
            count += db.delete(tablename, selection, selectionArgs);

            int size = values.length;
            count += size;
            // Null entries are skipped, but they still count toward count.
            for (int i = 0; i < size ; ++i) {
                if (values[i] != null) {
                    values[i].put("login_account", loginAccount);
                    values[i].put("table_version", 42);
                    db.insert(tablename, null, values[i]);
                }
            }
            db.setTransactionSuccessful();
            if (count > 0) {
                notifyUriChange(uri);
            }

        } finally {
            db.endTransaction();
        }

    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = cacheDBHelper.getWritableDatabase();

        Uri insertedUri = null;
        try {
            db.beginTransaction();
            String tablename = getTableName(uri);
            values.put("login_account", LocalPreferences.getUid(getContext()));
            values.put("table_version", 42);
            long rowId = db.insert(tablename, null, values);
            db.setTransactionSuccessful();
            // SQLiteDatabase.insert returns -1 on failure. Returning here still runs the finally
            // block, which ends the transaction, and no observer is notified.
            if (rowId <= -1) {
                return null;
            }
            // Built from the entry's base URI. For example, inserting through .../user/5 with
            // rowId 12 returns .../user/12, not .../user/5/12.
            insertedUri = ContentUris.withAppendedId(getUri(uri), rowId);
            notifyUriChange(insertedUri);
        } finally {
            db.endTransaction();
        }

        return insertedUri;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection,
                                   String[] selectionArgs) {
        SQLiteDatabase db = cacheDBHelper.getWritableDatabase();
        int count = 0;
        try {
            db.beginTransaction();
            String tablename = getTableName(uri);
            // Single-row URIs restrict the update to that _id. A null selection needs no default
            // here, because appendUser alone yields a valid clause.
            if (sUriMatcher.match(uri) % 2 != 0) {
                final String id = uri.getPathSegments().get(1);
                selection = "_id"
                        + "="
                        + id
                        + (!TextUtils.isEmpty(selection) ?
                        " AND (" + selection + ')' : "");
            }
            selection = appendUser(selection);
            // login_account is reset to the current uid on every updated row, along with
            // table_version.
            values.put("login_account", LocalPreferences.getUid(getContext()));
            values.put("table_version", 42);
            count = db.update(tablename, values, selection,
                    selectionArgs);
            // Observers are notified only when at least one row changed.
            if (count > 0) {
                notifyUriChange(uri);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return count;
    }

    /**
     * Builds "login_account=<uid>" and, for a non-empty selection, wraps it in AND (...). For
     * example, uid 1001 and "a=1 OR b=2" give "login_account=1001 AND (a=1 OR b=2)". The
     * parentheses keep the OR from widening the match to other users' rows.
     */
    private String appendUser(String selection) {
        StringBuilder tempSelection = new StringBuilder();
        tempSelection.append("login_account");
        tempSelection.append('=');
        tempSelection.append(LocalPreferences.getUid(getContext()));

        if (selection != null && selection.length() > 0) {
            tempSelection.append(" AND ");
            tempSelection.append('(');
            tempSelection.append(selection);
            tempSelection.append(')');
        }
        return tempSelection.toString();
    }

    /**
     * Shared by every write method. It throws for URIs not registered in sItems, so a CacheUri
     * constant only works once it has an entry there.
     */
    private String getTableName(Uri uri) {
        final int match = sUriMatcher.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unsupported URI " + uri);
        }
        ProviderItem item = sItems.get(match / 2);
        return item.tableName;
    }

    /**
     * Maps collection and single-row URIs to the same base collection URI, so insert can append a
     * fresh row id.
     */
    private Uri getUri(Uri uri) {
        final int match = sUriMatcher.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unsupported URI " + uri);
        }
        ProviderItem item = sItems.get(match / 2);
        return item.uri;
    }


    /**
     * Each constant is URI_HEAD plus one path segment. The matcher keys on that last segment, so
     * segments must stay single and distinct.
     */
    public interface CacheUri {
        Uri CONTENT_USER_URI = Uri.parse(URI_HEAD + "user");
        Uri CONTENT_APPLY_USER_FAMILY = Uri.parse(URI_HEAD + "apply_user_family");
        Uri CONTENT_FORUM_TOPIC = Uri.parse(URI_HEAD + "forum_topic");
        Uri CONTENT_FORUM_COMMENT = Uri.parse(URI_HEAD + "forum_comment");
        Uri CONTENT_FORUM_MEDIA = Uri.parse(URI_HEAD + "forum_media");
        Uri CONTENT_NGROUP = Uri.parse(URI_HEAD + "neighbor_group");
        Uri CONTENT_DRAFT = Uri.parse(URI_HEAD + "draft");
        Uri CONTENT_ALERT = Uri.parse(URI_HEAD + "alert");
        Uri CONTENT_SEARCH_HISTORY = Uri.parse(URI_HEAD + "search_history");
        Uri CONTENT_PUSH_RECORD = Uri.parse(URI_HEAD + "push_record");

        Uri CONTENT_SERVICE_CATEGORY_CACHE = Uri.parse(URI_HEAD + "service_category_cache");
        Uri CONTENT_YELLOW_PAGE_CACHE = Uri.parse(URI_HEAD + "yellow_page_cache");
        //--------admin----------begin
        Uri CONTENT_ASSESSMENT = Uri.parse(URI_HEAD + "assessment");
        Uri CONTENT_NEIGHBOR = Uri.parse(URI_HEAD + "neighbor");
        Uri CONTENT_DOORPLATE = Uri.parse(URI_HEAD + "doorplate");
        Uri CONTENT_CONTACT_USER = Uri.parse(URI_HEAD + "contact_user");
        //--------admin----------end

        //--------message----------begin
        Uri BASE_MESSAGE=Uri.parse(URI_HEAD+"base_message");
        Uri CONVERSATION_MESSAGE=Uri.parse(URI_HEAD+"conversation_message");
        Uri SESSION_STORE=Uri.parse(URI_HEAD+"session_store");
        Uri MESSAGE_SNAPSHOT=Uri.parse(URI_HEAD+"message_snapshot");
        //--------message----------end

        //--------phenix----------begin
        Uri ASSIST_INFO = Uri.parse(URI_HEAD + "assist_info");
        Uri CONTENT_NEIGHBOR_USERS = Uri.parse(URI_HEAD + "neighbor_users");
        Uri CONTENT_NEIGHBOR_APT = Uri.parse(URI_HEAD + "neighbor_apt");
        Uri CONTENT_POST = Uri.parse(URI_HEAD + "post");
        Uri CONTENT_GROUP_MANAGER_APPLY = Uri.parse(URI_HEAD + "group_manager_apply");
        Uri CONTENT_GROUP_MEMBER_APPLY = Uri.parse(URI_HEAD + "group_member_apply");
        Uri CONTENT_SERVICE_LAUNCHPAD = Uri.parse(URI_HEAD + "service_launchpad");
        Uri CONTENT_LAUNCHPAD_LAYOUT = Uri.parse(URI_HEAD + "launchpad_layout");
        Uri CONTENT_LAUNCHPAD_ITEMS = Uri.parse(URI_HEAD + "launchpad_items");
        Uri CONTENT_BANNER = Uri.parse(URI_HEAD + "banner");
        Uri CONTENT_RECOMMEND = Uri.parse(URI_HEAD + "recommends");
        Uri PATH_REFERENCE=Uri.parse(URI_HEAD+ "path_reference");
        Uri SHORTCUT=Uri.parse(URI_HEAD+ "shortcut");
        Uri QRCODE = Uri.parse(URI_HEAD + "qrcode");
        Uri NEIGHBOR_USER_MAP_DATA = Uri.parse(URI_HEAD + "neighbor_user_map_data");
        //--------phenix----------end

        //--------entity_contacts--------begin
        Uri ENTITY = Uri.parse(URI_HEAD + "entity");
        Uri ENTITY_CONTACTS = Uri.parse(URI_HEAD + "entity_contact");
        Uri ENTITY_CONTACTS_MAP = Uri.parse(URI_HEAD + "entity_contact_map");
        //--------entity_contacts--------end

        Uri YELLOW_PAGE = Uri.parse(URI_HEAD + "yellow_page");

        Uri ACTIVITY = Uri.parse(URI_HEAD + "activity");
        Uri ACTIVITY_CATEGORY_CACHE = Uri.parse(URI_HEAD + "activity_category");
        Uri CONTACT = Uri.parse(URI_HEAD + "contact");
        Uri CONTENT_NEWS_CACHE = Uri.parse(URI_HEAD + "news_cache");
        Uri SERVICE_ALLIANCE_CACHE = Uri.parse(URI_HEAD + "service_alliance");

    }

}
