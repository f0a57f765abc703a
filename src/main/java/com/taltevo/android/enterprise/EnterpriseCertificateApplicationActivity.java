/*
 * Decides which part of the enterprise certification flow to show. In onPostCreate it reads the
 * stored group member status. If a status exists and is anything other than INACTIVE, it opens the
 * enterprise info screen and finishes itself. Otherwise it shows the application form fragment.
 * onCertificateSubmit swaps the form for the in-review fragment in the same container. Results
 * that come back under REQUEST_CODE_COMPANY are handed to the form fragment, which is found by its
 * class-name tag.
 */
package com.taltevo.android.enterprise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.enterprise.fragment.EnterpriseCertificateApplicationCreateFragment;
import com.taltevo.android.enterprise.fragment.EnterpriseCertificateApplicationInReviewFragment;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.rest.group.GroupMemberStatus;

public class EnterpriseCertificateApplicationActivity extends BaseFragmentActivity {

    /**
     * Request code matched in onActivityResult; only results carrying it are forwarded to the form
     * fragment.
     */
    public static final int REQUEST_CODE_COMPANY = 11;

    private Fragment fragment;


    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, EnterpriseCertificateApplicationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(Res.string(this, "title_enterprise_certificate_apply"));
        GroupMemberStatus status = EntityHelper.getGroupMemberStatus();
        // A null status is treated the same as INACTIVE, so a user with no stored status still
        // gets the application form.
        if (status != null && status.getCode() != GroupMemberStatus.INACTIVE.getCode()) {
            EnterpriseInfoActivity.actionActivity(this);
            finish();
        } else {
            certificate();
        }
    }

    private void certificate() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(Res.anim(this, "fade_in"), Res.anim(this, "fade_out"));
        String fragmentName = EnterpriseCertificateApplicationCreateFragment.class.getName();
        fragment = Fragment.instantiate(this, fragmentName);
        // The fragment is tagged with its class name so onActivityResult can find it again with
        // findFragmentByTag.
        ft.replace(android.R.id.content, fragment, fragmentName);
        // commitAllowingStateLoss lets the swap go through even after the state has been saved,
        // but the change may not survive a restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Replaces the form with the in-review fragment. After this the form's tag no longer resolves,
     * so a later company result finds no fragment and is dropped.
     */
    public void onCertificateSubmit() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(Res.anim(this, "fade_in"), Res.anim(this, "fade_out"));
        String fragmentName = EnterpriseCertificateApplicationInReviewFragment.class.getName();
        fragment = Fragment.instantiate(this, fragmentName);
        ft.replace(android.R.id.content, fragment, fragmentName);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_COMPANY:
                if (resultCode == Activity.RESULT_OK) {

                    // A RESULT_OK with no data is ignored rather than forwarded.
                    if (data == null) {
                        return;
                    }

                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(EnterpriseCertificateApplicationCreateFragment.class.getName());
                    if (fragment != null) {
                        ((EnterpriseCertificateApplicationCreateFragment)fragment).onResultReturn(data);
                    }
                }
                break;
        }
    }
}
