/*
 * Shows the contacts of one enterprise as a letter-sectioned list with an index bar and preview
 * view, and opens a member's profile when a row is tapped. The enterprise id comes from the launch
 * arguments, or else from the current entity context. initData registers a ChangeNotifier on the
 * contacts-map cache URI, draws whatever is already cached, and then sends a
 * ListContactsByEnterpriseIdRequest. The list redraws whenever that URI reports a change. updateUI
 * reads the cached map on a background task and passes it to the adapter through mHandler, and a
 * network listener, held only while resumed, reruns initData on reconnect.
 */
package com.taltevo.android.contacts.enterprisecontact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.EnterpriseContactMapCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.contacts.enterprisecontact.adapter.EnterpriseContactSectionAdapter;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.contact.ListContactsByEnterpriseIdRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.lettersectionslistview.LetterSectionsListView;
import com.taltevo.android.sdk.widget.pinnedsectionlistview.IndexBarView;
import com.taltevo.android.tools.NetHelper;
import com.taltevo.android.user.profile.UserInfoFragment;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.enterprise.EnterpriseContactDTO;
import com.taltevo.rest.enterprise.ListContactsByEnterpriseIdCommand;
import java.util.ArrayList;
import java.util.Map;

public class EnterpriseMemberFragment extends BaseFragment implements AdapterView.OnItemClickListener, RestCallback, ChangeNotifier.ContentListener{
    private EnterpriseContactSectionAdapter mAdapter;
    private IndexBarView mIndexBarView;
    private LetterSectionsListView mListView;
    private View mPreviewTextView;
    /**
     * Bound to the looper of the thread that constructs the fragment; updateUI posts every adapter
     * update through it so the adapter is never touched from the background task.
     */
    private Handler mHandler = new Handler();
    /**
     * Replaced on every initData call and unregistered in onDestroyView, so at most one
     * registration is live.
     */
    private ChangeNotifier mNotifer;
    /**
     * actionActivity stores the id here as a primitive long and getEnterpriseId reads it back from
     * the arguments.
     */
    private static final String KEY_ENTERPRISE_ID = "enterprise_id";

    /**
     * Added in onResume and removed in onPause, so reconnects are only acted on while the fragment
     * is in the foreground.
     */
    private NetHelper.NetStateListener mNetStateListener = new NetHelper.NetStateListener() {
        @Override
        public void onStateChange(boolean isConnected) {
            if(isConnected){
                initData();
            }
        }
    };


    /**
     * Sends no enterprise id, so getEnterpriseId falls back to the current entity context id.
     */
    public static final void actionActivity(Context context){
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", EnterpriseMemberFragment.class.getName());
        context.startActivity(intent);
    }

    /**
     * Lists the members of the given enterprise; a null id lists the current one's.
     */
    public static final void actionActivity(Context context, Long enterpriseId){
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", EnterpriseMemberFragment.class.getName());
        // For a null id the key is left out rather than given a sentinel, so the containsKey check
        // in getEnterpriseId fails and the context id is used.
        if (enterpriseId != null) {
            intent.putExtra(KEY_ENTERPRISE_ID, enterpriseId.longValue());
        }
        context.startActivity(intent);
    }

    /**
     * An explicitly passed 0 is returned as is; loadContacts then skips the request, just as it
     * does when the context id is 0.
     */
    private long getEnterpriseId() {
        Bundle args = getArguments();
        if (args != null && args.containsKey(KEY_ENTERPRISE_ID)) {
            return args.getLong(KEY_ENTERPRISE_ID);
        }
        return EntityHelper.getEntityContextId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(getActivity(), "fragment_enterprise_member"), container, false);
        setTitle("\u516c\u53f8\u6210\u5458");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must exist first because initData calls updateUI, whose posted runnable writes to
        // mAdapter and mListView.
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        TaltevoApp.getNetHelper().addWeakListener(mNetStateListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        TaltevoApp.getNetHelper().removeWeakListener(mNetStateListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mNotifer != null) {
            mNotifer.unregister();
        }
    }

