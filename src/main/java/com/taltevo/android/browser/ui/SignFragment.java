/*
 * Screen for the sign route. It shows a waiting hint and fetches a business signature. It then
 * appends the signature's query parameters to the activity's URL, with the sign marker removed,
 * and hands the result back to WebViewActivity to load.
 */
package com.taltevo.android.browser.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.browser.oauth.License;
import com.taltevo.android.rest.user.GetBizSignatureRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;

public class SignFragment extends BaseFragment implements RestCallback {

    private TextView mTvHint;

    /**
     * Starts empty so the string steps in onRestComplete still work when the fragment is not
     * hosted by WebViewActivity.
     */
    private String mUrl = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(container.getContext(), "fragment_data_initial"), container, false);
        mTvHint = (TextView) view.findViewById(Res.id(getActivity(), "tv_hint"));
        mTvHint.setText("签名认证中..");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getActivity() instanceof WebViewActivity)
            mUrl = ((WebViewActivity) getActivity()).getUrl();
        getBizSignature();
    }


    private void getBizSignature(){
        // The request takes nothing from the URL; only its response is used.
        GetBizSignatureRequest request = new GetBizSignatureRequest(getActivity());
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Dropping the marker keeps the new URL from routing back to this fragment again and
        // again.
        mUrl = mUrl.replace("#" + License.SIGN_SUFFIX, "");
        // Example: x#sign_suffix becomes x, then x?, and the next step adds no &.
        // x?a=1#sign_suffix instead gains &, giving x?a=1& before the parameters.
        mUrl += !mUrl.contains("?") ? "?" : "";
        mUrl += (!mUrl.endsWith("?") && !mUrl.endsWith("&")) ? "&" : "";
        mUrl += ((GetBizSignatureRequest)request).getQueryParameters();

        if(getActivity() instanceof WebViewActivity)
            ((WebViewActivity) getActivity()).deamon(mUrl);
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
