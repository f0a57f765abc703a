package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's marker image (outside code that no registry serves): the
 * drawable resource it was made from.
 */
public class BitmapDescriptor {

    /**
     * Only an id; the SDK holds a bitmap.
     */
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
