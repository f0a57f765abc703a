/*
 * Shows the current enterprise's contact directory as a lettered section list with an index bar, a
 * status hint header and a keyword search over cached contacts. onViewCreated wires the views,
 * then initData registers a ChangeNotifier on two cache URIs, fills the list from cache through
 * updateUI and sends a contact request through loadContacts. Later cache changes reach updateUI
 * through onContentDirty, and a network reconnect reruns initData. updateUI reads the cache on a
 * worker thread and posts every view change to the main thread through mHandler. Search starts a
 * thread per edit and applies only results whose keyword still matches mKeyword.
 */
package com.taltevo.android.contacts.enterprisecontact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.EnterpriseContactCache;
import com.taltevo.android.cache.EnterpriseContactMapCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.contacts.enterprisecontact.adapter.EnterpriseContactSearchResultAdapter;
import com.taltevo.android.contacts.enterprisecontact.adapter.EnterpriseContactSectionAdapter;
import com.taltevo.android.enterprise.EnterpriseCertificateApplicationActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.group.fragment.PrivateGroupListFragment;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.rest.contact.ListContactsByEnterpriseIdRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.lettersectionslistview.LetterSectionsListView;
import com.taltevo.android.sdk.widget.pinnedsectionlistview.IndexBarView;
import com.taltevo.android.tools.NetHelper;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.user.profile.UserInfoFragment;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.enterprise.EnterpriseContactDTO;
import com.taltevo.rest.enterprise.ListContactsByEnterpriseIdCommand;
import com.taltevo.rest.group.GroupMemberStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for four sources: row clicks in the sectioned list, clicks on the three
 * header entries, callbacks of the contact request, and content changes on the watched cache URIs.
 */
public class EnterpriseContactsFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener, RestCallback, ChangeNotifier.ContentListener {

    private static final String TAG = EnterpriseContactsFragment.class.getSimpleName();

    /**
     * The list, its index bar and its preview view are created in initViews, and the bar and
     * preview are handed to the list there.
     */
    private LetterSectionsListView mListView;
    private IndexBarView mIndexBarView;
    private View mPreviewTextView;

    /**
     * updateUI shows one of these two headers at a time: the member count when the member is
     * active, the empty hint with a status message otherwise.
     */
    private View mEmptyHintHeaderLayout, mCountHeaderLayout;

    private TextView mTvMemberCount;
    private TextView mTvEmptyHint;

    private EnterpriseContactSectionAdapter mAdapter;

    /**
     * Replaced on each initData call and unregistered in onDestroyView, so at most one
     * registration from this fragment stays live.
     */
    private ChangeNotifier mNotifer;

    private EditText mEtSearch;
    private View mSearcHintLayout;
    private TextView mTvSearchHint;
    private TextView mTvApply;
    private ListView mSearchListView;
    private EnterpriseContactSearchResultAdapter mSearchResultAdapter;

    /**
     * Filled in place with clear and addAll and never reassigned, so the reference handed to
     * mSearchResultAdapter in initViews stays the list being changed.
     */
    private List<EnterpriseContactDTO> mSearchResultList = new ArrayList<>();

    /**
     * Holds the most recent non-empty keyword; search callbacks compare their own key against it
     * to drop results that arrive late.
     */
    private String mKeyword = "";

    /**
     * Bound to the looper of the thread that constructs the fragment; updateUI's worker posts all
     * adapter and view changes through it.
     */
    private Handler mHandler = new Handler();

