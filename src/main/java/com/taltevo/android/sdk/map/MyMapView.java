/*
 * A frame holding a map view filling the whole frame, with a button laid over its lower left
 * corner. Callers reach the map for markers and zoom through getMap(), and wire up the button
 * through getRelocateBtn(); the frame itself only lays them out.
 */
package com.taltevo.android.sdk.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

/** A map with a relocate button in its lower left corner. */
public class MyMapView extends FrameLayout {

    private MapView mMapView;
    private Button mRelocateBtn;

    public MyMapView(Context context) {
        this(context, null);
    }

    public MyMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMapView = new MapView(context);
        // Built in code rather than inflated, and added first so it sits under the button.
        addView(mMapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRelocateBtn = new Button(context);
        mRelocateBtn.setText("定位");
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START);
        addView(mRelocateBtn, params);
    }

    public MapView getMapView() {
        return mMapView;
    }

    public BaiduMap getMap() {
        return mMapView.getMap();
    }

    public Button getRelocateBtn() {
        return mRelocateBtn;
    }

    public void setRelocateEnable(boolean enable) {
        mRelocateBtn.setEnabled(enable);
    }
}
