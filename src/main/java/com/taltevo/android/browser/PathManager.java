/*
 * Maps a namespace to routing targets stored in the PATH_REFERENCE table and turns a request JSON
 * into an Intent for one of those targets. Rows come from two feeds: checkNativeConfig loads
 * native activity and fragment routes (types 2 and 3) from a bundled asset, and updateWebConfig
 * inserts web routes (type 1) for a given web version. findPath reads the rows for one namespace,
 * keeps web rows only for the current web version, and memoizes the list in a static cache. Every
 * write or actual delete of rows clears that cache. buildIntent resolves a request by url, bare
 * arg or namespace, then picks an EngineActivity, an activity class or FragmentLaunch according to
 * the row type.
 */
package com.taltevo.android.browser;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;

import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.browser.utils.Utiles;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.support.json.JSONArray;
import com.taltevo.android.support.json.JSONException;
import com.taltevo.android.support.json.JSONObject;

import java.util.ArrayList;

public class PathManager {
    private static final String TAG = PathManager.class.getSimpleName();
    /**
     * Lists of routes keyed by namespace hash code; the lists are the same instances findPath
     * returns to callers.
     */
    private static SparseArray<ArrayList<PathConfig>> sCache = new SparseArray<ArrayList<PathConfig>>();
    /**
     * Once the cache holds this many entries, add2Cache runs 100 removals before adding the next
     * one.
     */
    private static final int MAX_CACHE_SIZE = 200;

    public static final String KEY_LAUNCH_MODE = "launch-mode";
    public static final String LAUNCH_MODE_JSON = "json";
    /**
     * Extra holding the request's "object" value as JSON text, or "{}" when it is absent.
     */
    public static final String KEY_ARG ="arg";
    public static final String KEY_RESULT_JSON ="resultJson";
    /**
     * Boolean extra passing the caller's forResult flag to every built Intent.
     */
    public static final String KEY_FOR_RESULT = "for_result";

    private static ArrayList<PathConfig> findInCache(String namespace){
        return sCache.get(namespace.hashCode());
    }

    private static void add2Cache(String namespace, ArrayList<PathConfig> configs){
        // Example: with 200 entries cached, the loop calls removeAt for indexes 0 through 99
        // before the new namespace is put.
        if(sCache.size() >= MAX_CACHE_SIZE){
            final int DEL_COUNT = 100;
            for(int i = 0; i < DEL_COUNT; i++){
                sCache.removeAt(i);
            }
        }

        sCache.put(namespace.hashCode(), configs);
    }

    /**
     * 清除历史网页版本。
     * */
    public static void clearWebHistoryVersion(Context context){
        int currentVersion = VersionController.get(context).getCurrentVersion();
        // Only web rows (type 1) older than the current web version are deleted; rows at or above
        // it stay.
        final String selection = "type=1 AND version<" + currentVersion;
        int count = context.getContentResolver().delete(CacheProvider.CacheUri.PATH_REFERENCE, selection, null);
        // The cache is kept when no row was removed.
        if(count > 0){
            sCache.clear();
        }
    }

    /**
     * 清除历史Native路由配置。
     * */
    private static void clearNativeHistoryVersion(Context context, int version){
        int count = 0;

        // Both native types, activities (2) and fragments (3), are pruned below the version just
        // inserted; the counts are summed so one clear covers both.
        String selection = "type=2 AND version<" + version;
        count = context.getContentResolver().delete(CacheProvider.CacheUri.PATH_REFERENCE, selection, null);

        selection = "type=3 AND version<" + version;
        count += context.getContentResolver().delete(CacheProvider.CacheUri.PATH_REFERENCE, selection, null);

        if(count > 0){
            sCache.clear();
        }
    }

