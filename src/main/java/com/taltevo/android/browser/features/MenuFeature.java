/*
 * Builds the activity's options menu from a JSON description sent by the page and routes menu,
 * home and back presses back to the script. open keeps the latest JsContext and requests a menu
 * invalidation. createOptionsMenu then rebuilds the items, icons and intercept flags from that
 * context's argument. A static slot table shared by all instances gives each web view an index,
 * and item ids are offset by that index so menus from different instances do not collide. Icon
 * bitmaps are owned here and recycled whenever the menu is rebuilt or the feature is recycled.
 */
package com.taltevo.android.browser.features;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.taltevo.android.browser.Feature;
import com.taltevo.android.browser.FeatureProxy;
import com.taltevo.android.browser.JsContext;
import com.taltevo.android.browser.JsInterface;
import com.taltevo.android.browser.RunOnType;
import com.taltevo.android.support.json.JSONArray;
import com.taltevo.android.support.json.JSONException;
import com.taltevo.android.support.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

public class MenuFeature extends Feature {
    private static final String TAG = MenuFeature.class.getSimpleName();

    /**
     * Shared across all instances: a zero slot is free; otherwise it holds the hash of the web
     * view that claimed it.
     */
    private static int[] sIdMap = new int[20];
    /**
     * Slot this instance claimed; it sets the hundreds part of its item ids and is freed in
     * onRecycle.
     */
    private int webIdIndex;
    private int webId;

    private JsContext lastJsContext;
    /**
     * Item id to the JSON that defined it, used to answer clicks; android.R.id.home is added when
     * home is intercepted.
     */
    private SparseArray<JSONObject> map = new SparseArray<JSONObject>();
    private ArrayList<BitmapDrawable> bitmapDrawables = new ArrayList<BitmapDrawable>();
    /**
     * Icon edge in pixels: 32 dp scaled by density, e.g. 64 px at density 2.0.
     */
    private int drawableSize;
    private boolean interceptBackButton;
    private JSONObject ret = new JSONObject();

    public MenuFeature(FeatureProxy proxy) {
        super(proxy);

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        drawableSize = (int) (32 * metrics.density);

        webId = getWebView().hashCode();
        // Claims the first free slot, so with slots 0 and 1 taken the index becomes 2.
        for (int i = 0; i < sIdMap.length; i++) {
            if (sIdMap[i] == 0) {
                sIdMap[i] = webId;
                webIdIndex = i;
                break;
            }
        }
    }

    @Override
    protected void onRecycle() {
        lastJsContext = null;
        // Frees the slot for the next instance to claim.
        sIdMap[webIdIndex] = 0;
        while (!bitmapDrawables.isEmpty()) {
            bitmapDrawables.remove(0).getBitmap().recycle();
        }
        super.onRecycle();
    }

