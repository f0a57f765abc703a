/*
 * Callback that reports an upload's outcome, with the parsed response on completion or an error
 * message on failure.
 */
package com.taltevo.android.volley.vendor;

import com.taltevo.android.volley.vendor.response.UploadRestResponse;

public interface UploadRestCallback {
    
    void onUploadComplete(UploadRequest transfer, UploadRestResponse response);
    
    void onUploadFailed(UploadRequest transfer, String errorMessage);
    
}
