/*
 * Lets the user pick contacts on a screen hosted by ContactsMultiChooseActivity, with neighbors
 * listed in residential scenes and colleagues in enterprise scenes, all shown in a ContactWidget.
 * Setup runs in this order: onCreate reads the options and the selected list from the activity,
 * onCreateView registers with EventBus, and onViewCreated builds the toolbar, widget and
 * listeners. In enterprise scenes onViewCreated also requests the top department, whose response
 * sets currentOrganizationId and calls initData to load the organization tree and contact list.
 * List data reaches the widget from the contact cache in updateUI or from Map events on EventBus.
 * In enterprise scenes, tapping the title opens a popup SectionSelectView built by classification,
 * and picking a node reloads contacts for that organization. Checks are mirrored into
 * mSelectedList and the activity's chosen-items view, and removals made in the activity come back
 * through onContainerItemClick.
 */
package com.taltevo.android.contacts.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.ContactCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.contacts.ContactHelper;
import com.taltevo.android.contacts.ContactsUtil;
import com.taltevo.android.contacts.groups.ApartmentMultiChooseFragment;
import com.taltevo.android.contacts.groups.ContactsMultiChooseActivity;
import com.taltevo.android.contacts.widget.ContactViewType;
import com.taltevo.android.contacts.widget.ContactWidget;
import com.taltevo.android.contacts.widget.module.Contact;
import com.taltevo.android.contacts.widget.module.ContactSectionList;
import com.taltevo.android.contacts.widget.module.SectionList;
import com.taltevo.android.contacts.widget.view.SectionSelectView;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.group.fragment.SharePrivateGroupListFragment;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.contact.GetContactTopDepartmentRequest;
import com.taltevo.android.rest.contact.ListAllTreeOrganizationsRequest;
import com.taltevo.android.rest.user.ListContactsBySceneRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.dialog.ShareToContactsActivity;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.tools.NetHelper;
import com.taltevo.android.tools.StaticUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the REST callback for its own tree and top-department requests, as the activity's
 * container listener, and as the listener for contact cache changes.
 */
public class ContactsMultiChooseFragment extends BaseFragment implements RestCallback, ContactsMultiChooseActivity.ContainerListener, ChangeNotifier.ContentListener {

    private static final String TAG = ContactsMultiChooseFragment.class.getSimpleName();
    private TextView mTvListTitle;
    private TextView mTvMemberCount;
    private View mHeader;
    private View mFooter;
    private TextView mTvContactsCount;

    /**
     * Request code for the private group picker, matched in onActivityResult.
     */
    private static final int SHARE_TO_GROUP = 3;
    private static final int CONTACTS = 0;
    /**
     * SECTION and TOP_DEPARTMENT are request ids set on outgoing requests so that onRestComplete
     * can tell the two responses apart.
     */
    private static final int SECTION = 1;
    private static final int TOP_DEPARTMENT = 2;

    /**
     * Created by uiForResident or uiForEnterprise in initViews. It stays null when the scene type
     * is unknown.
     */
    ContactWidget mContactWidget;

    private ViewGroup mContainer;

    /**
     * Set in initToolbar from SceneHelper's scene code. It decides between the resident and
     * enterprise UI, the menu tweaks and the title text.
     */
    private SceneType mCurrentSceneType;


    /**
     * Comes from the activity in onCreate and is shown in place of this fragment by the apartment
     * menu item.
     */
    private ApartmentMultiChooseFragment mFragmentApartment;

    private String mActionBarTitle;

    /**
     * Bound to the looper of the thread that constructs the fragment. updateUI posts widget
     * updates through it from its background task.
     */
    Handler mHandler;

     /**
      * Set in onCreateView. The REST helpers and the title click listener read it, so they only
      * work after the view exists.
      */
     AppCompatActivity mActivity;

     /**
      * The popup and mSectionSelectView are built together, lazily, on the first title tap in an
      * enterprise scene.
      */
     PopupWindow mPopupWindow;

     SectionSelectView mSectionSelectView;

     /**
      * Organization tree for the section picker. It is loaded from the per-user cache or the
      * network, and classification cannot build levels while it is null.
      */
     OrganizationTreeDTO mTreeDTO;

    /**
     * Makes the first opening of the picker build its levels from the default path. After that,
     * the refresh listener rebuilds the levels.
     */
    private boolean mSectionsBuilt;

    /**
     * NORMAL or SHARE, taken from the activity. It picks the menu, the title text and which path
     * or organization id initData and the picker start from.
     */
    ContactsMultiChooseActivity.Type mType;

     TextView mTvTitle;