    /**检查Native路由更新*/
    public static void checkNativeConfig(Context context){
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Zero means no native config has been imported yet, so the first run differs from any
            // nonzero asset version.
            final int localVersion = prefs.getInt("nativeConfigVersion", 0);

            JSONObject json = new JSONObject(Utiles.getStringInAssets(context, "native_path_config.json"));
            final int remoteVersion = json.getInt("version");

            // Any difference triggers a reimport, not only a higher version. Example: local 0,
            // asset version 3: rows are inserted at version 3, type 2 and 3 rows below 3 are
            // deleted, and 3 is saved.
            if(remoteVersion != localVersion){
                ArrayList<ContentValues> configs = new ArrayList<ContentValues>();
                JSONArray array = json.getJSONArraySecurity("apps");
                final int LENGTH = array.length();
                for(int i = 0; i < LENGTH; i++){
                    JSONObject object = array.getJSONObject(i);
                    PathConfig pathConfig = new PathConfig();
                    pathConfig.type = object.getInt("type", 0);
                    pathConfig.version = remoteVersion;
                    pathConfig.path = object.getString("path", null);
                    pathConfig.name = object.getString("name", null);
                    pathConfig.icon = object.getString("icon", null);
                    pathConfig.remark = object.getString("remark", "");

                    // Entries with no type or no path cannot be routed and are skipped.
                    if(pathConfig.type == 0 || pathConfig.path == null){
                        Log.w(TAG, "checkNativeConfig error config: " + object);
                        continue;
                    }

                    JSONArray filterArray = object.getJSONArraySecurity("filters");
                    final int FILTER_LEN = filterArray.length();
                    for(int j = 0; j < FILTER_LEN; j++){
                        // One PathConfig is reused; it is converted after each namespace is set,
                        // so every filter yields its own row with the same target.
                        pathConfig.namespace = filterArray.getString(j);

                        ContentValues contentValues = PathConfigBuilder.toContentValues(pathConfig);
                        configs.add(contentValues);
                    }
                }

                // An empty list skips the insert, but the old-version cleanup and the version save
                // below still run.
                if(configs.size() > 0){
                    ContentValues[] contentValues = new ContentValues[configs.size()];
                    configs.toArray(contentValues);
                    context.getContentResolver().bulkInsert(CacheProvider.CacheUri.PATH_REFERENCE, contentValues);
                }

                // Deleting only after the insert means the new rows are present before the older
                // ones are removed.
                clearNativeHistoryVersion(context, remoteVersion);

                //更新本地的版本号
                prefs.edit().putInt("nativeConfigVersion", remoteVersion).commit();
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset or malformed JSON, skips saving the version, so
            // the import is tried again on the next call.
            e.printStackTrace();
        }
    }


