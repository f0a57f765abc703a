/*
 * Activity that shows a fixed confirmation layout and does nothing else. The static actionActivity
 * starts it with an intent that has no extras, and onCreate only inflates the layout.
 */
package com.taltevo.android.vendor.modual.servicealliance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class ServiceAllianceApplySuccessActivity extends BaseFragmentActivity {
    private static transient boolean[] $jacocoData = null;

    public ServiceAllianceApplySuccessActivity() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    /**
     * Builds an explicit intent with no extras or flags and starts it from the given context.
     */
    public static void actionActivity(Context context) {
        boolean[] $jacocoInit = $jacocoInit();
        Intent intent = new Intent(context, ServiceAllianceApplySuccessActivity.class);
        $jacocoInit[1] = true;
        context.startActivity(intent);
        $jacocoInit[2] = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean[] $jacocoInit = $jacocoInit();
        // The base class's onCreate runs before the layout is set.
        super.onCreate(savedInstanceState);
        $jacocoInit[3] = true;
        setContentView(R.layout.activity_service_alliance_apply_success);
        $jacocoInit[4] = true;
    }

    /**
     * Lazily fetches the 5-slot probe array and caches it.
     */
    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] $jacocoInit = Offline.getProbes(-6074316068771367093L, "com/taltevo/android/vendor/modual/servicealliance/ServiceAllianceApplySuccessActivity", 5);
        $jacocoData = $jacocoInit;
        return $jacocoInit;
    }
}
