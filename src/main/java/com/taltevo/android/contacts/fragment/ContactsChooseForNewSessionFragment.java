/*
 * Shows the contacts of the current scene so the user can start a one-to-one conversation with a
 * contact or open the group conversation of the default group. onViewCreated builds the toolbar
 * and list; for enterprise-like scenes it also fetches the top department, whose result sets
 * currentOrganizationId and calls initData to request the organization tree and the contact list.
 * Contact maps reach the list in two ways: as EventBus events, and through updateUI, which rereads
 * ContactCache on resume and whenever the contact cache URI changes. In enterprise scenes, tapping
 * the title opens a popup of department levels built by classification from mTreeDTO. Picking a
 * node with at most one child reloads contacts for that organization. Both organization responses
 * are saved in LocalPreferences under the request's API key plus the user id, and are reused when
 * offline.
 */
package com.taltevo.android.contacts.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.ContactCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.contacts.ContactHelper;
import com.taltevo.android.contacts.ContactsUtil;
import com.taltevo.android.contacts.neighbors.ApartmentListFragment;
import com.taltevo.android.contacts.widget.ContactViewType;
import com.taltevo.android.contacts.widget.ContactWidget;
import com.taltevo.android.contacts.widget.module.Contact;
import com.taltevo.android.contacts.widget.module.ContactSectionList;
import com.taltevo.android.contacts.widget.module.SectionList;
import com.taltevo.android.contacts.widget.view.SectionSelectView;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.group.fragment.PrivateGroupListFragment;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.contact.GetContactTopDepartmentRequest;
import com.taltevo.android.rest.contact.ListAllTreeOrganizationsRequest;
import com.taltevo.android.rest.user.ListContactsBySceneRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.tools.NetHelper;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.organization.GetContactTopDepartmentCommand;
import com.taltevo.rest.organization.GetContactTopDepartmentRestResponse;
import com.taltevo.rest.organization.ListAllTreeOrganizationsCommand;
import com.taltevo.rest.organization.ListAllTreeOrganizationsRestResponse;
import com.taltevo.rest.organization.OrganizationDTO;
import com.taltevo.rest.organization.OrganizationTreeDTO;
import com.taltevo.rest.ui.user.ListContactsBySceneCommand;
import com.taltevo.rest.ui.user.SceneContactDTO;
import com.taltevo.rest.ui.user.SceneType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the RestCallback for the top-department and organization-tree requests, and as the
 * ContentListener that refreshes the list when cached contacts change.
 */
public class ContactsChooseForNewSessionFragment extends BaseFragment implements RestCallback,ChangeNotifier.ContentListener {

    private static final String TAG = ContactsChooseForNewSessionFragment.class.getSimpleName();

    /**
     * Set in onCreateView. Used for system services, preferences and popups, so it is null before
     * the view is created.
     */
    AppCompatActivity mActivity;

    private TextView mTvTitle;
    private TextView mTvContactsCount;

    /**
     * Registered in initListener on the contact cache URI, and unregistered and nulled in
     * onDestroyView.
     */
    private ChangeNotifier mNotifer;
    private View mFooter;
    private View mView;
    private FrameLayout mFrameContactList;
    private ContactWidget mContactWidget;
    /**
     * Captured in onCreateOptionsMenu; uiForResident and uiForEnterprise read it, so they can only
     * run after the menu is inflated.
     */
    private Menu mMenu;

    /**
     * Set in initToolbar from SceneHelper; initViews and onCreateOptionsMenu switch on it, and
     * null leaves their defaults in place.
     */
    private SceneType mCurrentSceneType;

    private static final int CONTACTS = 0;
    /**
     * Request ids passed to setId and matched in onRestComplete to tell the two responses apart.
     */
    private static final int SECTION = 1;
    private static final int TOP_DEPARTMENT = 2;

