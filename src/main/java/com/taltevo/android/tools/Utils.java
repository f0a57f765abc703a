/*
 * Gathers unrelated static helpers: array reversal, upload parts for images, blank-string checks,
 * closing cursors and streams while swallowing errors, showing a position in a maps app, progress
 * messages by code, character filtering and clipboard copy. Most methods stand alone;
 * formatLatitudeLongitude feeds showOnMap, and getNameFromPath feeds getMimeImg. String resources
 * are looked up by name through Res.
 */
package com.taltevo.android.tools;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import com.taltevo.android.app.Constant;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.support.utils.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;

public class Utils implements Constant{
	
	private final static boolean ONLY_USE_WEB_MAP = true;
	
	/**
	 * 将int数组转换为反序数组
	 * @param array
	 * @return
	 */
	public static int[] reverse(int[] array) {
		 if (array == null) {
			return null;
		}
		 // Works on a clone, so the caller's array is left as it was. The indexes meet in the
		 // middle: length 5 swaps 0 with 4 and 1 with 3, and leaves 2.
		 final int[] mArray = array.clone();
		 for (int i = 0, j = mArray.length - 1; j > i; i++, j--) {
			int tmp = mArray[j];
			mArray[j] = mArray[i];
			mArray[i] = tmp;
		}
		 return mArray;
	}
	
	/**
	 * 获取文件名称，带后缀
	 */
	public static String getNameFromPath(String filePath) {
		// The result keeps the slash: "a/b.jpg" gives "/b.jpg". A path without a slash gives null,
		// and a null path throws.
		int start = filePath.lastIndexOf("/");
		if (-1 != start)
			return filePath.substring(start);
		else
			return null;
	}
	
	public static ContentBody getMimeImg(Bitmap bitmap, String filePath) {
		ContentBody bytesBody = null;
		 if(bitmap == null){
			 return bytesBody;
		 }
		 ByteArrayOutputStream baos = new ByteArrayOutputStream();
		 // The bitmap is always sent as JPEG at quality 90; filePath only supplies the part's file
		 // name.
		 bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		 bytesBody = new ByteArrayBody(baos.toByteArray(), getNameFromPath(filePath));
		 return bytesBody;
	}
	
	public static String getSysVersion(){
		return  Build.VERSION.SDK;
	}
	
	/** Opens the dialer with the number filled in. */
	public static void callPhone(Context context, String phone) {
		DeviceUtils.call(context, phone);
	}

	public static void doAnalysis() {
		// The analytics library catches uncaught exceptions exactly when
		// StaticUtils.isDebuggable() returns false.
		MobclickAgent.setCatchUncaughtExceptions(!StaticUtils.isDebuggable());
	}
	
	public static void close(Cursor cursor) {
		try {
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			// Any exception from close is printed and swallowed, so a caller's finally block does
			// not throw from here.
			e.printStackTrace();
		}
	}
	
	public static void close(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
			
		}
	}

	public static boolean isNullString(String string) {
		boolean isNull = false;
		// Null, empty and whitespace-only text all count as null: "  " gives true, and " a " gives
		// false.
		if (string == null) {
			isNull = true;
		}else if (string.length()==0) {
			isNull = true;
		}else if (string.trim().length() == 0) {
			isNull = true;
		}else if (string.equalsIgnoreCase(null)) {
			isNull = true;
		}else if (string.equals("")) {
			isNull = true;
		}
		return isNull;
	}
	
	

	/**
	 * 格式化地址：xx,xx
	 * @param format
	 * @param latitude
	 * @param longitude
	 * @return
	 */
	public static String formatLatitudeLongitude(String format, double latitude, double longitude) {
		// Locale.ENGLISH makes numeric conversions such as %f print a dot for decimals on every
		// device. With the %s patterns below, 39.9 and 116.4 give "geo:39.9,116.4".
		return String.format(Locale.ENGLISH, format, latitude, longitude);
	}
	
	/**
	 * 在地图上显示经纬度信息
	 */
	public static boolean showOnMap(Context context, double latitude, double longitude) {
		try {
			/** 调用google地图 */
			String uri = formatLatitudeLongitude("http://maps.google.com/maps?f=q&q=(%s,%s)", latitude, longitude);
			// The maps activity is named explicitly, so when that app is absent startActivity
			// throws ActivityNotFoundException and the geo: fallback runs.
			ComponentName compName = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
			Intent mapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setComponent(compName);
			context.startActivity(mapsIntent);
		} catch (ActivityNotFoundException e) {
			String url = formatLatitudeLongitude("geo:%s,%s", latitude, longitude);
			/** 调用android默认地图来传递地理位置，并进入【标记地点】状态* */
			Intent mapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				context.startActivity(mapsIntent);
			} catch (Exception ex) {
				// The toast and the false result come only when no app takes the geo: URI either.
				// Exceptions other than ActivityNotFoundException from the first attempt are not
				// caught.
				ToastManager.showToastShort(context, Res.string(context, "map_application_notfound"));
				return false;
			}
		}
		return true;
	}	
	
	/**
	 * 根据type获取对应的提示
	 * @param type
	 * @return
	 */
	public static String getProgressDialogMsg(int type){
		String msg = "";
		// Codes 1 to 9 each pick one string resource; any other code gives an empty message.
		switch (type) {
		case 1:
			msg = TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "locating"));
			break;			
		case 2:
			msg = TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "uploading"));
			break;			
		case 3:
			msg = TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "syning"));
			break;			
		case 4:
			msg = TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "loading"));
			break;			
		case 5:
			msg = TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "searching"));
			break;			
		case 6:
			msg = TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "checking"));
			break;			
		case 7:
			msg = TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "waiting"));
			break;
		case 8:
			msg = TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "logining"));
			break;
		case 9:
			msg = TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "identifing"));
			break;

		default:
			break;
		}
		return msg;
	}
	
	/**
	 * @param builder
	 * @param name
	 * @param value
	 */
    private static void getFormatLine(StringBuilder builder, String name,
			String value) {
		builder.append("<font color=#1FA24D>");
		builder.append(name);
		builder.append(":</font>");
		builder.append(value);
		builder.append("<br>");
	}
    
	/**
	 * 移除特殊字符及空白字符
	 * @param str
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static String stringFilter(String str)throws PatternSyntaxException{
		// Removes slashes, colons, asterisks, question marks, hyphens, underscores, em dashes,
		// ASCII and full-width commas and tildes, angle brackets, pipes, double quotes and all
		// whitespace; "a b-c" becomes "abc".
		String regEx = "[/\\:*?\\-_\\-——,，～~<>|\"\n\t\\s]";
		Pattern p = Pattern.compile(regEx);
		return p.matcher(str).replaceAll("");
	}

	/**
	 * 复制文本到剪切板；
	 * @param context
	 * @param shareInfo
	 */
	public static void copyText2Clipboard(Context context, String shareInfo) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("Label", shareInfo);
		// Replaces whatever the primary clip held; the clip label is always "Label".
		clipboard.setPrimaryClip(clip);
	}
	
}
