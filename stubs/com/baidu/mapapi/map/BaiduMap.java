package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's map controller (outside code that no registry serves; the map
 * renderer is not rebuilt). It keeps the map's state and markers for the plain {@link MapView}
 * stand-in to draw, and tells the listeners of taps and state changes.
 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    private final MapView mView;
    final List<MarkerOptions> mOverlays = new ArrayList<>();
    MapStatus mStatus = new MapStatus(new LatLng(39.915, 116.404), 12);
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;
    OnMapClickListener mClickListener;
    private OnMapStatusChangeListener mStatusListener;

    BaiduMap(MapView view) {
        mView = view;
    }

    public void setMapType(int mapType) {
        // Only stored and never read; the SDK switches to other map kinds, such as satellite.
        mMapType = mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void addOverlay(MarkerOptions options) {
        mOverlays.add(options);
        mView.invalidate();
    }

    public void clear() {
        mOverlays.clear();
        mView.invalidate();
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // Applies at once and fires all three listener steps together, unlike the SDK, which moves
        // the map gradually.
        setMapStatus(update);
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChangeStart(mStatus);
        }
        mStatus = update.applyTo(mStatus);
        mView.invalidate();
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChange(mStatus);
            mStatusListener.onMapStatusChangeFinish(mStatus);
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }
}
