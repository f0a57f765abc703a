/*
 * Shows the contact list for the current scene from ContactCache, with a search box in the list
 * header. Enterprise-type scenes also get a department picker in a popup opened from the toolbar
 * title. On view creation the scene decides the mode. Enterprise scenes then fetch the top
 * department, whose result sets the title and currentOrganizationId and calls initData to load the
 * organization tree and the contacts. currentOrganizationId is the shared state: it keys the
 * contact request, the cache lookup in updateUI and the search. Contact data reaches the list
 * through the EventBus subscriber, cache-change notifications and resume-time cache reads. The
 * tree and the top department are also cached in LocalPreferences under their API key plus the
 * user id.
 */
package com.taltevo.android.vendor.main.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.annotation.Router;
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
import com.taltevo.android.enterprise.EnterpriseCertificateApplicationActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.group.fragment.PrivateGroupListFragment;
import com.taltevo.android.group.fragment.PublicGroupListFragment;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.contact.GetContactTopDepartmentRequest;
import com.taltevo.android.rest.contact.ListAllTreeOrganizationsRequest;
import com.taltevo.android.rest.user.ListContactsBySceneRequest;
import com.taltevo.android.router.Route;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.CleanableEditText;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.tools.ListViewUtils;
import com.taltevo.android.tools.NetHelper;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.user.profile.UserInfoActivity;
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
import com.taltevo.rest.ui.user.SceneType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexOfContactFragment extends BaseFragment implements TaltevoApp.OnContextChangedListener, RestCallback, ChangeNotifier.ContentListener {
    private static final String TAG = IndexOfContactFragment.class.getName();
    /**
     * Argument key read by parseArguments; when absent it defaults to true, and actionActivity
     * always stores false so the routed entry runs without the home-page top padding.
     */
    private static final String KEY_INDEX = "key_index";

    /**
     * Fade animations used only by search to show or hide the no-results hint; each controller
     * starts its children with a delay of half the animation length.
     */
    private Animation mAnimFadeIn = AnimationUtils.loadAnimation(TaltevoApp.getContext(), R.anim.fade_in);
    private Animation mAnimFadeOut = AnimationUtils.loadAnimation(TaltevoApp.getContext(), R.anim.fade_out);
    LayoutAnimationController mAnimControllerFadeIn = new LayoutAnimationController(mAnimFadeIn, 0.5f);
    LayoutAnimationController mAnimControllerFadeOut = new LayoutAnimationController(mAnimFadeOut, 0.5f);
    /**
     * Handler bound to the Looper of the thread that builds the fragment; updateUI's background
     * task posts its results back through it so widget updates run there.
     */
    Handler mHandler = new Handler();
    AppCompatActivity mActivity;
    private View mView;
    private TextView mTvTitle;
    private View mFooter;
    private View mHeader;

    TextView mTvContactsCount;
    LinearLayout mLayoutSearchHint;
    private TextView mTvSearchHint;
    private CleanableEditText mEtSearch;
    private FrameLayout mFrameContactList;
    ContactWidget mContactWidget;
    SectionSelectView mSectionSelectView;
    /**
     * Whole organization tree, filled from the LocalPreferences cache or the SECTION response;
     * null means not loaded yet, which initData, the title click and classification each check
     * before using it.
     */
    OrganizationTreeDTO mTreeDTO;
    /**
     * Top department of the current organization; its id becomes currentOrganizationId and its
     * path preselects the matching sections when the picker is first built.
     */
    OrganizationDTO mOrganizationDTO;
    /**
     * Latest non-empty search text, reset to empty when the box is cleared; background search
     * results are applied only if their keyword still equals this value.
     */
    String mKeyword = "";
    /**
     * Request ids set on outgoing requests so onRestComplete can tell the tree response (SECTION)
     * from the top-department response (TOP_DEPARTMENT).
     */
    private static final int SECTION = 1;
    private static final int TOP_DEPARTMENT = 2;
    /**
     * Watches the CONTACT cache URI and calls onContentDirty on changes; created in initListener
     * and unregistered in onDestroyView.
     */
    private ChangeNotifier mNotifier;

    //默认为当前的公司
    private Long currentOrganizationId = SceneHelper.getContextIdByGroupId(SceneHelper.getDefaultGroupId());

    /**
     * Organization id to display name, filled while classification walks the tree; the refresh
     * listener reads it to retitle the toolbar after a selection.
     */
    private Map<Long, String> mOrganizationNameList = new HashMap<>();

    /**
     * Popup holding the department picker; built lazily on the first enterprise title click
     * together with mSectionSelectView, so expand and collapse assume both exist.
     */
    PopupWindow mPopupWindow;

    /**
     * true：联系人要与首页发现关联，false：企业通讯录单独使用功能
     */
    public boolean mIndex = true;

    /**
     * True for DEFAULT and FAMILY scenes, false for PM_ADMIN, PARK_TOURIST, ENTERPRISE and
     * ENTERPRISE_NOAUTH; an unrecognized or null scene leaves the previous value. It gates the
     * top-department fetch, the tree load and the title click.
     */
    boolean isFamily = true;

    /**
     * Creates the fragment with no arguments, so parseArguments returns early and mIndex stays
     * true.
     */
    public static IndexOfContactFragment newInstance() {
        IndexOfContactFragment fragment = new IndexOfContactFragment();
        return fragment;
    }

    public IndexOfContactFragment() {
        super();
    }



    /**
     * Router entry for the standalone contact screen; the bundle must be non-null because
     * KEY_INDEX is written into it before launch.
     */
    @Router(value = "enterprise/contact")
    public static void actionActivity(Context context, Bundle bundle) {
        bundle.putBoolean(KEY_INDEX, false);
        FragmentLaunch.launch(context, IndexOfContactFragment.class.getName(), bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_index_contact, container, false);

        // Must run before the padding check below, because it sets mIndex from the arguments.
        parseArguments();

        mActivity = ((AppCompatActivity)getActivity());

        // In index mode the content is padded down below the action bar; on KitKat and later the
        // status bar height is added as well. Only the older branch checks for a missing action
        // bar.
        if(mIndex){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mView.setPadding(0,DensityUtils.getStatusBarHeight(getActivity()) + getSupportActionBar().getHeight(), 0, 0);
            }else {
                if (getSupportActionBar() != null) {
                    mView.setPadding(0, getSupportActionBar().getHeight(), 0, 0);
                }
            }
        }

        // Registered here and unregistered in onDestroyView, so contact-map events reach
        // onListContactMapEvent only while the view exists.
        EventBus.getDefault().register(this);

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binds this fragment to the app; as an OnContextChangedListener its onContextChanged
        // reloads the list for a new scene.
        TaltevoApp.bindContext(this);

        // initViews sets isFamily through initToolbar and updateViewByScene, so it must run before
        // the scene check below. Family scenes start no request here and rely on the cache read in
        // onResume and the network listener.
        initViews();
        initListener();
        if(!isFamily) {
            getContactTopDepartment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The network listener is added on resume and removed on pause, so only a visible fragment
        // reloads when connectivity returns; updateUI re-reads the cache on every resume.
        TaltevoApp.getNetHelper().addWeakListener(mNetStateListener);
        updateUI();
    }

    @Override
    public void onPause() {
        TaltevoApp.getNetHelper().removeWeakListener(mNetStateListener);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Null if the view is destroyed before initListener ran.
        if (mNotifier != null)
            mNotifier.unregister();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Without arguments both defaults stay: mIndex true and the inherited title unchanged. The
     * title falls back to the combo_contacts string when no displayName is given.
     */
    private void parseArguments(){
        if (getArguments() == null) {
            return;
        }

        mIndex = getArguments().getBoolean(KEY_INDEX, true);

        mActionBarTitle = getArguments().getString("displayName", getResources().getString(R.string.combo_contacts));
    }



    private void initViews(){
        initToolbar();

        // Starts as the neighbor layout; updateViewByScene switches it to the enterprise layout
        // for enterprise-type scenes.
        ContactViewType type = ContactViewType.NEIGHBOR;

        // The count footer and search header are added to the list widget itself, so they scroll
        // with the contacts.
        mFooter = LayoutInflater.from(getActivity()).inflate(R.layout.list_footer_contacts_count, null);
        mTvContactsCount = (TextView) mFooter.findViewById(R.id.contacts_count);

        mHeader = LayoutInflater.from(getActivity()).inflate(R.layout.layout_search_bar, null);
        mEtSearch = (CleanableEditText) mHeader.findViewById(R.id.txt_search);
        mEtSearch.setHint(R.string.enterprise_contact_search);

        // No-results hint from the fragment layout; search fades it in when a search finds nothing
        // and out when it finds something.
        mLayoutSearchHint = (LinearLayout) findViewById(R.id.layout_search_hint);
        mTvSearchHint = (TextView) findViewById(R.id.tv_blank_hint);
        mTvSearchHint.setText(R.string.blank_contact_user);
        mTvSearchHint.setGravity(Gravity.CENTER);

        mFrameContactList = (FrameLayout) findViewById(R.id.frame_contact_list);

        mContactWidget = new ContactWidget(getActivity(), type);
        // Section headers are off and the index bar is on for the full list; search hides the
        // index bar and updateContactWidget turns it back on.
        mContactWidget.setSectionHeaderEnable(false);
        mContactWidget.setIndexBarVisibility(true);

        mContactWidget.addHeader(mHeader);
        mContactWidget.addFooter(mFooter);

        mFrameContactList.addView(mContactWidget.getView());

        updateViewByScene();

        // Starts with an empty map so the list and the total count show zero before any cached
        // data arrives.
        updateContactWidget(new HashMap<String, List<Contact>>());
    }

    /**
     * Replaces the toolbar title with a custom view whose title TextView is the picker trigger,
     * then maps the scene type to isFamily. Assumes the activity has a support action bar.
     */
    private void initToolbar(){
        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);// 返回键可用
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayShowHomeEnabled(true);// 返回键可见
        bar.setDisplayShowCustomEnabled(true);
        bar.setCustomView(R.layout.contacts_index_toolbar);
        View view = bar.getCustomView();
        mTvTitle = (TextView) view.findViewById(R.id.title);
        if(!Utils.isNullString(mActionBarTitle)){
            mTvTitle.setText(mActionBarTitle);
        }

        SceneType sceneType = SceneType.fromCode(SceneHelper.getSceneType());
        if (null != sceneType) {
            switch (sceneType) {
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
    }

    /**
     * Same scene mapping as initToolbar, but it also switches the widget's contact type; it runs
     * at start and again on every context change. An unknown scene returns early and leaves type
     * and mode unchanged.
     */
    private void updateViewByScene() {
        SceneType sceneType = SceneType.fromCode(SceneHelper.getSceneType());
        if (null == sceneType) {
            return;
        }

        switch (sceneType) {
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

    private void uiForResident() {
        isFamily = true;
        mContactWidget.setContactType(ContactViewType.NEIGHBOR);
    }

    private void uiForEnterprise() {
        isFamily = false;
        mContactWidget.setContactType(ContactViewType.ENTERPRISECONTACT_WITH_CALL);
    }

    /**
     * The title and the search hint share mMildClickListener. Clicks on the hint fall through its
     * switch because only the listed ids are handled.
     */
    private void initListener() {
        mTvTitle.setOnClickListener(mMildClickListener);
        mContactWidget.setOnItemListener(mOnItemListener);
        mEtSearch.addTextChangedListener(mSearchTextWatcher);
        mLayoutSearchHint.setOnClickListener(mMildClickListener);

        // register() returns the notifier itself, so mNotifier holds the live registration that
        // onDestroyView later removes.
        mNotifier = new ChangeNotifier(getActivity(), new Uri[]{CacheProvider.CacheUri.CONTACT}, this).register();
    }

    /**
     * Loads the tree only for enterprise scenes that do not have it yet, then always requests
     * contacts for currentOrganizationId. It runs when the network comes back and after the top
     * department is known.
     */
    private void initData(){
        if (mTreeDTO == null && !isFamily) {
            listAllTreeOrganizations();
        }
        listContactsByScene();
    }

    /**
     * Requires both AUTH and SERVICE access; the apartment entry returns without navigating when
     * this fails.
     */
    final boolean accessVerify() {
        return AccessController.verify(getActivity(), new Access[]{Access.AUTH, Access.SERVICE});
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.title:
                    // Family scenes have no department picker, so the title click does nothing
                    // there.
                    if(isFamily){
                        return;
                    }

                    //隐藏输入法
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
                    }
                    // First click only: the popup is sized to the full display width and to the
                    // display height minus the status bar and action bar, so the drop-down fills
                    // the area under the toolbar. The transparent background drawable lets outside
                    // touches dismiss it, and dismissal collapses the picker.
                    if(mSectionSelectView == null){
                        mSectionSelectView = new SectionSelectView(mActivity);
                        mSectionSelectView.setRefreshSectionListener(mRefreshSectionListener);
                        RelativeLayout relativeLayout = new RelativeLayout(mActivity);
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(StaticUtils.getDisplayWidth(), StaticUtils.getDisplayHeight() - DensityUtils.getStatusBarHeight(getActivity())- getSupportActionBar().getHeight());
                        relativeLayout.setLayoutParams(layoutParams);

                        relativeLayout.addView(mSectionSelectView.getRecyclerView());

                        mPopupWindow = new PopupWindow(relativeLayout, StaticUtils.getDisplayWidth(), StaticUtils.getDisplayHeight() - DensityUtils.getStatusBarHeight(getActivity())- getSupportActionBar().getHeight(), true);
                        mPopupWindow.setTouchable(true);
                        mPopupWindow.setOutsideTouchable(true);
                        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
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
                        classification(mOrganizationDTO == null ? "" : mOrganizationDTO.getPath());
                    }
                    // Toggles the picker. When it is closed and the tree is still missing, this
                    // click only starts loading the tree and does not open the popup.
                    boolean isExpand = mSectionSelectView.isExpand();

                    if(isExpand){
                        collapse();
                    }else {
                        if(mTreeDTO == null){
                            listAllTreeOrganizations();
                        }else {
                            expand();
                        }
                    }

                    break;

                case R.id.tv_certification:
                    // 企业认证
                    EnterpriseCertificateApplicationActivity.actionActivity(getActivity());
                    break;
                case R.id.layout_apartment:
                    if (!accessVerify()) {
                        return;
                    }
                    ApartmentListFragment.actionActivity(getActivity());
                    break;
                case R.id.layout_hotline:
                    Route route = new Route.Builder(getActivity())
                            .path("zl://park-service/hot-line")
                            .withParam("displayName", getString(R.string.contacts_service_hotline))
                            .build();
                    com.taltevo.android.router.Router.open(route);
                    break;
                case R.id.layout_nc:
                    PrivateGroupListFragment.actionActivity(getActivity(), 1);
                    break;
                case R.id.layout_forum:
                    PublicGroupListFragment.actionActivity(getActivity());
                    break;
            }
        }

    };
    /**
     * Reacts only to the network coming back on; losing the connection is ignored.
     */
    private NetHelper.NetStateListener mNetStateListener = new NetHelper.NetStateListener() {
        @Override
        public void onStateChange(boolean isOn) {
            if (!isOn)
                return;
            initData();
        }
    };

    /**
     * Called when a department is picked. It rebuilds the sections along the chosen node's path
     * and makes the node current. Only a node with no subtree, or with at most one child, reloads
     * contacts, retitles, clears the search and closes the popup. A node with two or more children
     * keeps the popup open at the next level.
     */
    SectionSelectView.RefreshSectionListener mRefreshSectionListener = new SectionSelectView.RefreshSectionListener<OrganizationTreeDTO>() {
        @Override
        public void refresh(OrganizationTreeDTO dto, OrganizationTreeDTO oldSelected) {
            String organizationPath = dto.getPath();
            classification(organizationPath);

            currentOrganizationId = dto.getOrganizationId();
            if (dto.getTrees() == null || dto.getTrees().size() <= 1) {
                listContactsByScene();
                mTvTitle.setText(mOrganizationNameList.get(currentOrganizationId));
                mEtSearch.setText("");
                collapse();
                // For a node without children the first section's selection goes back to position
                // 0 before the picker redraws.
                SectionList sectionList = mSectionSelectView.getItem(0);
                if (dto.getTrees() == null) {
                    sectionList.currentSelectedPosition = 0;
                }
                mSectionSelectView.updateUI();
            }
        }
    };

    /**
     * Opens the user profile for a tapped contact; a null contact or one with id 0 is ignored.
     * Long-click and check events have no action.
     */
    private ContactWidget.OnItemListener mOnItemListener = new ContactWidget.OnItemListener() {
        @Override
        public void onItemClick(int section, long position, Contact contact) {
            if (null == contact) {
                return;
            }
            long uid = contact.getId();
            if (0 == uid) {
                return;
            }
            UserInfoActivity.actionActivity(getActivity(), contact.getId());
        }

        @Override
        public void onItemLongClick(int section, long position, Contact contact) {

        }

        @Override
        public void onItemCheck(int section, Contact contact, boolean isChecked) {

        }
    };

    /**
     * Passes the final text of the search box to search, using an empty string when the Editable
     * is null.
     */
    private TextWatcher mSearchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable editable) {
            String s = "";
            if (null != editable) {
                s = editable.toString();
            }
            search(s);
        }
    };

    /**
     * Skips work when the fragment is detached or its activity is finishing. Otherwise a
     * background task reads the cached contact map under the key from generateApiKey and posts it
     * to the list through mHandler.
     */
    private void updateUI() {
        if (!isAdded()) {
            return;
        }

        if (getActivity().isFinishing()) {
            return;
        }

        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getActivity()) {
            // Captured when the task object is built, on the calling thread; an inactive member
            // gets an empty list instead of a cache read.
            private final boolean isMemberActive = EntityHelper.isCurrentMemberActive();

            @Override
            protected Object doInBackground(Object o, Object... args) {
                if (isMemberActive) {
                    // Locking on the fragment keeps overlapping refreshes from reading the cache
                    // at the same time.
                    synchronized (IndexOfContactFragment.this) {
                        final Map<String, List<Contact>> dataMap = ContactCache.getDataMap(getActivity(), generateApiKey());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment can detach between the post and its run, so the
                                // list is touched only while still added.
                                if (!isAdded())
                                    return;

                                updateContactWidget(dataMap);
                            }
                        });
                    }
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded())
                                return;

                            updateContactWidget(new HashMap<String, List<Contact>>());
                        }
                    });
                }

                return null;
            }
        });
    }

    /**
     * A null map is treated as empty. The index bar hidden by search is turned back on, and the
     * count footer is set from the widget after setData, so it shows what is actually listed.
     */
    final void updateContactWidget(Map<String, List<Contact>> dataMap) {
        if (null == dataMap) {
            dataMap = new HashMap<>();
        }

        mContactWidget.setIndexBarVisibility(true);
        mContactWidget.setData(dataMap);
        mTvContactsCount.setText(getString(R.string.total_count, mContactWidget.getCount()));
    }

    /**
     * Shows the popup under the custom toolbar view and switches the title arrow to the unfold
     * icon. setBounds is needed because setCompoundDrawables draws a drawable at its own bounds.
     */
    public void expand(){
        mSectionSelectView.expand();
        mPopupWindow.showAsDropDown(getSupportActionBar().getCustomView());
        Drawable drawable = getResources().getDrawable(R.drawable.ic_unfold_grey);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvTitle.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Reverses expand by switching to the fold icon. It is also the popup's dismiss listener, so
     * it runs whether the popup closes by click, outside touch or selection.
     */
    public void collapse(){
        mSectionSelectView.collapse();
        mPopupWindow.dismiss();
        Drawable drawable = getResources().getDrawable(R.drawable.ic_fold_grey);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvTitle.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Builds the same command as listContactsByScene (scene token and currentOrganizationId) only
     * to read its API key, which names the contact cache entry. If the two commands differ, cache
     * reads and searches miss the loaded data.
     */
    final String generateApiKey() {
        ListContactsBySceneCommand cmd = new ListContactsBySceneCommand();
        cmd.setSceneToken(SceneHelper.getToken());
        cmd.setOrganizationId(currentOrganizationId);
        ListContactsBySceneRequest request = new ListContactsBySceneRequest(getActivity(), cmd);
        return request.getApiKey();
    }

    /**
     * Hands the request to ContactHelper. This class receives contact data only through
     * onListContactMapEvent and through onContentDirty, which calls updateUI.
     */
    private void listContactsByScene() {
        ListContactsBySceneCommand cmd = new ListContactsBySceneCommand();
        cmd.setSceneToken(SceneHelper.getToken());
        cmd.setOrganizationId(currentOrganizationId);
        ListContactsBySceneRequest request = new ListContactsBySceneRequest(getActivity(), cmd);
        ContactHelper.loadContactList((BaseFragmentActivity) getActivity(), request);
    }

    /**
     * 查询组织架构树
     */
    final void listAllTreeOrganizations() {
        ListAllTreeOrganizationsCommand command = new ListAllTreeOrganizationsCommand();
        command.setOrganizationId(SceneHelper.getContextIdByGroupId(SceneHelper.getDefaultGroupId()));
        ListAllTreeOrganizationsRequest request = new ListAllTreeOrganizationsRequest(getActivity(), command);
        request.setId(SECTION);
        request.setRestCallback(this);

        String json = LocalPreferences.getString(mActivity, request.getApiKey() + LocalPreferences.getUid(mActivity), "");
        mTreeDTO = GsonHelper.fromJson(json, OrganizationTreeDTO.class);

        if (NetHelper.isNetworkConnected(mActivity)) {
            executeRequest(request.call());
        } else if (mTreeDTO != null){
            Drawable drawable = getResources().getDrawable(R.drawable.ic_fold_grey);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvTitle.setCompoundDrawables(null, null, drawable, null);
            return;
        } else {
            executeRequest(request.call());
        }
    }

    /**
     * Same cache-then-network pattern for the top department. Offline with a cached value it
     * applies the title and id and calls initData at once; otherwise onRestComplete does the same
     * when the response arrives.
     */
    private void getContactTopDepartment() {
        GetContactTopDepartmentCommand command = new GetContactTopDepartmentCommand();
        command.setOrganizationId(SceneHelper.getContextIdByGroupId(SceneHelper.getDefaultGroupId()));
        GetContactTopDepartmentRequest request = new GetContactTopDepartmentRequest(mActivity, command);
        request.setId(TOP_DEPARTMENT);
        request.setRestCallback(this);

        String json = LocalPreferences.getString(mActivity, request.getApiKey() + LocalPreferences.getUid(mActivity), "");
        mOrganizationDTO = GsonHelper.fromJson(json, OrganizationDTO.class);

        if (NetHelper.isNetworkConnected(mActivity)) {
            executeRequest(request.call());
        } else if (mOrganizationDTO != null){
            mTvTitle.setText(mOrganizationDTO.getName());
            currentOrganizationId = mOrganizationDTO.getId();
            initData();
        } else {
            executeRequest(request.call());
        }
    }

    /**
     * For SECTION it stores the tree, saves its JSON under the request key plus user id, and
     * rebuilds the sections if the picker already exists. It then shows the fold arrow, marking
     * the title as a picker. For TOP_DEPARTMENT it saves the department, retitles, switches
     * currentOrganizationId and calls initData. It returns true in both cases.
     */
    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case SECTION:
                ListAllTreeOrganizationsRestResponse listResponse = (ListAllTreeOrganizationsRestResponse) response;
                mTreeDTO = listResponse.getResponse();
                LocalPreferences.saveString(mActivity, request.getApiKey() + LocalPreferences.getUid(mActivity), GsonHelper.toJson(mTreeDTO));
                if (mSectionSelectView != null && mTreeDTO != null) {
                    classification(mOrganizationDTO == null ? "" : mOrganizationDTO.getPath());
                }

                Drawable drawable = getResources().getDrawable(R.drawable.ic_fold_grey);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvTitle.setCompoundDrawables(null, null, drawable, null);
                break;
            case TOP_DEPARTMENT:
                GetContactTopDepartmentRestResponse topDepartmentRestResponse = (GetContactTopDepartmentRestResponse) response;
                mOrganizationDTO = topDepartmentRestResponse.getResponse();
                LocalPreferences.saveString(mActivity, request.getApiKey() + LocalPreferences.getUid(mActivity), GsonHelper.toJson(mOrganizationDTO));

                mTvTitle.setText(mOrganizationDTO.getName());
                currentOrganizationId = mOrganizationDTO.getId();
                initData();
                break;
        }

        return true;
    }

    /**
     * Failures are not handled here; returning false leaves them to the request's default
     * handling.
     */
    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        return false;
    }

    /**
     * Request state changes are ignored; the RUNNING case does nothing.
     */
    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                break;
        }
    }

    /**
     * Returns early when detached. Otherwise the reset runs on the UI thread: scroll to top,
     * currentOrganizationId back to the default group's organization, view type refreshed from the
     * new scene, cache reload, contact request, and a cleared search box.
     */
    @Override
    public void onContextChanged() {
        if (!isAdded())
            return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ListViewUtils.smoothScrollListViewToTop(mContactWidget.getListView());
                currentOrganizationId = SceneHelper.getContextIdByGroupId(SceneHelper.getDefaultGroupId());
                updateViewByScene();
                updateUI();
                listContactsByScene();
                mEtSearch.setText("");
            }
        });
    }

    /**
     * Any change under the watched contact URI re-reads the cache for the current organization.
     */
    @Override
    public void onContentDirty(Uri uri) {

        updateUI();
    }

    private void search(final String keyword) {
        // Clearing the search box reloads the full cached map rather than filtering. mKeyword is
        // reset in this case, so pending search results are dropped.
        if (Utils.isNullString(keyword)) {
            synchronized (mKeyword) {
                mKeyword = "";
            }
            updateUI();
        } else {
            synchronized (mKeyword) {
                mKeyword = keyword;
            }

            // The activity and cache key are fixed on the UI thread before the worker starts, so
            // the search uses the organization that was current when the text changed.
            final AppCompatActivity activity = (AppCompatActivity) getActivity();
            final String apiKey = generateApiKey();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    final List<Contact> contactReuslt = ContactCache.searchContact(activity, apiKey, keyword);
                    // A null result leaves the list as it is.
                    if (null == contactReuslt) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded())
                                return;
                            // 过滤掉滞后的搜索结果
                            if (!keyword.equals(mKeyword)) {
                                return;
                            }

                            // Search results are a flat list, so the index bar is hidden until the
                            // next full-map update turns it back on.
                            mContactWidget.setIndexBarVisibility(false);
                            mContactWidget.setData(contactReuslt);
                            mTvContactsCount.setText(getString(R.string.total_count, mContactWidget.getCount()));

                            // The hint animates only when its visibility actually changes, so
                            // repeated empty or non-empty results do not replay the fade.
                            if (mContactWidget.getCount() == 0) {
                                if (mLayoutSearchHint.getVisibility() == View.GONE) {
                                    mLayoutSearchHint.setLayoutAnimation(mAnimControllerFadeIn);
                                    mLayoutSearchHint.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (mLayoutSearchHint.getVisibility() == View.VISIBLE) {
                                    mLayoutSearchHint.setLayoutAnimation(mAnimControllerFadeOut);
                                    mLayoutSearchHint.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            }.start();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the contacts menu, which includes the menu_action_nc item handled below.
        inflater.inflate(R.menu.menu_contacts_index, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        switch (item.getItemId()){
            // Opens the private group list with argument 1, the same call as the layout_nc click.
            case R.id.menu_action_nc:
                PrivateGroupListFragment.actionActivity(getActivity(), 1);
                break;
        }

        return super.onOptionsItemMildSelected(item);
    }

    /**
     * Rebuilds the picker sections along a slash-separated id path. Both paths drop their first
     * character and split on "/". With tree path "/10" the root depth is 1, and "/10/20/30" gives
     * ["10","20","30"] of length 3. Level 1 selects child 20 and descends; level 2 selects 30 and
     * descends; at level 3 nothing matches, so its last child adds an unselected section and the
     * walk stops.
     */
    final void classification(String path) {
        if (path == null || path.length() < 1) {
            path = "/*";
        }
        // Without the tree this starts loading it and shows a toast. The section list is built
        // once the tree is available, from the cache or from the response.
        if(mTreeDTO == null){
            ToastManager.showToastShort(mActivity, "数据正在加载中...");
            listAllTreeOrganizations();
            // listAllTreeOrganizations fills mTreeDTO from the cache before returning, so this
            // recursion builds the sections at once when a cached tree existed.
            if (mTreeDTO != null) {
                classification(path);
            }
        }else {
            // Old sections are cleared first, and the root's name is recorded so a root selection
            // can retitle the toolbar.
            mSectionSelectView.clear();
            if (mTreeDTO != null) {
                List<OrganizationTreeDTO> organizationTreeDTOs = mTreeDTO.getTrees();
                mOrganizationNameList.put(mTreeDTO.getOrganizationId(), mTreeDTO.getOrganizationName());
                String treePath = mTreeDTO.getPath();
                if(TextUtils.isEmpty(treePath)){
                    return;
                }
                String[] orgTreePath = treePath.substring(1, treePath.length()).trim().split("/");
                int orgTreePathLength = orgTreePath.length;

                String trimmedPath = path.trim();
                String[] organizationPath = trimmedPath.substring(1, trimmedPath.length()).trim().split("/");
                int organizationPathLength = organizationPath.length;

                // Walk the tree from the root's depth down along the selected path
                for (int i = orgTreePathLength; organizationTreeDTOs != null; i++) {
                    // The walk stops once the level passes the path's length or the current list
                    // is null. Levels with at most one child add no section, so a single-child
                    // chain ends the picker there.
                    if (i > organizationPathLength) {
                        break;
                    }

                    int organizationDTOsSize = organizationTreeDTOs.size();
                    if (organizationDTOsSize <= 1) {
                        break;
                    }
                    for (int j = 0; j < organizationDTOsSize; j++) {
                        OrganizationTreeDTO dto = organizationTreeDTOs.get(j);
                        if (!mOrganizationNameList.containsKey(dto.getOrganizationId())) {
                            mOrganizationNameList.put(dto.getOrganizationId(), dto.getOrganizationName());
                        }
                        ContactSectionList sectionList = ContactsUtil.createSectionListRank1(mActivity);

                        if (i < organizationPathLength && organizationPath[i].equals(dto.getOrganizationId().toString())) {
                            sectionList.currentSelectedPosition = j;
                            sectionList.dtoList = organizationTreeDTOs;
                            mSectionSelectView.addSectionList(sectionList);
                            organizationTreeDTOs = dto.getTrees();
                            break;
                        }else if (j == (organizationDTOsSize - 1)) {
                            sectionList.dtoList = organizationTreeDTOs;
                            mSectionSelectView.addSectionList(sectionList);
                            organizationTreeDTOs = null;
                            break;
                        }
                    }
                }
            }
            // Redraws the picker after every rebuild, including when the tree has no children to
            // show.
            mSectionSelectView.updateUI();
        }
    }

    /**
     * Delivered on the main thread and applied like a cache read; it replaces any visible search
     * results and shows the index bar again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListContactMapEvent(Map<String, List<Contact>> map) {
        updateContactWidget(map);
    }

}
