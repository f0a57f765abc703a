package com.taltevo.android.modual.activity.activity;

import android.os.Bundle;
import android.view.View;

import com.taltevo.android.R;
import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.modual.activity.event.ActivityDetailInputEvent;
import com.taltevo.android.modual.activity.fragment.ActivityDetailFragment;
import com.taltevo.android.modual.address.LocateAddressActivity;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.activity.ActivityVideoSupportType;

import org.greenrobot.eventbus.EventBus;
import org.jacoco.agent.rt.internal_14f7ee5.Offline;

class ActivityDetailActivity$9 extends MildClickListener {
    private static transient boolean[] $jacocoData;
    final ActivityDetailActivity activity;

    ActivityDetailActivity$9(final ActivityDetailActivity activity) {
        $jacocoInit()[0] = true;
        this.activity = activity;
    }

    @Override
    public void onMildClick(View v) {
        // Every click requires the AUTH access check; when it fails, the click does nothing
        // further.
        if (!AccessController.verify(this.activity, Access.AUTH)) {
            $jacocoInit()[1] = true;
        } else {
            switch (v.getId()) {
                case R.id.tv_location:
                    // The map opens only with a loaded DTO that has both latitude and longitude; a
                    // missing coordinate makes the tap a no-op.
                    if (ActivityDetailActivity.getActivityDto(this.activity) == null) {
                        $jacocoInit()[3] = true;
                    } else if (ActivityDetailActivity.getActivityDto(this.activity).getLatitude() == null) {
                        $jacocoInit()[4] = true;
                    } else if (ActivityDetailActivity.getActivityDto(this.activity).getLongitude() == null) {
                        $jacocoInit()[5] = true;
                    } else {
                        $jacocoInit()[6] = true;
                        Bundle bundle = LocateAddressActivity.buildBundle(ActivityDetailActivity.getActivityDto(this.activity).getLocation(), ActivityDetailActivity.getActivityDto(this.activity).getLatitude(), ActivityDetailActivity.getActivityDto(this.activity).getLongitude());
                        $jacocoInit()[7] = true;
                        LocateAddressActivity.actionActivity(this.activity, bundle);
                        $jacocoInit()[8] = true;
                    }
                    break;
                case R.id.tv_apply_count:
                    if (ActivityDetailActivity.getActivityDto(this.activity) == null) {
                        $jacocoInit()[9] = true;
                    } else if (ActivityDetailActivity.getActivityDto(this.activity).getActivityId() == null) {
                        $jacocoInit()[10] = true;
                    } else {
                        $jacocoInit()[11] = true;
                        ActivityDetailFragment.actionActivity(this.activity, ActivityDetailActivity.getActivityDto(this.activity).getActivityId());
                        $jacocoInit()[12] = true;
                    }
                    break;
                case R.id.btn_cancel_sign_up_tool:
                    // The tool button and the main button cancel different sign-up items held by
                    // the activity.
                    ActivityDetailActivity.cancelSignUp(this.activity, ActivityDetailActivity.getCancelSignUpToolItem(this.activity));
                    $jacocoInit()[13] = true;
                    break;
                case R.id.btn_sign_up:
                    // The DTO goes to the confirm screen as JSON; request code 8 tags its result.
                    ActivityConfirmSignUpActivity.actionActivity(this.activity, GsonHelper.toJson(ActivityDetailActivity.getActivityDto(this.activity)), 8);
                    $jacocoInit()[14] = true;
                    break;
                case R.id.btn_cancel_sign_up:
                    ActivityDetailActivity.cancelSignUp(this.activity, ActivityDetailActivity.getCancelSignUpItem(this.activity));
                    $jacocoInit()[15] = true;
                    break;
                case R.id.btn_sign:
                    ActivityDetailActivity.signIn(this.activity, this.activity);
                    $jacocoInit()[16] = true;
                    break;
                case R.id.layout_cover:
                    if (ActivityDetailActivity.getActivityDto(this.activity) == null) {
                        $jacocoInit()[17] = true;
                    } else if (ActivityVideoSupportType.fromCode(ActivityDetailActivity.getActivityDto(this.activity).getIsVideoSupport()) != ActivityVideoSupportType.YES) {
                        $jacocoInit()[18] = true;
                    } else {
                        $jacocoInit()[19] = true;
                        ActivityDetailActivity.getPresenter(this.activity).getVideoInfo(ActivityDetailActivity.getActivityDto(this.activity).getActivityId(), this.activity);
                        $jacocoInit()[20] = true;
                    }
                    break;
                case R.id.tv_live_start:
                    ActivityDetailActivity.startLive(this.activity);
                    $jacocoInit()[21] = true;
                    break;
                case R.id.tv_attachments:
                    if (ActivityDetailActivity.getActivityDto(this.activity) == null) {
                        $jacocoInit()[22] = true;
                    } else {
                        $jacocoInit()[23] = true;
                        // The null argument is passed on as the second request parameter.
                        ActivityDetailActivity.getPresenter(this.activity).listActivityAttachments(ActivityDetailActivity.getActivityDto(this.activity).getActivityId(), null, this.activity);
                        $jacocoInit()[24] = true;
                    }
                    break;
                case R.id.tv_pay:
                    if (ActivityDetailActivity.getActivityDto(this.activity) == null) {
                        $jacocoInit()[29] = true;
                    } else {
                        $jacocoInit()[30] = true;
                        // The pay state goes to 2 before the order request, so the UI shows the
                        // in-progress state while the order is created.
                        ActivityDetailActivity.getPayStateHolder(this.activity).updateState(2);
                        $jacocoInit()[31] = true;
                        ActivityDetailActivity.getPresenter(this.activity).createSignUpOrder(ActivityDetailActivity.getActivityDto(this.activity).getActivityId(), this.activity);
                        $jacocoInit()[32] = true;
                    }
                    break;
                case R.id.fab_input:
                    ActivityDetailInputEvent inputEvent = new ActivityDetailInputEvent();
                    $jacocoInit()[25] = true;
                    // Tags the input event with the id of the current pager item, so only the
                    // matching page handles it.
                    inputEvent.setId(ActivityDetailActivity.getViewPager(this.activity).getCurrentItem().getId());
                    $jacocoInit()[26] = true;
                    inputEvent.setContent("activity detail input!!!");
                    $jacocoInit()[27] = true;
                    EventBus.getDefault().post(inputEvent);
                    $jacocoInit()[28] = true;
                    break;
                // Unknown view ids do nothing beyond the probe.
                default:
                    $jacocoInit()[2] = true;
                    break;
            }
            $jacocoInit()[33] = true;
        }
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-1566484991166931067L,
                    "com/taltevo/android/modual/activity/activity/ActivityDetailActivity$9", 34);
            $jacocoData = probes;
        }
        return probes;
    }
}