    private ChangeNotifier mNotifier;
    /**
     * Top department of the current enterprise. It is read from the cache or from the
     * TOP_DEPARTMENT response, and its path preselects the picker in NORMAL mode.
     */
    OrganizationDTO mOrganizationDTO;
    /**
     * Current picks. After onCreate this is the list handed over by the activity. Entries are
     * Objects, so code that reads them filters for Contact.
     */
    ArrayList<Object> mSelectedList;
    /**
     * 已经添加了的联系人
     */
    private ArrayList<String> mAttachMemberIds;
    /**
     * Passed to the ContactWidget constructor.
     */
    private boolean mSelfCheckable;
    /**
     * SINGLE makes a new pick clear earlier picks and selects single-choice view types. A null
     * value falls back to multi-choice.
     */
    ContactsMultiChooseActivity.ChooseMode mChooseMode;
    private View mLayoutApartmentHeader;

    /**
     * 当前选择的组织
     */
    Long currentOrganizationId;

    /**
     * Maps organization id to name. classification fills it with every node it visits, and the
     * refresh listener reads it for the title.
     */
    Map<Long, String> mOrganizationNameList;

    /**
     * 是否为用户社区
     */
    boolean isFamily;

    /**
     * Defaults used until onCreate copies the activity's options. They stay in effect if the host
     * is not a ContactsMultiChooseActivity.
     */
    public ContactsMultiChooseFragment() {
        super();
        mHandler = new Handler();
        mSelectedList = new ArrayList<>();
        mAttachMemberIds = new ArrayList<>();
        mSelfCheckable = false;
        mChooseMode = ContactsMultiChooseActivity.ChooseMode.MULTI;
        // Starts as the organization of the default group. The top-department response or a picker
        // choice replaces it.
        currentOrganizationId = SceneHelper.getContextIdByGroupId(SceneHelper.getDefaultGroupId());
        mOrganizationNameList = new HashMap<>();
        // Stays true until initToolbar sees an enterprise-type scene, so an unknown scene is
        // handled as residential.
        isFamily = true;
    }

