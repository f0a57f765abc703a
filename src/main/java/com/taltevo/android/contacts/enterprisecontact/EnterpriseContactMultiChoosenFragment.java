/*
 * One tab of a multi-select contact picker hosted by ContactsMultiChoosenActivity. Enterprise
 * contacts come from a CursorLoader over the ENTITY_CONTACTS cache URI filtered by the enterprise
 * cache key; a ChangeNotifier restarts that loader on change, while a REST request refreshes the
 * server copy and its result drives the loading footer. The selected and attached lists are
 * fetched from the host activity in onCreate and handed to the adapter in initData. onItemClick
 * toggles a contact in mSelectedContacts and mirrors the change on the activity through addView or
 * subViewByModel. A header row swaps this tab for the phone contacts fragment.
 */
package com.taltevo.android.contacts.enterprisecontact;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.cache.EnterpriseContactCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.contacts.enterprisecontact.adapter.EnterpriseContactCheckableCursorAdapter;
import com.taltevo.android.contacts.groups.ContactsMultiChoosenActivity;
import com.taltevo.android.contacts.phonecontacts.PhoneContactsMultiChoosenFragment;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.contact.ListContactsByEnterpriseIdRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.enterprise.EnterpriseContactDTO;
import com.taltevo.rest.enterprise.ListContactsByEnterpriseIdCommand;

import java.util.ArrayList;

