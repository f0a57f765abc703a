package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's map view (outside code that no registry serves; the map
 * renderer is not rebuilt). It draws a plain ground with the markers placed around the centre, and
 * turns a tap into the point tapped, as the real view does.
 */
public class MapView extends View {

    private final BaiduMap mMap = new BaiduMap(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /**
     * Ignored; the SDK shows or hides its zoom buttons.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * There is no renderer to resume; the SDK resumes its map drawing here.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mMap.mOverlays.clear();
    }

    /** Degrees of longitude per pixel at the current zoom level. */
    private double degreesPerPixel() {
        return 360.0 / (256 * Math.pow(2, mMap.mStatus.zoom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xEE, 0xE0));
        mPaint.setColor(Color.rgb(0xD0, 0x30, 0x30));
        double scale = degreesPerPixel();
        LatLng center = mMap.mStatus.target;
        for (MarkerOptions marker : mMap.mOverlays) {
            if (marker.position == null) {
                continue;
            }
            float x = (float) (getWidth() / 2 + (marker.position.longitude - center.longitude) / scale);
            float y = (float) (getHeight() / 2 - (marker.position.latitude - center.latitude) / scale);
            canvas.drawCircle(x, y, 12, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any lift counts as a tap, and touch never pans or zooms, unlike the SDK's gestures.
        if (event.getAction() == MotionEvent.ACTION_UP && mMap.mClickListener != null) {
            double scale = degreesPerPixel();
            LatLng center = mMap.mStatus.target;
            mMap.mClickListener.onMapClick(new LatLng(center.latitude - (event.getY() - getHeight() / 2) * scale,
                    center.longitude + (event.getX() - getWidth() / 2) * scale));
        }
        return true;
    }
}
