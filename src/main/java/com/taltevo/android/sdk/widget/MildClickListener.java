/*
 * Click listener base that ignores repeat clicks on a view within 300 ms of its last accepted
 * click, keeping one time per view id, and forwards the other clicks to onMildClick.
 */
package com.taltevo.android.sdk.widget;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public abstract class MildClickListener implements View.OnClickListener{

    public static final int RESPONSE_GAP_TIME = 300;
    private Map<Integer, Long> mClickTimeMap;

    public MildClickListener(){
        mClickTimeMap = new HashMap<>();
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();

        long latestClickTime = 0;
        if (mClickTimeMap.containsKey(v.getId()) && mClickTimeMap.get(v.getId()) != null)
            latestClickTime = mClickTimeMap.get(v.getId());

        // Only accepted clicks update the stored time, so clicks arriving 200 ms apart pass every
        // other one; views sharing an id share one timer.
        if (currentTime - latestClickTime > RESPONSE_GAP_TIME){
            mClickTimeMap.put(v.getId(), currentTime);
            onMildClick(v);
        }
    }

    public abstract void onMildClick(View v);
}
