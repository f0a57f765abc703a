package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's map state change (outside code that no registry serves): a new
 * centre and/or a new zoom level; a null or negative part keeps the current one.
 */
public class MapStatusUpdate {

    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus status) {
        // Any zoom is kept as given; the SDK keeps zoom within its supported levels.
        return new MapStatus(target != null ? target : status.target, zoom >= 0 ? zoom : status.zoom);
    }
}
