/*
 * Builds MyTaskSectionList style objects that carry five colors, either from color resources, from
 * values the caller passes, or copied from another SectionList, and turns a flow case status code
 * into a localized label. createSectionListRank reads the resources and hands them to
 * createSectionList, while getFlowCaseStatusDescription maps the code through
 * FlowCaseStatus.fromCode and loads a string only when a case chose one.
 */
package com.taltevo.android.vendor.modual.workflow;

import android.content.Context;
import android.content.res.Resources;

import com.taltevo.android.R;
import com.taltevo.android.contacts.widget.module.SectionList;
import com.taltevo.android.vendor.modual.workflow.module.MyTaskSectionList;
import com.taltevo.rest.flow.FlowCaseStatus;

public class MyTaskUtil {
    @SuppressWarnings("unused")
    private static final String TAG = MyTaskUtil.class.getSimpleName();

    /**
     * Needs a Context only to reach its Resources; the default item color is passed as 0 rather
     * than read from a resource.
     */
    public static MyTaskSectionList createSectionListRank(Context context) {
        Resources resources = context.getResources();

        int colorBackground  = resources.getColor(R.color.sdk_color_001);
        int colorDefaultText = resources.getColor(R.color.sdk_color_008);
        int colorSelectedBackground = resources.getColor(R.color.sdk_color_003);
        // Selected text reuses the same resource as default text, so only the background marks a
        // selected item.
        int colorSelectedText = resources.getColor(R.color.sdk_color_008);

        MyTaskSectionList sectionList = createSectionList(colorBackground, 0, colorDefaultText, colorSelectedBackground, colorSelectedText);
        return sectionList;
    }

    public static MyTaskSectionList createSectionList(int listBackgroundColor, int defaultItemColor, int defaultTextColor, int selectedItemColor, int selectedTextColor) {
        MyTaskSectionList sectionList = new MyTaskSectionList();
        sectionList.listBackgroundColor = listBackgroundColor;
        sectionList.defaultItemColor = defaultItemColor;
        sectionList.defaultTextColor = defaultTextColor;
        sectionList.selectedItemColor = selectedItemColor;
        sectionList.selectedTextColor = selectedTextColor;
        return sectionList;
    }

    /**
     * Copies just the five color fields into a new object, so later edits to the result leave the
     * source SectionList unchanged.
     */
    public static MyTaskSectionList copyStyle(SectionList sectionList) {
        MyTaskSectionList sectionListRanks = new MyTaskSectionList();
        sectionListRanks.listBackgroundColor = sectionList.listBackgroundColor;
        sectionListRanks.defaultItemColor = sectionList.defaultItemColor;
        sectionListRanks.defaultTextColor = sectionList.defaultTextColor;
        sectionListRanks.selectedItemColor = sectionList.selectedItemColor;
        sectionListRanks.selectedTextColor = sectionList.selectedTextColor;

        return sectionListRanks;
    }

    public static String getFlowCaseStatusDescription(Context context, byte status) {
        // Zero means no label; INVALID sets nothing, so it keeps 0 and yields an empty string.
        int messageId = 0;

        switch (FlowCaseStatus.fromCode(status)){
            case INITIAL:
                messageId = R.string.my_task_queueing;
                break;
            case INVALID:
                break;
            case PROCESS:
                messageId = R.string.my_task_process;
                break;
            case ABSORTED:
                messageId = R.string.my_task_cancel;
                break;
            case FINISHED:
                messageId = R.string.my_task_finished;
                break;
            case EVALUATE:
                messageId = R.string.my_task_evaluate;
                break;
        }

        // A status that maps to PROCESS returns the my_task_process text, while INVALID returns ""
        // without calling getString.
        String message = messageId != 0 ? context.getString(messageId) : "";
        return message;
    }
}
