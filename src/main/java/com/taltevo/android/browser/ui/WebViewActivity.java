/*
 * Hosts in-app web browsing and routes each URL to one of four full-screen fragments. A URL
 * arrives in the launch intent, or later from a fragment through deamon. redirect picks the screen
 * from the URL's fragment part: the sign, service redirect and oauth2 markers select their own
 * fragments, and anything else goes to the web viewer. Each screen replaces the previous one and
 * is tagged with its class name, which is how back handling and activity results find a visible
 * WebViewerFragment and pass control to it.
 */
package com.taltevo.android.browser.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.browser.oauth.License;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.actionbarpulltorefresh.PullToRefreshAttacher;
import com.taltevo.android.tools.Utils;

/**
 * web viewer and it's a deamon(access new url) and surpport three kind redirect.
 */
public class WebViewActivity extends BaseFragmentActivity{

    private static final String TAG = WebViewActivity.class.getSimpleName();
    public final static int REQUEST_JS = 2;
    private static final String KEY_URL = "key_url";

    /**
     * Current URL; deamon replaces it, and fragments read it through getUrl and getUri.
     */
    protected String mUrl;

    private Fragment fragment;

    private PullToRefreshAttacher mPullToRefreshAttacher;

    /**
     * Puts the URL under KEY_URL, where onCreate reads it back.
     */
    public static void action(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUrl = getIntent().getStringExtra(KEY_URL);
        setTitle("");
        addPullToRefreshAttacher();
        redirect();
    }

    private void redirect(){
        ELog.d(TAG, "redirect, mUrl = " + mUrl);
        // A missing URL shows a toast and closes the activity instead of opening an empty screen.
        if(Utils.isNullString(mUrl)){
            ToastManager.showToastShort(this, Res.string(this, "invalid_url"));
            finish();
            return;
        }
        // Anything not starting with http skips the marker checks and goes straight to the web
        // viewer.
        if(!mUrl.startsWith("http") && !mUrl.startsWith("https")){
            webViewer();
            return;
        }
        Uri uri = Uri.parse(mUrl);
        // A query of hideNavigationBar=1 hides the action bar before any screen is chosen; any
        // other value keeps it.
        if(uri.getHost() != null && uri.getQueryParameter("hideNavigationBar") != null && uri.getQueryParameter("hideNavigationBar").equals("1")) {
            getActionBar().hide();
        }
        // Only an exact fragment match picks a special screen: an http URL ending in #sign_suffix
        // goes to SignFragment, while one ending in #sign_suffix2 or #top loads in the web viewer.
        if(uri != null && uri.getFragment() != null) {
            if (uri.getFragment().equals(License.SIGN_SUFFIX)) {
                sign();
            } else if(uri.getFragment().equals(License.SERVICE_REDIRECT)){
                serviceRedirect();
            }else if(uri.getFragment().equals(License.OAUTH2_REDIRECT)){
                oauthRedirect();
            }else{
                webViewer();
            }
        }else{
            webViewer();
        }
    }

    /**
     * @param url call by fragment. a new url will be connected.
     */
    public synchronized void deamon(String url){
        // Fragments call this from their request callbacks; the new URL replaces the current one
        // and is routed again, so it may open another special screen or the web viewer.
        mUrl = url;
        redirect();
    }

    public String getUrl(){
        return mUrl;
    }

    public Uri getUri(){
        return Uri.parse(mUrl);
    }

    private void sign(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(Res.anim(this, "fade_in"),
                Res.anim(this, "fade_out"));

        String fragmentName = SignFragment.class.getName();
        fragment = Fragment.instantiate(this, fragmentName);
        ft.replace(android.R.id.content, fragment, fragmentName);
        // commitAllowingStateLoss lets the swap happen even after the activity's state was saved,
        // which can occur when deamon runs from a network callback; such a swap is not kept if
        // that state is later restored.
        ft.commitAllowingStateLoss();
    }

    private void oauthRedirect(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(Res.anim(this, "fade_in"),
                Res.anim(this, "fade_out"));

        String fragmentName = OauthRedirectFragment.class.getName();
        fragment = Fragment.instantiate(this, fragmentName);
        ft.replace(android.R.id.content, fragment, fragmentName);
        ft.commitAllowingStateLoss();
    }

    private void serviceRedirect(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(Res.anim(this, "fade_in"),
                Res.anim(this, "fade_out"));

        String fragmentName = ServiceRedirectFragment.class.getName();
        fragment = Fragment.instantiate(this, fragmentName);
        ft.replace(android.R.id.content, fragment, fragmentName);
        ft.commitAllowingStateLoss();
    }

    private void webViewer(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(Res.anim(this, "fade_in"),
                Res.anim(this, "fade_out"));

        String fragmentName = WebViewerFragment.class.getName();
        fragment = Fragment.instantiate(this, fragmentName);
        // The tag is the class name, and back handling and onActivityResult look up
        // WebViewerFragment by this same tag, so the two must stay in step.
        ft.replace(android.R.id.content, fragment, fragmentName);
        ft.commitAllowingStateLoss();
    }

    private void addPullToRefreshAttacher(){
        // Create the PullToRefreshAttacher
        PullToRefreshAttacher.Options options = new PullToRefreshAttacher.Options();
        options.headerInAnimation = Res.anim(this, "pulldown_fade_in");

        options.headerOutAnimation = Res.anim(this, "pulldown_fade_out");
        options.refreshScrollDistance = .3F;
        options.headerLayout = Res.layout(this, "pull_to_refresh_header");

        // Get PullToRefreshAttacher instance and use it to make activity pullable
        mPullToRefreshAttacher = new PullToRefreshAttacher(this, options);
        mPullToRefreshAttacher.setRefreshing(false);
    }

    public PullToRefreshAttacher getRefreshAttacher(){
        return mPullToRefreshAttacher;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When a visible web viewer reports it can go back, the key is consumed here; otherwise
        // the default handling runs.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Fragment f = getSupportFragmentManager().findFragmentByTag(WebViewerFragment.class.getName());
            if(f != null && f.isVisible()){
                if(((WebViewerFragment)f).canGoBack()) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when no web viewer is visible or the visible one cannot go
        // back.
        Fragment f = getSupportFragmentManager().findFragmentByTag(WebViewerFragment.class.getName());
        if(f != null && f.isVisible()){
            if(!((WebViewerFragment)f).canGoBack()) {
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only to a visible web viewer; otherwise the activity's default
        // handling receives them.
        Fragment f = getSupportFragmentManager().findFragmentByTag(WebViewerFragment.class.getName());
        if(f != null && f.isVisible()){
            ((WebViewerFragment)f).onActivityResult(requestCode, resultCode, data);
        }else
            super.onActivityResult(requestCode, resultCode, data);
    }
}
