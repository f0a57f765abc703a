/*
 * A fragment inside ContactsMultiChoosenActivity that lists phone contacts for multi-selection.
 * onCreate, which runs before onCreateView, registers this fragment as the activity's container
 * listener and takes its selected list and attach-member id list. onCreateView then builds the
 * views, the adapter over dataList and the click listener. It loads cached contacts in the
 * background, registers a ChangeNotifier on the contact-user cache URI and sends a
 * ListContactsRequest. The REST callbacks only drive the loading footer. The rows come from
 * ContactUserCache, read again whenever onContentDirty reports that URI. A click toggles a contact
 * in the selection list and mirrors it in the activity through addView or subViewByModel.
 */
package com.taltevo.android.contacts.phonecontacts;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.cache.ContactUserCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.contacts.groups.ContactsMultiChoosenActivity;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.user.ListContactsRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.ContactDTO;
import com.taltevo.rest.user.ListContactsCommand;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactsMultiChoosenFragment extends BaseFragment
        implements RestCallback, ContactsMultiChoosenActivity.ContainerListener,  ChangeNotifier.ContentListener {
    private static final String TAG = PhoneContactsMultiChoosenFragment.class.getSimpleName();

    /**
     * Resolved from the application context when the fragment instance is created, not when it is
     * shown.
     */
    private String actionBarTitle = TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(),"discovery_myfriends_type_contact")) ;

    private ListView mListView;
    private MyFriendCheckableAdapter mAdapter;
    private LoadingFooter mLoadingFooter;

    /**
     * Replaced in initAdapter. The adapter holds that new list, so loadCache refills it in place.
     */
    private ArrayList<ContactDTO> dataList = new ArrayList<ContactDTO>();
    private ChangeNotifier mObserver;

    /**
     * Replaced in onCreate by the activity's list when the host is a ContactsMultiChoosenActivity.
     */
    private ArrayList<Object> mSelectedList = new ArrayList<Object>();
    private ArrayList<String> mAttachMemberIds = new ArrayList<>();
    private LinearLayout mLayoutBlankHint;
    private TextView mTvBlankHint;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(getActivity(), "fragment_addmyfriend_tone"), container, false);
        // initViews must run first: initAdapter and setListeners both use mListView, and the REST
        // callbacks use mLoadingFooter.
        initViews(view);
        initAdapter();
        setListeners();
        loadCache();
        // Registration follows the first loadCache. Each later change to the contact-user cache
        // calls onContentDirty.
        mObserver = new ChangeNotifier(getActivity(), new Uri[] { CacheProvider.CacheUri.CONTENT_CONTACT_USER },this).register();
        queryDataJob();
        return view;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getActivity() != null && getActivity() instanceof ContactsMultiChoosenActivity){
            ((ContactsMultiChoosenActivity)getActivity()).addContactContainerListener(this);
            mSelectedList = ((ContactsMultiChoosenActivity)getActivity()).getAddedMemberList();
            mAttachMemberIds = ((ContactsMultiChoosenActivity) getActivity()).getAttachMemberIdList();
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration from onCreateView. Clearing the field makes a repeated call do
        // nothing.
        if (mObserver != null) {
            mObserver.unregister();
            mObserver = null;
        }
        super.onDestroyView();
    }

    private void initAdapter() {
        dataList = new ArrayList<ContactDTO>();
        mAdapter = new MyFriendCheckableAdapter((ContactsMultiChoosenActivity)getActivity(), dataList);
        // Depends on onCreate having already replaced mSelectedList, so the adapter and the click
        // handler work on the same list.
        mAdapter.updateSelectedUser(mSelectedList);
        mListView.setAdapter(mAdapter);

    }

    private void queryDataJob() {
        ListContactsCommand cmd = new ListContactsCommand();
        cmd.setAnchor(0l);
        ListContactsRequest request = new ListContactsRequest(getActivity(), cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request,
            RestResponseBase response) {
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        // Failures only change the footer to its Error state. The list keeps whatever it already
        // shows.
        mLoadingFooter.setState(LoadingFooter.State.Error);
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request,
            RestRequestBase.RestState state) {
        // RUNNING shows Loading, while DONE and QUIT show TheEnd. Any other state leaves the
        // footer as it was.
        switch (state) {
        case RUNNING:
            mLoadingFooter.setState(LoadingFooter.State.Loading);
            break;
        case DONE:
        case QUIT:
            mLoadingFooter.setState(LoadingFooter.State.TheEnd);
            break;
        default:
            break;
        }

    }

    private void initViews(View view) {
        setActionBarAndOptionMenu();
        mListView = (ListView) view.findViewById(Res.id(getActivity(),"discovery_listView"));
        mLoadingFooter = new LoadingFooter(getActivity());
        mListView.addFooterView(mLoadingFooter.getView());
        // The footer starts in TheEnd before any request runs.
        mLoadingFooter.setState(LoadingFooter.State.TheEnd);
        mLayoutBlankHint = (LinearLayout) view.findViewById(Res.id(getActivity(), "lyout_blank_hint"));
        mTvBlankHint = (TextView) view.findViewById(Res.id(getActivity(), "tv_blank_hint"));
        mTvBlankHint.setText(Res.string(getActivity(),"blank_neighbor"));
    }
    private void setActionBarAndOptionMenu() {
        if (!TextUtils.isEmpty(actionBarTitle)) {
            getActivity().getActionBar().setTitle(actionBarTitle);
        }
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The title and menu are reapplied each time the fragment becomes visible again after
        // being hidden.
        if (!hidden) {
            setActionBarAndOptionMenu();
        }
    }
    public void setListeners() {
        mListView.setOnItemClickListener(mNeItemClickListener);

    }
    @Override
    public void onContainerItemClick(Object model) {
        // Invalidating redraws every row, so check states follow changes the activity's container
        // made to the selection.
        mAdapter.notifyDataSetInvalidated();
    }
    private AdapterView.OnItemClickListener mNeItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            ContactDTO bean = mAdapter.getItem(position);
            // A row toggles only when it has an item, is not the signed-in user per
            // LocalPreferences.getUid, and its id is not an attached member. The footer yields a
            // null item and is ignored. A null contact id passes both id checks.
            if (bean != null && (bean.getContactId()==null || bean.getContactId() != LocalPreferences.getUid(PhoneContactsMultiChoosenFragment.this.getActivity())) && (mAttachMemberIds==null || bean.getContactId()==null|| !mAttachMemberIds.contains(bean.getContactId().toString()))) {
                // Toggles membership by equals: a selected contact is removed from the list and
                // from the activity's container, and any other contact is added to both.
                if(mSelectedList.contains(bean)) {
                    mSelectedList.remove(bean);
                    if(getActivity() instanceof ContactsMultiChoosenActivity) {
                        ((ContactsMultiChoosenActivity) getActivity()).subViewByModel(bean);
                    }
                }else{
                    mSelectedList.add(bean);
                    if(getActivity() instanceof ContactsMultiChoosenActivity){
                        ((ContactsMultiChoosenActivity)getActivity()).addView(bean);
                    }
                }
                mAdapter.notifyDataSetInvalidated();
            }
        }
    };
    private void loadCache() {
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getActivity()) {
            List<ContactDTO> list;
            @Override
            protected Object doInBackground(Object param, Object... params) {
                // Runs off the main thread. Only onPostExecute touches dataList and the adapter.
                list = ContactUserCache.getContactDtoList(PhoneContactsMultiChoosenFragment.this.getActivity());
                return null;
            }

            @Override
            protected void onPostExecute(Object param, Object param2) {
                // A null or empty cache result leaves the current rows untouched, so the list is
                // never cleared here.
                if (list != null && list.size() > 0) {
                    synchronized (dataList) {
                        if (dataList == null) {
                            dataList = new ArrayList<ContactDTO>();
                        } else {
                            // Clearing and refilling in place keeps the adapter's reference to
                            // dataList valid.
                            dataList.clear();
                        }
                        dataList.addAll(list);
                        mAdapter.notifyDataSetChanged();

                    }
                }
            }

        });
    }
    @Override
    public void onContentDirty(Uri contentUri) {
        // Compares Uri references, so only the same object as the registered constant triggers a
        // reload.
        if (contentUri == CacheProvider.CacheUri.CONTENT_CONTACT_USER) {
            loadCache();
        }

    }
}
