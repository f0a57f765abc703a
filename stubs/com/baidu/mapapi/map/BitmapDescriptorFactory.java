package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's factory of marker images (outside code that no registry serves).
 */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
