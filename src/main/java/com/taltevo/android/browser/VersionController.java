/*
 * Keeps a local, versioned copy of the web content and brings it up to date from a remote file
 * manifest. checkVersion runs a pool job that either verifies the current version's files or
 * starts a MyThread to build the next version. MyThread merges the stored manifest of a base
 * version with the remote diff, then copies unchanged files from the old version directory and
 * downloads the rest into cacheDir/version<N>. Only when every file succeeds are the new manifest
 * and the "WebVersion" preference written. Listeners hear whether a build is running through the
 * shared doing counter.
 */
package com.taltevo.android.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.browser.utils.Utiles;
import com.taltevo.android.core.threadpool.Future;
import com.taltevo.android.core.threadpool.FutureListener;
import com.taltevo.android.core.threadpool.ThreadPool;
import com.taltevo.android.manager.SharedPreferenceManager;
import com.taltevo.android.support.json.JSONArray;
import com.taltevo.android.support.json.JSONException;
import com.taltevo.android.support.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class VersionController {
	private static final String TAG = VersionController.class.getSimpleName();
	private static VersionController sController;
	/**
	 * File states inside a manifest; MODIFY is never tested directly and falls into the same
	 * branch as ADD in compareInfo.
	 */
	private static final int FILE_STATE_ADD=1;
	private static final int FILE_STATE_DEL=2;
	private static final int FILE_STATE_MODIFY=3;
	private static final int FILE_STATE_RETAIN=4;
	
	private Context context;
	private ThreadPool threadPool;
	private int currentVersion=0;
	private String cacheDir;
	/**
	 * Count of running MyThread builds; listeners are told busy when it is above zero.
	 */
	private int doing;
	/**
	 * Set by checkVersion and cleared in futureListener, so a second check is ignored while the
	 * job is still queued or running.
	 */
	private boolean checking;
	
	/**
	 * Builds one shared instance lazily, so the context given on the first call is the one kept.
	 */
	public static synchronized VersionController get(Context context){
		if(sController==null){
			sController=new VersionController(context);
		}
		return sController;
	}
	public VersionController(Context context) {
		this.context=context;
		threadPool=TaltevoApp.getThreadPool();
		// Restores the last committed version, or 0 when none was ever stored.
		currentVersion=PreferenceManager.getDefaultSharedPreferences(context).getInt("WebVersion", 0);
		checkCahceDir();
	}
	/**
	 * Makes sure "webversion" under the external cache exists as a directory, deleting a plain
	 * file of that name first, and stores its absolute path in cacheDir.
	 */
	private void checkCahceDir(){
		File file=new File(context.getExternalCacheDir(),"webversion");
		if(!file.exists()){
			file.mkdirs();
		}else if(!file.isDirectory()){
			file.delete();
			file.mkdirs();
		}
		cacheDir=file.getAbsolutePath();
		Log.d(TAG, TAG+" "+cacheDir);
	}
	
	/**
	 * Removes every entry in cacheDir and every "version*" manifest in the files dir except those
	 * of currentVersion; nothing is removed when the cache directory cannot be listed. Returns
	 * this for chaining.
	 */
	public VersionController clearHistoryVersion(){
		if(new File(cacheDir).listFiles()!=null){
			String currentVersionDir="version"+currentVersion;
			for(File file:new File(cacheDir).listFiles()){
				if(!file.getName().equals(currentVersionDir)){
					Utiles.clearFile(file);
				}
			}
			
			for(File file:context.getFilesDir().listFiles()){
				if(file.isFile()&&file.getName().startsWith("version")&&!file.getName().equals(currentVersionDir)){
					file.delete();
				}
			}
			
			PathManager.clearWebHistoryVersion(context);
		}
		return this;
	}
	
	public String getCurrentPath(){
		if(MyWebView.IS_DEBUG){
			return SharedPreferenceManager.getString(context, "web_server_path", "");
		}
		return "file://"+cacheDir+"/version"+currentVersion+"/release";
	}
	
	public boolean isLocally(){
		return getCurrentPath().startsWith("file://");
	}
	
	public int getCurrentVersion(){
		return currentVersion;
	}
	
	public static interface Listener{
		void onChanged(boolean busy);
	}
	private ArrayList<Listener> listeners=new ArrayList<>();
	public void addListener(Listener listener){
		synchronized (listeners) {
			if(!listeners.contains(listener)){
				listeners.add(listener);				
			}
		}
	}
	public void removeListener(Listener listener){
		synchronized (listeners) {
			listeners.remove(listener);			
		}
	}
	private void notifyChanged(){
		synchronized (listeners) {
			for(Listener listener:listeners){
				listener.onChanged(doing>0);
			}
		}
	}
	
	/**
	 * Saves the manifest to files/version<N> and copies it to cacheDir/config; only when writeOut
	 * returns non-null are currentVersion and the preference moved to the new version.
	 */
	public void notifyNewVersion(NativeInfo newInfo){
		try {
			File file=new File(context.getFilesDir(), "version"+newInfo.version);
			if(Utiles.writeOut(file,newInfo.toJson().toString())!=null){
				Utiles.copyFile(file, new File(cacheDir,"config/version"+newInfo.version));
				currentVersion=newInfo.version;
				PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("WebVersion", currentVersion).commit();
				Log.i(TAG, "notifyNewVersion currentVersion is "+currentVersion);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skipped in debug mode or while a check is already pending; futureListener clears the flag
	 * when the job finishes.
	 */
	public void checkVersion(){
		if(MyWebView.IS_DEBUG||checking){
			return;
		}
		checking=true;
		threadPool.submit(job, futureListener);
	}
	private ThreadPool.Job<Void> job=new ThreadPool.Job<Void>() {
		@Override
		public Void run(ThreadPool.JobContext jc) {
			// Checked again because the external cache directory can disappear between calls.
			checkCahceDir();
			SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(context);
			int lastCheckVerion=sp.getInt("WebVersion", 0);
			JSONObject params=new JSONObject();
			params.put("version", lastCheckVerion);
			String result=null;
			if(result!=null){
				try {
					JSONObject data=new JSONObject(result);
					// A reply without "version" falls back to currentVersion, so it leads to
					// verification rather than a rebuild.
					int version = data.getInt("version",currentVersion);
					if(version==currentVersion){
						verifyAllFile();
					}else{
						new MyThread(new RemoteInfo(data)).start();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
	};
	private FutureListener<Void> futureListener=new FutureListener<Void>() {
		@Override
		public void onFutureDone(Future<Void> future) {
			// Listeners are notified even when no build was started, so they can refresh their
			// busy state.
			checking=false;
			notifyChanged();
		}
	};
	
	/**
	 * Builds one remote version on its own thread; the doing counter brackets the work so
	 * listeners see it as busy.
	 */
	private class MyThread extends Thread{
		private RemoteInfo remoteInfo;
		public MyThread(RemoteInfo remoteInfo) {
			this.remoteInfo=remoteInfo;
		}
		public void run() {
			doing++;
			notifyChanged();
			NativeInfo nativeInfo;
			// With nohistory, or a base older than minVersion, the build starts from an empty
			// manifest (version -1), so every remote file is downloaded.
			if(remoteInfo.nohistory||remoteInfo.diffVersion<remoteInfo.minVersion){
				nativeInfo = new NativeInfo();
			}else{
				nativeInfo=loadNativeVersionInfo(remoteInfo.diffVersion);
			}
			NativeInfo newInfo=new NativeInfo();
			newInfo.version=remoteInfo.version;
			compareInfo(newInfo.template,nativeInfo.template,remoteInfo.template);
			compareInfo(newInfo.release,nativeInfo.release,remoteInfo.release);
			boolean isAllOK=true;
			isAllOK&=handleInfo(nativeInfo.version,newInfo.version,newInfo.template);
			isAllOK&=handleInfo(nativeInfo.version,newInfo.version,newInfo.release);
			// Decremented before the manifest is committed, so the final notifyChanged reports
			// idle whether or not the build succeeded.
			doing--;
			// A single failed file leaves the previous version active and its manifest untouched.
			if(isAllOK){
				PathManager.updateWebConfig(context, remoteInfo.version, remoteInfo.namespaceConfig);
				notifyNewVersion(newInfo);
			}
			notifyChanged();
		}
		
		/**
		 * Merges a base manifest with a remote diff and removes matched keys from diff. Example:
		 * base {a,b,c}, diff {b:MODIFY, c:DEL, d:ADD} gives {a:RETAIN, b:ADD, d:ADD}; a keeps its
		 * base entry, b takes the remote entry, c is dropped.
		 */
		private void compareInfo(HashMap<String, FileInfo> to,HashMap<String, FileInfo> from,HashMap<String, FileInfo> diff){
			Iterator<Map.Entry<String, FileInfo>> iterator = from.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry<String, FileInfo> entry=iterator.next();
				FileInfo tmpInfo=diff.remove(entry.getKey());
				if(tmpInfo==null){
					tmpInfo=entry.getValue();
					tmpInfo.state=FILE_STATE_RETAIN;
					to.put(tmpInfo.path, tmpInfo);
				}else if(FILE_STATE_DEL==tmpInfo.state){
					//donothing
				}else{
					tmpInfo.state=FILE_STATE_ADD;
					to.put(tmpInfo.path, tmpInfo);
				}
			}
			// Whatever is left in diff had no base entry and is always fetched.
			Iterator<FileInfo> iterator2 = diff.values().iterator();
			while(iterator2.hasNext()){
				FileInfo tmpInfo=iterator2.next();
				tmpInfo.state=FILE_STATE_ADD;
				to.put(tmpInfo.path, tmpInfo);
			}
		}
		/**
		 * Fills newDir for one map and stops at the first failed download. Each file starts as not
		 * done: a RETAIN file is copied from oldDir only when the old copy's MD5 matches; anything
		 * else, or a failed copy, is downloaded. An empty map returns true.
		 */
		private boolean handleInfo(int oldVersion,int newVersion,HashMap<String, FileInfo> release){
			File oldDir=new File(cacheDir+"/version"+oldVersion);
			File newDir=new File(cacheDir+"/version"+newVersion);
			boolean allOk=true;
			Iterator<FileInfo> iterator2 = release.values().iterator();
			while(iterator2.hasNext()){
				FileInfo tmpInfo=iterator2.next();
				allOk=false;
				if(tmpInfo.state==FILE_STATE_RETAIN){
					try {
						// Paths that resolve outside the version directories give null and skip
						// the copy.
						File oldFile=resolveInside(oldDir,tmpInfo.subDir+"/"+tmpInfo.path);
						File newFile=resolveInside(newDir,tmpInfo.subDir+"/"+tmpInfo.path);
						if(oldFile!=null&&newFile!=null&&tmpInfo.md5.equals(Utiles.fileMD5(oldFile.getAbsolutePath()))){
							allOk=Utiles.copyFile(oldFile, newFile);
							if(allOk){
								// Stored so verifyFiles can later detect a file that was replaced
								// or touched.
								tmpInfo.lastModified=newFile.lastModified();
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(allOk){
					continue;
				}else{
					allOk=downloadFile(newDir, tmpInfo);
					if(!allOk){
						//下载失败，结束循环
						break;
					}
				}
			}
			return allOk;
		}
	}
	
	/**
	 * Manifest of one local version as written by notifyNewVersion; version -1 means no usable
	 * manifest.
	 */
	private class NativeInfo{
		int version=-1;
		HashMap<String, FileInfo> template=new HashMap<>();
		HashMap<String, FileInfo> release=new HashMap<>();
		public NativeInfo() {
			}
		public JSONObject toJson() throws JSONException{
			JSONObject json=new JSONObject();
			json.put("version", version);
			JSONArray templateJson=new JSONArray();
			Iterator<FileInfo> iterator = template.values().iterator();
			while(iterator.hasNext()){
				FileInfo fileInfo = iterator.next();
				templateJson.put(fileInfo.toJson());
			}
			JSONArray releaseJson=new JSONArray();
			iterator = release.values().iterator();
			while(iterator.hasNext()){
				FileInfo fileInfo = iterator.next();
				releaseJson.put(fileInfo.toJson());
			}
			
			json.put("template", templateJson);
			json.put("release", releaseJson);
			return json;
		}
		/**
		 * Any JSON error leaves an empty manifest with version -1, so the caller treats it like
		 * having no history.
		 */
		public NativeInfo(String infoString) {
			try {
				JSONObject json=new JSONObject(infoString);
				version=json.getInt("version");
				template=getFileInfos(json.getJSONArraySecurity("template"));
				release=getFileInfos(json.getJSONArraySecurity("release"));
			} catch (JSONException e) {
				e.printStackTrace();
				version=-1;
				template=new HashMap<>();
				release=new HashMap<>();
			}
		}
		private HashMap<String, FileInfo> getFileInfos(JSONArray jsonArray) throws JSONException{
			HashMap<String, FileInfo> fileInfos=new HashMap<>();
			int length = jsonArray.length();
			for(int i=0;i<length;i++){
				JSONObject json=jsonArray.getJSONObject(i);
				FileInfo fileInfo=new FileInfo(json);
				// Keyed by path, so a repeated path keeps only its last entry.
				fileInfos.put(fileInfo.path, fileInfo);
			}
			return fileInfos;
		}
	}
	
	private class FileInfo{
		int state;
		String md5;
		String path;
		String mainDir;
		String subDir;
		long lastModified;
		/**
		 * State defaults to RETAIN when the JSON has none; mainDir and subDir are kept so a stored
		 * entry can still be downloaded later.
		 */
		public FileInfo(String mainDir,String subDir,JSONObject json) throws JSONException {
			this.mainDir=mainDir;
			this.subDir=subDir;
			state=json.getInt("state",FILE_STATE_RETAIN);
			md5=json.getString("md5","");
			path=json.getString("path","");
			lastModified=json.getLong("lastModified",0);
		}
		
		public FileInfo(JSONObject json) throws JSONException{
			this(json.getString("mainDir",""), json.getString("subDir",""), json);
		}
		
		public JSONObject toJson() throws JSONException{
			JSONObject json=new JSONObject();
			json.put("state",state);
			json.put("md5", md5);
			json.put("path", path);
			json.put("mainDir", mainDir);
			json.put("subDir", subDir);
			json.put("lastModified", lastModified);
			return json;
		}

		@Override
		public String toString() {
			return "["+subDir+"/"+path+", "+lastModified+"]";
		}
	
	}
	private class RemoteInfo{
		int diffVersion;
		int version;
		int minVersion;
		boolean nohistory;
		String mainDir;
		HashMap<String, FileInfo> template;
		HashMap<String, FileInfo> release;
		JSONArray namespaceConfig;

		/**
		 * Remote fields default to 0, false or "" when absent; template and release files get
		 * subDir "template" and "release" under the shared mainDir.
		 */
		public RemoteInfo(JSONObject json) throws JSONException {
			diffVersion=json.getInt("diffVersion",0);
			version=json.getInt("version",0);
			minVersion=json.getInt("minVersion",0);
			nohistory=json.getBoolean("nohistory",false);
			mainDir=json.getString("mainDir","");
			template=getFileInfos(mainDir,"template", json.getJSONArraySecurity("template"));
			release=getFileInfos(mainDir,"release", json.getJSONArraySecurity("release"));
			namespaceConfig=json.getJSONArraySecurity("namespaceConfig");
			
		}
		private HashMap<String, FileInfo> getFileInfos(String mainDir,String extraDir,JSONArray jsonArray) throws JSONException{
			HashMap<String, FileInfo> fileInfos=new HashMap<>();
			int length = jsonArray.length();
			for(int i=0;i<length;i++){
				JSONObject json=jsonArray.getJSONObject(i);
				FileInfo fileInfo=new FileInfo(mainDir,extraDir, json);
				fileInfos.put(fileInfo.path, fileInfo);
			}
			return fileInfos;
		}	
	}

	/**
	 * Reads files/version<N>; a missing or unreadable file gives an empty manifest with version
	 * -1.
	 */
	private NativeInfo loadNativeVersionInfo(int version){
		File file=new File(context.getFilesDir(), "version"+version);
		String info=Utiles.readFile(file);
		if(null==info){
			return new NativeInfo();
		}
		return new NativeInfo(info);
	}
	
	/**
	 * Returns the child only if its canonical path lies under baseDir. The separator is appended
	 * so that base .../version3 does not accept .../version30/x, and release/../../x is rejected
	 * because it resolves above the base.
	 */
	private static File resolveInside(File baseDir,String child) throws IOException{
		File file=new File(baseDir,child);
		String base=baseDir.getCanonicalPath();
		String target=file.getCanonicalPath();
		if(!target.startsWith(base.endsWith(File.separator)?base:base+File.separator)){
			return null;
		}
		return file;
	}
	
	/**
	 * Fetches mainDir/subDir/path into topDir; any non-200 status, a path outside topDir, or an
	 * exception gives false.
	 */
	private boolean downloadFile(File topDir,FileInfo fileInfo){
		boolean allOk=false;
		try {
			File file = resolveInside(topDir,fileInfo.subDir+"/"+fileInfo.path);
			if(file==null){
				Log.w(TAG, "downloadFile, invalid path "+fileInfo.subDir+"/"+fileInfo.path);
				return false;
			}
			HttpClient httpclient = new DefaultHttpClient();
			String url = fileInfo.mainDir+"/"+fileInfo.subDir+"/"+fileInfo.path;
			HttpGet httpGet = new HttpGet(url);
            HttpResponse response = httpclient.execute(httpGet);
            if (HttpStatus.SC_OK==response.getStatusLine().getStatusCode()) {
            	HttpEntity entity = response.getEntity();
				InputStream inputStream = entity.getContent();
				Log.d(TAG, "downloadFile "+url+"****"+file.getAbsolutePath());
				allOk=Utiles.writeToFile(file, inputStream);
				if(allOk){
					// Recorded so verifyFiles can compare it with the file on disk.
					fileInfo.lastModified=file.lastModified();
				}
				Log.i(TAG, "downloadFile "+url+" *** "+(allOk?"成功":"失败"));
				inputStream.close();
			}else{
				Log.i(TAG, "downloadFile "+url+" *** 失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			allOk=false;
		}
		return allOk;
	}
	
	/**
	 * 校验所有文件，并补全
	 */
	private void verifyAllFile(){
		// A missing manifest gives version -1 with empty maps, so nothing is checked or saved.
		NativeInfo nativeInfo = loadNativeVersionInfo(currentVersion);
		boolean isChanged=false;
		File topDir=new File(cacheDir+"/version"+nativeInfo.version);
		isChanged|=verifyFiles(topDir, nativeInfo.release);
		isChanged|=verifyFiles(topDir, nativeInfo.template);
		// Rewrites the manifest so the new lastModified values are kept for the next check.
		if(isChanged){
			notifyNewVersion(nativeInfo);
		}
	}
	
	/**
	 * Re-downloads any file that is missing or whose timestamp differs from the manifest; the
	 * result is true whenever a refresh was attempted, whatever the download returned.
	 */
	private boolean verifyFiles(File topDir,HashMap<String, FileInfo> map){
		boolean isChanged=false;
		Iterator<FileInfo> iterator = map.values().iterator();
		while(iterator.hasNext()){
			FileInfo fileInfo = iterator.next();
			File tmp = new File(topDir, fileInfo.subDir+"/"+fileInfo.path);
			if(!tmp.exists()||fileInfo.lastModified!=tmp.lastModified()){
				//补全或覆盖文件
				isChanged=true;
				downloadFile(topDir, fileInfo);
			}
		}
		return isChanged;
	}
}
