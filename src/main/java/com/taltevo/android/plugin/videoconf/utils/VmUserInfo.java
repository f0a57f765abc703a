/*
 * Loads the stored user by reading the JSON string under pref_userinfo from the private
 * shared_prefs preferences file and turning it into a UserInfo with GsonHelper.
 */
package com.taltevo.android.plugin.videoconf.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.user.UserInfo;

public class VmUserInfo   {

    private static final String PREF_USERINFO = "pref_userinfo";
    public static final String SANDBOX = "shared_prefs";
    public static final String TAG = VmUserInfo.class.getName();

    public static UserInfo get(Context context){

        return GsonHelper.fromJson(getString(context, PREF_USERINFO, ""), UserInfo.class);
    }

    private static String getString(Context context, String key, String def) {
        // A null context returns an empty string rather than the caller's default.
        if (context == null)
            return "";

        SharedPreferences pref = context.getSharedPreferences(SANDBOX, Context.MODE_PRIVATE);
        return pref.getString(key, def);
    }
}
