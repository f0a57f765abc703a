/*
 * Describes content to upload: its type, format, metadata, length, and a fresh input stream on
 * each call.
 */
package com.taltevo.android.message.client;

import java.io.InputStream;
import java.util.Map;

public interface StorageBase {

    String getUploadType();

    String getFormat();

    Map<String, String> getMeta();

    InputStream newInputStream() throws Exception;

    long getTotalLength();

}
