/*
 * Turns launchpad data into display decisions. The two transformTitleGravity overloads map a
 * category alignment code, given as text or as a Byte, to an Android Gravity value, and
 * isAppChecked reads an item's display flag.
 */
package com.taltevo.android.modual.business.utils;

import android.view.Gravity;

import com.taltevo.android.modual.launchpad.modual.LaunchpadItem;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.launchpad.ItemDisplayFlag;
import com.taltevo.rest.launchpad.ItemServiceCategryAlign;

public class AppManageUtils {

    public static int transformTitleGravity(String align) {

        // Gravity.LEFT is kept for null, empty, unknown or non-center codes; only the CENTER code
        // switches the result to Gravity.CENTER.
        int result = Gravity.LEFT;
        if (Utils.isNullString(align)) {

        } else {
            // Byte.valueOf throws NumberFormatException for non-numeric text or for values outside
            // -128 to 127, so the string must already hold a byte code.
            ItemServiceCategryAlign itemServiceCategryAlign = ItemServiceCategryAlign.fromCode(Byte.valueOf(align));
            if (itemServiceCategryAlign == null) {

            } else if (itemServiceCategryAlign == ItemServiceCategryAlign.CENTER) {
                result = Gravity.CENTER;
            } else {

            }
        }

        return result;
    }

    public static int transformTitleGravity(Byte align) {

        int result = Gravity.LEFT;
        if (align == null) {

        } else if (align.byteValue() == ItemServiceCategryAlign.CENTER.getCode()) {
            result = Gravity.CENTER;
        } else {

        }

        return result;
    }

    public static boolean isAppChecked(LaunchpadItem launchpadItem) {

        boolean result = false;
        if (launchpadItem == null) {
            
        } else {
            // An item counts as checked only when its DTO exists and its display flag equals the
            // DISPLAY code; a missing item, DTO or flag gives false.
            if (launchpadItem.launchPadItemDTO == null) {

            } else {
                if (launchpadItem.launchPadItemDTO.getDisplayFlag() == null) {
                    result = false;
                } else if (launchpadItem.launchPadItemDTO.getDisplayFlag().byteValue() == ItemDisplayFlag.DISPLAY.getCode()) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }

        return result;
    }
}
