package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's location result (outside code that no registry serves).
 * The app reads its result type codes; the app's MapHelper gives the same codes for its fixes.
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeOffLineLocationNetworkFail = 68;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;
}
