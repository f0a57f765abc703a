/*
 * Static helpers that keep downloaded script packages current on the device. Version strings are
 * compared by their number after the last underscore. A package is fetched over HTTP into a
 * directory, unzipped to an output path, and later removed by deleting each unzipped entry.
 * getJsFilePath builds the external storage location these packages use.
 */
package com.taltevo.android.browser;

import android.os.Environment;
import android.util.Log;

import com.taltevo.android.browser.utils.Utiles;
import com.taltevo.android.developer.ZipUtil;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.tools.Utils;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class JsCache {

	private static final String TAG = JsCache.class.getName();

	/**
	 * 对比版本
	 */
	public static boolean hasNewVersion(String localVersion, String serverVersion) {
		// Example: local "core_12" and server "core_15" give 12 < 15, so true. A null local
		// version counts as 0. A null server version, or one without a number after the last
		// underscore, gives false.
		boolean result = false;
		if (Utils.isNullString(localVersion)) {
			localVersion = "_0";
		}
		if (!Utils.isNullString(serverVersion)) {
			try {
				long localV = Long.parseLong(localVersion
						.substring(localVersion.lastIndexOf("_") + 1));
				long serverV = Long.parseLong(serverVersion
						.substring(serverVersion.lastIndexOf("_") + 1));
				result = (localV < serverV);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static boolean downloadJs(String path,String url){
		boolean success = false;
		if(!Utils.isNullString(url)){
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				HttpResponse response = httpClient.execute(httpGet);
				// Any status other than 200 counts as failure; nothing is written.
				if(HttpStatus.SC_OK == response.getStatusLine().getStatusCode()){
					HttpEntity entity = response.getEntity();
					InputStream stream = entity.getContent();
					// The file name starts at the last "/" of the URL, so ".../js/core.zip" is
					// saved as "core.zip" under path.
					File file = new File(path,url.substring(url.lastIndexOf("/")));
					Log.d(TAG, "downloadFile " + url  +" *** "+file.getAbsolutePath());
					success = Utiles.writeToFile(file, stream);
					Log.i(TAG, "downloadFile " + url  +" *** "+(success?"成功":"失败"));
					stream.close();
				}else{
					success = false ;
					Log.i(TAG, "downloadFile " + url  +" *** 失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
				success = false;
			}
		}else{
			success = false;
		}
		return success;
	};


	/**
	 * 解压，成功返回true，否则返回false
	 */
	public static boolean unZipJs(File file,String outPath){
		boolean success = false;
		// Returns false without trying when the file is null, missing or a directory; any
		// exception from unzipping also gives false.
		if(file!=null && file.exists() && !file.isDirectory()){
			try {
				ZipUtil.unZipFolder(file.getAbsolutePath(), outPath);
				success = true;
			} catch (Exception e) {
				success = false;
				e.printStackTrace();
			}
		}
		return success;
	}

	/**
	 * 删除缓存
	 */
	public static void deleteCache(File zipFile,String outPath){
		if(zipFile!=null && zipFile.exists() && !zipFile.isDirectory()){
			try {
				// Lists the archive's entries and deletes outPath plus each entry name, joined as
				// plain strings, so outPath must end with a separator.
				List<File> files = ZipUtil.getFileList(zipFile.getAbsolutePath(), true, true);
				if(files!=null && files.size()>0){
					for (File file : files) {
						FileManager.delFiles(new File(outPath + file.getName()));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String getJsFilePath(String name){
		// No separator is added between PATH_ROOT and name.
		return Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+FileManager.PATH_ROOT+name;
	}

}
