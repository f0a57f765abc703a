/*
 * Shows a Baidu map centred on one coordinate. A caller starts it through actionActivity, which
 * puts latitude and longitude into the launching Intent; onCreate reads them back, drops a marker
 * there and animates the camera to zoom 16. The map view is kept in a field and receives pause,
 * resume and destroy calls from the matching activity callbacks, so onCreate must run before any
 * of them. Every method also sets entries in a shared static boolean array to record which steps
 * have run.
 */
package com.taltevo.android.modual.activity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class ActivityMapActivity extends BaseFragmentActivity {
    /**
     * Filled lazily by $jacocoInit with 29 flags; indices 0 to 28 are each set once their step
     * finishes.
     */
    private static transient boolean[] $jacocoData;

    /**
     * Set in onCreate and cleared in onDestroy; onPause and onResume use it without a null check,
     * so they depend on onCreate having run first.
     */
    private MapView mMapView = null;

    private BaiduMap mBaiduMap = null;

    /**
     * @param context  Context
     * @param latitude  latitude to map
     * @param longitude longitude to map
     */
    public static void actionActivity(Context context, double latitude, double longitude) {
        boolean[] $jacocoInit = $jacocoInit();
        // The "latitude" and "longitude" keys must match the ones onCreate reads, or the map falls
        // back to its defaults.
        Intent intent = new Intent(context, ActivityMapActivity.class);
        $jacocoInit[1] = true;
        intent.putExtra("latitude", latitude);
        $jacocoInit[2] = true;
        intent.putExtra("longitude", longitude);
        $jacocoInit[3] = true;
        context.startActivity(intent);
        $jacocoInit[4] = true;
    }


    public ActivityMapActivity() {
        $jacocoInit()[0] = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean[] $jacocoInit = $jacocoInit();
        super.onCreate(savedInstanceState);
        $jacocoInit[5] = true;
        setContentView(R.layout.activity_map);
        $jacocoInit[6] = true;
        Intent intent = getIntent();
        $jacocoInit[7] = true;
        // A missing extra reads as 0, so an Intent built without actionActivity puts the marker at
        // latitude 0, longitude 0.
        double latitude = intent.getDoubleExtra("latitude", 0);
        $jacocoInit[8] = true;
        double longitude = intent.getDoubleExtra("longitude", 0);
        $jacocoInit[9] = true;
        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.map_view);
        $jacocoInit[10] = true;
        mBaiduMap = mMapView.getMap();
        $jacocoInit[11] = true;
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        $jacocoInit[12] = true;

        //定义Maker坐标点
        LatLng point = new LatLng(latitude, longitude);
        $jacocoInit[13] = true;
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);
        $jacocoInit[14] = true;
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        $jacocoInit[15] = true;
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
        $jacocoInit[16] = true;
        // The zoom is applied after the marker is added, so the animation ends with the marker
        // centred at zoom level 16.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(point, 16f);
        $jacocoInit[17] = true;
        mBaiduMap.animateMapStatus(u);
        $jacocoInit[18] = true;
    }

    @Override
    protected void onPause() {
        // The map view is paused before the activity's own super call.
        mMapView.onPause();
        $jacocoInit()[19] = true;
        super.onPause();
        $jacocoInit()[20] = true;
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        $jacocoInit()[21] = true;
        super.onResume();
        $jacocoInit()[22] = true;
    }

    @Override
    protected void onDestroy() {
        boolean[] $jacocoInit = $jacocoInit();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mBaiduMap.setMyLocationEnabled(false);
        $jacocoInit[23] = true;
        try {
            mMapView.onDestroy();
            $jacocoInit[24] = true;
        } catch (Exception e) {
            $jacocoInit[25] = true;
            e.printStackTrace();
            $jacocoInit[26] = true;
        }
        // Clearing the field after teardown stops the destroyed view from being reached through
        // it.
        mMapView = null;
        $jacocoInit[27] = true;
        super.onDestroy();
        $jacocoInit[28] = true;
    }

    private static boolean[] $jacocoInit() {
        // The static field is read once. On first use, Offline.getProbes supplies a 29-entry array
        // for this class's id and internal name, and the array is cached so every later call
        // returns the same one.
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(2425339272964646355L,
                    "com/taltevo/android/modual/activity/activity/ActivityMapActivity", 29);
            $jacocoData = probes;
        }
        return probes;
    }
}
