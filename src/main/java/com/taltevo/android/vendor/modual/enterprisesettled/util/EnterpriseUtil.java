/*
 * Builds BuildingSectionList colour settings. The public factory resolves colour resources for the
 * current theme and passes them to a private helper that copies them onto a new list object.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.taltevo.android.R;
import com.taltevo.android.contacts.ContactsUtil;
import com.taltevo.android.contacts.widget.module.BuildingSectionList;

public class EnterpriseUtil {

    @SuppressWarnings("unused")
    private static final String TAG = ContactsUtil.class.getSimpleName();

    /**
     * The default item colour is 0, which is a fully transparent ARGB value. The selected item is
     * also transparent, and both text states use the same sdk_color_008, so items look alike
     * whether selected or not.
     */
    public static BuildingSectionList createSectionListRank(Context context) {
        return createSectionList(ContextCompat.getColor(context, R.color.sdk_color_001),
                0, ContextCompat.getColor(context, R.color.sdk_color_008),
                ContextCompat.getColor(context, android.R.color.transparent),
                ContextCompat.getColor(context, R.color.sdk_color_008));
    }



    /**
     * Assigns the five colour ints directly as given, without checking them.
     */
    private static BuildingSectionList createSectionList(int listBackgroundColor, int defaultItemColor,
                                                         int defaultTextColor, int selectedItemColor, int selectedTextColor) {
        BuildingSectionList sectionList = new BuildingSectionList();

        sectionList.listBackgroundColor = listBackgroundColor;
        sectionList.defaultItemColor = defaultItemColor;
        sectionList.defaultTextColor = defaultTextColor;
        sectionList.selectedItemColor = selectedItemColor;
        sectionList.selectedTextColor = selectedTextColor;

        return sectionList;
    }
}
