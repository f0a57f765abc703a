/*
 * Keeps an offline web package for a realm up to date. upgradeBiz starts the service with the
 * realm that BizPreProcessService cached. versionCheck sends the installed version to the server
 * and reads the new version from the download file name. upgrade then downloads and unzips the
 * package on an async task. The installed version is stored as JSON under a preference key equal
 * to the realm name. It is written only after both the download and the unzip succeed, so a failed
 * install is tried again on the next check.
 */
package com.taltevo.android.services;

import android.content.Context;
import android.content.Intent;

import com.taltevo.android.browser.cache.WebResourceCache;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.version.GetVersionUrlsRequest;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.toolbox.RequestFuture;
import com.taltevo.android.volley.vendor.impl.GsonRequest;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.version.GetVersionUrlsRestResponse;
import com.taltevo.rest.version.VersionDTO;
import com.taltevo.rest.version.VersionRequestCommand;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

public class OfflineAppsUpgradeService extends IntentServiceBase {

    static final String TAG = OfflineAppsUpgradeService.class.getSimpleName();
    private static final String KEY_REALM = "key_realm";

    /**
     * onHandleIntent always overwrites this with the intent extra; an empty or null realm stops
     * all work.
     */
    String mRealm = "biz";

    public OfflineAppsUpgradeService() {
        super(OfflineAppsUpgradeService.class.getName());
    }

    public OfflineAppsUpgradeService(String name) {
        super(name);
    }

    public static void upgradeBiz(Context context) {
        // Falls back to "biz" until BizPreProcessService has stored a realm.
        String realm = LocalPreferences.getString(context, BizPreProcessService.KEY_BIZ_REALM, "biz");
        Intent intent = new Intent("com.taltevo.park.xmtec.localaction.offline_apps_upgrade");
        intent.putExtra(KEY_REALM, realm);
        intent.setPackage(StaticUtils.getPackageName());
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mRealm = intent.getStringExtra(KEY_REALM);

        if (Utils.isNullString(mRealm)) {
            return;
        }

        versionCheck();
    }

    private void versionCheck() {

        // The realm string itself is the preference key. When nothing usable is stored, version
        // 0.0.0 is reported.
        String currentVersion = LocalPreferences.getString(getBaseContext(), mRealm /* realm */, "");
        VersionDTO version = GsonHelper.fromJson(currentVersion, VersionDTO.class);
        if (null == version) {
            version = new VersionDTO();
            version.setMajor(0);
            version.setMinor(0);
            version.setRevision(0);
        }

        VersionRequestCommand command = new VersionRequestCommand();
        command.setRealm(mRealm);
        command.setCurrentVersion(version);
        RequestFuture<GetVersionUrlsRestResponse> future = RequestFuture.newFuture();
        GetVersionUrlsRequest request = new GetVersionUrlsRequest(getBaseContext(), command);
        GsonRequest<GetVersionUrlsRestResponse> gsonRequest = new GsonRequest<GetVersionUrlsRestResponse>(request, future, future, false);
        executeRequest(gsonRequest);
        try {
            GetVersionUrlsRestResponse response = future.get(15, TimeUnit.SECONDS);
            if (response == null || response.getResponse() == null) {
                return;
            }

            String url = response.getResponse().getDownloadUrl();
            // The version comes from the download file name, not from a response field.
            VersionDTO dto = parseVersionDTO(url);

            String targetDir = getTargetDir();

            // The package lives in targetDir plus the realm. If that directory is missing, the
            // upgrade runs whatever version is recorded, which restores deleted files.
            File dir = new File(targetDir + mRealm);
            if (!dir.exists()) {
                upgrade(url, targetDir, dto);
            } else {
                String currentDto = LocalPreferences.getString(getBaseContext(), mRealm /* realm */, "");
                // Compares the stored JSON with the JSON of the parsed version. Both come from
                // GsonHelper.toJson, so equal strings mean this version is already installed.
                if (currentDto.equals(GsonHelper.toJson(dto))) {
                    return;
                }
                upgrade(url, targetDir, dto);
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
    }

    private void upgrade(final String url, final String targetDir, final VersionDTO dto) {

        ELog.d(TAG, "download, url = " + url + ", targetDir = " + targetDir);
        if (Utils.isNullString(url)) {
            return;
        }

        if (null == dto) {
            return;
        }

        // The work runs on an async task, so versionCheck returns before the download finishes.
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getBaseContext()) {
            @Override
            protected Object doInBackground(Object object, Object... params) {
                File tempFile = null;
                try {

                    // The name is the last URL segment including its leading slash; for example,
                    // ".../biz-2-1-5.zip" gives "/biz-2-1-5.zip".
                    tempFile = FileManager.getTempFile(getBaseContext(), url.substring(url.lastIndexOf("/")));

                    ELog.d(TAG, "tempFile = " + tempFile);

                    if (!WebResourceCache.download(FileManager.getTempFileDir(getBaseContext()).getAbsolutePath(), url)) {
                        return null;
                    }

                    // The old contents for this realm are handed to deleteCache before the new
                    // archive is unzipped into targetDir.
                    WebResourceCache.deleteCache(tempFile, targetDir + mRealm);
                    if (!WebResourceCache.unZip(tempFile, targetDir)) {
                        return null;
                    }

                    LocalPreferences.saveString(getBaseContext(), mRealm, GsonHelper.toJson(dto));
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } finally {
                    // The temp file is deleted on every path, including early returns and the
                    // caught exception.
                    if (null != tempFile) {
                        tempFile.delete();
                        ELog.d(TAG, "delete tempFile = " + tempFile.getAbsolutePath());
                    }
                }

                return null;
            }

            ;
        });
    }

    /**
     * Parses "realm-major-minor-revision" from the file name. For example, ".../biz-2-1-5.zip"
     * gives "biz-2-1-5", then the parts biz, 2, 1 and 5, which makes version 2.1.5.
     */
    private VersionDTO parseVersionDTO(String url) {
        if (Utils.isNullString(url)) {
            return null;
        }
        // Takes the text between the last slash and the last dot, which strips the path and
        // extension.
        String versionString = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));

        Pattern pattern = Pattern.compile("-");
        String[] parts = pattern.split(versionString);

        // 0. biz
        // 1. 2, major
        // 2. 2, minor
        // 3. 2, revision

        VersionDTO dto = new VersionDTO();
        if (null == parts) {
            return dto;
        }
        // Fewer than four parts returns a DTO with no version fields set; part 0, the realm name,
        // is skipped.
        if (parts.length <= 3) {
            return dto;
        }

        dto.setMajor(Integer.valueOf(parts[1]));
        dto.setMinor(Integer.valueOf(parts[2]));
        dto.setRevision(Integer.valueOf(parts[3]));
        return dto;
    }

    private String getTargetDir() {
        // The trailing slash makes targetDir plus the realm a subdirectory path.
        return FileManager.getWebFileDir(getBaseContext()).getAbsolutePath() + "/";
    }
}