    /**
     * 关于ActionBar的设置（右上角的按钮）
     *
     * @param menu
     * @param inflater
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // mType is set in onCreate. NORMAL inflates the action menu with the neighbor-apartment
        // entry, SHARE inflates the share menu, and any other type adds nothing.
        switch (mType) {
            case NORMAL:
                inflater.inflate(R.menu.menu_contacts_action_nc, menu);
                // mCurrentSceneType is assigned in initToolbar. While it is null the apartment
                // item is left exactly as inflated.
                if (null != mCurrentSceneType) {
                    switch (mCurrentSceneType) {
                        case PM_ADMIN:
                        case PARK_TOURIST:
                        case ENTERPRISE:
                        case ENTERPRISE_NOAUTH:
                            /**
                             * 将右上角的邻里按钮文字去除
                             */
                            MenuItem item = menu.findItem(R.id.menu_main_msg_to_apartment);
                            // In enterprise-type scenes the apartment entry is blanked and
                            // disabled, not removed. The item still exists but shows no title and
                            // cannot be tapped.
                            item.setTitle(null);
                            item.setEnabled(false);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case SHARE:
                inflater.inflate(R.menu.menu_contacts_share, menu);
                break;
            default:
                break;
        }
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_main_msg_to_apartment:
                // The apartment fragment comes from the activity. If it is null, the menu tap does
                // nothing.
                if (null != mFragmentApartment) {
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    // Adding only when not yet added lets repeated taps reuse one instance. This
                    // fragment is hidden rather than removed, so its list and checks survive, and
                    // onHiddenChanged restores the title when it is shown again.
                    if (!mFragmentApartment.isAdded()) {
                        fragmentTransaction.add(R.id.container, mFragmentApartment, ApartmentMultiChooseFragment.class.getName());
                    }
                    fragmentTransaction.hide(this);
                    fragmentTransaction.show(mFragmentApartment);
                    fragmentTransaction.commit();
                    setTitle(R.string.contacts_neighbor_apartment);
                }
                break;
            case R.id.menu_action_nc:
                // Opens the private group picker. Its result comes back to onActivityResult under
                // SHARE_TO_GROUP.
                SharePrivateGroupListFragment.actionActivityForResult(this, SHARE_TO_GROUP);
                break;
            default:
                break;
        }
        return super.onOptionsItemMildSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        // With no activity, or with a host that is not a ContactsMultiChooseActivity, the
        // constructor defaults stay and no container listener is added.
        if (null == activity) {
            return;
        }

        if (!(activity instanceof ContactsMultiChooseActivity)) {
            return;
        }

        ContactsMultiChooseActivity contactsMultiChooseActivity = (ContactsMultiChooseActivity) getActivity();
        this.mActionBarTitle = contactsMultiChooseActivity.getActionBarTitle();
        this.mSelfCheckable = contactsMultiChooseActivity.isSelfCheckable();
        // From here on the selected and attached lists are the ones returned by the activity,
        // replacing the empty lists made in the constructor.
        this.mSelectedList = contactsMultiChooseActivity.getAddedMemberList();
        this.mAttachMemberIds = contactsMultiChooseActivity.getAttachMemberIdList();
        this.mChooseMode = contactsMultiChooseActivity.getChooseMode();
        /**
         * 从Activity获取社区的fragment
         */
        this.mFragmentApartment = ((ContactsMultiChooseActivity) getActivity()).fragmentApartment;
        // Lets the activity report removals back through onContainerItemClick. onDestroy removes
        // this listener again.
        contactsMultiChooseActivity.addContactContainerListener(this);
        mType = contactsMultiChooseActivity.getType();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires an AppCompatActivity host.
        mActivity = (AppCompatActivity) getActivity();
        // Pairs with the unregister in onDestroyView, so Map events are only received while the
        // view exists.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_contacts_multi_choose, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before initListeners because it creates mTvTitle, mHeader and
        // mContactWidget, which initListeners uses.
        initViews();
        initListeners();
        // Residential scenes start no request here; their list is filled by updateUI from onResume
        // and from cache notifications. Enterprise scenes first need the top department, whose
        // handling ends in initData.
        if (!isFamily) {
            getContactTopDepartment();//请求根部门enterpriseId
        }
    }

    /**
     * Opens the picker as a drop-down under the toolbar's custom view and switches the title arrow
     * to the unfolded icon. setBounds is required because setCompoundDrawables draws each drawable
     * at its own bounds.
     */
    public void expand() {
        mSectionSelectView.expand();
        mPopupWindow.showAsDropDown(getSupportActionBar().getCustomView());
        Drawable drawable = getResources().getDrawable(R.drawable.ic_unfold_grey);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvTitle.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Reverses expand. It is also the popup's dismiss listener and the backdrop click handler, so
     * every way of closing the picker resets the arrow and the picker state here.
     */
    public void collapse() {
        mSectionSelectView.collapse();
        mPopupWindow.dismiss();
        Drawable drawable = getResources().getDrawable(R.drawable.ic_fold_grey);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvTitle.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, for example after the apartment fragment, the
        // activity's title replaces the apartment title.
        if (hidden) {

        } else {
            setTitle(mActionBarTitle);
        }
    }

    @Override
    public void onDestroyView() {
        // mNotifier is only created in initListeners, hence the null check.
        if (null != mNotifier) {
            mNotifier.unregister();
        }
        // The isRegistered check skips unregistering for a view that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the contact cache each time the fragment resumes, so data cached while
        // paused appears.
        updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {

        /**
         * 移除在onCreate中注册的容器监听
         */
        Activity activity = getActivity();
        // Mirrors onCreate: only a ContactsMultiChooseActivity host had the listener added.
        // super.onDestroy runs on every path.
        if (null == activity) {
            super.onDestroy();
            return;
        }

        if (!(activity instanceof ContactsMultiChooseActivity)) {
            super.onDestroy();
            return;
        }
        ContactsMultiChooseActivity contactsMultiChooseActivity = (ContactsMultiChooseActivity) getActivity();
        contactsMultiChooseActivity.removeContactsContainerListener(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SHARE_TO_GROUP://发送到通讯录内的小组
                // A cancelled or failed group pick leaves this screen open.
                if (Activity.RESULT_OK != resultCode) {
                    break;
                }
                // An OK result with no Intent closes the host without setting a result.
                if (null == data) {
                    mActivity.finish();
                    break;
                }
                ArrayList<ShareToContactsActivity.ShareContact> shareContacts = (ArrayList<ShareToContactsActivity.ShareContact>) data.getSerializableExtra(ShareToContactsActivity.class.getName());
                // Only a non-null share-contact list is forwarded. The received Intent itself
                // becomes the host's result before it finishes.
                if (null == shareContacts) {
                    break;
                }
                //设置返回值传回到原来页面并关闭
                mActivity.setResult(Activity.RESULT_OK, data);
                mActivity.finish();
                break;
            default:
                break;
        }
    }

    private void initViews() {
        // initToolbar must come first because it sets mCurrentSceneType and isFamily, which the
        // switch below reads.
        initToolbar();
        mContainer = (ViewGroup) findViewById(R.id.layout_container);
        // Header and footer are inflated without a parent. The uiFor methods write into the
        // header's views, so these lookups must precede the switch.
        mHeader = LayoutInflater.from(getActivity()).inflate(R.layout.list_header_add_group_member, null);
        mLayoutApartmentHeader = mHeader.findViewById(R.id.layout_apartment_header);
        mTvListTitle = (TextView) mHeader.findViewById(R.id.tv_count_title);
        mTvMemberCount = (TextView) mHeader.findViewById(R.id.tv_member_count);

        mFooter = LayoutInflater.from(getActivity()).inflate(R.layout.list_footer_contacts_count, null);
        mTvContactsCount = (TextView) mFooter.findViewById(R.id.contacts_count);

        /**
         * 根据界面切换社区或公司通讯录
         */
        if (null != mCurrentSceneType) {
            // Only the listed scene types create mContactWidget. With a null scene type the whole
            // widget setup below is skipped.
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
            // The footer holds the total count that updateContactWidget writes.
            mContactWidget.addFooter(mFooter);
            mContactWidget.setIndexBarVisibility(true);
            // Hands the widget the ids of members already added, as received from the activity.
            mContactWidget.setAttachList(mAttachMemberIds);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mContainer.addView(mContactWidget.getView(), params);
            // An empty map shows an empty list with a zero count until cached or fetched data
            // arrives.
            updateContactWidget(new HashMap<String, List<Contact>>());
        }
    }

    /**
     * 初始化顶部bar
     */
    private void initToolbar() {
        // The custom view replaces the built-in title. Its title TextView is also the tap target
        // that opens the organization picker.
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayShowCustomEnabled(true);
        ab.setCustomView(R.layout.contacts_index_toolbar);
        View customView = ab.getCustomView();
        mTvTitle = (TextView) customView.findViewById(R.id.title);
        mTvTitle.setText(R.string.contacts_title);
        // An unrecognized scene code gives null, and the early return leaves isFamily at its
        // default of true.
        mCurrentSceneType = SceneType.fromCode(SceneHelper.getSceneType());
        if (mCurrentSceneType == null) {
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
        }
    }


    /**
     * Only the title id is handled. Residential scenes ignore the tap. Enterprise scenes hide the
     * keyboard, build the popup once, and then toggle it.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.title:
                    if (isFamily) {
                        return;
                    }
                    // The keyboard is hidden through the decor view's window token, so it works
                    // whichever view holds focus.
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
                    }
                    if (mSectionSelectView == null) {
                        mSectionSelectView = new SectionSelectView(mActivity);
                        mSectionSelectView.setRefreshSectionListener(mRefreshSectionListener);
                        RelativeLayout relativeLayout = new RelativeLayout(mActivity);
                        // Backdrop and popup are sized to the screen minus the status bar and
                        // action bar, covering the area below the toolbar. For example, a
                        // 1920-pixel display with a 63-pixel status bar and a 168-pixel action bar
                        // gives 1689 pixels.
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(StaticUtils.getDisplayWidth()
                                , StaticUtils.getDisplayHeight() - DensityUtils.getStatusBarHeight(getActivity())
                                - getSupportActionBar().getHeight());
                        relativeLayout.setLayoutParams(layoutParams);
                        relativeLayout.addView(mSectionSelectView.getRecyclerView());
                        mPopupWindow = new PopupWindow(relativeLayout, StaticUtils.getDisplayWidth(), StaticUtils.getDisplayHeight()
                                - DensityUtils.getStatusBarHeight(getActivity()) - getSupportActionBar().getHeight(), true);
                        // The popup is focusable, and with outside touches enabled and a
                        // background drawable set, a touch outside dismisses it and fires the
                        // dismiss listener.
                        mPopupWindow.setTouchable(true);
                        mPopupWindow.setOutsideTouchable(true);
                        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                collapse();
                            }
                        });
                        relativeLayout.setBackgroundColor(getResources().getColor(R.color.bg_half_transparent));

                        // Taps on the half-transparent area around the list also close the picker.
                        relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                collapse();
                            }
                        });
                    }
                    // An open picker is closed. A closed one opens only once the tree is
                    // available.
                    boolean ret = mSectionSelectView.isExpand();
                    if (ret) {
                        collapse();
                    } else {
                        // With no tree yet, this tap only starts loading it. The folded arrow
                        // appears when SECTION completes, and a further tap is needed to open the
                        // picker.
                        if (mTreeDTO == null) {
                            listAllTreeOrganizations();
                        } else {
                            // Initial levels are built only on the first opening. NORMAL
                            // preselects along the top department's path; SHARE starts at the root
                            // with nothing selected. Later openings keep the levels the refresh
                            // listener built.
                            if (!mSectionsBuilt) {
                                switch (mType) {
                                    case NORMAL:
                                        //邻居
                                        String path = mOrganizationDTO == null ? "" : mOrganizationDTO.getPath();
                                        classification(path);
                                        break;
                                    case SHARE:
                                        //转发到
                                        classification("");
                                        break;
                                }
                                mSectionsBuilt = true;
                            }
                            expand();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * activeity中的listener，主要处理它们之间的联系人的增加和减少
     *
     * @param initiateItem
     */
    @Override
    public void onContainerItemClick(Object initiateItem) {
        // Called by the activity when the user taps a chosen item there. Only Contact items are
        // unchecked in the widget, and nothing happens before the widget exists.
        if (null == mContactWidget) {
            return;
        }
        if (!(initiateItem instanceof Contact)) {
            return;
        }

        mContactWidget.unCheckContact((Contact) initiateItem);
    }

    /**
     * ChangeNotifier calls this when the CONTACT cache URI changes, and the list is reloaded from
     * the cache.
     */
    @Override
    public void onContentDirty(Uri uri) {
        updateUI();
    }

    public void initListeners() {
        mTvTitle.setOnClickListener(mMildClickListener);
        mHeader.findViewById(R.id.layout_apartment).setOnClickListener(mMildClickListener);
        mContactWidget.setOnItemListener(mOnItemListener);
        // register() returns the notifier, which is kept so onDestroyView can unregister it.
        mNotifier = new ChangeNotifier(getActivity(), CacheProvider.CacheUri.CONTACT, this).register();
    }

    /**
     * Widget callbacks. Only checks are handled; clicks and long clicks do nothing.
     */
    private ContactWidget.OnItemListener mOnItemListener = new ContactWidget.OnItemListener() {
        @Override
        public void onItemCheck(int position, Contact contact, boolean isChecked) {
            if (null == contact) {
                return;
            }

            // Contacts without an id are ignored, so they never enter mSelectedList.
            if (null == contact.getId()) {
                return;
            }
            // Works as a toggle: a contact already in the list is removed and unchecked, otherwise
            // it is added and checked. contains relies on Contact's equals.
            if (mSelectedList.contains(contact)) {
                mSelectedList.remove(contact);
                mContactWidget.unCheckContact(contact);
                if (getActivity() instanceof ContactsMultiChooseActivity) {
                    ContactsMultiChooseActivity contactsMultiChooseActivity = (ContactsMultiChooseActivity) getActivity();
                    contactsMultiChooseActivity.subViewByModel(contact);
                }
            } else {
                //如果是单选默认是清空
                if (ContactsMultiChooseActivity.ChooseMode.SINGLE == mChooseMode) {
                    mSelectedList.clear();
                }
                // In SINGLE mode the list holds exactly one contact after this add.
                mSelectedList.add(contact);
                mContactWidget.checkContact(contact);
                // The activity is told of every add and every removal, so its chosen-items view
                // stays in step with the widget's checks.
                if (getActivity() instanceof ContactsMultiChooseActivity) {
                    ContactsMultiChooseActivity contactsMultiChooseActivity = (ContactsMultiChooseActivity) getActivity();
                    contactsMultiChooseActivity.addView(contact);
                }
            }

        }

        @Override
        public void onItemClick(int viewType, long position, Contact contact) {

        }

        @Override
        public void onItemLongClick(int viewType, long position, Contact contact) {

        }
    };

    /**
     * Called by the section picker when the user picks an organization node. It rebuilds the
     * levels and either waits for a deeper pick or loads that organization's contacts.
     */
    SectionSelectView.RefreshSectionListener mRefreshSectionListener = new SectionSelectView.RefreshSectionListener<OrganizationTreeDTO>() {

        @Override
        public void refresh(OrganizationTreeDTO organizationTreeDTO, OrganizationTreeDTO oldOrganizationTreeDTO) {
            //刷新组织的下一级
            String path = organizationTreeDTO.getPath();
            // Rebuilding from the node's own path makes its children the deepest level shown.
            classification(path);
            currentOrganizationId = organizationTreeDTO.getOrganizationId();
            // A node with two or more children keeps the picker open for a deeper pick. A node
            // with one child or none is treated as the final choice.
            if (organizationTreeDTO.getTrees() != null) {
                if (organizationTreeDTO.getTrees().size() > 1) {
                    return;
                }
            }
            //这个时候应当刷新公司里的联系人
            listContactsByScene(currentOrganizationId);
            // The name comes from mOrganizationNameList, which classification has filled for every
            // node it visited.
            mTvTitle.setText(mOrganizationNameList.get(currentOrganizationId));
            collapse();
            SectionList sectionList = mSectionSelectView.getItem(0);
            // For a node with no child list, the first level's selection is reset to position 0
            // before the picker redraws.
            if (organizationTreeDTO.getTrees() == null) {
                sectionList.currentSelectedPosition = 0;
            }
            mSectionSelectView.updateUI();
        }
    };


    /**
     * Enterprise scenes fetch the tree if it is not loaded yet. In both scene kinds the contact
     * list request follows, according to mType.
     */
    private void initData() {
        if (mTreeDTO == null) {
            if (!isFamily) {
                listAllTreeOrganizations();
            }
        }
        switch (mType) {
            case NORMAL:
                //邻居
                listContactsByScene(currentOrganizationId);
                break;
            case SHARE:
                //转发到
                listContactsByScene(null);
                break;
        }
    }


    /**
     * 根据客户端的类型调用不同的UI到contactWidget
     */
    private void uiForResident() {
        // Resident variant: neighbor title, apartment header visible, and the neighbor view type,
        // with a null mode treated as multi-choice.
        mTvListTitle.setText(R.string.contacts_neighbor_list);
        mLayoutApartmentHeader.setVisibility(View.VISIBLE);
        ContactViewType contactViewType;
        /**
         * 判断当前客户端是哪种类型，去选择哪种multi/single
         */
        if (mChooseMode == null) {
            contactViewType = ContactViewType.NEIGHBOR_MULTICHOOSE;
        } else if (mChooseMode == ContactsMultiChooseActivity.ChooseMode.SINGLE) {
            contactViewType = ContactViewType.NEIGHBOR_SINGLECHOOSE;
        } else {
            contactViewType = ContactViewType.NEIGHBOR_MULTICHOOSE;
        }
        // Replaces mContactWidget, so it must run before initViews configures the widget and adds
        // it to the container.
        mContactWidget = new ContactWidget(getActivity(), contactViewType, mSelfCheckable);
    }

    /**
     * 根据客户端的类型调用不同的UI到contactWidget
     */
    private void uiForEnterprise() {
        // Enterprise variant: colleague title, apartment header hidden, and the enterprise view
        // type, with a null mode treated as multi-choice.
        mTvListTitle.setText(R.string.contacts_colleague);
        mLayoutApartmentHeader.setVisibility(View.GONE);
        ContactViewType contactViewType;
        /**
         * 判断当前客户端是哪种类型，去选择哪种multi/single
         */
        if (mChooseMode == null) {
            contactViewType = ContactViewType.ENTERPRISECONTACT_MULTICHOOSE;
        } else if (mChooseMode == ContactsMultiChooseActivity.ChooseMode.SINGLE) {
            contactViewType = ContactViewType.ENTERPRISECONTACT_SINGLECHOOSE;
        } else {
            contactViewType = ContactViewType.ENTERPRISECONTACT_MULTICHOOSE;
        }
        mContactWidget = new ContactWidget(getActivity(), contactViewType, mSelfCheckable);
    }


    /**
     * Builds the same command as listContactsByScene but never sends it. The api key it yields is
     * the key updateUI reads from ContactCache, so both methods must keep building the command
     * identically.
     */
    final String generateApiKey() {
        ListContactsBySceneCommand cmd = new ListContactsBySceneCommand();
        cmd.setSceneToken(SceneHelper.getToken());
        cmd.setIsSignedup((byte) 1);
        cmd.setOrganizationId(currentOrganizationId);
        ListContactsBySceneRequest request = new ListContactsBySceneRequest(getActivity(), cmd);
        return request.getApiKey();
    }

    final void listContactsByScene(Long organizationId) {
        ListContactsBySceneCommand cmd = new ListContactsBySceneCommand();
        cmd.setSceneToken(SceneHelper.getToken());
        cmd.setIsSignedup((byte) 1);
        cmd.setOrganizationId(currentOrganizationId);
        ListContactsBySceneRequest request = new ListContactsBySceneRequest(getActivity(), cmd);
        // The host must be a BaseFragmentActivity for this cast. ContactHelper.loadContactList
        // runs the request.
        ContactHelper.loadContactList((BaseFragmentActivity) getActivity(), request);
    }

    final void listAllTreeOrganizations() {
        ListAllTreeOrganizationsCommand cmd = new ListAllTreeOrganizationsCommand();
        // The tree is always requested for the default group's organization, independent of
        // currentOrganizationId.
        cmd.setOrganizationId(SceneHelper.getContextIdByGroupId(SceneHelper.getDefaultGroupId()));
        ListAllTreeOrganizationsRequest request = new ListAllTreeOrganizationsRequest(getActivity(), cmd);
        request.setId(SECTION);
        request.setRestCallback(this);
        // The cache key is the request's api key followed by the user id, the same key
        // onRestComplete writes, so each user has a separate cached tree.
        String jsonString = LocalPreferences.getString(mActivity, request.getApiKey() + LocalPreferences.getUid(mActivity), "");
        mTreeDTO = GsonHelper.fromJson(jsonString, OrganizationTreeDTO.class);
        // Online, the cached tree is usable at once while the request refreshes it. Offline with a
        // cached tree, only the arrow is shown. Offline without a cache, the request is still
        // attempted.
        if (NetHelper.isNetworkConnected(mActivity)) {
            executeRequest(request.call());
        } else {
            if (mTreeDTO != null) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_fold_grey);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvTitle.setCompoundDrawables(null, null, drawable, null);
            } else {
                executeRequest(request.call());
            }
        }
    }

    /**
     * Resolves the enterprise's top department, which sets the title and currentOrganizationId
     * before any contacts are listed.
     */
    private void getContactTopDepartment() {
        GetContactTopDepartmentCommand cmd = new GetContactTopDepartmentCommand();
        //目前取的是根部门
        cmd.setOrganizationId(SceneHelper.getContextIdByGroupId(SceneHelper.getDefaultGroupId()));
        GetContactTopDepartmentRequest request = new GetContactTopDepartmentRequest(mActivity, cmd);
        request.setId(TOP_DEPARTMENT);
        request.setRestCallback(this);
        String jsonString = LocalPreferences.getString(mActivity, request.getApiKey() + LocalPreferences.getUid(mActivity), "");
        // Follows the same cache-then-network scheme as listAllTreeOrganizations. Offline with a
        // cached department, it sets the title and id and calls initData directly instead of
        // waiting for onRestComplete.
        mOrganizationDTO = GsonHelper.fromJson(jsonString, OrganizationDTO.class);
        if (NetHelper.isNetworkConnected(mActivity)) {
            executeRequest(request.call());
        } else {
            if (mOrganizationDTO != null) {
                mTvTitle.setText(mOrganizationDTO.getName());
                currentOrganizationId = mOrganizationDTO.getId();
                initData();
            } else {
                executeRequest(request.call());
            }
        }
    }

    /**
     * Reads the contact list from the cache on a background task and applies it to the widget on
     * mHandler's thread.
     */
    private void updateUI() {
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(this) {
            @Override
            protected Object doInBackground(Object host, Object... params) {
                // When the current member is not active, the widget gets an empty map instead of
                // cached data.
                if (EntityHelper.isCurrentMemberActive()) {
                    // Locking on the fragment serializes overlapping reloads, such as one from
                    // onResume and one from a cache notification.
                    synchronized (ContactsMultiChooseFragment.this) {
                        // Stops before reading the cache if the fragment is detached or its
                        // activity is finishing.
                        if (!(ContactsMultiChooseFragment.this.isAdded())) {
                            return null;
                        }
                        if (ContactsMultiChooseFragment.this.getActivity().isFinishing()) {
                            return null;
                        }
                        // Reads the map under the key from generateApiKey. A null map leaves the
                        // displayed list unchanged.
                        final Map<String, List<Contact>> map = ContactCache.getDataMap(
                                ContactsMultiChooseFragment.this.getActivity(), generateApiKey());
                        if (null == map) {
                            return null;
                        }
                        // isAdded is checked again inside the Runnable because the fragment can be
                        // detached between posting and running.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (ContactsMultiChooseFragment.this.isAdded()) {
                                    updateContactWidget(map);
                                }
                            }
                        });
                    }
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ContactsMultiChooseFragment.this.isAdded()) {
                                updateContactWidget(new TreeMap<String, List<Contact>>());
                            }
                        }
                    });
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object host, Object result) {

            }
        });
    }

    /**
     * A null map becomes empty, so the count reads 0. The count text fills R.string.total_count
     * with the widget's count, so this must run on the thread that owns the views.
     */
    final void updateContactWidget(Map<String, List<Contact>> map) {
        if (null == map) {
            map = new HashMap<String, List<Contact>>();
        }
        mContactWidget.setIndexBarVisibility(true);
        mContactWidget.setData(map);
        mTvContactsCount.setText(getString(R.string.total_count, mContactWidget.getCount()));
    }

    /**
     * Receives every Map posted on the default EventBus, on the main thread, between onCreateView
     * and onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListContactMapEvent(Map<String, List<Contact>> map) {
        updateContactWidget(map);
    }


    /**
     * Both responses are cached under api key plus user id. SECTION only stores the tree, while
     * TOP_DEPARTMENT also drives the title and initData.
     */
    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case SECTION:
                ListAllTreeOrganizationsRestResponse restResponse = (ListAllTreeOrganizationsRestResponse) response;
                mTreeDTO = restResponse.getResponse();
                LocalPreferences.saveString(mActivity, request.getApiKey() + LocalPreferences.getUid(mActivity), GsonHelper.toJson(mTreeDTO));
                // The folded arrow shows that the title can now open the picker.
                Drawable drawable = getResources().getDrawable(R.drawable.ic_fold_grey);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvTitle.setCompoundDrawables(null, null, drawable, null);
                break;

            case TOP_DEPARTMENT:
                GetContactTopDepartmentRestResponse getContactTopDepartmentRestResponse = (GetContactTopDepartmentRestResponse) response;
                mOrganizationDTO = getContactTopDepartmentRestResponse.getResponse();
                // Enterprise scenes show the department name in NORMAL and SceneHelper's display
                // text in SHARE. Residential scenes keep the default title.
                if (null != mCurrentSceneType) {
                    switch (mCurrentSceneType) {
                        case PM_ADMIN:
                        case PARK_TOURIST:
                        case ENTERPRISE:
                        case ENTERPRISE_NOAUTH:
                            switch (mType) {
                                case NORMAL:
                                    mTvTitle.setText(mOrganizationDTO.getName());
                                    break;
                                case SHARE:
                                    mTvTitle.setText(SceneHelper.getDisplay());
                                    break;
                            }
                            break;
                        case DEFAULT:
                        case FAMILY:
                            break;
                    }
                }
                // currentOrganizationId must be set before initData, because the contact list
                // command sends it.
                currentOrganizationId = mOrganizationDTO.getId();
                LocalPreferences.saveString(mActivity, request.getApiKey() + LocalPreferences.getUid(mActivity), GsonHelper.toJson(mOrganizationDTO));
                initData();
                break;
        }
        // Returns true for every request id.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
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


    /**
     * 清空选择的选项
     */
    public void clearChoose() {
        // Unchecks each Contact in the widget, then empties the list. Nulls and non-Contact
        // entries are skipped when unchecking but are still removed by the clear.
        if (null == mSelectedList) {
            return;
        }
        for (Object selectItem : mSelectedList) {
            if (null == selectItem) {
                continue;
            }

            if (!(selectItem instanceof Contact)) {
                continue;
            }

            mContactWidget.unCheckContact((Contact) selectItem);
        }
        mSelectedList.clear();
    }

    /**
     * 点击后根据path分离出列表
     */
    final void classification(String path) {
        if (path == null) {
            path = "/*";
        } else if (path.length() < 1) {
            path = "/*";
        }
        if (mTreeDTO == null) {
            ToastManager.showToastShort(mActivity, "数据正在加载中...");
            listAllTreeOrganizations();
        } else {
            mSectionSelectView.clear();
            OrganizationTreeDTO organizationTreeDTO = mTreeDTO;
            if (organizationTreeDTO != null) {
                List<OrganizationTreeDTO> organizationTreeList = organizationTreeDTO.getTrees();
                mOrganizationNameList.put(organizationTreeDTO.getOrganizationId(), organizationTreeDTO.getOrganizationName());
                String rootPath = organizationTreeDTO.getPath();
                // A root without a path adds no levels, and the selector stays cleared.
                if (TextUtils.isEmpty(rootPath)) {
                    return;
                }
                // The leading slash is dropped before splitting. Root path "/10" gives p = ["10"],
                // so pLength = 1 is the index in a node path where the root's children begin.
                String[] p = rootPath.substring(1, rootPath.length()).trim().split("/");
                int pLength = p.length;

                String trimmedPath = path.trim();
                // The target is split the same way: "/10/20/30" gives os = ["10","20","30"] and
                // osLength = 3.
                String[] os = trimmedPath.substring(1, trimmedPath.length()).trim().split("/");
                int osLength = os.length;

                //从根组织自身的层级开始
                int i = pLength;

                //循环等级结构列表
                while (organizationTreeList != null && i <= osLength && organizationTreeList.size() > 1) {
                    //循环这一层次所有的项
                    for (int j = 0, size = organizationTreeList.size(); j < size; j++) {
                        //每个项
                        OrganizationTreeDTO treeDTO = organizationTreeList.get(j);
                        // Each visited child's name is recorded for the title the refresh listener
                        // sets.
                        if (!mOrganizationNameList.containsKey(treeDTO.getOrganizationId())) {
                            mOrganizationNameList.put(treeDTO.getOrganizationId(), treeDTO.getOrganizationName());
                        }
                        ContactSectionList sectionList = ContactsUtil.createSectionListRank1(mActivity);
                        // Each pass of the outer loop adds one level. In the example, i = 1 finds
                        // child "20", marks its position and descends, and i = 2 does the same for
                        // "30". At i = 3 no segment is left, so the last child's branch adds that
                        // level unselected and ends the walk.
                        if (i < osLength && os[i].equals(treeDTO.getOrganizationId().toString())) {
                            sectionList.currentSelectedPosition = j;
                            sectionList.dtoList = organizationTreeList;
                            mSectionSelectView.addSectionList(sectionList);
                            organizationTreeList = treeDTO.getTrees();
                            break;
                        } else if (j == (size - 1)) {
                            sectionList.dtoList = organizationTreeList;
                            mSectionSelectView.addSectionList(sectionList);
                            organizationTreeList = null;
                            break;
                        }
                    }
                    // Moves to the next path segment. The outer loop also stops when a level has
                    // fewer than two entries, so single-child levels are never listed.
                    i++;
                }
            }
            // Redraws the picker with whatever levels were added.
            mSectionSelectView.updateUI();

        }
    }
}
