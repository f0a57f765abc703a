package com.taltevo.android.gallery.picturepicker;

/**
 * Where a picture is picked from.
 */
public enum PickerType {
    TYPE_CAMERA,
    TYPE_ALBUM
}
