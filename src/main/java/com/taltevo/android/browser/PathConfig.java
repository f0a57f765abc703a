/*
 * Mutable record for one row of table_path_config, converted to and from the database by
 * PathConfigBuilder; type is expected to hold one of the TYPE_ constants.
 */
package com.taltevo.android.browser;

public class PathConfig {
    public int loginAccount;
    public int tableVersion;
    public int _id;
    public String namespace;
    public int type;
    public int version;
    public String path;
    // 名称、图标和描述
    public String name;
    public String icon;
    public String remark;

    public static final int TYPE_WEB = 1;
    public static final int TYPE_ACTIVITY = 2;
    public static final int TYPE_FRAGMENT = 3;

    public PathConfig() {
        
    }
}
