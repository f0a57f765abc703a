/*
 * Handles clicks for the outer fragment: a click on the view with id btn_settingBt asks the system
 * to turn Bluetooth on, and any other view does nothing beyond setting a coverage flag. Probe
 * index 0 is set by the constructor, and 1–4 by the click path.
 */
package com.taltevo.android.plugin.accesscontrol.fragment;

import android.content.Intent;
import android.view.View;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.MildClickListener;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

class SmartAccessFragment$10 extends MildClickListener {
    /**
     * One probe array is shared by every instance and is filled on first use by $jacocoInit.
     */
    private static transient boolean[] $jacocoData = null;
    final SmartAccessFragment this$0;

    SmartAccessFragment$10(SmartAccessFragment smartAccessFragment) {
        boolean[] probes = $jacocoInit();
        this.this$0 = smartAccessFragment;
        probes[0] = true;
    }

    @Override
    public void onMildClick(View view) {
        boolean[] probes = $jacocoInit();
        switch (view.getId()) {
            case R.id.btn_settingBt:
                Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                probes[2] = true;
                // The request goes through the fragment, so its activity-result callback receives
                // the user's answer under request code 6.
                this.this$0.startActivityForResult(intent, 6);
                probes[3] = true;
                break;
            default:
                probes[1] = true;
                break;
        }
        // Probe 4 is reached after either branch.
        probes[4] = true;
    }

    // Lazily fetches the coverage probe array for this class
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            // The five flags cover indices 0–4 used above.
            probes = Offline.getProbes(9194020370932101043L,
                    "com/taltevo/android/plugin/accesscontrol/fragment/SmartAccessFragment$10", 5);
            $jacocoData = probes;
        }
        return probes;
    }
}
