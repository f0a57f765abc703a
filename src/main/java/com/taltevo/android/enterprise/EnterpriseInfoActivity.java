/*
 * Shows the current user's enterprise info according to the stored group member status. A null or
 * INACTIVE status shows an empty fragment with a verification hint. WAITING_FOR_ACCEPTANCE,
 * WAITING_FOR_APPROVAL and ACTIVE show the detail fragment. The status is rendered once in
 * onCreate. A ChangeNotifier on the ENTITY cache, registered in onPostCreate and unregistered in
 * onDestroy, re-renders it on change. A DataSync service is also started in onPostCreate.
 */
package com.taltevo.android.enterprise;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.enterprise.fragment.EnterpriseDetailFragment;
import com.taltevo.android.enterprise.fragment.EnterpriseEmptyFragment;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.services.DataSync;
import com.taltevo.rest.group.GroupMemberStatus;

public class EnterpriseInfoActivity extends BaseFragmentActivity implements ChangeNotifier.ContentListener {

    private Fragment fragment;
    private ChangeNotifier notifier;

    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, EnterpriseInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(Res.string(this, "title_enterprise_info"));
        onEnterpriseContactsStatusChanged();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Registered only after onCreate has already rendered the current status; changes from
        // here on come back through onContentDirty.
        notifier = new ChangeNotifier(this, CacheProvider.CacheUri.ENTITY, this);
        notifier.register();
        // If this sync changes the ENTITY cache, the notifier above calls onContentDirty, which
        // re-reads the status.
        DataSync.startService(this, 2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // notifier stays null if the activity is destroyed before onPostCreate runs.
        if (notifier != null) {
            notifier.unregister();
        }
    }

    public void onEnterpriseContactsStatusChanged() {

        GroupMemberStatus status = EntityHelper.getGroupMemberStatus();

        if (status == null) {
            onInactive();

        } else {
            // A status not named in these cases leaves the current fragment unchanged.
            switch (status) {
                case INACTIVE:
                    onInactive();
                    break;

                case WAITING_FOR_ACCEPTANCE:
                case WAITING_FOR_APPROVAL:
                case ACTIVE:
                    detail();
                    break;
            }
        }
    }

    private void onInactive() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(Res.anim(this, "fade_in"), Res.anim(this, "fade_out"));
        String fragmentName = EnterpriseEmptyFragment.class.getName();
        Bundle extras = new Bundle();
        // The hint text goes to the fragment as an argument under "key_hint".
        extras.putString("key_hint", getString(Res.string(this, "access_hint_verify")));
        fragment = Fragment.instantiate(this, fragmentName, extras);
        // Each call builds and swaps in a new fragment, even when the status has not changed since
        // the last render.
        ft.replace(android.R.id.content, fragment, fragmentName);
        ft.commitAllowingStateLoss();
    }

    private void detail() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(Res.anim(this, "fade_in"), Res.anim(this, "fade_out"));
        String fragmentName = EnterpriseDetailFragment.class.getName();
        fragment = Fragment.instantiate(this, fragmentName);
        ft.replace(android.R.id.content, fragment, fragmentName);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onContentDirty(Uri uri) {
        // Notifications that arrive while the activity is finishing are ignored, so no fragment
        // transaction starts on a closing activity.
        if (!isFinishing()) {
            if (uri == CacheProvider.CacheUri.ENTITY) {
                onEnterpriseContactsStatusChanged();
            }
        }
    }
}
