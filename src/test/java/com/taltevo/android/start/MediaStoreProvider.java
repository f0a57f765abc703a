/*
 * A ContentProvider that keeps inserted rows in memory and answers any query with them in reverse
 * insertion order, holding only the projected columns. Selection, arguments and sort order are
 * ignored, and delete and update change nothing.
 */
package com.taltevo.android.start;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store (tests only; Android's MediaStore provider): it keeps the pictures inserted, as a
 * camera app inserts them, and answers a query with them, newest first, in the columns asked for.
 */
public class MediaStoreProvider extends ContentProvider {
    private final List<ContentValues> pictures = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Walks from the last insert back to the first, so the newest insert becomes row 0 of the
        // cursor.
        for (int i = pictures.size() - 1; i >= 0; i--) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < row.length; c++) {
                // A projected column that the inserted values lack comes back as null.
                row[c] = pictures.get(i).get(projection[c]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        pictures.add(values);
        // The id appended is the 1-based insert count: the first picture gets /1, the second /2.
        return ContentUris.withAppendedId(uri, pictures.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
