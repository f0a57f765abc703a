package com.taltevo.android.vendor.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.browser.oauth.UrlHandler;
import com.taltevo.android.rest.user.AppAgreementsRequest;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.support.common.Vendor;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.GetAppAgreementCommand;

public class AboutUsActivity extends BaseFragmentActivity implements RestCallback {

    public static void action(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        initViews();
        initListeners();
    }

    private TextView tvProtocol;
    public void initViews() {
        // getIdentifier returns 0 when this package has no drawable named ic_about, so the logo
        // view is hidden instead of left empty.
        int identifier = getResources().getIdentifier("ic_about", "drawable", getPackageName());
        ImageView imgAboutUs = (ImageView) findViewById(R.id.img_about_us);
        if (identifier == 0) {
            imgAboutUs.setVisibility(View.GONE);
        } else {
            imgAboutUs.setVisibility(View.VISIBLE);
            imgAboutUs.setImageResource(identifier);
        }

        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        // The version name is appended directly to the label string, with no separator added here.
        tvVersion.setText(getString(R.string.app_about_us_version) + StaticUtils.getVersionName());

        TextView tvCopyright = (TextView) findViewById(R.id.tv_copyright);
        tvCopyright.setText(Vendor.copyright());

        tvProtocol = (TextView) findViewById(R.id.tv_protocol);
        // The protocol text is a format string whose argument is the flavor_vi string.
        tvProtocol.setText(getString(R.string.app_protocol, getString(R.string.flavor_vi)));
    }
    private void initListeners() {
        tvProtocol.setOnClickListener(mMildClickListener);
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
        }
        // Returns true for every menu item, not only home, so no selection is passed on as
        // unhandled.
        return true;
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.tv_protocol: {
                    getAgreements();
                }
            }
        }
    };

    final void getAgreements() {
        GetAppAgreementCommand cmd = new GetAppAgreementCommand();
        cmd.setNamespaceId(999999);
        AppAgreementsRequest request = new AppAgreementsRequest(this, cmd);
        // The callback must be set before call(), so that completion reaches onRestComplete below.
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The cast holds because getAgreements is the only place this class sends a request with
        // itself as callback.
        AppAgreementsRequest agreementRequest = (AppAgreementsRequest) request;
        String url = agreementRequest.getUrl();

        UrlHandler.redirect(this, url);

        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int error, String message) {
        // On error, no redirect happens and nothing is shown to the user.
        return false;
    }
}
