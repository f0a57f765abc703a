/*
 * Carries out OAuth authorization for an intercepted URL in two REST steps. oauthStrategy starts
 * an asynchronous trust check for the client_id in the URL's query and reports the URL handled at
 * once. onRestComplete then goes straight to the authorize request when the server answers "YES",
 * or shows a consent dialog whose confirm button does the same. The authorize request reuses
 * client_id, redirect_uri, response_type, scope and state from that query, and the URL it returns
 * is loaded into the WebView. Errors and a refused consent are reported by posting
 * ReceivedErrorEvent for the WebView on the EventBus.
 */
package com.taltevo.android.browser.oauth.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.browser.oauth.IOauthStrategy;
import com.taltevo.android.browser.oauth.OauthStrategyBase;
import com.taltevo.android.events.webview.ReceivedErrorEvent;
import com.taltevo.android.rest.appkey.IsTrustAppRequest;
import com.taltevo.android.rest.user.OAuth2AuthroizeRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.app.TrustedAppCommand;
import com.taltevo.rest.oauth2.AuthorizationCommand;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取oauth2/authorize地址, 该地址可能为回调地址
 * @see IOauthStrategy#oauthStrategy()
 */
public class OauthRedirect extends OauthStrategyBase implements IOauthStrategy, RestCallback {

    /**
     * Ids set on each request so the shared callback in onRestComplete can tell which step
     * answered.
     */
    private static final int REST_ID_IS_TRUST_APP = 1001;
    private static final int REST_ID_OAUTH2AUTHROIZE = 1002;
    /**
     * Title and message are read once from the application context when the class loads and reused
     * for every dialog.
     */
    private static String sOAuthTitle = TaltevoApp.getContext().getResources().getString(R.string.oauth_title);
    private static String sOAuthContent = TaltevoApp.getContext().getResources().getString(R.string.oauth_scope_base);

    public OauthRedirect(Activity activity, WebView webView, String url) {
        super(activity, webView, url);
    }

    @Override
    public boolean oauthStrategy() {
        isTrustApp();
        // True is returned before any answer arrives; the outcome reaches the page only through
        // the later callbacks.
        return true;
    }

    /**
     * 判断第三方用户是否受信任
     *
     */
    private void isTrustApp() {
        // uri, context and webView are inherited from OauthStrategyBase.
        String clientId = uri.getQueryParameter("client_id");

        TrustedAppCommand cmd = new TrustedAppCommand();
        cmd.setAppKey(clientId);
        IsTrustAppRequest request = new IsTrustAppRequest(context, cmd);
        request.setId(REST_ID_IS_TRUST_APP);
        request.setRestCallback(this);
        // With this object set as the callback, the answer arrives later in onRestComplete or
        // onRestError.
        RestRequestManager.addRequest(request.call(), this);
    }

    /**
     * 浏览器重定向至oauth2/authorize地址, 当获取到地址后重定向之。
     */
    private void oAuth() {
        // Checked here because this runs from a network callback or a dialog button, when the
        // activity may already be finishing; in that case no request is sent.
        if (context == null || context.isFinishing()) {
            return;
        }

        String clientId = uri.getQueryParameter("client_id");
        String redirectUri = uri.getQueryParameter("redirect_uri");
        String response_type = uri.getQueryParameter("response_type");
        String scope = uri.getQueryParameter("scope");
        String state = uri.getQueryParameter("state");

        AuthorizationCommand cmd = new AuthorizationCommand();
        cmd.setclient_id(clientId);
        cmd.setredirect_uri(redirectUri);
        cmd.setresponse_type(response_type);
        cmd.setScope(scope);
        cmd.setState(state);

        OAuth2AuthroizeRequest request = new OAuth2AuthroizeRequest(context, cmd);
        request.setId(REST_ID_OAUTH2AUTHROIZE);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case REST_ID_IS_TRUST_APP:
                // Only the exact string YES skips the dialog; a null or any other answer asks the
                // user first.
                String result = ((StringRestResponse) response).getResponse();
                if (result == null) {
                    oAuthPage(sOAuthContent);
                } else {
                    if (result.equals("YES")) {//信任该应用
                        oAuth();
                    } else {
                        oAuthPage(sOAuthContent);
                    }
                }
                break;
            case REST_ID_OAUTH2AUTHROIZE:
                String url = ((StringRestResponse) response).getResponse();
                // The authorize response body is taken as the next URL for the page.
                webView.loadUrl(url);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        // A failure from either request is passed to the page as a ReceivedErrorEvent carrying the
        // error description.
        EventBus.getDefault().post(new ReceivedErrorEvent(webView, errorDescription));
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        ;
    }


    /**
     * Shows the consent dialog with the fixed title; confirm continues with oAuth, cancel posts
     * ReceivedErrorEvent with a not-authorized message, and nothing is shown once the activity is
     * finishing.
     */
    private void oAuthPage(String content) {
        if (context == null || context.isFinishing()) {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(sOAuthTitle)
                .setMessage(content)
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new ReceivedErrorEvent(webView, "用户未授权"));
                    }
                })
                .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        oAuth();
                    }
                })
                .create();
        dialog.show();
    }
}
