package com.taltevo.android.modual.activity.activity;

import android.net.Uri;
import android.support.design.widget.Snackbar;

import com.brivatix.sdk.core.bean.StreamInfoEntity;
import com.brivatix.sdk.core.net.MyRequestCallBack;
import com.taltevo.android.modual.activity.ActivityUtils;
import com.taltevo.android.plugin.live.Live;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

class ActivityDetailActivity$7 extends MyRequestCallBack {
    private static transient boolean[] $jacocoData;
    final ActivityDetailActivity activity;

    ActivityDetailActivity$7(final ActivityDetailActivity activity) {
        $jacocoInit()[0] = true;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String tag, Object obj) {
        // The untyped callback casts to StreamInfoEntity; any other payload type throws
        // ClassCastException.
        onSuccess(tag, (StreamInfoEntity) obj);
        $jacocoInit()[9] = true;
    }

    public void onSuccess(String tag, StreamInfoEntity item) {
        String lid = item.getLid();
        $jacocoInit()[1] = true;
        // Builds the push locator query; key is URI-encoded so characters such as & or = in it
        // cannot split the query. support=1 and proto=2 are fixed values.
        String pushLocate = new StringBuffer()
                .append("pushlocate?lid=").append(lid)
                .append("&support=").append(1)
                .append("&proto=").append(2)
                .append("&appid=").append(Live.getInstance(this.activity).appId)
                .append("&key=").append(Uri.encode(item.getKey()))
                .toString();
        $jacocoInit()[2] = true;

        // Progress is hidden on every outcome (success, error, failure) before the next step.
        activity.hideProgress();
        $jacocoInit()[3] = true;
        // Passes 5 together with the stream lid and push locator to start the live session for the
        // current activity.
        ActivityUtils.live(this.activity, 5, ActivityDetailActivity.getActivityDto(this.activity), lid, pushLocate);
        $jacocoInit()[4] = true;
    }

    @Override
    public void onError(String tag, int code, String status) {
        activity.hideProgress();
        $jacocoInit()[5] = true;
        Snackbar.make(ActivityDetailActivity.getRootView(this.activity), "直播服务, 请重试", Snackbar.LENGTH_SHORT).show();
        $jacocoInit()[6] = true;
    }

    @Override
    public void onFailure(String tag, String errorMsg) {
        activity.hideProgress();
        $jacocoInit()[7] = true;
        Snackbar.make(ActivityDetailActivity.getRootView(this.activity), "直播授权失败, 请重试", Snackbar.LENGTH_SHORT).show();
        $jacocoInit()[8] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-8080975390523903756L,
                    "com/taltevo/android/modual/activity/activity/ActivityDetailActivity$7", 10);
            $jacocoData = probes;
        }
        return probes;
    }
}
