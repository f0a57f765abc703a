/*
 * Plain data holder for one layout group, filled by a JSON reader or by the setters. Nothing here
 * checks or derives a value, and the widget-specific settings live in the InstanceConfig map.
 */
package com.android.everhomes.compat.launchpad;

/**
 * One group of a launch pad layout: the widget that shows it, its style and columns, the
 * separator below it and the widget's own instance config.
 */
public class LaunchPadLayoutGroupDTO {

    private String widget;
    private String style;
    private Integer columnCount;
    /**
     * A primitive, so it reads 0 when never set, while the boxed columnCount and separatorHeight
     * stay null and callers must check them.
     */
    private byte separatorFlag;
    private Double separatorHeight;
    /**
     * Null when the group has no config; the getter hands out this same map, so changes to it show
     * here.
     */
    private InstanceConfig instanceConfig;

    public String getWidget() {
        return widget;
    }

    public void setWidget(String widget) {
        this.widget = widget;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public Integer getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(Integer columnCount) {
        this.columnCount = columnCount;
    }

    public byte getSeparatorFlag() {
        return separatorFlag;
    }

    public void setSeparatorFlag(byte separatorFlag) {
        this.separatorFlag = separatorFlag;
    }

    public Double getSeparatorHeight() {
        return separatorHeight;
    }

    public void setSeparatorHeight(Double separatorHeight) {
        this.separatorHeight = separatorHeight;
    }

    public InstanceConfig getInstanceConfig() {
        return instanceConfig;
    }

    public void setInstanceConfig(InstanceConfig instanceConfig) {
        this.instanceConfig = instanceConfig;
    }
}