    /**
     * The whole organization tree, from the preference cache or the tree response. When it is
     * null, the title click and classification request it instead of building the popup levels.
     */
    OrganizationTreeDTO mTreeDTO;
    /**
     * Top department of the current context. Its path chooses the initial selection in the popup,
     * and its id replaces currentOrganizationId.
     */
    OrganizationDTO mOrganizationDTO;
    PopupWindow mPopupWindow;
    SectionSelectView mSectionSelectView;
    /**
     * Set by classification once it has built the levels; the title click rebuilds them before
     * expanding while it is still false.
     */
    private boolean mSectionListsBuilt = false;

    /**
     * Bound to the looper of the thread that creates the fragment; updateUI posts widget updates
     * through it from the background task.
     */
    Handler mHandler = new Handler();
    /**
     * Organization whose contacts are listed. It starts as the default group's context id, is
     * replaced by the top department id or by a selected tree node, and is part of both the
     * contacts request and generateApiKey.
     */
    private Long currentOrganizationId = SceneHelper.getContextIdByGroupId(SceneHelper.getDefaultGroupId());

    /**
     * Filled by classification as it walks the tree and read by the section refresh listener to
     * set the title for the chosen node.
     */
    private Map<Long, String> mOrganizationNameList = new HashMap<>();/* key - value : OrganizationId - OrganizationName */

    /**
     * Starts true and stays true when the scene type is null or unmatched; initToolbar sets it
     * false only for the four enterprise-like scene types.
     */
    boolean isFamily = true;

    public static void actionActivity(Context mContext) {
        FragmentLaunch.launch(mContext, ContactsChooseForNewSessionFragment.class);
    }

