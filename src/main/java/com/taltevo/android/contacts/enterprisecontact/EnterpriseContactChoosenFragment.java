/*
 * Shows the enterprise's contacts in a letter-sectioned list with an index bar, as the screen for
 * starting a new message. initData registers a ChangeNotifier on the contacts-map cache URI, draws
 * whatever is cached, then sends a refresh request to the server. updateUI reads the map cache on
 * a background task and posts the result to the main thread to fill the adapter. A cache change
 * notice or a network reconnect while resumed repeats the redraw. Tapping a contact opens a
 * conversation with that user, and two header rows open the enterprise conversation or the private
 * group list.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.EnterpriseContactMapCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.contacts.enterprisecontact.adapter.EnterpriseContactSectionAdapter;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.group.fragment.PrivateGroupListFragment;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.rest.contact.ListContactsByEnterpriseIdRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.lettersectionslistview.LetterSectionsListView;
import com.taltevo.android.sdk.widget.pinnedsectionlistview.IndexBarView;
import com.taltevo.android.tools.NetHelper;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.enterprise.EnterpriseContactDTO;
import com.taltevo.rest.enterprise.ListContactsByEnterpriseIdCommand;
import java.util.ArrayList;
import java.util.Map;

public class EnterpriseContactChoosenFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener
        , RestCallback, ChangeNotifier.ContentListener {

    private RelativeLayout mLayoutContacts;
    private TextView mTvMemberCount;
    private LetterSectionsListView mListView;
    private IndexBarView mIndexBarView;
    private EnterpriseContactSectionAdapter mAdapter;

    /**
     * Bound to the looper of the thread that builds the fragment; updateUI relies on that being
     * the main thread when it posts adapter and view work.
     */
    private Handler mHandler = new Handler();
    private View mPreviewTextView;
    private ChangeNotifier mNotifer;

    /**
     * Starts FragmentLaunch, which is told which fragment to host through the "fragment-name"
     * extra.
     */
    public static void actionActivity(Context context){
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", EnterpriseContactChoosenFragment.class.getName());
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Res.layout(getActivity(), "fragment_enterprise_contact_choosen"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(Res.string(getActivity(), "menu_new_msg")));
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The network listener is active only between onResume and onPause, so a reconnect while
        // paused triggers no reload.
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
        if(mNotifer != null){
            // Stops cache notices once the views are gone, so onContentDirty cannot start updateUI
            // against a destroyed view.
            mNotifer.unregister();
        }
    }

    private void initViews(){
        mLayoutContacts = (RelativeLayout) findViewById(Res.id(getActivity(), "layout_contact"));
        mTvMemberCount = (TextView) findViewById(Res.id(getActivity(), "tv_member_count"));
        mListView = (LetterSectionsListView) findViewById(Res.id(getActivity(), "list_contacts"));
        // Inflated with the list as parent only for layout params, without attaching it; the list
        // takes it through setIndexBarView.
        mIndexBarView = (IndexBarView) LayoutInflater.from(getActivity()).inflate(Res.layout(getActivity(), "layout_index_bar_view"), mListView, false);
        mAdapter = new EnterpriseContactSectionAdapter(getActivity(), mListView, mIndexBarView);
        mAdapter.setIsSupportCall(false);
        mListView.setIndexBarView(mIndexBarView);
        mPreviewTextView = LayoutInflater.from(getActivity()).inflate(Res.layout(getActivity(), "layout_sectionlistview_preview"), mListView, false);
        mListView.setPreviewView(mPreviewTextView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        findViewById(Res.id(getActivity(),"layout_msg_to_entity")).setOnClickListener(this);
        findViewById(Res.id(getActivity(),"layout_msg_to_private_nc")).setOnClickListener(this);
    }

    private void initData(){
        // Registering before the first read means any cache change after this point causes another
        // redraw, so an update landing during the load is not lost.
        mNotifer = new ChangeNotifier(getActivity(), new Uri[]{CacheProvider.CacheUri.ENTITY_CONTACTS_MAP}, this).register();
        updateUI();
        loadContacts();
    }

    private void loadContacts(){
        ListContactsByEnterpriseIdCommand cmd = new ListContactsByEnterpriseIdCommand();
        cmd.setEnterpriseId(EntityHelper.getEntityContextId());
        // An enterprise id of 0 is treated as no enterprise context, so no request is sent.
        if(0 == cmd.getEnterpriseId()){
            return;
        }

        ListContactsByEnterpriseIdRequest request = new ListContactsByEnterpriseIdRequest(getActivity(), cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void updateUI(){
        // The background task calls getActivity(), so it is not started once the fragment is
        // detached or its activity is finishing.
        if(!isAdded() || getActivity().isFinishing()){
            return;
        }

        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getActivity()) {
            @Override
            protected Object doInBackground(Object o, Object... objects) {

                // When the current member is not active, the list is emptied and hidden instead of
                // reading the cache.
                if(EntityHelper.isCurrentMemberActive()) {
                    // Cache reads and posting are serialized on the fragment, because repeated
                    // dirty notifications can start several background tasks that overlap.
                    synchronized (EnterpriseContactChoosenFragment.this) {
                        // Uses the same key derivation as EnterpriseContact, so only the current
                        // enterprise's map on this platform is read.
                        int cacheKey = EnterpriseContact.cacheKeyGenerator(EntityHelper.getEntityContextId());
                        final Map<String, ArrayList<EnterpriseContact>> data = EnterpriseContactMapCache.getData(getActivity(), cacheKey);
                        // The cache is read off the main thread, but filling and notifying the
                        // adapter and touching views must happen on the main thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may have been detached between the post and the
                                // run, in which case the adapter and views are left alone.
                                if(!isAdded()) {
                                    return;
                                }

                                mAdapter.setData(data);
                                mAdapter.notifyDataSetChanged();
                                mAdapter.updateIndexBarView();
                                // Scrolls back to the top only when there are rows to show.
                                if(mAdapter.getCount() > 0) {
                                    mListView.setSelection(0);
                                }
                                mTvMemberCount.setText(String.format(getString(Res.string(getActivity(), "total_count")), mAdapter.getCount()));
                                mLayoutContacts.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }else{
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (!isAdded()) {
                                return;
                            }

                            // Null data clears the adapter; the index bar is refreshed so it no
                            // longer shows letters from the old list.
                            mAdapter.setData(null);
                            mAdapter.notifyDataSetChanged();
                            mAdapter.updateIndexBarView();
                            mLayoutContacts.setVisibility(View.GONE);

                        }
                    });
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o, Object o2) {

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
        // A null URI is ignored; only the contacts-map URI triggers a redraw.
        if(uri == null){
            return;
        }

        if(uri.equals(CacheProvider.CacheUri.ENTITY_CONTACTS_MAP)){
            updateUI();
        }
    }


    private NetHelper.NetStateListener mNetStateListener = new NetHelper.NetStateListener() {
        @Override
        public void onStateChange(boolean isConnected) {
            if (isConnected) {
                // Every reconnect reuses the ChangeNotifier registered in initData and reloads the
                // contacts.
                updateUI();
                // The redraw shows the cache at once, and the request then refreshes from the
                // server.
                loadContacts();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions without an item are ignored before the cast below.
        if(mListView.getItemAtPosition(position) == null){
            return;
        }

        EnterpriseContactDTO contact = (EnterpriseContactDTO)mListView.getItemAtPosition(position);
        // A null or zero user id marks a contact with no account, so a toast replaces opening a
        // conversation.
        if(contact.getUserId() == null || contact.getUserId().longValue() == 0l){
            ToastManager.toast(getActivity(), Res.string(getActivity(), "enterprise_user_unregistered"));
        }else{
            ConversationActivity.actionConversation(getActivity(), 5, contact.getUserId().longValue());
        }
    }

    @Override
    public void onClick(View v) {

        // Ids are looked up by name through Res, so they are compared with if/else rather than
        // switch constants.
        int mLayoutMsgToEntity = Res.id(TaltevoApp.getContext(), "layout_msg_to_entity");
        int mLayoutMsgToPrivateNc = Res.id(TaltevoApp.getContext(), "layout_msg_to_private_nc");

        if(v.getId()==mLayoutMsgToEntity){
            // The enterprise conversation opens only if AccessController.verify grants
            // Access.SERVICE; otherwise the click does nothing here.
            if(AccessController.verify(getActivity(), Access.SERVICE)){
                ConversationActivity.actionConversation(getActivity(), 2, EntityHelper.getEntityContextId());
            }
        }else if(v.getId()==mLayoutMsgToPrivateNc){
            PrivateGroupListFragment.actionActivity(getActivity(), 2);
        }
    }
}
