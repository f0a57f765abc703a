/*
 * Maps the widget code of a layout group to the LaunchPadBaseView subclass that
 * LaunchPadLayoutController builds for it, with UnSupport as the catch-all class for codes not
 * listed here.
 */
package com.taltevo.android.modual.launchpad;

import com.taltevo.android.modual.launchpad.view.ActionBar;
import com.taltevo.android.modual.launchpad.view.Banner;
import com.taltevo.android.modual.launchpad.view.CallPhones;
import com.taltevo.android.modual.launchpad.view.Coupon;
import com.taltevo.android.modual.launchpad.view.LaunchPadBaseView;
import com.taltevo.android.modual.launchpad.view.Navigator;
import com.taltevo.android.modual.launchpad.view.PostListView;
import com.taltevo.android.modual.launchpad.view.UnSupport;
import com.taltevo.rest.launchpad.Widget;

/**
 * 根据不同的类型来处理布局文件
 */
public enum LaunchPadViewType {
    NONE("",null),
    BANNERS(Widget.BANNERS.getCode(), Banner.class),
    POST(Widget.POSTS.getCode(), PostListView.class),
    NAVIGATOR(Widget.NAVIGATOR.getCode(), Navigator.class),
    COUPON(Widget.COUPONS.getCode(), Coupon.class),
    CALLPHONES(Widget.CALLPHONES.getCode(), CallPhones.class),
    ACTIONBAR(Widget.ACTIONBARS.getCode(), ActionBar.class),
    UNSUPPORT("UnSupport", UnSupport.class)

    ;

    private String code;
    /**
     * Class to construct. NONE carries no class, so a code matching it gives null, and the
     * controller skips that group.
     */
    private Class<? extends LaunchPadBaseView> clazz;

    LaunchPadViewType(String code, Class<? extends LaunchPadBaseView> clazz) {
        this.code = code;
        this.clazz = clazz;
    }

    /**
     * Scans the constants in declaration order and returns the class of the first whose code
     * equals the argument. A non-null code with no match gets UnSupport's class, and null gets
     * null.
     */
    public static Class<? extends LaunchPadBaseView> fromCode(String code) {
        if (code != null) {
            for (LaunchPadViewType type : LaunchPadViewType.values()) {
                if (type.getCode().equals(code)) {
                    return type.getClazz();
                }
            }
            return LaunchPadViewType.UNSUPPORT.getClazz();
        }
        return null;
    }

    public String getCode() {
        return this.code;
    }
    public Class<? extends LaunchPadBaseView> getClazz(){
        return this.clazz;
    }
    /**
     * Counts every constant, NONE and UNSUPPORT included, which gives 8.
     */
    public static int getSize(){
        return LaunchPadViewType.values().length;
    }
}
