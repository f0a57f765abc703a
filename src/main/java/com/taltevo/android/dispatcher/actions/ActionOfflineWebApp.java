/*
 * Handles an offline web app action: it reads a realm and an entry URL from the JSON action data
 * and refuses realms that would land outside the web file directory. It then asks the server for
 * version URLs, sending the version last stored under the realm key. When the response arrives,
 * the version is read from the download file name. A background download and unzip runs if the
 * realm folder is missing or the stored version differs. The entry URL is opened on a response, on
 * an error, and on quit when the realm folder exists. The realm and entry fields set in action()
 * are shared by all of these callbacks.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.R;
import com.taltevo.android.browser.cache.WebResourceCache;
import com.taltevo.android.browser.oauth.UrlHandler;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.version.GetVersionUrlsRequest;
import com.taltevo.android.tools.NetHelper;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.common.OfflineWebAppActionData;
import com.taltevo.rest.version.GetVersionUrlsRestResponse;
import com.taltevo.rest.version.VersionDTO;
import com.taltevo.rest.version.VersionRequestCommand;
import com.taltevo.rest.version.VersionUrlResponse;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

public class ActionOfflineWebApp extends ActionBase implements RestCallback{
    static final String TAG = ActionOfflineWebApp.class.getSimpleName();
    /**
     * Serves both as the LocalPreferences key for the stored version JSON and as the subfolder
     * name under getTargetDir(); it stays null when the action data has no realm.
     */
    String realm;
    private String entry;
    public ActionOfflineWebApp(Activity context, byte actionType, String actionData, String actionName, boolean needVerify) {
        super(context, actionType, actionData, actionName, needVerify);
    }

    @Override
    void action() {
        OfflineWebAppActionData actionOffline = GsonHelper.fromJson(actionData, OfflineWebAppActionData.class);
        if (actionOffline == null) {
            return;
        }
        realm = actionOffline.getRealm();
        entry = actionOffline.getEntryUrl();
        // A null realm passes this check, so the version request still runs with a null realm.
        if (!isRealmInsideTargetDir(realm)) {
            return;
        }
        versionCheck();
    }

    private boolean isRealmInsideTargetDir(String realm) {
        if (realm == null) {
            return true;
        }
        try {
            String base = new File(getTargetDir()).getCanonicalPath();
            String dir = new File(getTargetDir() + realm).getCanonicalPath();
            // Adding the separator rejects a realm that resolves to the base itself and rejects
            // sibling folders. For example, an empty realm gives a dir equal to base, and "../x"
            // resolves outside base; both return false and the action stops.
            return dir.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void versionCheck() {
        // When nothing is stored, the empty string is expected to give a null DTO from fromJson,
        // so the request reports version 0.0.0.
        String json = LocalPreferences.getString(context, realm, "");
        VersionDTO dto = GsonHelper.fromJson(json, VersionDTO.class);
        if (dto == null) {
            dto = new VersionDTO();
            dto.setMajor(0);
            dto.setMinor(0);
            dto.setRevision(0);
        }

        VersionRequestCommand command = new VersionRequestCommand();
        command.setRealm(realm);
        command.setCurrentVersion(dto);
        GetVersionUrlsRequest request = new GetVersionUrlsRequest(context, command);
        request.setRestCallback(this);
        // Results come back to this object through the RestCallback methods below; the TAG groups
        // the request in the manager.
        RestRequestManager.addRequest(request.call(), TAG);
    }

    private void open() {
        UrlHandler.redirect(context, entry);
    }

    private void download(final String url, final String targetDir, final VersionDTO dto) {
        ELog.d(TAG, "download, url = " + url + ", targetDir = " + targetDir);
        if (Utils.isNullString(url)) {
            return;
        }
        if (dto == null) {
            return;
        }
        //下载并解压缩。
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(context) {
            @Override
            protected Object doInBackground(Object target, Object... params) {
                File tempFile = null;
                try {
                    // The name keeps the leading "/" of the URL's last segment. A URL without "/"
                    // makes substring(-1) throw IndexOutOfBoundsException, which is caught below.
                    tempFile = FileManager.getTempFile(context, url.substring(url.lastIndexOf("/")));
                    ELog.d(TAG, "tempFile = " + tempFile);
                    if (WebResourceCache.download(FileManager.getTempFileDir(context).getAbsolutePath(), url)) {
                        // The steps run in a fixed order: download, delete the old realm cache,
                        // unzip, and only then save the version. A failed unzip therefore keeps
                        // the old stored JSON, so the next comparison still differs and triggers
                        // another download.
                        WebResourceCache.deleteCache(tempFile, targetDir + realm);
                        if (WebResourceCache.unZip(tempFile, targetDir)) {
                            LocalPreferences.saveString(context, realm, GsonHelper.toJson(dto));
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } finally {
                    // The temp archive is removed whatever the outcome, including after the caught
                    // exception.
                    if (tempFile != null) {
                        tempFile.delete();
                        ELog.d(TAG, "delete tempFile = " + tempFile.getAbsolutePath());
                    }
                }
                return null;
            }
        });
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        if (null == response) {
            // A null response ends the action without opening the entry URL.
            return true;
        }
        GetVersionUrlsRestResponse versionUrlsresp = (GetVersionUrlsRestResponse) response;
        VersionUrlResponse resp = versionUrlsresp.getResponse();
        String url = resp.getDownloadUrl();
        // This is null when the URL is empty; download() then returns at once.
        VersionDTO dto = parseVersionDTO(url);
        String targetDir = getTargetDir();
        File realmDir = new File(targetDir + realm);
        if (!realmDir.exists()) { //realm 的目录尚不存在,下载文件
            download(url, targetDir, dto);
        } else {//realm 的目录存在,验证版本
            String json = LocalPreferences.getString(context, realm, "");
            // Versions are compared as JSON strings, so any difference, not only a newer server
            // version, starts a download.
            if (!json.equals(GsonHelper.toJson(dto))) {//本地版本较老或不一致，下载文件。
                download(url, targetDir, dto);
            }
        }
        // The entry URL is opened right after the background task is scheduled, without waiting
        // for the download or unzip to finish.
        open();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorMessage) {
        open();
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            // When the realm folder exists, the cached copy is opened. Otherwise a toast appears
            // only when neither mobile data nor Wi-Fi is connected.
            case QUIT:
                File file = new File(getTargetDir() + realm);
                if (file.exists()) {
                    open();
                    break;
                }
                if (NetHelper.isMobileNetworkConnected(context)) {
                    break;
                }
                if (NetHelper.isWifiConnected(context)) {
                    break;
                }
                ToastManager.toast(context, R.string.toast_net_un_connected);
                break;
            default:
                break;
        }
    }

    /**
     * 解析下载链接
     */
    private VersionDTO parseVersionDTO(String url) {
        /*
         * 规则即目录的生成规则。
         * @param[0] appkey
         * @param[1] formatted major
         * @param[2] formatted minor
         * @param[3] formatted revision
         * @param[4] platform
         * @param[5] language
         */
        if (Utils.isNullString(url)) {
            return null;
        }
        // For example, ".../abc-01-02-03-android-zh.zip" gives "abc-01-02-03-android-zh". The
        // split puts "01", "02" and "03" at indexes 1 to 3, giving 1.2.0 after valueOf drops the
        // zeros.
        String rules = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
        Pattern pattern = Pattern.compile("-"); //此处不用转义。
        String[] params = pattern.split(rules);
        VersionDTO dto = new VersionDTO();
        // With four parts or fewer, the DTO keeps its default fields. A non-numeric part makes
        // Integer.valueOf throw NumberFormatException.
        if (params != null && params.length > 3) {
            dto.setMajor(Integer.valueOf(params[1]));
            dto.setMinor(Integer.valueOf(params[2]));
            dto.setRevision(Integer.valueOf(params[3]));
        }
        return dto;
    }

    /**
     * 离线网页文件的根目录
     */
    private String getTargetDir() {
        // The trailing "/" lets callers append the realm name directly to build the realm folder
        // path.
        return FileManager.getWebFileDir(context).getAbsolutePath() + "/" ;
    }
}
