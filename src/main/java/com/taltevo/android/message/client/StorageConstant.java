/*
 * Holds the string names for upload types: audio, image, video, and a fallback for unknown types.
 */
package com.taltevo.android.message.client;

public class StorageConstant {

    public class UploadType {

        public static final String UPLOAD_AUDEO = "audio";
        public static final String UPLOAD_IMAGE = "image";
        public static final String UPLOAD_VIDEO = "video";
        public static final String UPLOAD_UNKNOW = "unknow";
    }

}
