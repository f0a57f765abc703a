/*
 * Contract for starting an activity for a result on behalf of a listener, which receives that
 * result.
 */
package com.taltevo.android.base;

import android.content.Intent;

public interface OnRequest {
    public static interface OnRequestListener {
        public void onActivityResult(int requestCode, int resultCode, Intent data);
    }
    public void onRequest(OnRequestListener listener, Intent intent, int requestCode);
}
