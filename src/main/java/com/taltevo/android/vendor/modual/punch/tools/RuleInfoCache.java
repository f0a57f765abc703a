/*
 * Stores two lists of PunchRuleInfo as JSON strings in LocalPreferences, one under a WiFi key and
 * one under a locate key, picked by module number 1 or 2. Each edit method reads the whole list
 * through getPunchRuleInfoList, changes it in memory and writes all of it back through
 * savePunchRuleInfoList, so no list is held between calls. Reading with any other module number
 * merges both lists, WiFi entries first.
 */
package com.taltevo.android.vendor.modual.punch.tools;

import android.content.Context;

import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RuleInfoCache {
    private static final String TAG = RuleInfoCache.class.getSimpleName();

    private static final String KEY_PUNCH_RULE_INFO_LOCATE = "punchRuleInfoLocate";
    private static final String KEY_PUNCH_RULE_INFO_WIFI = "punchRuleInfoWifi";

    // module: 1 = WiFi, 2 = locate, anything else = both
    public static List<PunchRuleInfo> getPunchRuleInfoList(Context context, int module) {
        List<PunchRuleInfo> punchRuleInfoList;
        List<PunchRuleInfo> cached;
        String json;
        Gson gson = GsonHelper.newGson();
        // The anonymous TypeToken subclass keeps the generic ArrayList<PunchRuleInfo> type, so
        // Gson builds PunchRuleInfo objects instead of generic maps.
        Type typeOfSrc = new TypeToken<ArrayList<PunchRuleInfo>>() {
        }.getType();
        switch (module){
            case 1:
                json = LocalPreferences.getString(context, KEY_PUNCH_RULE_INFO_WIFI, "");
                punchRuleInfoList = gson.fromJson(json, typeOfSrc);
                break;
            case 2:
                json = LocalPreferences.getString(context, KEY_PUNCH_RULE_INFO_LOCATE, "");
                punchRuleInfoList = gson.fromJson(json, typeOfSrc);
                break;
            default:
                // Merged result: with two WiFi entries and three locate entries it holds five, the
                // WiFi ones at indices 0 and 1.
                punchRuleInfoList = new ArrayList<>();
                json = LocalPreferences.getString(context, KEY_PUNCH_RULE_INFO_WIFI, "");
                cached = gson.fromJson(json, typeOfSrc);
                if (cached != null) punchRuleInfoList.addAll(cached);
                json = LocalPreferences.getString(context, KEY_PUNCH_RULE_INFO_LOCATE, "");
                cached = gson.fromJson(json, typeOfSrc);
                if (cached != null) punchRuleInfoList.addAll(cached);
                break;
        }
        // A missing key gives the default empty string, for which Gson returns null; this turns
        // that into an empty list so callers can add to it.
        if (null == punchRuleInfoList) punchRuleInfoList = new ArrayList<>();

        return punchRuleInfoList;
    }

    /**
     * Only modules 1 and 2 have a key; any other number writes nothing.
     */
    public static void savePunchRuleInfoList(Context context, int module, List<PunchRuleInfo> list) {
        switch (module){
            case 1:
                LocalPreferences.saveString(context, KEY_PUNCH_RULE_INFO_WIFI, GsonHelper.toJson(list));
                break;
            case 2:
                LocalPreferences.saveString(context, KEY_PUNCH_RULE_INFO_LOCATE, GsonHelper.toJson(list));
                break;
        }
    }

    public static void insert(Context context, int module, PunchRuleInfo info) {
        List<PunchRuleInfo> list = RuleInfoCache.getPunchRuleInfoList(context, module);
        // New entries go to index 0, so the newest is listed first.
        list.add(0, info);

        RuleInfoCache.savePunchRuleInfoList(context, module, list);
    }

    public static void update(Context context, int module, int position, PunchRuleInfo info) {
        List<PunchRuleInfo> list = RuleInfoCache.getPunchRuleInfoList(context, module);
        // position indexes the list as read for this module; a value outside 0..size-1 makes
        // remove throw before anything is saved.
        list.remove(position);
        list.add(position, info);

        RuleInfoCache.savePunchRuleInfoList(context, module, list);
    }

    public static void delete(Context context, int module, int position) {
        List<PunchRuleInfo> list = RuleInfoCache.getPunchRuleInfoList(context, module);
        list.remove(position);

        RuleInfoCache.savePunchRuleInfoList(context, module, list);
    }
}
