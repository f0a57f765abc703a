/*
 * Asks the server whether a newer app version exists and offers it in a dialog. checkUp creates a
 * checker and sends the upgrade-info request, and onRestComplete routes each reply by its request
 * id. The upgrade-info reply goes to update, which decides whether to fetch download URLs. The URL
 * reply shows VersionUpdateDialog and records the time. If the user accepts, the dialog calls
 * updateNow. mSilent is set before the first request, and mForced before the URL request, so both
 * are ready when their replies arrive.
 */
package com.taltevo.android.app.version;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.taltevo.android.app.Constant;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.app.actions.EHAction;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.version.GetUpgradeInfoRequest;
import com.taltevo.android.rest.version.GetVersionUrlsRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.version.UpgradeInfoResponse;
import com.taltevo.rest.version.VersionDTO;
import com.taltevo.rest.version.VersionRequestCommand;
import com.taltevo.rest.version.VersionUrlResponse;
import com.taltevo.version.GetUpgradeInfoRestResponse;
import com.taltevo.version.GetVersionUrlsRestResponse;

public class VersionChecker implements VersionUpdateDialog.VersionUpdate, Constant, RestCallback {

    private static final String TAG = VersionChecker.class.getSimpleName();

    /**
     * Request ids are the distinct bits 1 and 2; the switch statements in onRestComplete and
     * onRestError compare against them.
     */
    public static final int REST_UPGRADE_INFO = 1;
    public static final int REST_VERSION_URLS = 1 << 1;

    /**
     * Preference key holding the millisecond time when saveTime last ran; needUpdateHint reads it
     * back.
     */
    private final static String SHARED_KEY = "last-time-check-version";

    /**
     * Silent checks show no toasts and, unless the update is forced, offer an upgrade at most once
     * per SPACE_MIN_TIME.
     */
    private boolean mSilent = false;
    /**
     * Set in update from the server's force flag and read later when the dialog is built. This
     * works because loadVersionUrls is only reached from update.
     */
    private boolean mForced = false;
    private final Activity mActivity;

    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, one day.
     */
    private final static long SPACE_MIN_TIME = 1000 * 60 * 60 * 24;

    public VersionChecker(final Activity activity) {
        mActivity = activity;
    }

    public static void checkUp(final Activity context, boolean silent) {
        VersionChecker versionChecker = new VersionChecker(context);
        versionChecker.start(silent);
    }

    /**
     * Returns true when the saved time is more than one day away in either direction, so a clock
     * set back also counts. If nothing is saved, lastTime is 0 and the difference is the whole
     * epoch time, so the result is true. Example: saved at T, checked at T+23h gives false, T+25h
     * gives true.
     */
    private static boolean needUpdateHint(final Activity context) {
        SharedPreferences settings = context.getSharedPreferences(
                "taltevo_education", Context.MODE_PRIVATE);
        long lastTime = settings.getLong(SHARED_KEY, 0L);
        return Math.abs(System.currentTimeMillis() - lastTime) > SPACE_MIN_TIME;
    }

