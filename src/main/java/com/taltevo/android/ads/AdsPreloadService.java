/*
 * IntentService that fetches the launch advertisement and caches its content on disk. The routed
 * preload(Context, Bundle) starts the service, and onHandleIntent runs loadData on the service's
 * worker thread. loadData blocks up to 10 seconds on a request future. A download happens when the
 * target directory is missing or the DTO's JSON differs from the string stored under "adsPreload".
 * The private preload then fetches the archive to a temp file inside a WeakAsyncTask, empties the
 * target directory, unzips into it and records the DTO with Ads.saveAds.
 */
package com.taltevo.android.ads;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taltevo.android.ads.rest.GetLaunchAdRequest;
import com.taltevo.android.annotation.Router;
import com.taltevo.android.browser.cache.WebResourceCache;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.toolbox.RequestFuture;
import com.taltevo.android.volley.vendor.impl.GsonRequest;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.launchad.GetLaunchadRestResponse;
import com.taltevo.rest.launchad.LaunchAdDTO;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AdsPreloadService extends IntentService {
    static final String TAG = AdsPreloadService.class.getSimpleName();

    @Router("internal/ads/preload")
    public static void preload(Context context, Bundle bundle) {
        // A null context returns without starting the service.
        if (context == null) {
            return ;
        }

        Intent intent = new Intent("com.taltevo.park.xmtec.service.adsPreload");
        // Setting the package makes the intent explicit, which the platform requires for starting
        // services.
        intent.setPackage(StaticUtils.getPackageName());
        context.startService(intent);
    }
    /**
     * The no-argument constructor lets the system instantiate the service; the name given to
     * IntentService names its worker thread.
     */
    public AdsPreloadService() {
        super(AdsPreloadService.class.getSimpleName());
    }

    public AdsPreloadService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        loadData();
    }

    private void loadData() {
        // The future serves as both success and error listener. get therefore returns the parsed
        // response, or throws ExecutionException when the request fails.
        RequestFuture<GetLaunchadRestResponse> future = RequestFuture.newFuture();
        GetLaunchAdRequest launchAdRequest = new GetLaunchAdRequest(getBaseContext());
        GsonRequest request = new GsonRequest(launchAdRequest, future, future, false);
        RestRequestManager.addRequest(request, getBaseContext());

        try {
            // Waits at most 10 seconds; a timeout is caught below and nothing is cached.
            GetLaunchadRestResponse response = future.get(10, TimeUnit.SECONDS);
            if (null == response) {
                return;
            }

            if (null == response.getResponse()) {
                return;
            }

            LaunchAdDTO dto = response.getResponse();
            String dest = Ads.getTargetDir(getBaseContext());

            // With no cache directory at all, the download runs without comparing against the
            // stored JSON.
            File file = new File(dest);
            if (!file.exists()) {
                preload(dto.getContentUrl(), dest, dto);
                return;
            }

            // 已缓存相同的广告时不再下载
            String json = LocalPreferences.getString(getBaseContext(), "adsPreload", "");
            // Compares whole serialised DTOs. A changed duration alone, with the same content URL,
            // still triggers a new download.
            String dtoJson = GsonHelper.toJson(dto);
            if (json.equals(dtoJson)) {
                return;
            }

            preload(dto.getContentUrl(), dest, dto);

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
    }

    private void preload(final String url, final String targetDir, final LaunchAdDTO dto) {
        ELog.d(TAG, "download, url = " + url + ", targetDir = " + targetDir);

        // A URL rejected by Utils.isNullString, or a null dto, ends here before any file work.
        if (Utils.isNullString(url)) {
            return;
        }

        if (null == dto) {
            return;
        }

        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getBaseContext()) {
            @Override
            protected Object doInBackground(Object o, Object... objects) {

                File tmpFile = null;
                try {
                    // The name is the URL's last segment including its slash: ".../a/pkg.zip"
                    // gives "/pkg.zip". With no slash, lastIndexOf returns -1 and substring throws
                    // StringIndexOutOfBoundsException, which the IndexOutOfBoundsException handler
                    // catches.
                    tmpFile = FileManager.getTempFile(getBaseContext(), url.substring(url.lastIndexOf("/")));
                    ELog.d(TAG, "tempFile = " + tmpFile);
                    // The remaining steps treat tmpFile as the downloaded archive.
                    boolean success = WebResourceCache.download(FileManager.getTempFileDir(getBaseContext()).getAbsolutePath(), url);

                    if (!success) {
                        return null;
                    }

                    // The old cache is removed and the directory emptied before unzipping, so
                    // files from the previous ad don't mix with the new ones.
                    WebResourceCache.deleteCache(tmpFile, targetDir);
                    clear(targetDir);
                    success = WebResourceCache.unZip(tmpFile, targetDir);

                    if (!success) {
                        return null;
                    }

                    // Reached only when both the download and the unzip succeed.
                    Ads.saveAds(getBaseContext(), dto);

                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including failures and exceptions, so the temp archive
                    // never lingers.
                    if (null != tmpFile) {
                        tmpFile.delete();
                        ELog.d(TAG, "delete tempFile = " + tmpFile.getAbsolutePath());
                    }
                }

                return null;
            }
        });
    }

    /**
     * Deletes only direct entries of the directory. File.delete refuses non-empty subdirectories,
     * so those stay.
     */
    final void clear(String loadPath) {
        if (Utils.isNullString(loadPath)) {
            return;
        }

        File file = new File(loadPath);
        if (!file.exists()) {
            return;
        }

        if (file.isDirectory()) {
            String[] fileNames = file.list();
            // File.list returns null on an I/O error, hence the null check.
            if (null != fileNames && fileNames.length > 0) {
                for (String fileName: fileNames) {
                    File tmpFile = new File(loadPath + "/" + fileName);
                    ELog.d(TAG, "tmpFile = " + tmpFile);
                    // Skips entries that vanished between listing and deleting.
                    if (!tmpFile.exists()) {
                        continue;
                    }
                    tmpFile.delete();
                }
            }
        }
    }

}
