package com.taltevo.android.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.taltevo.android.browser.ui.WebViewFragment;
import com.taltevo.android.events.webview.JsCallbackEvent;
import com.taltevo.android.support.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

/**
 * The web engine screen: hosts a WebViewFragment for the page named by the extras "start_mode"
 * and "content" (a url for MyWebView.START_MODE_URL, a launch JSON with "url" for
 * START_MODE_SMART), and hands activity results on to the page's features. An AppCompatActivity,
 * as WebViewFragment takes its host for one (its action bar).
 */
public class EngineActivity extends AppCompatActivity {
    private static final String KEY_START_MODE = "start_mode";
    private static final String KEY_CONTENT = "content";
    private static final String TAG_FRAGMENT = WebViewFragment.class.getName();

    public static void actionActivity(Context context, String url) {
        Intent intent = new Intent(context, EngineActivity.class);
        intent.putExtra(KEY_START_MODE, MyWebView.START_MODE_URL);
        intent.putExtra(KEY_CONTENT, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        if (getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT) == null) {
            String url = urlOf(getIntent().getIntExtra(KEY_START_MODE, MyWebView.START_MODE_URL),
                    getIntent().getStringExtra(KEY_CONTENT));
            Fragment fragment = WebViewFragment.newInstance(url, null, false);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment, TAG_FRAGMENT)
                    .commitAllowingStateLoss();
        }
    }

    /** The page's url; null (the fragment then asks the server for its entry page) when none is given. */
    static String urlOf(int startMode, String content) {
        if (content == null || startMode != MyWebView.START_MODE_SMART) {
            return content;
        }
        try {
            return new JSONObject(content).getString("url", null);
        } catch (Exception e) {
            return null;
        }
    }

    /** The page hears the back press when it asked to; else it goes back in its history, if any. */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
        if (fragment instanceof WebViewFragment && fragment.isVisible()) {
            WebViewFragment webViewFragment = (WebViewFragment) fragment;
            if (webViewFragment.onBackPressedInterceptSupport() || webViewFragment.canGoBack()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EventBus.getDefault().post(new JsCallbackEvent(requestCode, resultCode, data));
    }
}
