/*
 * Asks the business server for the address of the latest packed JS bundle, then refreshes the
 * local web JS cache on a worker thread. The version is taken from the zip file name and compared
 * with the stored one; only a newer version is downloaded, unzipped into the web file dir, and
 * recorded. The temp zip is deleted on every path.
 */
package com.taltevo.android.rest.js;

import android.content.Context;

import com.taltevo.android.browser.JsCache;
import com.taltevo.android.build.BuildConfigs;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.manager.SharedPreferenceManager;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.StringRestResponse;

import java.io.File;

public class GetJsFileRequest extends RestRequestBase {

    private static final String TAG = GetJsFileRequest.class.getName();

    public GetJsFileRequest(Context context) {
        super(context);
        // 业务服务器地址由 BuildConfigs 提供
        setApi(BuildConfigs.getInstance(context).serverBiz + "/zl-ec/rest/js/getJsFile");
        setResponseClazz(StringRestResponse.class);
        setMethod(0);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        // The cast relies on setResponseClazz above having set StringRestResponse as the parsed
        // type.
        String jsZipFileUrl = ((StringRestResponse) getRestResponse()).getResponse();

        // An empty or null address means there is nothing to fetch, so no task is started.
        if (!Utils.isNullString(jsZipFileUrl)) {
            ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(this) {
                File jsTempfile;
                // Resolved when the task object is built, before doInBackground runs.
                String jsUnZipPath = FileManager.getWebFileDir(GetJsFileRequest.this.getContext()).getAbsolutePath();

                @Override
                protected Object doInBackground(Object that, Object... objects) {
                    try {
                        String jsZipFileName = jsZipFileUrl
                                .substring(jsZipFileUrl.lastIndexOf("/") + 1);
                        jsTempfile = FileManager.getTempFile(GetJsFileRequest.this.getContext(), jsZipFileName);
                        // Version is the text between the last slash and the last dot, e.g.
                        // "a/b/42.zip" gives "42". With no dot, or a dot only before the last
                        // slash, the end index is below the start and substring throws, which the
                        // catch below handles.
                        String serverJsVersion = jsZipFileUrl.substring(
                                jsZipFileUrl.lastIndexOf("/") + 1, jsZipFileUrl.lastIndexOf("."));
                        String cacheJsVersion = SharedPreferenceManager
                                .getJsCacheVersion(GetJsFileRequest.this.getContext());
                        // Also returns early when the versions match, yet the finally block still
                        // deletes the temp file.
                        if (!JsCache.hasNewVersion(cacheJsVersion, serverJsVersion)) {
                            ELog.d(TAG, "local cache js is latest!");
                            return null;
                        }

                        boolean downloadResult = JsCache.downloadJs(FileManager
                                .getTempFileDir(GetJsFileRequest.this.getContext()).getAbsolutePath(), jsZipFileUrl);
                        // The stored version is saved only when download and unzip both succeed,
                        // so a failed attempt keeps the old version and a later call retries.
                        if (downloadResult && !Utils.isNullString(jsZipFileName)) {
                            // Runs before unzipping, so extraction goes into the web dir only
                            // after this call.
                            JsCache.deleteCache(jsTempfile, jsUnZipPath);
                            if (JsCache.unZipJs(jsTempfile, jsUnZipPath)) {
                                SharedPreferenceManager.saveJsCacheVersion(GetJsFileRequest.this.getContext(),
                                        serverJsVersion);
                                ELog.d(TAG, "cache js file success!");
                                return null;
                            }
                        }
                        ELog.d(TAG, "cache js file fail! url:" + jsZipFileUrl);

                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                        ELog.d(TAG, "cache js file fail! url:" + jsZipFileUrl);

                    } finally {
                        // Null only if an exception was thrown before the temp file was resolved.
                        if (null != jsTempfile) {
                            jsTempfile.delete();
                        }
                    }
                    return null;
                }
            });
        }
    }
}
