/*
 * Turns content-resolver change events for a fixed set of uris into calls on one listener. The
 * constructor builds one observer per uri up front, each bound to its own uri. register and
 * unregister attach and detach them all together, and a flag makes repeated calls do nothing.
 * Callbacks run on the main looper, so a listener may touch views.
 */
package com.taltevo.android.cache.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches content uris (CacheProvider.CacheUri ...) while registered, and tells its listener on
 * the main thread, handing back the very Uri object it was given for the uri that changed.
 */
public class ChangeNotifier {

    public interface ContentListener {
        void onContentDirty(Uri uri);
    }

    private final Context mContext;
    private final Uri[] mUris;
    private final ContentListener mListener;
    private final ContentObserver[] mObservers;
    private boolean mRegistered;

    public ChangeNotifier(Context context, Uri uri, ContentListener listener) {
        this(context, new Uri[]{uri}, listener);
    }

    public ChangeNotifier(Context context, Uri[] uris, ContentListener listener) {
        // The application context is kept when there is one, so a registered notifier does not
        // hold on to an Activity.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        mUris = uris;
        mListener = listener;
        mObservers = new ContentObserver[uris.length];
        Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < uris.length; i++) {
            // Captured per iteration so each observer reports its own uri, the same object found
            // at the same index of mUris.
            final Uri uri = uris[i];
            mObservers[i] = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {
                    if (mListener != null) {
                        // A null listener is allowed; changes are then observed but go nowhere.
                        mListener.onContentDirty(uri);
                    }
                }
            };
        }
    }

    public synchronized ChangeNotifier register() {
        if (!mRegistered) {
            for (int i = 0; i < mUris.length; i++) {
                // Passing true also reports changes to uris below this one, e.g. a row uri under a
                // table uri.
                mContext.getContentResolver().registerContentObserver(mUris[i], true, mObservers[i]);
            }
            mRegistered = true;
        }
        // Returning this allows new ChangeNotifier(...).register() in one expression.
        return this;
    }

    public synchronized void unregister() {
        if (mRegistered) {
            for (ContentObserver observer : mObservers) {
                mContext.getContentResolver().unregisterContentObserver(observer);
            }
            mRegistered = false;
        }
    }
}
