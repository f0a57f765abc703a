/*
 * Base for actions that keep a type code and a raw data string and turn them into a Fragment
 * through newInstance(delay). FragmentActionController creates subclasses through the (byte,
 * String) constructor, so every subclass must keep that signature.
 */
package com.taltevo.android.vendor.modual.associationindex.actions;

import android.support.v4.app.Fragment;

public abstract class FragmentActionBase {
    public abstract Fragment newInstance(boolean delay);

    /**
     * 委托 {@link FragmentActionBase#newInstance(boolean)}方法, {@code delay == false}
     */
    public Fragment newInstance(){
        return newInstance(false);
    }

    /**
     * Action类型
     */
    protected byte actionType;
    /**
     * Action数据，这里只存储数据，创建Fragment的时候解析
     */
    protected String actionData;

    public FragmentActionBase(byte actionType, String actionData) {
        this.actionType = actionType;
        this.actionData = actionData;
    }
}
