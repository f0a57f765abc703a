/*
 * Opens one fixed URL in a Custom Tab from a FragmentActivity and warms it up as soon as the tabs
 * service connects. The constructor attaches a CustomTabsFragment and registers a connection
 * callback that hints the URL through mayLaunchUrl. open() later launches the same URL with the
 * stored intent. If no Custom Tabs browser takes it, the fallback sends a plain ACTION_VIEW intent
 * instead.
 */
package com.taltevo.android.core.customtabs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.FragmentActivity;

import com.taltevo.android.router.RouterErrorActivity;

import org.chromium.customtabsclient.CustomTabsActivityHelper;

public class CustomTabs {

    private CustomTabsFragment mCustomTabsHelperFragment;
    private CustomTabsIntent mCustomTabsIntent;
    private Activity mActivity;
    /**
     * The URL used by open(); the connection callback reads the constructor parameter, which holds
     * the same value.
     */
    private String mPreWarm;

    public CustomTabs(FragmentActivity activity, CustomTabsIntent customTabsIntent, final String preWarm) {
        mCustomTabsHelperFragment = CustomTabsFragment.attachTo(activity);
        mCustomTabsIntent = customTabsIntent;
        mActivity = activity;
        mPreWarm = preWarm;

        mCustomTabsHelperFragment.setConnectionCallback(new CustomTabsActivityHelper.ConnectionCallback() {
            @Override
            public void onCustomTabsConnected() {
                mCustomTabsHelperFragment.mayLaunchUrl(Uri.parse(preWarm), null, null);
            }

            @Override
            public void onCustomTabsDisconnected() {

            }
        });
    }

    public CustomTabs(FragmentActivity activity, String preWarm){
        // Default look: the URL bar hides while scrolling and the page title is shown.
        this(activity, new CustomTabsIntent.Builder()
                .enableUrlBarHiding()
                .setShowTitle(true)
                .build(), preWarm);
    }

    public void open(){
        CustomTabsFragment.open(mActivity, mCustomTabsIntent, Uri.parse(mPreWarm), mCustomTabsFallback);
    }

    private final CustomTabsActivityHelper.CustomTabsFallback mCustomTabsFallback = new CustomTabsActivityHelper
            .CustomTabsFallback() {

        @Override
        public void openUri(Activity activity, Uri uri) {
            // A null URI is dropped with no intent and no error screen.
            if(uri != null){
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    // Reached when no installed app handles ACTION_VIEW for this URI.
                    RouterErrorActivity.actionActivity(activity, "error");
                }
            }
        }

    };
}
