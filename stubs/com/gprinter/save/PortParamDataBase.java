/* Stand-in for the label printer SDK (outside code no registry serves; the device is not rebuilt). */
package com.gprinter.save;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.gprinter.io.PortParameters;

/** Keeps each printer's port settings by id, as JSON in the app's preferences; an id with none gives defaults. */
public class PortParamDataBase {

    private final SharedPreferences prefs;

    public PortParamDataBase(Context context) {
        prefs = context.getSharedPreferences("gprinter_port_params", Context.MODE_PRIVATE);
    }

    public void insertPortParam(int id, PortParameters param) {
        prefs.edit().putString(String.valueOf(id), new Gson().toJson(param)).apply();
    }

    public void deleteDataBase(String id) {
        prefs.edit().remove(id).apply();
    }

    public PortParameters queryPortParamDataBase(String id) {
        String json = prefs.getString(id, null);
        return json == null ? new PortParameters() : new Gson().fromJson(json, PortParameters.class);
    }
}
