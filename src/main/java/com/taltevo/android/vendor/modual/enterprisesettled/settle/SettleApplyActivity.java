/*
 * Hosts one settlement application form as a fragment picked from the launch extras, then sends
 * that form's command to the server and handles the reply. actionActivity packs the apply type,
 * source type, source id and optional extra data into the intent. onCreate either reuses the
 * fragment the system restored into the content container or reads those extras to build and
 * attach a new one. The fragment calls request once its input passes its checks. The callbacks
 * then show or hide progress, re-enable the submit button, and on a reply either close or offer to
 * open the returned URL.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.settle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.router.Router;
import com.taltevo.android.sdk.widget.SubmitTextView;
import com.taltevo.android.vendor.modual.enterprisesettled.rest.ApplyEntryRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.expansion.ApplyEntryApplyType;
import com.taltevo.rest.techpark.expansion.ApplyEntryResponse;
import com.taltevo.rest.techpark.expansion.ApplyEntrySourceType;
import com.taltevo.rest.techpark.expansion.EnterpriseApplyEntryCommand;
import com.taltevo.rest.techpark.expansion.EntryApplyEntryRestResponse;

public class SettleApplyActivity extends BaseFragmentActivity implements RestCallback{
    public static final String KEY_APPLY_TYPE = "key_apply_type";
    public static final String KEY_SOURCE_TYPE = "key_source_type";
    public static final String KEY_SOURCE_ID = "key_source_id";
    public static final String EXTRA_DATA = "extra_data";

    /**
     * Form fragment placed in the content container, recovered after recreation or created by one
     * of the three settleApply methods.
     */
    private SettleApplyBaseFragment fragment;
    /**
     * Launch extras, passed unchanged to a newly built fragment as its arguments.
     */
    private Bundle bundle;

    /**
     * Overload that sends null as the extra data.
     */
    public static void actionActivity(Context context, ApplyEntryApplyType applyType, ApplyEntrySourceType sourceType,  long sourceId){
        actionActivity(context, applyType, sourceType, sourceId, null);
    }

    public static void actionActivity(Context context, ApplyEntryApplyType applyType, ApplyEntrySourceType sourceType, long sourceId, String extraData){
        Intent intent = new Intent(context, SettleApplyActivity.class);
        Bundle bundle = new Bundle();
        // Enums travel as their codes: the apply type as a byte, which parseArguments reads back,
        // and the source type as a string.
        bundle.putByte(KEY_APPLY_TYPE, applyType.getCode());
        bundle.putString(KEY_SOURCE_TYPE, sourceType.getCode());
        bundle.putLong(KEY_SOURCE_ID, sourceId);
        bundle.putString(EXTRA_DATA, extraData);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the system has already re-added the fragment, so only the reference is
        // recovered here and no second form is stacked on top. If the restored fragment is not a
        // SettleApplyBaseFragment, fragment stays null and a new one is built below.
        if (null != savedInstanceState) {
            bundle = getIntent().getExtras();
            Fragment restored = getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (restored instanceof SettleApplyBaseFragment) {
                fragment = (SettleApplyBaseFragment) restored;
            }
        }
        if (null == fragment) {
            parseArguments();
        }
    }

    private void parseArguments(){
        bundle = getIntent().getExtras();
        // When the apply type is absent, APPLY's code is used, so the building booking form is
        // shown.
        byte type = bundle.getByte(KEY_APPLY_TYPE,ApplyEntryApplyType.APPLY.getCode());
        switch (ApplyEntryApplyType.fromType(type)) {
            // MAKER_ZONE and APPLY share the building booking form, EXPANSION uses the house
            // booking form, and RENEW uses the relet form.
            case MAKER_ZONE:
            case APPLY:
                settleApplyIn();
                break;
            case EXPANSION:
                settleApplyExpand();
                break;
            case RENEW:
                settleApplyRelet();
                break;
        }
    }

    private void settleApplyIn(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String fragmentName = BookingBuildingFragment.class.getName();
        // Fragment.instantiate builds the class by name and sets bundle as its arguments, so the
        // form can read the same extras keys.
        fragment = (SettleApplyBaseFragment) Fragment.instantiate(this, fragmentName, bundle);
        transaction.replace(android.R.id.content, fragment, fragmentName);
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved, instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    private void settleApplyExpand(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String fragmentName = BookingHouseFragment.class.getName();
        fragment = (SettleApplyBaseFragment) Fragment.instantiate(this, fragmentName, bundle);
        transaction.replace(android.R.id.content, fragment, fragmentName);
        transaction.commitAllowingStateLoss();
    }

    private void settleApplyRelet(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String fragmentName = SettleApplyReletFragment.class.getName();
        fragment = (SettleApplyBaseFragment) Fragment.instantiate(this, fragmentName, bundle);
        transaction.replace(android.R.id.content, fragment, fragmentName);
        transaction.commitAllowingStateLoss();
    }

    /*===============================rest================================*/
    public void request(EnterpriseApplyEntryCommand cmd){
        // A null command sends nothing, so none of the callbacks below run for it.
        if (null == cmd)
            return;
        ApplyEntryRequest request = new ApplyEntryRequest(this, cmd);
        // Registering this activity sends the request's state changes and its result to the
        // callbacks below.
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The cast relies on this callback only being registered on ApplyEntryRequest, whose
        // response is an EntryApplyEntryRestResponse.
        ApplyEntryResponse applyEntryResponse = ((EntryApplyEntryRestResponse)response).getResponse();
        // With no payload, or with a payload whose URL is empty, the activity simply closes. Only
        // a non-empty URL leads to the dialog.
        if (null == applyEntryResponse) {
            finish();
        } else {
            if (!TextUtils.isEmpty(applyEntryResponse.getUrl())) {
                AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(R.string.enterprise_settle_alert_sucess_message)
                        .setNegativeButton(R.string.enterprise_settle_close, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SettleApplyActivity.this.finish();
                            }
                        }).setPositiveButton(R.string.enterprise_settle_go_to, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String hybridUrl = applyEntryResponse.getUrl();
                                // Opens the returned URL through Router, then closes this screen.
                                Router.open(SettleApplyActivity.this, hybridUrl);
                                SettleApplyActivity.this.finish();
                            }
                        }).create();
                // Taps outside the dialog are ignored, while back still cancels it. The cancel
                // listener closes the activity as well, so every way out of the dialog finishes
                // it.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        SettleApplyActivity.this.finish();
                    }
                });
                alertDialog.show();
            } else {
                finish();
            }
        }
        return (true);
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        return (false);
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case QUIT:
            // Both QUIT and DONE hide the progress shown while RUNNING, and give the form's submit
            // button, which its tap left in progress, back to the user, so a failed request can be
            // sent again.
            case DONE:
                hideProgress();
                ((SubmitTextView) findViewById(R.id.btn_submit)).updateState(1);
                break;
            case RUNNING:
                // Only RUNNING shows the progress indicator; states not listed here leave the
                // screen unchanged.
                showProgress();
                break;
        }
    }
}
