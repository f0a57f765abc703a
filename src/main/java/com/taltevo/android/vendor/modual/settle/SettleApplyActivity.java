/*
 * Hosts the enterprise settle application. actionActivity packs the apply type, source type and
 * source id into extras. onCreate uses the apply type to pick one of three form fragments, and
 * that fragment later calls request with the command it builds. While the request runs, its
 * callbacks show and hide progress; on success they show a toast and close the screen.
 */
package com.taltevo.android.vendor.modual.settle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.vendor.modual.enterprisesettled.rest.ApplyEntryRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.expansion.ApplyEntryApplyType;
import com.taltevo.rest.techpark.expansion.ApplyEntrySourceType;
import com.taltevo.rest.techpark.expansion.EnterpriseApplyEntryCommand;

public class SettleApplyActivity extends BaseFragmentActivity implements RestCallback{

    /**
     * Holds the fragment placed by the last settle method. It stays null when a recreated screen
     * skips parseArguments.
     */
    private Fragment mFragment;
    /**
     * Holds the intent extras, which are passed unchanged as the chosen fragment's arguments so it
     * can read the same three keys. It stays null after a restore, because parseArguments is then
     * skipped.
     */
    private Bundle bundle;
    public static final String KEY_SOURCE_TYPE = "key_source_type";
    public static final String KEY_SOURCE_ID = "key_source_id";
    public static final String KEY_APPLY_TYPE = "key_apply_type";
    /**
     * The apply type is stored as its byte code and the source type as its string code. The
     * fragments read them back with these same keys.
     */
    public static void actionActivity(Context context, ApplyEntryApplyType applyType,  ApplyEntrySourceType sourceType, long sourceId) {
        Intent intent = new Intent(context, SettleApplyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putByte(KEY_APPLY_TYPE, applyType.getCode());
        bundle.putString(KEY_SOURCE_TYPE, sourceType.getCode());
        bundle.putLong(KEY_SOURCE_ID, sourceId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen keeps the form fragment restored with what the user entered.
        if (null == savedInstanceState || null == getSupportFragmentManager().findFragmentById(android.R.id.content)) {
            parseArguments();
        }
    }

    private void parseArguments() {
        bundle = getIntent().getExtras();

        // When the apply-type extra is missing, it falls back to APPLY's code, so the move-in form
        // is shown. A type that reaches default adds no fragment, and the content area stays
        // empty.
        ApplyEntryApplyType applyType = ApplyEntryApplyType.fromType(bundle.getByte(KEY_APPLY_TYPE, ApplyEntryApplyType.APPLY.getCode()));
        switch (applyType){
            case APPLY:
                settleApplyIn();
                break;
            case EXPANSION:
                settleApplyExpand();
                break;
            case RENEW: //租赁续租
                settleApplyRelet();
                break;
            default:
                break;
        }
    }

    /**
     * The three settle methods differ only in the fragment class. Each one replaces the content
     * view with a fade and tags the fragment with its class name. commitAllowingStateLoss lets the
     * commit go ahead even after state has been saved.
     */
    private void settleApplyIn(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(Res.anim(this, "fade_in"), Res.anim(this, "fade_out"));
        String name = SettleApplyInFragment.class.getName();
        mFragment = Fragment.instantiate(this, name, bundle);
        ft.replace(android.R.id.content, mFragment, name);
        ft.commitAllowingStateLoss();
    }

    private void settleApplyExpand(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(Res.anim(this, "fade_in"), Res.anim(this, "fade_out"));
        String name = SettleApplyExpendFragment.class.getName();
        mFragment = Fragment.instantiate(this, name, bundle);
        ft.replace(android.R.id.content, mFragment, name);
        ft.commitAllowingStateLoss();
    }

    private void settleApplyRelet(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(Res.anim(this, "fade_in"), Res.anim(this, "fade_out"));
        String name = SettleApplyReletFragment.class.getName();
        mFragment = Fragment.instantiate(this, name, bundle);
        ft.replace(android.R.id.content, mFragment, name);
        ft.commitAllowingStateLoss();
    }

    public void request(EnterpriseApplyEntryCommand cmd) {
        // A null command sends nothing. The activity registers itself as the callback, so the
        // handlers below receive this request's outcome.
        if(cmd != null) {
            ApplyEntryRequest request = new ApplyEntryRequest(this, cmd);
            request.setRestCallback(this);
            executeRequest(request.call());
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // On success, the screen shows a toast and closes.
        ToastManager.showToastShort(SettleApplyActivity.this, Res.string(this, "application_submission_success"));
        finish();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int error, String message) {
        // Returns false and does nothing else here: the screen stays open and this class shows no
        // message.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // RUNNING shows the progress indicator. QUIT and DONE both hide it, so it clears whichever
        // of the two ends the request.
        switch (state){
            case RUNNING:
                showProgress();
                break;
            case QUIT:
            case DONE:
                hideProgress();
                break;
            default:
                break;

        }
    }
}