    /**
     * Opens the generic FragmentLaunch host, which is told which fragment to show by the class
     * name in the "fragment-name" extra.
     */
    public static final void actionActivity(Context context) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", EnterpriseContactsFragment.class.getName());
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout, like every id and string here, is looked up by name through Res rather than
        // through generated resource constants.
        View view = inflater.inflate(Res.layout(getActivity(), "fragment_enterprise_contacts"), container, false);
        setTitle(Res.string(getActivity(), "enterprise_contact"));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first: initData calls updateUI, whose posted runnables use mAdapter,
        // the headers and mTvApply.
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reconnect listener is only registered while resumed, so a network change while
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
            mNotifer.unregister();
        }
    }

    private void initViews(){
        mListView = (LetterSectionsListView) findViewById(Res.id(getActivity(), "list_contacts"));
        mEmptyHintHeaderLayout = findViewById(Res.id(getActivity(), "layout_empty"));
        mEmptyHintHeaderLayout.setVisibility(View.GONE);
        mCountHeaderLayout = findViewById(Res.id(getActivity(), "layout_counts"));
        mTvMemberCount = (TextView) findViewById(Res.id(getActivity(), "tv_member_count"));
        // The hint text and the apply button are looked up inside the empty-hint header, which
        // updateUI shows or hides as a whole.
        mTvEmptyHint = (TextView) mEmptyHintHeaderLayout.findViewById(Res.id(getActivity(), "tv_hint"));

        // updateUI toggles this button's visibility separately from the header, hiding it while an
        // application is waiting.
        mTvApply=(TextView)mEmptyHintHeaderLayout.findViewById(Res.id(getActivity(), "tv_certification"));
        //加入企业认证
        findViewById(Res.id(getActivity(), "tv_certification")).setOnClickListener(this);
        //工作热线
        findViewById(Res.id(getActivity(), "layout_hotline")).setOnClickListener(this);
        //我的群组
        findViewById(Res.id(getActivity(), "layout_private_group")).setOnClickListener(this);


        //search bar
        mEtSearch = (EditText) findViewById(Res.id(getActivity(), "txt_search"));
        mEtSearch.setHint("搜索联系人");
        mEtSearch.addTextChangedListener(mSearchTextWatcher);
        // The blank-hint layout is shown in place of the result list when a search returns no
        // contacts.
        mSearcHintLayout=findViewById(Res.id(getActivity(), "layout_search_hint"));
        mTvSearchHint=(TextView)findViewById(Res.id(getActivity(), "tv_blank_hint"));
        mTvSearchHint.setText(Res.string(getActivity(), "blank_contact_user"));
        mTvSearchHint.setGravity(Gravity.CENTER);
        //search result
        mSearchListView=(ListView) findViewById(Res.id(getActivity(), "list_search_result"));
        mSearchResultAdapter = new EnterpriseContactSearchResultAdapter(getActivity(), mSearchResultList);
        mSearchListView.setAdapter(mSearchResultAdapter);
        mSearchListView.setOnItemClickListener(mSearchResultItemClickListener);



        // Inflated with the list as parent only for layout parameters (attachToRoot is false); the
        // same bar is given to both the adapter and the list.
        mIndexBarView = (IndexBarView) LayoutInflater.from(getActivity()).inflate(Res.layout(getActivity(), "layout_index_bar_view"), mListView, false);
        mAdapter = new EnterpriseContactSectionAdapter(getActivity(), mListView, mIndexBarView);
        mAdapter.setIsSupportCall(true);

        mPreviewTextView = LayoutInflater.from(getActivity()).inflate(
                Res.layout(getActivity(), "layout_sectionlistview_preview"), mListView, false);
        mEmptyHintHeaderLayout.setVisibility(View.GONE);

        mListView.setIndexBarView(mIndexBarView);
        mListView.setPreviewView(mPreviewTextView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Sets up cache observation, then shows cached data at once and asks the server for fresh
     * contacts.
     */
    private void initData() {
        // initData runs again on reconnect; drop the previous registration first
        if(mNotifer != null){
            mNotifer.unregister();
        }
        mNotifer = new ChangeNotifier(getActivity(),
                new Uri[]{CacheProvider.CacheUri.ENTITY_CONTACTS_MAP, CacheProvider.CacheUri.ENTITY}, this).register();

        updateUI();
        loadContacts();
    }

    private void loadContacts() {
        ListContactsByEnterpriseIdCommand cmd = new ListContactsByEnterpriseIdCommand();
        cmd.setEnterpriseId(EntityHelper.getEntityContextId());
        // With an enterprise id of 0 no request is sent, and the list shows only what updateUI
        // read from cache.
        if(0L != cmd.getEnterpriseId()) {
            ListContactsByEnterpriseIdRequest request = new ListContactsByEnterpriseIdRequest(getActivity(), cmd);
            request.setRestCallback(this);
            executeRequest(request.call());
        }
    }

    /**
     * Skips all work if the fragment is detached or its activity is finishing, since the worker
     * calls getActivity.
     */
    private void updateUI() {
        if(isAdded() && !getActivity().isFinishing()) {
            ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getActivity()) {

                @Override
                protected Object doInBackground(Object o, Object... params) {
                    if (EntityHelper.isCurrentMemberActive()) {
                        // Locks on the fragment so two overlapping updateUI tasks, for example
                        // from a cache change and a reconnect, never read the cache at the same
                        // time.
                        synchronized (EnterpriseContactsFragment.this) {
                            // The cache key is derived from the current enterprise context id, so
                            // switching context reads a different map.
                            final int cacheKey = EnterpriseContact.cacheKeyGenerator(EntityHelper.getEntityContextId());
                            final Map<String, ArrayList<EnterpriseContact>> data = EnterpriseContactMapCache.getData(getActivity(), cacheKey);
                            // The cache is read on the worker thread; adapter data, notification
                            // and view changes must happen on the main thread.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) {
                                        // The adapter is fed the section map, then the index bar
                                        // is refreshed from it, then the list scrolls to the top.
                                        mAdapter.setData(data);
                                        mAdapter.notifyDataSetChanged();
                                        mAdapter.updateIndexBarView();
                                        // setSelection is only called when there is at least one
                                        // row.
                                        if (mAdapter.getCount() > 0) {
                                            mListView.setSelection(0);
                                        }
                                        // The count shown is mAdapter.getCount(), formatted into
                                        // the total_count string.
                                        mTvMemberCount.setText(String.format(getString(Res.string(getActivity(), "total_count")), mAdapter.getCount()));

                                        mEmptyHintHeaderLayout.setVisibility(View.GONE);
                                        mCountHeaderLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    } else {
                        // For a member who is not active, the list is emptied and the count header
                        // is hidden before a status hint is chosen.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(isAdded()) {
                                    mAdapter.setData(null);
                                    mAdapter.notifyDataSetChanged();
                                    mAdapter.updateIndexBarView();
                                    mCountHeaderLayout.setVisibility(View.GONE);

                                    GroupMemberStatus groupMemberStatus = EntityHelper.getGroupMemberStatus();
                                    if(groupMemberStatus!= null) {
                                        // ACTIVE shows the count header over the now empty list;
                                        // INACTIVE shows the verify hint with the apply button;
                                        // both waiting states show the waiting hint without it.
                                        switch (groupMemberStatus) {
                                            case ACTIVE:
                                                mEmptyHintHeaderLayout.setVisibility(View.GONE);
                                                mCountHeaderLayout.setVisibility(View.VISIBLE);
                                                break;
                                            case INACTIVE:
                                                mEmptyHintHeaderLayout.setVisibility(View.VISIBLE);
                                                mTvApply.setVisibility(View.VISIBLE);
                                                mTvEmptyHint.setText(Res.string(getActivity(), "enterprise_contacts_hint_verify"));
                                                break;
                                            case WAITING_FOR_ACCEPTANCE:
                                            case WAITING_FOR_APPROVAL:
                                                mEmptyHintHeaderLayout.setVisibility(View.VISIBLE);
                                                mTvEmptyHint.setText(Res.string(getActivity(), "enterprise_verify_hint_waiting"));
                                                mTvApply.setVisibility(View.GONE);
                                                break;
                                        }
                                    } else {
                                        // With no status at all, the view matches the INACTIVE
                                        // case: verify hint and apply button shown.
                                        mEmptyHintHeaderLayout.setVisibility(View.VISIBLE);
                                        mTvApply.setVisibility(View.VISIBLE);
                                        mTvEmptyHint.setText(Res.string(getActivity(), "enterprise_contacts_hint_verify"));
                                    }
                                }
                            }
                        });
                    }
                    // All results leave through mHandler posts, so nothing is returned and
                    // onPostExecute has no work.
                    return null;
                }

                @Override
                protected void onPostExecute(Object o, Object o2) {
                }
            });
        }
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Errors from the contact request return false and change no views.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Returns true without touching the UI; the list only changes when updateUI runs.
        return true;
    }

    @Override
    public void onContentDirty(Uri uri) {
        // Only the two URIs registered in initData trigger a refresh, matched by identity against
        // the CacheUri constants.
        if(uri != null && (uri == CacheProvider.CacheUri.ENTITY_CONTACTS_MAP
                || uri == CacheProvider.CacheUri.ENTITY)) {
            updateUI();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Null rows are ignored; other rows are cast to EnterpriseContactDTO, and a null or 0 user
        // id shows the unregistered-user toast instead of the profile.
        if (mListView.getItemAtPosition(position) != null) {
            EnterpriseContactDTO contact = (EnterpriseContactDTO) mListView.getItemAtPosition(position);
            if (contact.getUserId() != null && contact.getUserId() != 0) {
                UserInfoFragment.actionActivity(getActivity(), contact.getUserId());
            } else {
                ToastManager.toast(getActivity(), Res.string(getActivity(), "enterprise_user_unregistered"));
            }

        }
    }

    @Override
    public void onClick(View v) {
        // The three ids are resolved by name on each click and compared with the clicked view's
        // id; any other id does nothing.
        int mTvCertification = Res.id(TaltevoApp.getContext(), "tv_certification");
        int mLayoutHotline = Res.id(TaltevoApp.getContext(), "layout_hotline");
        int mLayoutPrivateGroup = Res.id(TaltevoApp.getContext(), "layout_private_group");
        if(v.getId() == mTvCertification){
            //加入企业认证
            EnterpriseCertificateApplicationActivity.actionActivity(getActivity());
        } else if (v.getId() == mLayoutHotline){
            HotlinesFragment.actionActivity(getActivity());
        } else if (v.getId() == mLayoutPrivateGroup){
            PrivateGroupListFragment.actionActivity(getActivity(),1);
        }
    };

    /**
     * Coming back online reruns initData, which re-registers the notifier, refreshes from cache
     * and resends the request; going offline does nothing.
     */
    private NetHelper.NetStateListener mNetStateListener = new NetHelper.NetStateListener() {
        @Override
        public void onStateChange(boolean available) {
            if(available) {
                initData();
            }
        }
    };

    private TextWatcher mSearchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Here the field still holds the old text, so the search views are hidden when an edit
            // starts from an empty field.
            if (s == null || mEtSearch.getText().toString().length() == 0) {
                mSearchListView.setVisibility(View.GONE);
                mSearcHintLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit hands the whole current text to search, so each keystroke can start a new
            // search thread.
            String keyword = s != null ? s.toString() : "";
            search(keyword);
        }
    };


    private void search(String keyword) {
        // For a keyword that Utils.isNullString accepts, the search views are hidden but
        // mSearchResultList keeps its last contents.
        if (Utils.isNullString(keyword)) {
            mSearchListView.setVisibility(View.GONE);
            mSearcHintLayout.setVisibility(View.GONE);
        } else {
            synchronized (mKeyword) {
                mKeyword = keyword;
            }
            final String key= keyword;
            // The activity is read once on the main thread, and both the worker and its UI
            // callback use this reference.
            final Activity activity = getActivity();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The cache search runs off the main thread; a null result leaves the previous
                    // results and visibility unchanged.
                    final List<EnterpriseContactDTO> list = EnterpriseContactCache.search(activity, key);
                    if (list != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Drops results for older keywords: typing "a" then "ab" starts
                                // two threads, and if the "a" search finishes last, "a" no longer
                                // equals mKeyword "ab" and its list is discarded.
                                if (key.equals(mKeyword)) {
                                    mSearchResultList.clear();
                                    mSearchResultList.addAll(list);
                                    mSearchResultAdapter.notifyDataSetChanged();

                                    // An empty result shows the blank hint instead of the list;
                                    // otherwise the list is shown and the hint hidden.
                                    if(mSearchResultList==null || mSearchResultList.size()==0){
                                        mSearchListView.setVisibility(View.GONE);
                                        mSearcHintLayout.setVisibility(View.VISIBLE);
                                    }else{
                                        mSearcHintLayout.setVisibility(View.GONE);
                                        mSearchListView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                }
            }.start();
        }
    }


    private AdapterView.OnItemClickListener mSearchResultItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mSearchListView.getItemAtPosition(position) != null) {
                // Clearing the field runs the watcher with empty text, which hides the search
                // views but leaves mSearchResultList as is, so the row read next still holds the
                // clicked contact.
                mEtSearch.setText("");
                EnterpriseContactDTO contact = (EnterpriseContactDTO) mSearchListView.getItemAtPosition(position);
                // Opens a conversation of type 5 with the clicked contact's user id.
                ConversationActivity.actionConversation(getActivity(), 5, contact.getUserId());

            }
        }
    };


}
