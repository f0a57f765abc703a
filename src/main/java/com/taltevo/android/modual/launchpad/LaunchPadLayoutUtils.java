/*
 * Static, stateless helpers for launchpad layout groups. One turns a group's instance config map
 * into a typed object by way of JSON, one gives that map's string form, and one broadcasts a
 * launchpad update event on the default EventBus.
 */
package com.taltevo.android.modual.launchpad;

import android.content.Context;

import com.android.everhomes.compat.launchpad.LaunchPadLayoutGroupDTO;
import com.taltevo.android.events.launchpad.LaunchpadUpdateEvent;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.google.gson.JsonSyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class LaunchPadLayoutUtils {
    
    /**
     * Returns null for a null group, a null config, a null target class, or a failed conversion.
     * The map is rebuilt as a JSONObject and then handed to Gson as text.
     */
    public static <T> T getInstanceConfig(LaunchPadLayoutGroupDTO dto, Class<T> classOfT) {
        if(dto == null || dto.getInstanceConfig() == null){
            return null;
        }

        if (classOfT == null) return null;

        // The config holds every key of the group's JSON config, as Gson parsed them.
        Map<String, Object> instanceConfig = dto.getInstanceConfig();

        try {
            JSONObject json = new JSONObject();
            for (String key : instanceConfig.keySet()) {
                // JSONObject.wrap turns nested maps and collections into JSONObject and JSONArray
                // values, so nested config reaches Gson as real JSON rather than their toString
                // text.
                json.put(key, JSONObject.wrap(instanceConfig.get(key)));
            }
            return GsonHelper.fromJson(json.toString(), classOfT);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getInstanceConfigString(LaunchPadLayoutGroupDTO dto) {
        // Gives an empty string instead of null when either the group or its config is missing.
        return null == dto ? "" : (null== dto.getInstanceConfig() ? "" : dto.getInstanceConfig().toString());
    }

    public static void notifyUpdateLaunchPad(Context context, String layoutName, String itemLocation){
        if(null == layoutName || null == itemLocation){
            return;
        }

        // The event takes the item location first and the layout name second, the reverse of this
        // method's parameter order.
        LaunchpadUpdateEvent event = new LaunchpadUpdateEvent(itemLocation, layoutName);
        EventBus.getDefault().post(event);
    }
}