    public ContactsChooseForNewSessionFragment(){
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The EventBus registration here is undone in onDestroyView, which checks isRegistered
        // first.
        mView = inflater.inflate(R.layout.fragment_contacts_choose_for_new_session, container, false);
        mActivity = (AppCompatActivity) getActivity();
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must come before initListener, which attaches listeners to mTvTitle and
        // mContactWidget. It also sets isFamily, so family scenes start no request here.
        initViews();
        initListener();
        if (!isFamily){
            getContactTopDepartment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When connectivity returns, the listener calls initData. updateUI shows whatever is
        // already cached.
        TaltevoApp.getNetHelper().addWeakListener(mNetStateListener);
        updateUI();
    }

    @Override
    public void onPause() {
        TaltevoApp.getNetHelper().removeWeakListener(mNetStateListener);
        super.onPause();
    }

    /**
     * Needs mSectionSelectView and mPopupWindow, which are only created by the title click. It
     * drops the popup below the toolbar's custom view and swaps the title arrow to the unfold
     * icon.
     */
    public void expand() {
        mSectionSelectView.expand();
        mPopupWindow.showAsDropDown(getSupportActionBar().getCustomView());
        Drawable drawable = getResources().getDrawable(R.drawable.ic_unfold_grey);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvTitle.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Also runs from the popup's dismiss listener and from backdrop taps, so closing by any route
     * restores the fold icon and the collapsed state.
     */
    public void collapse() {
        mSectionSelectView.collapse();
        mPopupWindow.dismiss();
        Drawable drawable = getResources().getDrawable(R.drawable.ic_fold_grey);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvTitle.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onDestroyView() {
        // Stops cache-change callbacks before the view goes away, so onContentDirty no longer
        // reaches a detached list.
        if (null != mNotifer) {
            mNotifer.unregister();
            mNotifer = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    //    访问控制,需要鉴权
    private boolean accessVerify() {
        // Checks both AUTH and SERVICE access; the menu actions proceed only when this returns
        // true.
        return AccessController.verify(getActivity(), new Access[]{Access.AUTH, Access.SERVICE});
    }

    /**
     * initToolbar runs first because it sets mCurrentSceneType, which picks the contact view type
     * below. It falls back to NEIGHBOR when the type is null or is not enterprise-like.
     */
    private void initViews() {
        initToolbar();
        mFooter = LayoutInflater.from(getActivity()).inflate(R.layout.list_footer_contacts_count, null);
        mTvContactsCount = (TextView) mFooter.findViewById(R.id.contacts_count);
        ContactViewType contactViewType = ContactViewType.NEIGHBOR;
        if (null != mCurrentSceneType) {
            switch (mCurrentSceneType) {
                case PM_ADMIN:
                case PARK_TOURIST:
                case ENTERPRISE:
                case ENTERPRISE_NOAUTH:
                    contactViewType = ContactViewType.ENTERPRISECONTACT;
                    break;
                default:
                    contactViewType = ContactViewType.NEIGHBOR;
                    break;
            }
        }
        mContactWidget = new ContactWidget(getActivity(),contactViewType);
        mContactWidget.setSectionHeaderEnable(false);
        mContactWidget.setIndexBarVisibility(true);
        mContactWidget.addFooter(mFooter);
        mFrameContactList = (FrameLayout)findViewById(R.id.frame_contact_list);
        mFrameContactList.addView(mContactWidget.getView());
        // Starts the list with an empty map so the footer shows a zero count before any data
        // arrives.
        updateContactWidget(new HashMap<String, List<Contact>>());
    }

    private void initToolbar() {
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(false);
        supportActionBar.setDisplayShowHomeEnabled(true);
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setCustomView(R.layout.contacts_index_toolbar);
        View view = supportActionBar.getCustomView();
        mTvTitle = (TextView) view.findViewById(R.id.title);
        mTvTitle.setText(R.string.contacts_title);

        // A null result returns early, leaving isFamily true and the title not clickable.
        mCurrentSceneType = SceneType.fromCode(SceneHelper.getSceneType());
        if (null == mCurrentSceneType) {
            return;
        }
        switch (mCurrentSceneType) {
            case DEFAULT:
            case FAMILY:
                isFamily = true;
                break;
            case PM_ADMIN:
            case PARK_TOURIST:
            case ENTERPRISE:
            case ENTERPRISE_NOAUTH:
                isFamily = false;
                break;
            default:
                break;
        }
    }


    private void uiForResident(){
        // Residents keep the family item but lose the company one.
        MenuItem item = mMenu.findItem(R.id.menu_main_msg_to_company);
        item.setVisible(false);
    }


    private void uiForEnterprise(){
        // Enterprise scenes hide both the family and apartment entries and keep the company item.
        MenuItem item = mMenu.findItem(R.id.menu_main_msg_to_family);
        MenuItem itemAuth = mMenu.findItem(R.id.menu_main_msg_to_apartment);
        item.setVisible(false);
        itemAuth.setVisible(false);
    }


    /**
     * 刷新
     */
    SectionSelectView.RefreshSectionListener mRefreshSectionListener = new SectionSelectView.RefreshSectionListener<OrganizationTreeDTO>() {
        @Override
        public void refresh(OrganizationTreeDTO thisOrganizationTreeDTO, OrganizationTreeDTO selectedOrganizationTreeDTO) {
            String path = thisOrganizationTreeDTO.getPath();
            classification(path);

            currentOrganizationId = thisOrganizationTreeDTO.getOrganizationId();
            if (thisOrganizationTreeDTO.getTrees()==null||thisOrganizationTreeDTO.getTrees().size()<=1) {
                listContactsByScene();
                mTvTitle.setText(mOrganizationNameList.get(currentOrganizationId));
                collapse();
                SectionList sectionList = mSectionSelectView.getItem(0);
                if (thisOrganizationTreeDTO.getTrees()==null) {
                    sectionList.currentSelectedPosition = 0;
                }
                mSectionSelectView.updateUI();
            }
        }
    };

    /**
     * Responds to title taps only; other views sharing this listener fall through the switch
     * unhandled.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.title:
                    // Family scenes have no department tree, so the title is not a selector there.
                    if (isFamily) {
                        return;
                    }
                    InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null != imm) {
                        imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
                    }
                    // The popup is built lazily on the first tap and reused afterwards.
                    if (null == mSectionSelectView) {
                        mSectionSelectView = new SectionSelectView<>(mActivity);
                        mSectionSelectView.setRefreshSectionListener(mRefreshSectionListener);
                        RelativeLayout relativeLayout = new RelativeLayout(mActivity);
                        // The height fills the screen below the status bar and action bar. For
                        // example, 1920 - 72 - 168 = 1680 pixels.
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                                StaticUtils.getDisplayWidth(),
                                StaticUtils.getDisplayHeight() - DensityUtils.getStatusBarHeight(getActivity()) - getSupportActionBar().getHeight()
                        );

                        relativeLayout.setLayoutParams(lp);
                        relativeLayout.addView(mSectionSelectView.getRecyclerView());

                        mPopupWindow = new PopupWindow(
                                relativeLayout,
                                StaticUtils.getDisplayWidth(),
                                StaticUtils.getDisplayHeight() - DensityUtils.getStatusBarHeight(getActivity()) - getSupportActionBar().getHeight(),
                                true
                        );
                        mPopupWindow.setTouchable(true);
                        mPopupWindow.setOutsideTouchable(true);
                        // A background drawable together with outside touchability lets taps
                        // outside the popup dismiss it.
                        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                collapse();
                            }
                        });
                        relativeLayout.setBackgroundColor(getResources().getColor(R.color.bg_half_transparent));
                        relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                collapse();
                            }
                        });
                        String path ;
                        if (null == mOrganizationDTO) {
                            path = "";
                        } else {
                            path = mOrganizationDTO.getPath();
                        }
                        classification(path);
                    }
                    // Taps toggle the popup. If the tree is not loaded yet, this tap only requests
                    // it and the popup stays closed until a later tap.
                    boolean isExpand = mSectionSelectView.isExpand();
                    if (isExpand) {
                        collapse();
                    } else if (mTreeDTO == null) {
                        listAllTreeOrganizations();
                    } else {
                        if (!mSectionListsBuilt) {
                            classification(null == mOrganizationDTO ? "" : mOrganizationDTO.getPath());
                        }
                        expand();
                    }
                    break;
            }

        }
    };

    private NetHelper.NetStateListener mNetStateListener = new NetHelper.NetStateListener() {
        @Override
        public void onStateChange(boolean hasNet) {
            // Reloads only on a transition to connected; losing the network does nothing.
            if (hasNet) {
                initData();
            }
        }
    };

    /**
     * Ignores taps on a null contact, on missing or unparsable JSON, on a contact without a user
     * id and on the current user. Otherwise it opens a conversation of type 5 with that user.
     */
    private ContactWidget.OnItemListener mOnContactItemListener = new ContactWidget.OnItemListener() {
        @Override
        public void onItemClick(int position, long id, Contact contact) {
            if (null == contact) {
                return;
            }
            if (Utils.isNullString(contact.getContactJson())) {
                return;
            }
            SceneContactDTO sceneContactDTO = GsonHelper.fromJson(contact.getContactJson(), SceneContactDTO.class);
            if (null == sceneContactDTO) {
                return;
            }
            if (null == sceneContactDTO.getUserId()) {
                return;
            }
            if (sceneContactDTO.getUserId() == LocalPreferences.getUid(getActivity())) {
                return;
            }
            ConversationActivity.actionConversation(getActivity(), 5, sceneContactDTO.getUserId());
        }

        @Override
        public void onItemLongClick(int position, long id, Contact contact) {}

        @Override
        public void onItemCheck(int position, Contact contact, boolean isChoice) {}
    };


    private void initListener() {
        mTvTitle.setOnClickListener(mMildClickListener);
        mContactWidget.setOnItemListener(mOnContactItemListener);
        // Watches the contact cache URI, with this fragment as listener, so cache writes reach
        // onContentDirty.
        mNotifer = new ChangeNotifier(getActivity(), new Uri[]{CacheProvider.CacheUri.CONTACT}, this).register();
    }

    /**
     * Requests the tree only for non-family scenes whose tree is not loaded yet; the contact list
     * is requested every time.
     */
    private void initData() {
        if (mTreeDTO != null){
        } else if (isFamily){
        } else {
            listAllTreeOrganizations();
        }
        listContactsByScene();
    }

    /**
     * Builds the same command as listContactsByScene, so the key matches the request for the
     * current organization. updateUI uses it to look up ContactCache, and any field change in one
     * command must be mirrored in the other.
     */
    final String generateApiKey() {
        ListContactsBySceneCommand cmd = new ListContactsBySceneCommand();
        cmd.setSceneToken(SceneHelper.getToken());
        cmd.setIsSignedup((byte) 1);
        cmd.setOrganizationId(currentOrganizationId);
        ListContactsBySceneRequest request = new ListContactsBySceneRequest(getActivity(), cmd);
        return request.getApiKey();
    }

    private void listContactsByScene() {
        ListContactsBySceneCommand cmd = new ListContactsBySceneCommand();
        cmd.setSceneToken(SceneHelper.getToken());
        cmd.setIsSignedup((byte) 1);
        cmd.setOrganizationId(currentOrganizationId);
        ListContactsBySceneRequest request = new ListContactsBySceneRequest(getActivity(), cmd);
        // The host activity must be a BaseFragmentActivity, or this cast throws.
        ContactHelper.loadContactList((BaseFragmentActivity)getActivity(), request);
    }

    /**
     * Always asks for the tree of the default group's context, not of currentOrganizationId. The
     * cached tree is loaded first under API key plus uid, so each user has a separate cache. When
     * online, the request still runs and its response replaces the cached tree. When offline with
     * a cache, only the fold arrow is shown to mark the title as clickable.
     */
    final void listAllTreeOrganizations() {
        ListAllTreeOrganizationsCommand cmd = new ListAllTreeOrganizationsCommand();
        cmd.setOrganizationId(SceneHelper.getContextIdByGroupId(SceneHelper.getDefaultGroupId()));
        ListAllTreeOrganizationsRequest request = new ListAllTreeOrganizationsRequest(getActivity(), cmd);
        request.setId(SECTION);
        request.setRestCallback(this);
        String cache = LocalPreferences.getString(mActivity, request.getApiKey() + LocalPreferences.getUid(mActivity), "");
        mTreeDTO = GsonHelper.fromJson(cache, OrganizationTreeDTO.class);
        if (NetHelper.isNetworkConnected(mActivity)) {
            executeRequest(request.call());
        } else if (mTreeDTO != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_fold_grey);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvTitle.setCompoundDrawables(null, null, drawable, null);
        } else {
            executeRequest(request.call());
        }
    }

    /**
     * Uses the same cache-then-network pattern as listAllTreeOrganizations. When offline with a
     * cached department, the cached department is applied directly here, as onRestComplete would
     * do, and initData follows.
     */
    private void getContactTopDepartment() {
        GetContactTopDepartmentCommand cmd = new GetContactTopDepartmentCommand();
        cmd.setOrganizationId(SceneHelper.getContextIdByGroupId(SceneHelper.getDefaultGroupId()));
        GetContactTopDepartmentRequest request = new GetContactTopDepartmentRequest(mActivity, cmd);
        request.setId(TOP_DEPARTMENT);
        request.setRestCallback(this);
        String cache = LocalPreferences.getString(mActivity, request.getApiKey() + LocalPreferences.getUid(mActivity), "");
        mOrganizationDTO = GsonHelper.fromJson(cache, OrganizationDTO.class);
        if (NetHelper.isNetworkConnected(mActivity)) {
            executeRequest(request.call());
        } else if (mOrganizationDTO != null) {
            mTvTitle.setText(mOrganizationDTO.getName());
            currentOrganizationId = mOrganizationDTO.getId();
            initData();
        } else {
            executeRequest(request.call());
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Branches on the id set by each request method.
        switch (request.getId()) {
            case TOP_DEPARTMENT:
                GetContactTopDepartmentRestResponse mGetTopDepartmentRestResponse = (GetContactTopDepartmentRestResponse)response;
                mOrganizationDTO = mGetTopDepartmentRestResponse.getResponse();
                if (null != mCurrentSceneType) {
                    switch (mCurrentSceneType) {
                        case PM_ADMIN:
                        case PARK_TOURIST:
                        case ENTERPRISE:
                        case ENTERPRISE_NOAUTH:
                            // Only enterprise-like scenes show the department name as the title;
                            // other scenes keep the contacts title.
                            mTvTitle.setText(mOrganizationDTO.getName());
                            break;
                        default:
                            break;
                    }
                }
                currentOrganizationId = mOrganizationDTO.getId();
                LocalPreferences.saveString(mActivity, request.getApiKey() + LocalPreferences.getUid(mActivity), GsonHelper.toJson(mOrganizationDTO));
                // The department id must be in place before initData, since listContactsByScene
                // sends currentOrganizationId.
                initData();
                break;
            case SECTION:
                ListAllTreeOrganizationsRestResponse mTreeRestResponse = (ListAllTreeOrganizationsRestResponse)response;
                mTreeDTO = mTreeRestResponse.getResponse();
                LocalPreferences.saveString(mActivity, request.getApiKey() + LocalPreferences.getUid(mActivity), GsonHelper.toJson(mTreeDTO));
                // The fold arrow appears only once a tree is available, marking the title as a
                // selector.
                Drawable drawable = getResources().getDrawable(R.drawable.ic_fold_grey);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvTitle.setCompoundDrawables(null, null, drawable, null);
                break;
        }
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                break;
            default:
                break;
        }
    }

    @Override
    public void onContentDirty(Uri uri) {
        updateUI();
    }

    /**
     * Skips the work when the fragment is detached or its activity is finishing. Otherwise it
     * reads the cache off the main thread and posts the result back.
     */
    private void updateUI() {
        if (!isAdded()) {
            return;
        } else if (getActivity().isFinishing()) {
            return;
        }
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getActivity()) {
            // Evaluated when the task is constructed on the calling thread, before doInBackground
            // runs.
            final boolean isMemberActive = EntityHelper.isCurrentMemberActive();

            @Override
            protected Object doInBackground(Object target, Object[] objects) {
                if (isMemberActive) {
                    // Locking the fragment instance serializes cache reads from overlapping tasks.
                    // The map is keyed by generateApiKey, so the cache for the current
                    // organization is read.
                    synchronized (ContactsChooseForNewSessionFragment.this) {
                        final Map<String, List<Contact>> dataMap = ContactCache.getDataMap(getActivity(), generateApiKey());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may detach between the post and the run, so
                                // attachment is checked again.
                                if (!isAdded()) {
                                    return;
                                }
                                updateContactWidget(dataMap);
                            }
                        });
                    }
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) {
                                return;
                            }
                            // An inactive member gets an empty list and a zero count instead of
                            // cached contacts.
                            updateContactWidget(new HashMap<String, List<Contact>>());
                        }
                    });
                }
                return null;
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // All entries are inflated first and then hidden per scene; a null scene type leaves every
        // entry visible.
        inflater.inflate(R.menu.menu_contacts_new_session, menu);
        mMenu = menu;
        if (null != mCurrentSceneType) {
            switch (mCurrentSceneType) {
                case DEFAULT:
                case FAMILY:
                    uiForResident();
                    break;
                case PM_ADMIN:
                case PARK_TOURIST:
                case ENTERPRISE:
                case ENTERPRISE_NOAUTH:
                    uiForEnterprise();
                    break;
                default:
                    break;
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_main_msg_to_apartment:
                // The apartment list opens only after the access check passes.
                if (accessVerify()) {
                    ApartmentListFragment.actionActivity(getActivity());
                }
                break;
            case R.id.menu_action_nc:
                PrivateGroupListFragment.actionActivity(getActivity(), 1);
                break;
            case R.id.menu_main_msg_to_family:
            case R.id.menu_main_msg_to_company:
                if (accessVerify()) {
                    long defaultGroupId = SceneHelper.getDefaultGroupId();
                    // A default group id of 0 shows a toast instead of opening a conversation.
                    if (0L == defaultGroupId) {
                        ToastManager.toast(getActivity(), "无效的ID");
                    } else {
                        // Family and company items both open a type 2 conversation with the
                        // default group id.
                        ConversationActivity.actionConversation(getActivity(), 2, defaultGroupId);
                    }
                }
                break;
        }
        return super.onOptionsItemMildSelected(item);
    }

    /**
     * 该方法主要是为了在二级三级部门，显示组织名称。
     * @param path
     */
    final void classification(String path) {
        if (path == null) {
            path = "/*";
        } else if (path.length() < 1) {
            path = "/*";
        }
        OrganizationTreeDTO firstNode;
        if (null == mTreeDTO) {
            ToastManager.showToastShort(mActivity, "数据正在加载中...");
            listAllTreeOrganizations();
        } else {
            // Old levels are cleared so every call rebuilds the popup from the root.
            mSectionSelectView.clear();
    
            if (null != mTreeDTO) {
                firstNode = mTreeDTO;//第一节点
            } else {
                return;
            }
            List<OrganizationTreeDTO> treeDTOList = firstNode.getTrees();
            // Records the root's name so selecting the root itself can still set the title.
            mOrganizationNameList.put(firstNode.getOrganizationId(), firstNode.getOrganizationName());
            //获取树形数据（ID）
            String rootPath = firstNode.getPath();
            if (TextUtils.isEmpty(rootPath)) {
                return;
            }
            // Dropping the leading slash before splitting means "/10/20" yields the two ids 10 and
            // 20, the root's depth.
            String[] split = rootPath.substring(1, rootPath.length()).trim().split("/");
            int treeLevel = split.length;
    
            //获取选中数据（ID）
            String selectedPath = path.trim();
            String[] selectedIds = selectedPath.substring(1, selectedPath.length()).trim().split("/");
            int pathId = selectedIds.length;
    
            // The walk starts at the root's own depth. selectedIds[deep] is then the first selected id
            // below the root. This holds only when the selected path starts with the root path. If
            // the selected path is shallower than the root, the loop never runs.
            int deep = treeLevel;
            while (treeDTOList != null && deep <= pathId) {
                int size = treeDTOList.size();
                // A level with at most one node ends the walk, so single-child levels are not
                // shown as selectors.
                if (size <= 1) {
                    break;
                }
                for (int i = 0; i < size; i++) {
                    OrganizationTreeDTO treeDTO = treeDTOList.get(i);
                    // Names already recorded are kept; new ids are added as each level is scanned.
                    if(!mOrganizationNameList.containsKey(treeDTO.getOrganizationId())){
                        mOrganizationNameList.put(treeDTO.getOrganizationId(), treeDTO.getOrganizationName());
                    }
                    ContactSectionList sectionList = ContactsUtil.createSectionListRank1(mActivity);
                    // Only levels covered by the selected path can match. A match adds the level
                    // with that node selected and descends into its children.
                    if (deep < pathId) {
                        if (selectedIds[deep].equals(treeDTO.getOrganizationId().toString())) {
                            sectionList.currentSelectedPosition = i;
                            sectionList.dtoList = treeDTOList;
                            mSectionSelectView.addSectionList(sectionList);
                            treeDTOList = treeDTO.getTrees();
                            break;
                        }
                    }
                    // When no node matched, the level is added on the last node with its default
                    // selection and the walk stops. A match on the last node leaves the loop
                    // before this point, so the level is added once.
                    if (i == size - 1) {
                        sectionList.dtoList = treeDTOList;
                        mSectionSelectView.addSectionList(sectionList);
                        treeDTOList = null;
                        break;
                    }
                }
                deep++;
            }
            mSectionSelectView.updateUI();
            // Lets later title taps expand without rebuilding.
            mSectionListsBuilt = true;
        }
    }

    /**
     * Contact maps posted to the EventBus are delivered on the main thread, where the widget can
     * be updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListContactMapEvent(Map<String, List<Contact>> data) {
        updateContactWidget(data);
    }

    final void updateContactWidget(Map<String, List<Contact>> dataMap) {
        // A null map is treated as an empty one, so the list clears and the count reads zero.
        if (null == dataMap) {
            dataMap = new HashMap<>();
        }

        mContactWidget.setIndexBarVisibility(true);
        mContactWidget.setData(dataMap);
        // The footer count comes from the widget after setData, so it matches the displayed
        // contacts.
        mTvContactsCount.setText(getString(R.string.total_count, mContactWidget.getCount()));

    }
}
