/*
 * Listens for Bluetooth adapter state broadcasts on behalf of the outer fragment, reaching its
 * private members through the access$ accessors. Only states 10 (off) and 12 (on) change anything:
 * off swaps three views into one visibility layout, and on restores the other layout, empties a
 * collection and calls checkScan again. Every other state leaves the views as they are.
 */
package com.taltevo.android.plugin.accesscontrol.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

class SmartAccessFragment$2 extends BroadcastReceiver {
    private static transient boolean[] $jacocoData = null;
    final SmartAccessFragment this$0;

    SmartAccessFragment$2(SmartAccessFragment smartAccessFragment) {
        boolean[] probes = $jacocoInit();
        this.this$0 = smartAccessFragment;
        probes[0] = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean[] probes = $jacocoInit();
        // If the extra is missing, the default 0 falls into the default branch, as do the
        // transitional states 11 and 13.
        switch (intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0)) {
            case 10:
                // Visibility values: 0 shows a view, 8 removes it from layout, and 4 hides it
                // while keeping its space.
                SmartAccessFragment.access$700(this.this$0).setVisibility(0);
                probes[2] = true;
                SmartAccessFragment.access$800(this.this$0).setVisibility(8);
                probes[3] = true;
                SmartAccessFragment.access$900(this.this$0).setVisibility(4);
                probes[4] = true;
                break;
            case 12:
                SmartAccessFragment.access$700(this.this$0).setVisibility(8);
                probes[5] = true;
                SmartAccessFragment.access$800(this.this$0).setVisibility(0);
                probes[6] = true;
                SmartAccessFragment.access$900(this.this$0).setVisibility(0);
                probes[7] = true;
                // The collection is emptied before checkScan runs, so nothing gathered before the
                // adapter went off carries over.
                SmartAccessFragment.access$1000(this.this$0).clear();
                probes[8] = true;
                this.this$0.checkScan(SmartAccessFragment.access$1100(this.this$0));
                probes[9] = true;
                break;
            default:
                probes[1] = true;
                break;
        }
        probes[10] = true;
    }

    // Lazily fetches the coverage probe array for this class
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            // The eleven flags cover indices 0–10 used above.
            probes = Offline.getProbes(3267465880046441188L,
                    "com/taltevo/android/plugin/accesscontrol/fragment/SmartAccessFragment$2", 11);
            $jacocoData = probes;
        }
        return probes;
    }
}
