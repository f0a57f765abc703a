/*
 * Logs a user on through LocalPreferences, drops the CacheDBHelper singleton and deletes the
 * database file. It then writes an older schema by hand, with only a user table and one row, at
 * version DATABASE_VERSION - 1. Opening through getInstance goes through the upgrade, and the
 * query checks that the row survived it.
 */
package com.taltevo.android.cache.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.rest.user.LogonCommandResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A logged-on user's app is updated: the cache of the older version, which had the user table but
 * not yet every table that an update carries over, opens as the new version and keeps the user's row.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheDBHelperTest {

    @Test
    public void updateFromAVersionLackingAKeptTableKeepsTheUser() {
        Application app = RuntimeEnvironment.getApplication();
        LogonCommandResponse logon = new LogonCommandResponse();
        logon.setUid(5L);
        logon.setLoginToken("t");
        LocalPreferences.logonSuccess(app, "13800138005", "", logon);
        // A helper already held by the singleton would keep its open connection, so it is
        // destroyed first and getInstance below builds a new one against the file written here.
        CacheDBHelper.destroyInstance();
        app.deleteDatabase("taltevo.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("taltevo.db"), null);
        old.execSQL("create table table_user (_id integer primary key autoincrement, user_id bigint, nick_name text)");
        old.execSQL("insert into table_user (user_id, nick_name) values (5, 'Lin')");
        // Exactly one below the current version, so opening the file runs an upgrade from the
        // previous version rather than a create.
        old.setVersion(CacheDBHelper.DATABASE_VERSION - 1);
        old.close();

        SQLiteDatabase db = CacheDBHelper.getInstance(app).getWritableDatabase();
        // If the row were lost, moveToFirst finds nothing and getString fails on the empty cursor.
        try (Cursor cursor = db.rawQuery("select nick_name from table_user where user_id = 5", null)) {
            cursor.moveToFirst();
            assertEquals("Lin", cursor.getString(0));
        }
    }
}