    /**
     * Runs only after the dialog is shown. commit writes synchronously, so the next needUpdateHint
     * sees the new time.
     */
    private void saveTime() {
        SharedPreferences settings = mActivity.getSharedPreferences(
                "taltevo_education", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(SHARED_KEY, System.currentTimeMillis());
        editor.commit();
    }

    private void start(boolean silent) {
        mSilent = silent;
        getUpgradleInfo();
    }

    private void update(final VersionDTO versionDTO, final byte forceFlag) {

        boolean hasUpgrade = StaticUtils.hasUpgradle(versionDTO);
        // Only the value 1 marks a forced update; any other byte means optional.
        mForced = forceFlag == 1;

        if (hasUpgrade) {
            // This reduces to: not silent, or forced, or a day has passed. Example: a silent,
            // unforced check two hours after the last dialog fetches nothing.
            if (!mSilent || (mForced || (!mForced && needUpdateHint(mActivity)))) {
                loadVersionUrls(versionDTO);
            }
        } else {
            // The "no upgrade needed" toast appears only on checks the user asked for, not on
            // silent ones.
            if (!mSilent) {
                ToastManager.showToastShort(mActivity, Res.string(mActivity, "version_upgrade_noneed"));
            }
        }
    }

    @Override
    public void updateNow(final boolean isForced, final String downloadLink) {
        Intent intent;
        intent = new Intent("android.intent.action.VIEW");
        Uri uri = Uri.parse(downloadLink);
        intent.setData(uri);
        mActivity.startActivity(new Intent(intent));
        if (isForced) {
            Intent exitIntent = new Intent(EHAction.EH_LOCAL_ACTION_APP_EXIT);
            exitIntent.putExtra("key_app_exit", true);
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(exitIntent);

            mActivity.finish();
        }
    }

    /**
     * Sends the running version, split into major, minor and revision, together with locale and
     * realm from the build configs. The reply arrives as REST_UPGRADE_INFO.
     */
    private void getUpgradleInfo() {
        final VersionDTO dto = new VersionDTO();
        dto.setMajor(StaticUtils.getMajor());
        dto.setMinor(StaticUtils.getMinor());
        dto.setRevision(StaticUtils.getRevision());
        final VersionRequestCommand cmd = new VersionRequestCommand();
        cmd.setCurrentVersion(dto);
        cmd.setLocale(TaltevoApp.getBuildConfigs().locale);
        cmd.setRealm(TaltevoApp.getBuildConfigs().realm);

        GetUpgradeInfoRequest request = new GetUpgradeInfoRequest(mActivity, cmd);
        request.setId(REST_UPGRADE_INFO);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), mActivity);
    }

    private void loadVersionUrls(final VersionDTO versionDTO) {
        // A null target version sends nothing, so no dialog appears and no time is saved.
        if (versionDTO != null) {
            VersionRequestCommand cmd = new VersionRequestCommand();
            cmd.setCurrentVersion(versionDTO);
            cmd.setLocale(TaltevoApp.getBuildConfigs().locale);
            cmd.setRealm(TaltevoApp.getBuildConfigs().realm);
            final GetVersionUrlsRequest request = new GetVersionUrlsRequest(mActivity, cmd);
            request.setId(REST_VERSION_URLS);
            request.setRestCallback(this);
            // Queued on RequestManager, while the upgrade-info request uses RestRequestManager.
            // Both tie the request to the activity.
            RequestManager.addRequest(request.call(), mActivity);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Replies are told apart only by the id set on each request, so both ids must stay
        // distinct.
        switch (request.getId()) {
            case REST_UPGRADE_INFO: {
                GetUpgradeInfoRestResponse restResponse = (GetUpgradeInfoRestResponse)response;
                UpgradeInfoResponse res = restResponse.getResponse();
                VersionDTO versionDTO = res.getTargetVersion();
                byte forceFlag = res.getForceFlag();
                update(versionDTO, forceFlag);
                break;
            }
            case REST_VERSION_URLS: {
                GetVersionUrlsRestResponse restResponse = (GetVersionUrlsRestResponse)response;
                VersionUrlResponse res = restResponse.getResponse();
                // If the URL reply has no body, there is no dialog and the time is not saved, so
                // the next silent check may offer the upgrade again.
                if (res != null) {
                    final VersionUpdateDialog dialog = new VersionUpdateDialog(mActivity, mForced,
                            res.getInfoUrl(), res.getDownloadUrl(), this);
                    dialog.show();
                    saveTime();
                }
                break;
            }
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Only upgrade-info failures are reported, and only on non-silent checks; a failed URL
        // request stays quiet.
        switch (request.getId()) {
            case REST_UPGRADE_INFO: {
                if (!mSilent) {
                    ToastManager.showToastShort(mActivity, Res.string(TaltevoApp.getContext(), "version_upgrade_fail"));
                }
                break;
            }
        }
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }
}
