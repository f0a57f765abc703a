/*
 * Shows a confirmation screen after an upload. When the user confirms, it forwards the parking lot
 * id, lot name, plate number and flow mode it was started with to ApplyCardActivity, then closes
 * itself. Callers start it through actionActivity, which packs those four values as intent extras,
 * and the confirm listener reads them back by the same keys. Each method also marks JaCoCo
 * coverage probes in boolean arrays that are fetched lazily.
 */
package com.taltevo.android.vendor.modual.park;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.sdk.widget.MildClickListener;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class UploadSuccessActivity extends BaseFragmentActivity {
    /**
     * Probe array for the activity's own methods, filled on first use by $jacocoInit; each index
     * is set true when execution reaches its point in the code.
     */
    private static transient boolean[] $jacocoData;
    private static transient boolean[] $jacocoDataConfirmListener;

    public UploadSuccessActivity() {
        $jacocoInit()[0] = true;
    }

    /**
     * The key strings here must match those read in the confirm listener, which falls back to 0L
     * for a missing parkingLotId and 0 for a missing flowMode.
     */
    public static void actionActivity(Context context, long parkingLotId, String parkingLotName, String plateNumber, int flowMode) {
        boolean[] $jacocoInit = $jacocoInit();
        Intent intent = new Intent(context, UploadSuccessActivity.class);
        $jacocoInit[1] = true;
        intent.putExtra("parkingLotId", parkingLotId);
        $jacocoInit[2] = true;
        intent.putExtra("parkingLotName", parkingLotName);
        $jacocoInit[3] = true;
        intent.putExtra("plateNumber", plateNumber);
        $jacocoInit[4] = true;
        intent.putExtra("flowMode", flowMode);
        $jacocoInit[5] = true;
        context.startActivity(intent);
        $jacocoInit[6] = true;
    }

    private Button mBtnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean[] $jacocoInit = $jacocoInit();
        super.onCreate(savedInstanceState);
        $jacocoInit[7] = true;
        setContentView(R.layout.activity_upload_success);
        $jacocoInit[8] = true;
        // initView must run before initListener, because the listener is attached to mBtnConfirm,
        // which stays null until initView looks it up.
        initView();
        $jacocoInit[9] = true;
        initListener();
        $jacocoInit[10] = true;
    }

    private void initView() {
        boolean[] $jacocoInit = $jacocoInit();
        this.mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        $jacocoInit[11] = true;
    }

    private void initListener() {
        boolean[] $jacocoInit = $jacocoInit();
        this.mBtnConfirm.setOnClickListener(new MildClickListener() {


            @Override
            public void onMildClick(View v) {
                boolean[] $jacocoInit = $jacocoInitConfirmListener();
                Intent intent = UploadSuccessActivity.this.getIntent();
                $jacocoInit[1] = true;
                ApplyCardActivity.actionActivity(UploadSuccessActivity.this, intent.getLongExtra("parkingLotId", 0L), intent.getStringExtra("parkingLotName"), intent.getStringExtra("plateNumber"), intent.getIntExtra("flowMode", 0));
                $jacocoInit[2] = true;
                // Finishing removes this screen from the back stack, so pressing back in
                // ApplyCardActivity does not return here.
                UploadSuccessActivity.this.finish();
                $jacocoInit[3] = true;
            }
        });
        $jacocoInit[12] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] $jacocoData = UploadSuccessActivity.$jacocoData;
        // After the first call the cached array is returned, so Offline.getProbes runs once per
        // class load; 13 is the probe count, covering indices 0 to 12 used above.
        if ($jacocoData != null) {
            return $jacocoData;
        }
        boolean[] $jacocoInit = Offline.getProbes(8531863318403546973L, "com/taltevo/android/vendor/modual/park/UploadSuccessActivity", 13);
        UploadSuccessActivity.$jacocoData = $jacocoInit;
        return $jacocoInit;
    }

    // Coverage probes of the confirm button's click listener, kept here since anonymous classes cannot hold static state
    private static boolean[] $jacocoInitConfirmListener() {
        boolean[] $jacocoData = UploadSuccessActivity.$jacocoDataConfirmListener;
        if ($jacocoData != null) {
            return $jacocoData;
        }
        // The name ending in $1 gives the anonymous listener its own set of 4 probes, separate
        // from the activity's 13.
        boolean[] $jacocoInit = Offline.getProbes(-6079743790877487984L, "com/taltevo/android/vendor/modual/park/UploadSuccessActivity$1", 4);
        UploadSuccessActivity.$jacocoDataConfirmListener = $jacocoInit;
        return $jacocoInit;
    }
}
