/*
 * Turns an action type code and its data string into a Fragment. The code is looked up in
 * FragmentActionMapping, the mapped FragmentActionBase subclass is built by reflection, and that
 * object's newInstance(delay) makes the fragment. An unknown code, a mapping without a class, or
 * any exception falls back to FragmentActionUnSupport with the same delay.
 */
package com.taltevo.android.vendor.modual.associationindex;

import android.support.v4.app.Fragment;

import com.taltevo.android.vendor.modual.associationindex.actions.FragmentActionBase;
import com.taltevo.android.vendor.modual.associationindex.actions.FragmentActionUnSupport;

public class FragmentActionController {
    public static Fragment newInstance(byte type, String data, boolean delay){
        FragmentActionMapping mapping = FragmentActionMapping.fromCode(type);
        if (mapping == null) {
            return new FragmentActionUnSupport(type, data).newInstance(delay);
        }

        Class<? extends FragmentActionBase> clazz = mapping.getClazz();
        if (clazz == null) {
            return new FragmentActionUnSupport(type, data).newInstance(delay);
        }

        Fragment fragment = null;
        try {
            // Each mapped class needs a public (byte, String) constructor or getConstructor
            // throws. The catch also covers exceptions from the subclass's own newInstance, such
            // as a JSON parse error, and sends them to the unsupported fragment.
            fragment = clazz.getConstructor(byte.class, String.class).newInstance(type, data).newInstance(delay);
        } catch (Exception e) {
            e.printStackTrace();
            fragment = new FragmentActionUnSupport(type, data).newInstance(delay);
        }
        return fragment;
    }

}
