/*
 * Holds the app's build settings as fields of one shared instance, built by passing the asset name
 * build_configs to the AssetsProperties constructor. Fields tagged with Property name their key
 * when it differs from the field name, as serverBiz does with server_biz. The application id and
 * version code are fixed constants outside that scheme.
 */
package com.taltevo.android.build;

import android.content.Context;

import com.taltevo.android.build.property.AssetsProperties;
import com.taltevo.android.build.property.Property;

/**
 * Build properties
 */
public class BuildConfigs extends AssetsProperties {

	private static final String CONFIG_PATH = "build_configs";

	/**
	 * Created once, under the class lock, in getInstance. Only the Context given on the first call
	 * is used; later Context arguments are ignored.
	 */
	private static BuildConfigs sConfigs;
	public static synchronized BuildConfigs getInstance(Context context) {
		if(sConfigs == null) {
			sConfigs = new BuildConfigs(context);
		}
		return sConfigs;
	}

	@Property
	public String locale;
	@Property
	public String major;
	@Property
	public String minor;
	@Property
	public String revision;

	public static final String APPLICATION_ID = "com.taltevo.park.xmtec";
	public static final int VERSION_CODE = 2016021801;

	@Property
	public int platform;
	@Property
	public String server;
	@Property("server_biz")
	public String serverBiz;
	@Property("namespace_id")
	public int namespaceId;
    @Property
    public String realm;
	@Property("zl_pay")
	public String zlPay;
	@Property("zl_pay_test")
	public String zlPayTest;
	@Property("zl_pay_record")
	public String zlPayRecord;
	@Property("ws_client")
	public String wsClient;
	@Property("ws_push")
	public String wsPush;
	@Property("app_id_wechat")
    public String appIdWechat;
	@Property("app_id_QQ")
    public String appIdQQ;
	@Property("app_key_QQ")
    public String appKeyQQ;
	@Property("official_website")
	public String officialWebsite;
	@Property("downward_compatibility")
    public boolean downwardCompatibility;
	@Property("realm_plugin_videoConf")
	public String pluginVideoConf;


	/**
	 * Loads the build properties from the assets.
	 * @param context
	 */
	public BuildConfigs(Context context) {
		super(context, CONFIG_PATH);
	}
}
