package com.taltevo.android;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String BUILD_TYPE = "release";

  public static final String APPLICATION_ID = "com.taltevo.park.xmtec";

  public static final int VERSION_CODE = 2017053114;

  public static final String VERSION_NAME = "4.5.5";

  public static final String COMBOS = "launchpad%official_activities{'actionData':{'categoryId':1}}%infomation_flow%account";

  public static final String CORE_SERVER = "https://core.client.example";

  public static final int NAMESPACE = 999999;

  public static final String PAY_SERVER = "https://pay.vendor.example/EDS_PAY";

  public static final String SCHEME = "zl-999999";

  public static final boolean SUPPORT_COPYRIGHT = true;

  public static final boolean SUPPORT_FOREIGN_PHONE = false;

  public static final String FLAVOR = "flavorZhongZhouZhiBang";

  public static final boolean SUPPORT_INSTEAD_SEND = true;

  public static final boolean ACLINK_LINGLING = false;

  public static final String LOCALE = "zh_CN";

  public static final String REALM = "Android_Xunmei";

  public static final String MAJOR = "4";

  public static final String MINOR = "5";

  public static final String REVISION = "5";
}