public class EnterpriseContactMultiChoosenFragment extends BaseFragment implements View.OnClickListener
        , AdapterView.OnItemClickListener, RestCallback, ContactsMultiChoosenActivity.ContainerListener
        , ChangeNotifier.ContentListener, LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = EnterpriseContactMultiChoosenFragment.class.getName();
    /**
     * Loader id used by initLoader and restartLoader; it must stay unique within this fragment's
     * LoaderManager.
     */
    private static final int LOADER_ENTERPRISE_CONTACTS = 2;
    private RelativeLayout mLayoutContacts;
    private TextView mTvMemberCount;
    private ListView mListView;
    private EnterpriseContactCheckableCursorAdapter mAdapter;
    /**
     * Replaced in onCreate by the host activity's lists; these empty defaults remain only when the
     * host is another activity.
     */
    private ArrayList<Object> mSelectedContacts = new ArrayList<>();
    private ArrayList<String> mAttachedContacts = new ArrayList<>();
    private ChangeNotifier mNotifier;
    private Fragment mPhoneContactsFragment;
    private LoadingFooter mLoadingFooter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null && getActivity() instanceof ContactsMultiChoosenActivity) {
            ((ContactsMultiChoosenActivity) getActivity()).addContactContainerListener(this);
            mSelectedContacts = ((ContactsMultiChoosenActivity) getActivity()).getAddedMemberList();
            mAttachedContacts = ((ContactsMultiChoosenActivity) getActivity()).getAttachMemberIdList();
            mPhoneContactsFragment = ((ContactsMultiChoosenActivity) getActivity()).fragmentPhoneContacts;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(Res.layout(getActivity(), "fragment_enterprise_contact_multi_choosen"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    @Override
    public void onDestroyView() {
        if (mAdapter != null) {
            // The adapter lets go of the cursor before the view goes away; the loader owns it and
            // closes it.
            mAdapter.swapCursor(null);
        }

        if (mNotifier != null) {
            mNotifier.unregister();
        }
        // Cleanup runs first, while the adapter and notifier are still valid, before the base
        // class tears the view down.
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (getActivity() != null && getActivity() instanceof ContactsMultiChoosenActivity) {
            ((ContactsMultiChoosenActivity) getActivity()).removeContactsContainerListener(this);
        }
        super.onDestroy();
    }

    private void initViews() {
        mLayoutContacts = (RelativeLayout) findViewById(Res.id(getActivity(), "layout_contact"));
        mTvMemberCount = (TextView) findViewById(Res.id(getActivity(), "tv_member_count"));
        mListView = (ListView) findViewById(Res.id(getActivity(), "list_contacts"));
        findViewById(Res.id(getActivity(), "layout_phone_contact")).setOnClickListener(this);
    }

    private void initData() {
        // Requires the host to be a ContactsMultiChoosenActivity; another host fails here with a
        // ClassCastException.
        mAdapter = new EnterpriseContactCheckableCursorAdapter((ContactsMultiChoosenActivity) getActivity());
        mAdapter.selected(mSelectedContacts);
        mAdapter.attached(mAttachedContacts);
        mLoadingFooter = new LoadingFooter(getActivity());
        // The footer is passed as not selectable and is added before setAdapter, which older
        // ListView versions require.
        mListView.addFooterView(mLoadingFooter.getView(), null, false);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // The loader shows cached rows first; the notifier then keeps them current, and the
        // request refreshes from the server.
        getLoaderManager().initLoader(LOADER_ENTERPRISE_CONTACTS, null, this);
        mNotifier = new ChangeNotifier(getActivity(), CacheProvider.CacheUri.ENTITY_CONTACTS, this).register();
        loadContacts();
    }

    private void loadContacts() {
        ListContactsByEnterpriseIdCommand cmd = new ListContactsByEnterpriseIdCommand();
        cmd.setEnterpriseId(EntityHelper.getEntityContextId());
        if (0 == cmd.getEnterpriseId()) {
            return;
        }

        ListContactsByEnterpriseIdRequest request = new ListContactsByEnterpriseIdRequest(getActivity(), cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void updateUI() {
        // With no adapter or no rows the header with the member count is hidden.
        if (mAdapter != null && mAdapter.getCount() > 0) {
            mTvMemberCount.setText(String.format(getString(Res.string(getActivity(), "total_count")), mAdapter.getCount()));
            mLayoutContacts.setVisibility(View.VISIBLE);
        } else {
            mLayoutContacts.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EnterpriseContactDTO contactDTO = mAdapter.getItem(position);
        // Returns early for a missing row, a missing user id, or a user id matching
        // LocalPreferences.getUid.
        if (contactDTO == null || contactDTO.getUserId() == null || contactDTO.getUserId() == LocalPreferences.getUid(getActivity())) {
            return;
        }

        if (contactDTO.getUserId() == null || contactDTO.getUserId().longValue() == 0) {
            ToastManager.toast(getActivity(), Res.string(getActivity(), "enterprise_user_unregistered"));
            return;
        }

        // Attached members are kept as id strings, so the user id is compared by its string form;
        // such members cannot be toggled.
        if (mAttachedContacts.contains(contactDTO.getUserId().toString())) {
            ELog.e(TAG, "onItemClick, return");
            return;
        }

        // Matching by user id, not by object, finds the stored entry even when the cursor yields a
        // new DTO for the same user; that stored object is what gets removed.
        EnterpriseContactDTO containedDto = contains(contactDTO);
        if (null != containedDto) {
            // 已添加，删除
            ELog.e(TAG, "remove");
            mSelectedContacts.remove(containedDto);
            if (getActivity() instanceof ContactsMultiChoosenActivity) {
                ((ContactsMultiChoosenActivity) getActivity()).subViewByModel(contactDTO);
            }
        } else {
            // 添加
            ELog.e(TAG, "add");
            mSelectedContacts.add(contactDTO);
            if (getActivity() instanceof ContactsMultiChoosenActivity) {
                ((ContactsMultiChoosenActivity) getActivity()).addView(contactDTO);
            }
        }
        // Invalidating makes the list redraw every row so the check marks follow the changed
        // selection.
        mAdapter.notifyDataSetInvalidated();
    }

    private EnterpriseContactDTO contains(EnterpriseContactDTO contactDTO) {
        if (mSelectedContacts == null || mSelectedContacts.size() == 0) {
            return null;
        }
        for (Object dto : mSelectedContacts) {
            // Every selected entry must be an EnterpriseContactDTO with a non-null user id; for
            // example, a stored user 42 matches a clicked row for user 42 and is returned.
            if (((EnterpriseContactDTO) dto).getUserId().longValue() == contactDTO.getUserId().longValue()) {
                return (EnterpriseContactDTO) dto;
            }
        }
        return null;
    }

    @Override
    public void onContainerItemClick(Object model) {
        if (null != mAdapter) {
            // A chip removed in the activity changes the selection, so rows are redrawn to clear
            // its check mark.
            mAdapter.notifyDataSetInvalidated();
        }
    }

    @Override
    public void onContentDirty(Uri uri) {
        // getLoaderManager needs an attached fragment, so notices after detaching are dropped.
        if (!isAdded()) {
            return;
        }

        if (uri.equals(CacheProvider.CacheUri.ENTITY_CONTACTS)) {
            // restartLoader drops the current query and runs getLoader again, picking up the
            // changed rows.
            getLoaderManager().restartLoader(LOADER_ENTERPRISE_CONTACTS, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return getLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAdapter.changeCursor(data);
        // The count header is refreshed after each new cursor, since updateUI reads the adapter's
        // count.
        updateUI();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor when the loader resets so the adapter holds no reference to it.
        mAdapter.changeCursor(null);
    }

    private Loader<Cursor> getLoader() {
        String order = "first_spell ASC";
        // The key is an int, so it is joined straight into the clause, for example "cache_key =
        // -12345"; rows come sorted by first_spell only, not by EnterpriseContact.compareTo.
        String where = "cache_key = " + EnterpriseContact.cacheKeyGenerator(EntityHelper.getEntityContextId());
        return new CursorLoader(getActivity(), CacheProvider.CacheUri.ENTITY_CONTACTS, EnterpriseContactCache.PROJECTION, where, null, order);
    }

    @Override
    public void onClick(View v) {
        int mLayoutPhoneContact = Res.id(TaltevoApp.getContext(), "layout_phone_contact");
        if (v.getId() == mLayoutPhoneContact) {
            // Without a phone contacts fragment from the host, the click does nothing.
            if (null == mPhoneContactsFragment) {
                return;
            }
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // The phone fragment is added only the first time; later clicks just hide this tab and
            // show it.
            if (!mPhoneContactsFragment.isAdded()) {
                ft.add(Res.id(getActivity(), "container"), mPhoneContactsFragment, PhoneContactsMultiChoosenFragment.class.getName());
            }
            ft.hide(this);
            ft.show(mPhoneContactsFragment);
            // Allowing state loss lets the commit run after state is saved, at the cost of the
            // switch possibly not being restored.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The footer shows the end state after success and the error state on failure.
        mLoadingFooter.setState(LoadingFooter.State.TheEnd);
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        mLoadingFooter.setState(LoadingFooter.State.Error);
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                // RUNNING shows progress; QUIT and DONE both hide it, so it is cleared whether the
                // request finishes or stops.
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
