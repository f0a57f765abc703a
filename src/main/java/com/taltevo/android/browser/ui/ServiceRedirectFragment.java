/*
 * Screen for the service redirect route. It shows a waiting hint, then sends an app service access
 * request built from the query of the hosting WebViewActivity's URL. On success it hands the
 * returned target URL back to the activity, which routes it again.
 */
package com.taltevo.android.browser.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.browser.oauth.License;
import com.taltevo.android.rest.user.AppServiceAccessRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.AppServiceAccessCommand;

public class ServiceRedirectFragment extends BaseFragment implements RestCallback {

    private TextView mTvHint;

    /**
     * Parsed URL of the hosting activity; it stays null when the fragment is hosted elsewhere, and
     * then no request is sent.
     */
    private Uri mUri;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same loading layout as SignFragment; only the hint text differs.
        View view = inflater.inflate(Res.layout(container.getContext(), "fragment_data_initial"), container, false);
        mTvHint = (TextView) view.findViewById(Res.id(getActivity(), "tv_hint"));
        mTvHint.setText("服务重定向中..");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getActivity() instanceof WebViewActivity)
            mUri = ((WebViewActivity)getActivity()).getUri();
        serviceAccess();
    }

    private void serviceAccess(){
        if(mUri != null) {
            AppServiceAccessCommand cmd = new AppServiceAccessCommand();
            // The values come from the appKey, type and uri query parameters; a parameter missing
            // from the URL yields null.
            cmd.setAppKey(mUri.getQueryParameter(License.SERVICE_REDIRECT_KEY_APPKEY));
            cmd.setType(mUri.getQueryParameter(License.SERVICE_REDIRECT_KEY_TYPE));
            cmd.setUri(mUri.getQueryParameter(License.SERVICE_REDIRECT_KEY_URI));
            AppServiceAccessRequest request = new AppServiceAccessRequest(getActivity(), cmd);
            // This fragment is the callback, so the result comes back through the RestCallback
            // methods below.
            request.setRestCallback(this);
            executeRequest(request.call());
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // deamon routes the target URL afresh, which replaces this fragment with whatever screen
        // the new URL selects.
        if(getActivity() instanceof WebViewActivity)
            ((WebViewActivity) getActivity()).deamon(((AppServiceAccessRequest)request).getTargetUrl());
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        return false;
    }
}
