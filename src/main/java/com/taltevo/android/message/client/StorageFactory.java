/*
 * Wraps a file path in a FileStorage, which serves as the upload content.
 */
package com.taltevo.android.message.client;

public class StorageFactory {

    public static StorageBase FromFile(String filePath) {
       return new FileStorage(filePath);
    }
}
