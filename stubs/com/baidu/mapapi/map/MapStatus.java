package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu map SDK's map state (outside code that no registry serves): the centre,
 * the zoom level and the box shown around the centre.
 */
public class MapStatus {

    public final LatLng target;
    public final float zoom;
    public final LatLngBounds bound;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
        // Half the span of the box at this zoom level, in degrees (a level shows half the previous one).
        double half = 180.0 / Math.pow(2, zoom);
        // The box ignores the view's size, unlike the SDK's bound, which is the area the screen
        // shows.
        this.bound = new LatLngBounds(new LatLng(target.latitude + half, target.longitude + half),
                new LatLng(target.latitude - half, target.longitude - half));
    }
}
