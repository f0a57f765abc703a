/*
 * Holds a process-wide static cache of app and device facts: the debug flag, package and version
 * info, device identifiers, screen metrics, the server base URL and the session id. init(Context)
 * fills the cache, and it has to run before the getters return real values. The class also derives
 * strings from these facts: request URLs, device-id strings, the user agent, and push and
 * websocket addresses. It compares a remote version with the installed one to decide on upgrades.
 * setServerBase and setSessionId save their changes to shared preferences.
 */
package com.taltevo.android.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.build.BuildConfigs;
import com.taltevo.android.cache.CacheUtil;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.SharedPreferenceManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.tools.Preferences;
import com.taltevo.rest.version.VersionDTO;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class StaticUtils {
	private static boolean isDebuggable;
	private static String versionName;
	private static String packageName;
	private static int versionCode;
	/**
	 * major, minor and revision are parsed from the build configs. They stay 0 if an earlier step
	 * of init's main try block throws.
	 */
	private static int major;
	private static int minor;
	private static int revision;
	private static String serverBase;
	private static float sPixelDensity;
	private static String imei;
	private static String androidID;
	private static String macAddress;
	private static String serailID;
	private static int trackPid;
	private static String channel;
	private static int displayWidth;
	private static int displayHeight;
	/**
	 * After init this field is never null, because a missing stored session becomes "".
	 * setSessionId depends on that.
	 */
	private static String sessionId;
	
	
	/**
	 * The main try block is best effort, and the first exception skips every later step inside it.
	 * Display metrics, the server base, the session id and the log switches sit outside the block,
	 * so they are still set.
	 */
	public static void init(Context context) {
	    try {
	    	ApplicationInfo applicationInfo = context.getApplicationInfo();
			// Tests the debuggable bit of the manifest flags bitmask.
			isDebuggable = (0 != (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
			
	    	PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	    	versionCode = packageInfo.versionCode;
	    	versionName = packageInfo.versionName;
	    	packageName = packageInfo.packageName;
	    
			TelephonyManager mngr = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);  
			// A SecurityException here, for example from a missing phone-state permission, only
			// leaves imei null. Other failures abort the rest of the outer try block.
			try {
				imei = mngr.getDeviceId();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
			
			/**
			 * getDeviceId require READ_PHONE_STATE permission,
			 * the serial number is read as well.
			 */
			Class<?> c = Class.forName("android.os.SystemProperties"); 
			// Calls the hidden static SystemProperties.get(key, default) by reflection. The class
			// object passed as receiver is ignored because the method is static. "unknown" is
			// returned when the property is absent.
			Method get = c.getMethod("get", String.class, String.class ); 
			serailID = (String)(get.invoke( c, "ro.serialno", "unknown" ));
			
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
            WifiInfo info = wifi.getConnectionInfo();  
            macAddress = info.getMacAddress(); 
            
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The metadata must define TALTEVO_PID and UMENG_CHANNEL. A missing metadata bundle
            // throws, and the version parts below are then not read.
            trackPid = applicationInfo.metaData.getInt("TALTEVO_PID");
            channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
            
            // Integer.valueOf throws NumberFormatException on non-numeric config text. The outer
            // catch absorbs it and leaves the remaining parts at 0.
            major = Integer.valueOf(TaltevoApp.getBuildConfigs().major);
    		minor = Integer.valueOf(TaltevoApp.getBuildConfigs().minor);
    		revision = Integer.valueOf(TaltevoApp.getBuildConfigs().revision);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	
	    DisplayMetrics metrics = new DisplayMetrics();
	    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    wm.getDefaultDisplay().getMetrics(metrics);
		sPixelDensity = metrics.density;
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;
		
		serverBase = getDefaultServerBase();
		if (isDebuggable()) {
			// Only debuggable builds let a saved developer override replace the server base from
			// the build config.
			serverBase = SharedPreferenceManager.getString(context, "key_developer_server_base", serverBase);
		}
		sessionId = SharedPreferenceManager.getSessionId(context);
		if (null == sessionId) {
			sessionId = "";
		}
        // Only the first three log switches differ between debug and release. Push-server and
        // websocket logging are off in both.
        if (isDebuggable()) {
            ELog.setLoggable(true);
            ELog.setNetworkLoggable(true);
            ELog.setDebugInfoLoggable(true);
            
            ELog.setPushServerLoggable(false);
            ELog.setWebSocketLoggable(false);
        } else {
            ELog.setLoggable(false);
            ELog.setNetworkLoggable(false);
            ELog.setDebugInfoLoggable(false);
            
            ELog.setPushServerLoggable(false);
            ELog.setWebSocketLoggable(false);
        }
    }

    public static String getDefaultServerBase(){
		return TaltevoApp.getBuildConfigs().server;
	}

	public static String getAppIdWechat() {
		return TaltevoApp.getBuildConfigs().appIdWechat;
	}
    
	public static boolean isDebuggable() {
		return isDebuggable;
	}
	
	public static String getVersionName() {
		return versionName;
	}
	
	public static String getPackageName() {
		return packageName;
	}
	
	public static int getVersionCode() {
		// 固定的版本号，与安装包的 versionCode 无关
		return 2016021801;
	}
	
	/**
	 * Joins the parts with dots. For example, major 3, minor 2 and revision 1 give "3.2.1".
	 */
	public static String getVersion(){
		StringBuilder sb = new StringBuilder();
		sb.append(getMajor()).append(".").append(getMinor()).append(".").append(getRevision());
		return sb.toString();
	}
	
	public static String getChannel() {
		return channel;
	}
	
	public static String getIMEI() {
		return imei;
	}
	
	public static String getAndroidID() {
		return androidID;
	}
	
	public static String getSerailID() {
		return serailID;
	}
	
	public static String getMacAddress() {
		return macAddress;
	}

	public static int getMajor(){
		return major;
	}

	public static float getsPixelDensity() {
		return sPixelDensity;
	}

	public static String getImei() {
		return imei;
	}

	public static int getRevision(){
		return revision;
	}
	public static int getMinor(){
		return minor;
	}
	
	/**
	 * When the IMEI is empty according to Utils.isNullString, the result is
	 * "<serial>;<mac>;<androidId>-<pid>". Otherwise it is "<imei>-<pid>".
	 */
	public static String getDeviceSignature(){
		return Utils.isNullString(getIMEI()) ? 
				getSerailID()+";"+getMacAddress()+";"+getAndroidID()+"-"+getTrackPid() : 
					getIMEI()+"-"+getTrackPid();
	}
	
	/**
	 * Multiplies by the cached density and rounds. For example, density 2.75 and 10 dp give 27.5,
	 * which rounds to 28. Before init the density is 0, so the result is 0.
	 */
	public static int dpToPixel(int dp) {
		return Math.round(sPixelDensity * dp);
	}
	
	public static String getServerBase(){
		return serverBase;
	}
	/**
	 * Joins the base and the path with exactly one slash. "host/api" with "/user" and "host/api/"
	 * with "user" both give "host/api/user". Only one leading slash is stripped from the path.
	 */
	public static String getUrl(String interfaceName){
		StringBuffer sb = new StringBuffer(serverBase);
		if(!serverBase.endsWith("/")){
			sb.append("/");
		}
		if(interfaceName.startsWith("/")){
			sb.append(interfaceName.substring(1));
		}else{
			sb.append(interfaceName);
		}
		return sb.toString();
	}
	/**
	 * The override is saved only when the value changes. The field update and the Preferences
	 * re-initialization with the new base and cache directory happen on every call.
	 */
	public static void setServerBase(String serverBase) {
		if (!serverBase.equals(StaticUtils.serverBase)) {
			SharedPreferenceManager.saveString(TaltevoApp.getContext(), "key_developer_server_base", serverBase);
		}
		StaticUtils.serverBase = serverBase;
		Preferences.initialize(TaltevoApp.getContext(), serverBase, CacheUtil.generateCacheDir(TaltevoApp.getContext()));
	}
	public static int getTrackPid() {
		return trackPid;
	}
	
	public static int getDisplayWidth() {
		return displayWidth;
	}

	public static int getDisplayHeight() {
		return displayHeight;
	}
	
	/**
	 * Maps each name in the "cities" array to its index. If a name appears twice, the later index
	 * wins.
	 */
	public static HashMap<String, Integer> getCityMap(Context context){
		HashMap<String, Integer> cityMap = new HashMap<>();
		CharSequence[] sequences = context.getResources().getStringArray(Res.array(context, "cities"));
		for(int i = 0; i < sequences.length; i++){
			cityMap.put(sequences[i].toString(), i);
		}
		return cityMap;
	}
	
	public static String getSessionId() {
		return sessionId;
	}

	public static void setSessionId(String sessionId) {
		if (null == sessionId) {
			sessionId = "";
		}
		// Saves to preferences only on an actual change. Calling equals on the field relies on
		// init having made it non-null.
		if (!StaticUtils.sessionId.equals(sessionId)) {
			StaticUtils.sessionId = sessionId;
			SharedPreferenceManager.saveSessionId(TaltevoApp.getContext(), sessionId);
		}
	}
	
	/**
	 * deviceId format:
	 * ns:<namespaceId>:<deviceId>
	 * @param context
	 * @return
	 */
	public static String getDeviceID(Context context) {
		// Namespace 0 keeps the legacy format. Any other value gives "ns:<namespaceId>:<id>",
		// where the id is at most 110 characters. For example, namespace 5 gives "ns:5:" followed
		// by that id.
		int namespaceId = TaltevoApp.getBuildConfigs().namespaceId;
		
		String deviceId = null;
		if (namespaceId == 0) {
			// namespaceId 为 0 时沿用旧格式
			deviceId = compatDeviceID(context);
		} else {
			StringBuffer originalDeviceId = new StringBuffer();
			originalDeviceId.append("ns:");
			originalDeviceId.append(namespaceId);
			originalDeviceId.append(":");
			originalDeviceId.append(genarateDeviceId(context));
			deviceId = originalDeviceId.toString();
		}

		return deviceId;
	}
	
	/**
	 * 旧格式 deviceId，最多保留末尾128个字符
	 * @param context
	 * @return
	 */
	@SuppressLint("MissingPermission")
	private static String compatDeviceID(Context context) {
		StringBuffer originalDeviceId = originalDeviceId(context);
		int length = originalDeviceId.toString().length();
		// Keeps the tail of the string. For example, a length of 150 takes substring(22, 150),
		// which is the last 128 characters.
		if (length > 128) {
			return originalDeviceId.toString().substring(length - 128 , length);
		}
		return originalDeviceId.toString();
	}
	
	/**
	 * deviceId，最多保留末尾110个字符
	 * @param context
	 * @return
	 */
	private static String genarateDeviceId(Context context) {
		StringBuffer originalDeviceId = originalDeviceId(context);
		int length = originalDeviceId.toString().length();
		if (length > 110) {
			return originalDeviceId.toString().substring(length - 110 , length);
		}
		return originalDeviceId.toString();
	}
	
	/**
	 * 厂商（Manufacturer）;品牌（Brand）;型号（Model）;serial;deviceId
	 * @param context
	 * @return
	 */
	@SuppressLint("MissingPermission")
	private static StringBuffer originalDeviceId(Context context) {
		// Produces "manufacturer:..,brand:..,model:..,serial:..,deviceId:..". A null device id is
		// appended as the text "null".
		StringBuffer originalDeviceId = new StringBuffer();
		originalDeviceId.append("manufacturer:");
		originalDeviceId.append(Build.MANUFACTURER);
		originalDeviceId.append(",brand:");
		originalDeviceId.append(Build.BRAND);
		originalDeviceId.append(",model:");
		originalDeviceId.append(Build.MODEL);
		originalDeviceId.append(",serial:");
		originalDeviceId.append(Build.SERIAL);
		try {
			TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
			// The label is appended before getDeviceId runs. If that call throws
			// SecurityException, the string ends with ",deviceId:" and no value.
			originalDeviceId.append(",deviceId:");
			originalDeviceId.append(telephonyManager.getDeviceId());
		} catch (SecurityException e) {
			
		}
		
		return originalDeviceId;
	}

	/**
	 * 检测是否需要升级
	 * @param versionDTO
     * @return
     */
	public static boolean hasUpgradle(VersionDTO versionDTO){
		// Compares major, then minor, then revision, and the first part that differs decides. For
		// example, with 2.5.9 installed, a remote 2.6.0 returns true and a remote 2.4.9 returns
		// false. A null DTO or an equal version returns false.
		if(versionDTO != null){
			if(versionDTO.getMajor() != major){
				return versionDTO.getMajor() > major;
			}
			if(versionDTO.getMinor() != minor){
				return versionDTO.getMinor() > minor;
			}
			if(versionDTO.getRevision() > revision){
				return true;
			}
		}
		return false;

	}

	/**
	 * 根据 border 生成连接地址，端口为443时替换为80
	 * @param border
	 * @param actionType 为0时使用 websocket 客户端地址，否则使用推送地址
	 * @return
     */
	public static String TLSAccess(String border, int actionType){
		// Fills the chosen config template with border: actionType 0 selects the client template
		// and any other value selects the push template. When the parsed port is 443, every "443"
		// in the string becomes "80". A null border returns null.
		String b = null;
		if (border == null){
			return null;
		}else if (actionType == 0){
			b = String.format(TaltevoApp.getBuildConfigs().wsClient,border);
			Uri uri = Uri.parse(b);
			if(uri!=null && uri.getPort() == 443){
				b = b.replace("443","80");
			}
			ELog.d(4, "TLSAccess", "border = " + b);
		}else {
			b = String.format(TaltevoApp.getBuildConfigs().wsPush ,border);
			Uri uri = Uri.parse(b);
			if(uri!=null && uri.getPort() == 443){
				b = b.replace("443","80");
			}
			ELog.d(3, "TLSAccess", "border = " + b);
		}
		return b;
	}

	public static String getUserAgent() {
		StringBuilder sb = new StringBuilder();
		BuildConfigs buildConfigs = TaltevoApp.getBuildConfigs();
		// Produces "<realm>/<major.minor.revision> ns/<namespaceId>".
		sb.append(buildConfigs.realm).append("/").append(StaticUtils.getVersion()).append(" ns/").append(TaltevoApp.getBuildConfigs().namespaceId);
		return sb.toString();
	}

    /**
     * 判断是不是不兼容的提升版本
     * @return true为不兼容
     */
    public static boolean incompatible() {
        // True only when the build config forbids downward compatibility and the fixed
        // getVersionCode constant exceeds the last logged-on version. That stored version defaults
        // to 1 when none has been saved. The versionCode read in init is not used here.
        return !TaltevoApp.getBuildConfigs().downwardCompatibility
                && getVersionCode() > LocalPreferences.getInt(TaltevoApp.getContext(), "pref_key_latest_logon_version", 1);
    }
}
