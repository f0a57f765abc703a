/*
 * Shows one coordinate pair on a map. actionActivity puts latitude and longitude into the intent,
 * and onCreate reads them back through parseArgument. When both are non-zero, MapHelper shows the
 * point and sets scale 15; otherwise only an error toast appears over the map.
 */
package com.taltevo.android.vendor.modual.enterprisesettled;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.map.MapHelper;
import com.taltevo.android.sdk.map.MyMapView;
import com.taltevo.android.sdk.widget.Res;

/**
 *  由地址转换到地图的页面
 */
public class ShowLocationActivity extends BaseFragmentActivity {
	/**
	 * The keys are private, so callers build the intent through actionActivity.
	 */
	private static final String LOCATION_LATITUDE = "location_latitude";
	private static final String LOCATION_LONGITUDE = "location_longitude";

	private MyMapView mMyMapView;
	private MapHelper mMapHelper;

	private double latitude;
	private double longitude;

	/**
	 * 跳转
	 *
	 * @param context
	 * @param latitude 纬度
	 * @param longitude	经度
	 */
	public static void actionActivity(Context context, double latitude, double longitude) {
		Intent intent = new Intent(context, ShowLocationActivity.class);
		intent.putExtra(LOCATION_LATITUDE, latitude);
		intent.putExtra(LOCATION_LONGITUDE, longitude);
		context.startActivity(intent);
	}

	// check and set data
	private void parseArgument() {
		// A missing extra defaults to 0, which onCreate treats as no location.
		latitude  = getIntent().getDoubleExtra(LOCATION_LATITUDE, 0);
		longitude = getIntent().getDoubleExtra(LOCATION_LONGITUDE, 0);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.layout(this,"activity_show_location"));
		parseArgument();

		mMyMapView = (MyMapView) findViewById(Res.id(this, "map_view"));
		// Hidden because this map shows only the point passed in.
		mMyMapView.getRelocateBtn().setVisibility(View.GONE);

		// Both values must be non-zero, the same test BuildingInfoSpaceActivity applies; a point
		// exactly on the equator, with latitude 0.0, is therefore rejected.
		if (latitude != 0 && longitude != 0) {
			mMapHelper = new MapHelper(this);
			mMapHelper.showPointOnMap(mMyMapView, latitude, longitude);
			mMapHelper.setMapScale(mMyMapView, 15);
		} else {
			ToastManager.showToastShort(this, Res.string(this, "toast_data_error"));
		}
	}

}