    public void createOptionsMenu(Menu menu) {
        if (lastJsContext != null) {
            try {
                JSONArray menus;
                JSONObject menuJson;

                int id = 1;

                // Ids and icons from the previous build are discarded first, so a rebuild never
                // mixes old and new entries.
                map.clear();
                while (!bitmapDrawables.isEmpty()) {
                    bitmapDrawables.remove(0).getBitmap().recycle();
                }
                interceptBackButton = false;

                menus = lastJsContext.getArg().getJSONArraySecurity("menus");

                for (int i = 0, length = menus.length(); i < length; i++) {
                    menuJson = menus.getJSONObject(i);
                    String type = menuJson.getString("type", "item");

                    // Entries of type "group" are skipped and add nothing to the menu.
                    if ("group".equalsIgnoreCase(type)) {
                        // groups add no menu item

                    } else if ("item".equalsIgnoreCase(type)) {
                        // Item ids are index * 100 + a running count from 1, e.g. the third item
                        // in slot 2 gets 203.
                        int itemId = webIdIndex * 100 + id++;
                        map.put(itemId, menuJson);

                        MenuItem menuItem = menu.add(Menu.NONE, itemId, Menu.NONE, menuJson.getString("text", ""));
                        loadIcon(menuItem, menuJson.getString("icon", null));
                        menuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);

                    } else {
                        Log.w(TAG, "createOptionsMenu nonsupport type [" + type + "] in " + menuJson.toString());
                    }

                }

                // Names in "interceptButton" opt in to forwarding: "home" by adding a map entry,
                // "back" by setting the flag that isInterceptBackButton reports.
                menus = lastJsContext.getArg().getJSONArraySecurity("interceptButton");
                for (int i = 0, length = menus.length(); i < length; i++) {
                    String idName = menus.getString(i);
                    if ("home".equalsIgnoreCase(idName)) {
                        JSONObject tmp = new JSONObject();
                        tmp.put("id", "home");

                        map.put(android.R.id.home, tmp);

                    } else if ("back".equalsIgnoreCase(idName)) {
                        interceptBackButton = true;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadIcon(MenuItem menuItem, String path) {
        if (path != null) {
            if (path.startsWith("http:")) {
                //TODO icon path is url
                
            } else {
                if (path.startsWith("file:")) {
                    menuItem.setIcon(createDrawable(path.substring(7)));

                } else {
                    String tmpPath = getWebView().getBasePath() + path;
                    tmpPath = tmpPath.substring(7);
                    menuItem.setIcon(createDrawable(tmpPath));
                }
            }

        }
    }

    private Drawable createDrawable(String path) {
        BitmapDrawable drawable = null;

        File file = new File(path);
        // Returns null when the file is missing or cannot be decoded, so the item simply has no
        // icon.
        if (file.exists()) {
            Bitmap src = BitmapFactory.decodeFile(path);
            if (src == null) {
                return null;
            }
            Bitmap bitmap = Bitmap.createScaledBitmap(src, drawableSize, drawableSize, true);
            // createScaledBitmap can return the source itself when the size already matches, so
            // the source is recycled only when it is a separate bitmap.
            if (src != bitmap) {
                src.recycle();
            }
            drawable = new BitmapDrawable(getContext().getResources(), bitmap);
            // Tracked so the bitmap can be recycled on the next rebuild or on recycle.
            bitmapDrawables.add(drawable);
        }

        return drawable;
    }
    
    public void onBackPressed() {
        // Reports {"id":"back"} to the page through the current menu context.
        ret.put("id", "back");
        lastJsContext.success(ret, false);
    }
    
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume = false;
        String clickString;
        JSONObject callBack;

        if (lastJsContext != null) {
            callBack = map.get(item.getItemId());
            if (callBack != null) {
                clickString = callBack.getString("click", null);
                // A non-empty "click" string is run as script in the web view; otherwise the
                // item's own JSON goes back to the page. Either way the press is consumed.
                if (TextUtils.isEmpty(clickString)) {
                    lastJsContext.success(callBack, false);

                } else {
                    getWebView().executeJS(clickString);
                }
                consume = true;
            }
        }

        return consume;
    }

    public boolean isInterceptBackButton() {
        return interceptBackButton;
    }
    
    /*
     * ui
     */
    @JsInterface(RunOnType.UI_THREAD)
    public void open(JsContext jsContext) {
        // Only one menu context is active at a time; the previous one is released before it is
        // replaced.
        if (lastJsContext != null) {
            lastJsContext.interrupt();
        }
        lastJsContext = jsContext;

        if (valid()) {
            // Passing this feature tells the activity proxy whose menu to rebuild.
            getProxy().getActivityProxy().invalidateOptionsMenu(this);
        }
    }

    @JsInterface(RunOnType.UI_THREAD)
    public void clear() {
        if (lastJsContext != null) {
            lastJsContext.interrupt();
            lastJsContext = null;
        }

        if (valid()) {
            // Passing null requests a menu invalidation with no feature attached.
            getProxy().getActivityProxy().invalidateOptionsMenu(null);
        }
    }
}