    private void initViews(){
        mListView = (LetterSectionsListView) findViewById(Res.id(getActivity(), "list_contacts"));
        // Inflated against the list only for layout parameters and not attached; the list view
        // receives both views through its setters below.
        mIndexBarView =  (IndexBarView) LayoutInflater.from(getActivity()).inflate(Res.layout(getActivity(), "layout_index_bar_view"), mListView, false);
        mAdapter = new EnterpriseContactSectionAdapter(getActivity(), mListView, mIndexBarView);
        mAdapter.setIsSupportCall(true);
        mPreviewTextView = LayoutInflater.from(getActivity()).inflate(Res.layout(getActivity(), "layout_sectionlistview_preview"), mListView, false);

        mListView.setIndexBarView(mIndexBarView);
        mListView.setPreviewView(mPreviewTextView);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(this);
    }

    private void initData(){
        // Called again on every reconnect, so the previous notifier is unregistered before a new one
        // is created; the latest one is held and unregistered in onDestroyView.
        if (mNotifer != null) {
            mNotifer.unregister();
        }
        mNotifer = new ChangeNotifier(getActivity(), new Uri[]{CacheProvider.CacheUri.ENTITY_CONTACTS_MAP}, this).register();
        // Shows cached contacts immediately, before the network request below has answered.
        updateUI();

        loadContacts();
    }

    private void loadContacts(){
        ListContactsByEnterpriseIdCommand cmd = new ListContactsByEnterpriseIdCommand();
        cmd.setEnterpriseId(getEnterpriseId());
        // With an id of 0 no request is made and the list shows only what the cache holds for that
        // key.
        if(0 != cmd.getEnterpriseId()){
            ListContactsByEnterpriseIdRequest request = new ListContactsByEnterpriseIdRequest(getActivity(), cmd);
            request.setRestCallback(this);
            executeRequest(request.call());
        }
    }

    private void updateUI() {
        // The fragment may already be detached or its activity closing when a cache change or
        // reconnect arrives.
        if(!isAdded() || getActivity().isFinishing()){
            return;
        }

        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getActivity()) {
            @Override
            protected Object doInBackground(Object weakObject, Object... params) {

                // When the current member is not active, the else branch clears the adapter
                // instead of reading the cache, so the list shows nothing.
                if (EntityHelper.isCurrentMemberActive()){

                    // Locks on the fragment so overlapping refreshes (initial load, cache change,
                    // reconnect) do not interleave their cache reads.
                    synchronized (EnterpriseMemberFragment.this) {
                        // Generated from the same id the request uses, so the map shown matches
                        // the enterprise being loaded.
                        int cacheKey = EnterpriseContact.cacheKeyGenerator(getEnterpriseId());

                        // The cache is read on this background thread, but the adapter's data is
                        // replaced in the posted runnable below, together with the notify, so
                        // adapter changes stay paired with that notify.
                        final Map<String, ArrayList<EnterpriseContact>> data = EnterpriseContactMapCache.getData(EnterpriseMemberFragment.this.getActivity(), cacheKey);

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The runnable can run after the fragment has been removed, when
                                // the adapter's views no longer belong to a live screen.
                                if(isAdded()) {
                                    mAdapter.setData(data);
                                    mAdapter.notifyDataSetChanged();
                                    mAdapter.updateIndexBarView();

                                    if (mAdapter.getCount() > 0) {
                                        // Each refresh jumps back to the first row, but only when
                                        // there is at least one row to select.
                                        mListView.setSelection(0);
                                    }
                                }
                            }
                        });
                    }
                }else{
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(isAdded()) {
                                mAdapter.setData(null);
                                mAdapter.notifyDataSetChanged();
                                mAdapter.updateIndexBarView();
                            }
                        }
                    });
                }

                return null;
            }

            @Override
            protected void onPostExecute(Object weakObject, Object o) {


            }

        });
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {


        return true;
    }

    @Override
    public void onContentDirty(Uri uri) {
        // Only the contacts-map URI triggers a redraw; null or other URIs are ignored.
        if (uri != null) {
            if (uri.equals(CacheProvider.CacheUri.ENTITY_CONTACTS_MAP)) {
                updateUI();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions that resolve to no item are ignored.
        if (mListView.getItemAtPosition(position) != null) {
            EnterpriseContactDTO dto = (EnterpriseContactDTO) mListView.getItemAtPosition(position);
            // A missing or zero user id means the contact has no account, for example userId 0
            // shows the unregistered toast instead of opening a profile.
            if (dto.getUserId() != null && dto.getUserId() != 0){
                UserInfoFragment.actionActivity(getActivity(), dto.getUserId());
            }else{
                ToastManager.toast(getActivity(), Res.string(getActivity(), "enterprise_user_unregistered"));
            }
        }
    }
}