    /**查找路由列表*/
    public static ArrayList<PathConfig> findPath(Context context, String namespace){
        // Used only on a cache miss, to filter web rows by version.
        int currentVersion = VersionController.get(context).getCurrentVersion();

        ArrayList<PathConfig> configs = findInCache(namespace);
        // Cache hits return the shared list itself, so callers must not modify it.
        if(configs != null){
            return configs;
        }

        configs = new ArrayList<PathConfig>();

        String selection = "namespace=?";
        Cursor cursor = context.getContentResolver().query(CacheProvider.CacheUri.PATH_REFERENCE, PathConfigBuilder.PROJECTION, selection, new String[]{namespace}, null);
        if(cursor == null){
            // A null cursor yields an empty list that is not cached, so the next call queries
            // again.
            return configs;
        }

        try{
            while(cursor.moveToNext()){
                PathConfig pathConfig = PathConfigBuilder.build(cursor);
                switch (pathConfig.type){
                    case 1:
                        // Web rows from other versions stay in the table until
                        // clearWebHistoryVersion runs, so they are filtered here.
                        if(pathConfig.version == currentVersion){
                            configs.add(pathConfig);
                        }
                        break;
                    default:
                        // Native rows are kept whatever their version, since checkNativeConfig
                        // prunes the old ones.
                        configs.add(pathConfig);
                        break;
                }
            }

            // An empty result from a successful query is cached too.
            add2Cache(namespace, configs);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return configs;
    }


    /**更新Web路由*/
    public static boolean updateWebConfig(Context context, int version, JSONArray namespaceConfig){
        try{
            ArrayList<ContentValues> configs = new ArrayList<ContentValues>();

            final int LENGTH = namespaceConfig.length();
            for (int i = 0; i < LENGTH; i++) {
                // Each entry is cast to JSONObject; entries without a namespace are skipped.
                JSONObject object = (JSONObject) namespaceConfig.get(i);
                String namespace = object.getString("namespace", null);
                if(namespace == null){
                    continue;
                }

                PathConfig pathConfig = new PathConfig();
                pathConfig.type = 1;
                pathConfig.version = version;
                pathConfig.namespace = namespace;
                // For web routes, path holds the config object serialized as JSON text, not a
                // class name.
                pathConfig.path = object.getJSONObject("config").toString();
                pathConfig.remark = object.getString("remark", "");

                ContentValues cv = PathConfigBuilder.toContentValues(pathConfig);
                configs.add(cv);
            }
            if(configs.size() > 0){
                ContentValues[] contentValues = new ContentValues[configs.size()];
                configs.toArray(contentValues);
                context.getContentResolver().bulkInsert(CacheProvider.CacheUri.PATH_REFERENCE, contentValues);
                // Clearing here drops lists built before this version's rows existed.
                sCache.clear();
            }
        } catch (JSONException e){
            // A JSON error aborts before any insert, since bulkInsert runs only after the whole
            // array is read.
            return false;
        }
        return true;
    }

    /**
     * 短地址可能会有多个跳转目标，通过此函数判断是否有多个跳转目标。
     * */
    public static boolean isMultiple(Context context, JSONObject json){
        // Checks follow the same order as the JSON-only buildIntent: a url or a lone arg has a
        // single target, and only a namespace with more than one stored route counts as multiple;
        // unlike buildIntent, a web/ namespace is still looked up.
        String url = json.getString("url", null);
        if(url != null){
            return false;
        }

        if(json.length() == 1 && json.has(KEY_ARG)){
            return false;
        }

        String namespace = json.getString("namespace", null);
        if(namespace != null){
            ArrayList<PathConfig> array = PathManager.findPath(context, namespace);
            return array.size() > 1;
        }

        return false;
    }

    /**
     * 根据PathConfig类型，创建不同的Intent.
     * */
    public static Intent buildIntent(Context context, PathConfig pathConfig, boolean forResult, JSONObject json){
        // Returns null for a missing context or config, an unloadable class, a JSON error or an
        // unknown type.
        if(context == null || pathConfig == null){
            return null;
        }

        Intent intent = null;

        switch (pathConfig.type){
            case 1:
                intent = new Intent(context, EngineActivity.class);
                intent.putExtra("start_mode", 0);
                // Web routes get the whole request JSON as content.
                intent.putExtra("content", json.toString());
                intent.putExtra(KEY_FOR_RESULT, forResult);
                break;
            case 2:
                intent = null;
                try {
                    // Loading the class first turns a path that names no class into a null result
                    // rather than an Intent naming a missing class.
                    context.getClassLoader().loadClass(pathConfig.path);
                } catch (ClassNotFoundException e) {
                    Log.w(TAG, "buildIntent, can't find class: " + pathConfig.path);
                    break;
                }

                intent = new Intent();
                intent.setClassName(context, pathConfig.path);
                intent.putExtra(KEY_LAUNCH_MODE, LAUNCH_MODE_JSON);

                try {
                    if(json.has("object")){
                        // Only the request's "object" value is passed on, as JSON text; a missing
                        // one becomes "{}".
                        intent.putExtra(KEY_ARG, json.get("object").toString());
                    } else {
                        intent.putExtra(KEY_ARG, "{}");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    intent = null;
                    break;
                }

                intent.putExtra(KEY_FOR_RESULT, forResult);
                break;
            case 3:
                intent = null;
                try {
                    context.getClassLoader().loadClass(pathConfig.path);
                } catch (ClassNotFoundException e) {
                    Log.w(TAG, "buildIntent, can't find class: " + pathConfig.path);
                    break;
                }

                // Fragment routes launch the FragmentLaunch host, and the fragment class name goes
                // in the fragment-name extra.
                intent = new Intent(context, FragmentLaunch.class);
                intent.putExtra("fragment-name", pathConfig.path);
                intent.putExtra(KEY_LAUNCH_MODE, LAUNCH_MODE_JSON);

                try {
                    if(json.has("object")){
                        intent.putExtra(KEY_ARG, json.get("object").toString());
                    } else {
                        intent.putExtra(KEY_ARG, "{}");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    intent = null;
                    break;
                }

                intent.putExtra(KEY_FOR_RESULT, forResult);
                break;
            default:
                Log.w(TAG, "buildIntent unsupport PathConfig type: " + pathConfig.type);
                break;
        }

        return intent;
    }

    /**
     * 根据参数，创建不同的Intent.
     * */
    public static Intent buildIntent(Context context, boolean forResult, JSONObject json){
        Intent intent = null;
        // Example: {"namespace":"user/home","object":{"id":5}} has no url and more than a lone
        // arg, so findPath supplies the first route; a type 2 row yields an activity Intent with
        // arg {"id":5}.
        String url = json.getString("url", null);
        if(url != null){
            intent = new Intent(context, EngineActivity.class);
            intent.putExtra("start_mode", 0);
            intent.putExtra("content", json.toString());
            intent.putExtra(KEY_FOR_RESULT, forResult);
        } else if(json.length() == 1 && json.has("arg")){
            //仅含arg时，直接透传其文本内容
            intent = new Intent(context, EngineActivity.class);
            // Mode 7 sends the arg text itself as content instead of the whole JSON.
            intent.putExtra("start_mode", 7);
            intent.putExtra("content", json.getString("arg", ""));
            intent.putExtra(KEY_FOR_RESULT, forResult);
        } else {
            String namespace = json.getString("namespace", null);
            if(namespace != null){
                // Namespaces under web/ go to EngineActivity without a table lookup.
                if(namespace.startsWith("web/")){
                    intent = new Intent(context, EngineActivity.class);
                    intent.putExtra("start_mode", 0);
                    intent.putExtra("content", json.toString());
                    intent.putExtra(KEY_FOR_RESULT, forResult);
                } else {
                    PathConfig pathConfig = null;
                    ArrayList<PathConfig> array = PathManager.findPath(context, namespace);
                    if(array.size() > 0){
                        // Only the first route is used, even when isMultiple would report several.
                        pathConfig = array.get(0);
                    }

                    if(pathConfig != null){
                        intent = buildIntent(context, pathConfig, forResult, json);
                    }
                }
            }
        }

        // Null when no url, lone arg or namespace is present, or when no route matches.
        return intent;
    }
}
