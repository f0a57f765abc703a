/*
 * Parses layout groups with the app's Gson setup and reads each group's config through
 * LaunchPadLayoutUtils in two ways: typed to the widget's config class, and through the group's
 * common config. News and OPPush must each find their own keys. A group with no config must give
 * null, an empty string and a zero separator flag. The plain Application keeps the app's own
 * Application class out of these tests.
 */
package com.taltevo.android.modual.launchpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.android.everhomes.compat.launchpad.LaunchPadLayoutGroupDTO;
import com.google.gson.reflect.TypeToken;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.widget.NewsInstanceConfig;
import com.taltevo.rest.widget.OPPushInstanceConfig;
import com.taltevo.rest.widget.TimeWidgetStyle;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A launch pad layout's groups arrive as JSON, each with a config object whose keys depend on
 * its widget: every widget must get its own keys back from the group, typed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LaunchPadLayoutUtilsTest {

    /**
     * The anonymous TypeToken keeps the list's element type, so Gson builds
     * LaunchPadLayoutGroupDTO objects rather than generic maps.
     */
    private static List<LaunchPadLayoutGroupDTO> parse(String json) {
        return GsonHelper.newGson().fromJson(json, new TypeToken<List<LaunchPadLayoutGroupDTO>>() {
        }.getType());
    }

    @Test
    public void eachWidgetReadsItsOwnKeysFromTheGroupConfig() {
        List<LaunchPadLayoutGroupDTO> groups = parse("[{\"widget\":\"News\",\"instanceConfig\":"
                + "{\"categoryId\":12,\"timeWidgetStyle\":\"time\",\"position\":\"bottom\"}},"
                + "{\"widget\":\"OPPush\",\"separatorFlag\":1,\"separatorHeight\":20,\"instanceConfig\":"
                + "{\"itemGroup\":\"OPPushBiz\",\"newsSize\":3,\"entityCount\":6,\"subjectHeight\":2}}]");

        NewsInstanceConfig news = LaunchPadLayoutUtils.getInstanceConfig(groups.get(0), NewsInstanceConfig.class);
        assertEquals(Long.valueOf(12), news.getCategoryId());
        // timeWidgetStyle arrives as the code string time, which fromCode maps to TIME_ONLY.
        assertEquals(TimeWidgetStyle.TIME_ONLY, TimeWidgetStyle.fromCode(news.getTimeWidgetStyle()));
        // position is read through the group's common config rather than the typed one, so both
        // readings of the same JSON must hold.
        assertEquals("bottom", groups.get(0).getInstanceConfig().getPosition());

        OPPushInstanceConfig push = LaunchPadLayoutUtils.getInstanceConfig(groups.get(1), OPPushInstanceConfig.class);
        assertEquals("OPPushBiz", push.getItemGroup());
        assertEquals(Integer.valueOf(3), push.getNewsSize());
        assertEquals(Integer.valueOf(6), push.getEntityCount());
        assertEquals(Integer.valueOf(2), push.getSubjectHeight());
        assertEquals("OPPushBiz", groups.get(1).getInstanceConfig().getItemGroup());
        // separatorFlag sits on the group itself, outside instanceConfig, and reads as 1.
        assertEquals(1, groups.get(1).getSeparatorFlag());
    }

    @Test
    public void groupWithoutConfigGivesNoConfig() {
        List<LaunchPadLayoutGroupDTO> groups = parse("[{\"widget\":\"Banners\"}]");
        // With no instanceConfig key, the typed read gives null and the string read gives an empty
        // string.
        assertNull(LaunchPadLayoutUtils.getInstanceConfig(groups.get(0), NewsInstanceConfig.class));
        assertEquals("", LaunchPadLayoutUtils.getInstanceConfigString(groups.get(0)));
        // An absent separatorFlag reads as 0.
        assertEquals(0, groups.get(0).getSeparatorFlag());
    }
}
