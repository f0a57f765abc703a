/*
 * Shows the current family's neighbors in two tabs: a letter-sectioned list of neighbor users and
 * a grid of the apartments in a chosen building. Two REST requests fetch the data, and
 * onRestComplete only writes the results into caches on a worker thread. A ChangeNotifier watching
 * both cache URIs then calls onContentDirty, and updateUI reads the caches off the main thread and
 * posts view updates through mHandler. switchTo records the tab and sets its buttons, and
 * changeNeighborLayoutStatus picks which of the list, grid and blank hint shows. initViews must
 * run before initData, because initData's switchTo and updateUI use the views.
 */
package com.taltevo.android.contacts.neighbors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.address.ListApartmentsByBuildingNameRestResponse;
import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.cache.NeighborAptCache;
import com.taltevo.android.cache.NeighborUsersCache;
import com.taltevo.android.cache.NeighborUsersMapCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.contacts.neighbors.adapter.NeighborAptsAdapter;
import com.taltevo.android.contacts.neighbors.adapter.NeighborUserSectionAdapter;
import com.taltevo.android.contacts.neighbors.model.NeighborUser;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.entity.EntityType;
import com.taltevo.android.group.fragment.PrivateGroupListFragment;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.rest.address.ListApartmentsByBuildingNameRequest;
import com.taltevo.android.rest.family.ListNeighborUsersRequest;
import com.taltevo.android.sdk.widget.HeaderGridView;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.KnockDialog;
import com.taltevo.android.sdk.widget.lettersectionslistview.LetterSectionsListView;
import com.taltevo.android.sdk.widget.pinnedsectionlistview.IndexBarView;
import com.taltevo.android.tools.NetHelper;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.family.ListNeighborUsersRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.address.ApartmentDTO;
import com.taltevo.rest.address.ListApartmentByBuildingNameCommand;
import com.taltevo.rest.address.ListApartmentByBuildingNameCommandResponse;
import com.taltevo.rest.family.FamilyDTO;
import com.taltevo.rest.family.ListNeighborUsersCommand;
import com.taltevo.rest.family.ListNeighborUsersCommandResponse;
import com.taltevo.rest.family.NeighborUserDTO;
import com.taltevo.rest.family.ParamType;

import java.util.ArrayList;
import java.util.Map;

/**
 * Handles clicks, REST callbacks for both requests and cache-change notifications; REST callbacks
 * are told apart by the request id set before each call.
 */
public class ContactsAllFragment extends BaseFragment implements View.OnClickListener, RestCallback, ChangeNotifier.ContentListener {
    private static final String TAG = ContactsAllFragment.class.getName();
    /**
     * Request ids for the REST callbacks; REQUEST_CODE_SWITCH_BUILDING also has the value 1 but is
     * only compared in onActivityResult, so the values never meet.
     */
    private static final int REST_LIST_NEIGHBOR_USERS = 0x01;
    private static final int REST_LIST_NEIGHBOR_APARTMENTS = 0x02;
    private static final int REQUEST_CODE_SWITCH_BUILDING = 0x01;

    /**
     * USERS shows mListView; APT shows mGridView plus the building switch bar.
     */
    private enum TAB {USERS, APT}


    private LetterSectionsListView mListView;
    private IndexBarView mIndexBarView;
    private View mPreviewTextView;
    private HeaderGridView mGridView;
    private TextView mTvNeCount, mTvDoorPlateCount;
    private LoadingFooter mLoadingFooter;
    private TextView mTvBlankHint;
    private RelativeLayout mNeListBtn, mNeDoorPlateBtn;
    private TextView mTvNeList, mTvNeDoorPlate;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment; updateUI's worker sends all of its view changes through it.
     */
    private Handler mHandler = new Handler();

    private TextView mTvBuildingNum;

    private NeighborUserSectionAdapter mAdapter;
    private NeighborAptsAdapter mGridAdapter;

    private RelativeLayout mBuildingSwitchLayout;
    /**
     * Building whose apartments are requested and read from NeighborAptCache; it starts from the
     * current family's building and is replaced by the switch-building result.
     */
    private String mCurrentBuilding;

    private TAB mTab = TAB.USERS;

    /**
     * Shared by reference with mGridAdapter, so it is cleared and refilled in place rather than
     * reassigned; updateUI's worker locks it while reading the apartment cache.
     */
    private ArrayList<ApartmentDTO> mNeighborApts = new ArrayList<>();

    /**
     * Message from a user-list error with code 506 or 10002, shown instead of the default blank
     * text on the USERS tab; listNeighborUsers resets it to empty before each request.
     */
    private String mNeighborUserHint;

    /**
     * Replaced on every initData call, and the old one is unregistered first, so repeated reloads
     * after reconnects keep only one registration; onDestroyView unregisters the last.
     */
    private ChangeNotifier mNotifer;


    public static ContactsAllFragment newInstance() {
        return new ContactsAllFragment();
    }

    /**
     * FragmentLaunch receives the class name of this fragment through the "fragment-name" extra.
     */
    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", ContactsAllFragment.class.getName());
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layouts, ids, strings and colors in this class are all looked up by name through Res at
        // runtime.
        return inflater.inflate(Res.layout(getActivity(), "fragment_contacts"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData needs the views and adapters that initViews has just built.
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The network listener is attached only between onResume and onPause, so a reconnect
        // reloads data only while the fragment is resumed.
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

    private void initViews() {
        mListView = (LetterSectionsListView) findViewById(Res.id(getActivity(), "listview"));

        findViewById(Res.id(getActivity(), "layout_msg_to_family")).setOnClickListener(this);
        findViewById(Res.id(getActivity(), "layout_msg_to_private_nc")).setOnClickListener(this);
        findViewById(Res.id(getActivity(), "btn_building_switch")).setOnClickListener(this);

        //add neighbor_user tabs
        mNeListBtn = (RelativeLayout) findViewById(Res.id(getActivity(), "layout_ne_list"));
        mNeListBtn.setOnClickListener(this);
        // USERS is the starting tab, so its button begins disabled; switchTo then keeps the
        // selected tab's button disabled and the other enabled.
        mNeListBtn.setEnabled(false);//default
        mNeDoorPlateBtn = (RelativeLayout) findViewById(Res.id(getActivity(), "layout_ne_doorplate"));
        mNeDoorPlateBtn.setOnClickListener(this);
        mTvNeList = (TextView) findViewById(Res.id(getActivity(), "tv_ne_list"));
        mTvNeDoorPlate = (TextView)findViewById(Res.id(getActivity(), "tv_ne_doorplate"));
        mTvNeCount = (TextView) findViewById(Res.id(getActivity(), "tv_ne_count"));
        mTvDoorPlateCount = (TextView)findViewById(Res.id(getActivity(), "tv_doorplat_count"));
        mTvBuildingNum = (TextView) findViewById(Res.id(getActivity(), "tv_buildingnum"));
        mBuildingSwitchLayout = (RelativeLayout) findViewById(Res.id(getActivity(), "ll_building_switch"));

        // Footer shows the progress of the user-list request; onRestStateChanged moves it between
        // Loading and TheEnd.
        mLoadingFooter = new LoadingFooter(getActivity());
        mLoadingFooter.setState(LoadingFooter.State.Idle);
        mListView.addFooterView(mLoadingFooter.getView());

        mIndexBarView = (IndexBarView) LayoutInflater.from(getActivity()).inflate(Res.layout(getActivity(), "layout_index_bar_view"), mListView, false);
        // The adapter gets the list and the index bar so that updateIndexBarView can rebuild the
        // letters after each data change.
        mAdapter = new NeighborUserSectionAdapter(getActivity(), mListView, mIndexBarView);
        mListView.setIndexBarView(mIndexBarView);

        mPreviewTextView = LayoutInflater.from(getActivity()).inflate(Res.layout(getActivity(), "layout_sectionlistview_preview"), mListView, false);
        mListView.setPreviewView(mPreviewTextView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mNeighborUserItemClickListener);

        mGridView = (HeaderGridView) findViewById(Res.id(getActivity(), "gridview"));
        // mNeighborApts is handed over by reference; later updates to that list plus
        // notifyDataSetChanged refresh the grid.
        mGridAdapter = new NeighborAptsAdapter(getActivity(), mNeighborApts);
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(mAptItemClickListener);
        mTvBlankHint = (TextView) findViewById(Res.id(getActivity(), "tv_hint"));

        setTitle(getString(Res.string(getActivity(), "menu_new_msg")));
    }

    /**
     * Reads the current building, shows whatever the caches already hold, watches both cache URIs
     * and then fires both requests; it also reruns on every reconnect.
     */
    private void initData() {
        FamilyDTO family = EntityHelper.getCurrentFamilyDTO();
        if (family != null) {
            mCurrentBuilding = family.getBuildingName();
            mTvBuildingNum.setText(mCurrentBuilding);
        }

        // Reloading from the caches before the requests return means previously cached data
        // appears at once; the current tab is kept across reruns.
        switchTo(mTab, true);
        if (mNotifer != null) {
            mNotifer.unregister();
        }
        // A change to either the neighbor-user map cache or the apartment cache will call
        // onContentDirty on this fragment.
        mNotifer = new ChangeNotifier(getActivity(), new Uri[]{CacheProvider.CacheUri.NEIGHBOR_USER_MAP_DATA, CacheProvider.CacheUri.CONTENT_NEIGHBOR_APT}, this).register();
        listNeighborUsers();
        listApartments();
    }

    /**
     * With needReloadData false only the visibility of the current tab is re-evaluated; with true
     * both caches are read on a worker thread and the results posted to the main thread.
     */
    private void updateUI(boolean needReloadData) {
        // Skips all work once the fragment is detached or its activity is finishing, since every
        // branch below touches views.
        if (!isAdded() || getActivity().isFinishing()) {
            return;
        }

        if (!needReloadData) {
            changeNeighborLayoutStatus();
            return;
        }

        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getActivity()) {
            // Field of the task: the worker sets it before posting the runnable that displays it.
            int apartmentCount = 0;
            @Override
            protected Object doInBackground(Object o, Object[] objects) {
                // For a member that is not active both tabs are emptied and both counters set to 0
                // instead of reading the caches.
                if (EntityHelper.isCurrentMemberActive()) {
                    //更新邻居用户
                    synchronized (ContactsAllFragment.this) {
                        int cacheKey = NeighborUser.cacheKeyGenerator(ParamType.FAMILY.getCode(), EntityHelper.getEntityContextId());
                        // A map from string keys to user lists, handed to the section adapter as a
                        // whole.
                        final Map<String, ArrayList<NeighborUser>> users = NeighborUsersMapCache.getData(getActivity(), cacheKey);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may be detached between post and run, so each
                                // posted runnable checks isAdded again.
                                if (isAdded()) {
                                    mAdapter.setData(users);
                                    mAdapter.notifyDataSetChanged();
                                    mAdapter.updateIndexBarView();
                                    if (mAdapter.getCount() > 0) {
                                        // After a reload the list scrolls back to its first row
                                        // when it has any rows.
                                        mListView.setSelection(0);
                                    }

                                    // The counter shows mAdapter.getCount() formatted through the
                                    // total_count string.
                                    mTvNeCount.setText(String.format(getString(Res.string(getActivity(),"total_count")), mAdapter.getCount()));
                                    changeNeighborLayoutStatus();
                                }
                            }
                        });
                    }

                    //更新楼栋通讯录
                    synchronized (mNeighborApts) {
                        // Read with the current community id and mCurrentBuilding, the same pair
                        // of keys onRestComplete uses to store responses from the sent command.
                        ListApartmentByBuildingNameCommandResponse car = NeighborAptCache.get(getActivity(), EntityHelper.getCurrentCommunityId(), mCurrentBuilding);
                        final ArrayList<ApartmentDTO> apts = new ArrayList<>();
                        // Apartments are copied only when the living count is above 0; a response
                        // with 12 apartments and a living count of 0 leaves the grid empty and the
                        // counter at 0.
                        if (car != null && car.getApartmentLivingCount() > 0) {
                            apts.addAll(car.getApartmentList());
                            apartmentCount = apts.size();
                        }

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    // The list is changed only on the main thread, where the grid
                                    // adapter reads it, and notifyDataSetChanged follows right
                                    // after.
                                    mNeighborApts.clear();
                                    mNeighborApts.addAll(apts);
                                    mGridAdapter.notifyDataSetChanged();
                                    mTvDoorPlateCount.setText(String.format(getString(Res.string(getActivity(),"total_count")), apartmentCount));
                                    changeNeighborLayoutStatus();
                                }
                            }
                        });
                    }
                } else {
                    // Inactive member: clear the user adapter, the apartment list and both
                    // counters in a single main-thread pass.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                mAdapter.setData(null);
                                mAdapter.notifyDataSetChanged();
                                mAdapter.updateIndexBarView();
                                mTvNeCount.setText(String.format(getString(Res.string(getActivity(), "total_count")), 0));
                                mNeighborApts.clear();
                                mGridAdapter.notifyDataSetChanged();
                                mTvDoorPlateCount.setText(String.format(getString(Res.string(getActivity(),"total_count")), 0));
                                changeNeighborLayoutStatus();
                            }
                        }
                    });
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object commandResponseWeakAsyncTask, Object o) {

        }
    });
    }

    /**
     * On USERS the grid is hidden, and on APT the list is hidden; in either tab the blank hint
     * shows exactly when that tab's adapter has no items.
     */
    public void changeNeighborLayoutStatus() {
        switch (mTab) {
            case USERS:
                mGridView.setVisibility(View.GONE);
                if (mAdapter.getCount() == 0) {
                    mListView.setVisibility(View.GONE);
                    mTvBlankHint.setVisibility(View.VISIBLE);
                    // A stored error message from onRestError takes precedence over the default
                    // blank_neighbor text.
                    mTvBlankHint.setText(Utils.isNullString(mNeighborUserHint) ?
                            getString(Res.string(getActivity(), "blank_neighbor")) : mNeighborUserHint);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    mTvBlankHint.setVisibility(View.GONE);
                }
                break;
            case APT:
                mListView.setVisibility(View.GONE);
                if (mGridAdapter.getCount() == 0) {
                    mGridView.setVisibility(View.GONE);
                    // The APT tab shows the hint view with empty text when there are no
                    // apartments.
                    mTvBlankHint.setText("");
                    mTvBlankHint.setVisibility(View.VISIBLE);
                } else {
                    mGridView.setVisibility(View.VISIBLE);
                    mTvBlankHint.setVisibility(View.GONE);
                }
                break;
        }
    }

    private AdapterView.OnItemClickListener mNeighborUserItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions without an item, such as a footer added without data, are ignored; any
            // other item is expected to be a NeighborUserDTO.
            if (mListView.getItemAtPosition(position) != null) {
                NeighborUserDTO neighborUser = (NeighborUserDTO) mListView.getItemAtPosition(position);
                if (neighborUser != null) {
                    // Opens a conversation with type code 5 and the clicked user's id.
                    ConversationActivity.actionConversation(getActivity(), 5, neighborUser.getUserId());
                }
            }
        }
    };

    private AdapterView.OnItemClickListener mAptItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ApartmentDTO apartmentDTO = (ApartmentDTO) mGridView.getItemAtPosition(position);
            if (apartmentDTO != null) {
                // An apartment without a family id opens the knock dialog, and only when it has an
                // address id; with a family id it opens a conversation instead.
                if (null == apartmentDTO.getFamilyId()) {
                    if (null != apartmentDTO.getAddressId()) {
                        StringBuffer sb = new StringBuffer();
                        // Title joins the community name, the building label, " - " and the
                        // apartment name, e.g. community "Park", building "3", apartment "101"
                        // gives "Park3 - 101".
                        sb.append(EntityHelper.getCurrentCommunityName()).append(mTvBuildingNum.getText().toString()).append(" - ").append(apartmentDTO.getApartmentName());
                        KnockDialog dlg = new KnockDialog(getActivity(), sb.toString(), apartmentDTO.getAddressId());
                        dlg.show();
                    }
                } else {
                    // If the family is present in the member entity cache, the conversation opens
                    // with type code 2; otherwise with type code 6, both using the family id.
                    Entity entity = EntityCache.get(getActivity(), EntityType.MEMBER.getCode(), apartmentDTO.getFamilyId());
                    if (entity != null) {
                        ConversationActivity.actionConversation(getActivity(), 2, apartmentDTO.getFamilyId());
                    } else {
                        ConversationActivity.actionConversation(getActivity(), 6, apartmentDTO.getFamilyId());
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click and compared with the clicked view's id, since
        // they are not compile-time constants.
        int msgToFamilyId = Res.id(getActivity(), "layout_msg_to_family");
        int msgToNcId = Res.id(getActivity(), "layout_msg_to_private_nc");
        int neListId = Res.id(getActivity(), "layout_ne_list");
        int neDoorPlateId = Res.id(getActivity(), "layout_ne_doorplate");
        int btnBuildingId = Res.id(getActivity(), "btn_building_switch");

        if (v.getId() == msgToFamilyId) {
            // Both the family message and the door-plate tab are gated by AccessController; when
            // verification fails the click does nothing more here.
            if (AccessController.verify(getActivity(), Access.SERVICE)) {
                ConversationActivity.actionConversation(getActivity(), 2, EntityHelper.getEntityContextId());
            }
        } else if (v.getId() == msgToNcId) {
            PrivateGroupListFragment.actionActivity(getActivity(), 2);
        } else if (v.getId() == neListId) {
            //邻居列表
            switchTo(TAB.USERS, false);
        } else if (v.getId() == neDoorPlateId) {
            //邻居门牌
            if (AccessController.verify(getActivity(), Access.SERVICE)) {
                switchTo(TAB.APT, false);
            }
        } else if (v.getId() == btnBuildingId) {
            // The result returns to onActivityResult under REQUEST_CODE_SWITCH_BUILDING with the
            // chosen building in "key_buildingNum".
            startActivityForResult(SwitchBuildingFragment.buildIntent(getActivity(), mCurrentBuilding),
                    REQUEST_CODE_SWITCH_BUILDING);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SWITCH_BUILDING:
                // An OK result with data ends the case even when the building is empty; a
                // cancelled result or missing data falls through to the superclass.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String buildingNum = data.getStringExtra("key_buildingNum");
                    if (!TextUtils.isEmpty(buildingNum)) {
                        mCurrentBuilding = buildingNum;
                        mTvBuildingNum.setText(mCurrentBuilding);
                        // Only a new request is sent here; the grid is reread through
                        // onContentDirty when the apartment cache reports its change.
                        listApartments();
                    }
                    break;
                }
                // otherwise fall through to the default handling

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Stores the tab first, because changeNeighborLayoutStatus reached from updateUI decides
     * visibility from mTab.
     */
    private void switchTo(TAB tab, boolean needReloadData) {
        mTab = tab;
        switch (mTab) {
            case USERS:
                mNeListBtn.setEnabled(false);
                mNeDoorPlateBtn.setEnabled(true);
                mTvNeList.setTextColor(getResources().getColor(Res.color(getActivity(), "text_nelist_selected")));//selected
                mTvNeDoorPlate.setTextColor(getResources().getColor(android.R.color.black));
                // The building switch bar is visible only on the APT tab.
                mBuildingSwitchLayout.setVisibility(View.GONE);
                break;
            case APT:
                mNeListBtn.setEnabled(true);
                mNeDoorPlateBtn.setEnabled(false);
                mTvNeList.setTextColor(getResources().getColor(android.R.color.black));
                mTvNeDoorPlate.setTextColor(getResources().getColor(Res.color(getActivity(),"text_nelist_selected")));
                mBuildingSwitchLayout.setVisibility(View.VISIBLE);
                break;
        }

        updateUI(needReloadData);
    }

    //获取邻居列表
    private void listNeighborUsers() {
        long familyId = EntityHelper.getEntityContextId();
        // Clearing the hint means a new attempt does not show the previous error's text.
        mNeighborUserHint = "";
        ListNeighborUsersCommand cmd = new ListNeighborUsersCommand();
        cmd.setType(ParamType.FAMILY.getCode());
        // The id sent is the entity context id, which the callbacks read back from the command as
        // the family id.
        cmd.setId(familyId);
        ListNeighborUsersRequest request = new ListNeighborUsersRequest(getActivity(), cmd);
        request.setId(REST_LIST_NEIGHBOR_USERS);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    //获取该家庭所在楼栋的所有门牌
    private void listApartments() {
        ListApartmentByBuildingNameCommand cmd = new ListApartmentByBuildingNameCommand();
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        // If initData found no family, mCurrentBuilding is still null and is sent that way.
        cmd.setBuildingName(mCurrentBuilding);
        ListApartmentsByBuildingNameRequest request = new ListApartmentsByBuildingNameRequest(getActivity(), cmd);
        request.setId(REST_LIST_NEIGHBOR_APARTMENTS);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        boolean handled = false;
        if (request != null && response != null) {
            switch (request.getId()) {
                case REST_LIST_NEIGHBOR_USERS:
                    // The response is cast to the type that belongs to the request id.
                    final ListNeighborUsersCommandResponse userResponse = ((ListNeighborUsersRestResponse) response).getResponse();
                    ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getActivity()) {
                        @Override
                        protected Object doInBackground(Object o, Object[] objects) {
                            if (request.getCommand() != null) {
                                // The family id comes from the command that was sent, so a late
                                // response is stored under the family it was asked for.
                                long familyId = ((ListNeighborUsersCommand) request.getCommand()).getId();
                                // A null inner response leaves the user cache untouched.
                                if (userResponse != null) {
                                    NeighborUsersCache.update(getActivity(), ParamType.FAMILY.getCode(), familyId, userResponse.getNeighborUserList());
                                }
                            }
                            return null;
                        }
                    });
                    break;

                case REST_LIST_NEIGHBOR_APARTMENTS:
                    final ListApartmentByBuildingNameCommandResponse aptResponse = ((ListApartmentsByBuildingNameRestResponse) response).getResponse();
                    ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getActivity()) {
                        @Override
                        protected Object doInBackground(Object o, Object[] objects) {
                            // The community id and the building both come from the command that
                            // was sent, so a late response is cached under its own building.
                            if (request.getCommand() != null) {
                                long communityId = ((ListApartmentByBuildingNameCommand) request.getCommand()).getCommunityId();
                                String buildingName = ((ListApartmentByBuildingNameCommand) request.getCommand()).getBuildingName();
                                NeighborAptCache.update(getActivity(), communityId, buildingName, aptResponse);
                            }
                            return null;
                        }
                    });
                    break;
            }
            handled = true;
        }

        return handled;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorMessage) {
        if (request != null) {
            switch (request.getId()) {
                case REST_LIST_NEIGHBOR_USERS:
                    boolean needForceUpdate = true;
                    // For these two codes the server message becomes the blank hint, the view
                    // switches to the USERS tab with a reload even if APT was selected, and the
                    // family's cached users are set to null.
                    if (errorCode == 506 || errorCode == 10002) {
                        mNeighborUserHint = errorMessage;
                        mListView.setVisibility(View.GONE);
                        mTvBlankHint.setVisibility(View.VISIBLE);
                        mTvBlankHint.setText(mNeighborUserHint);
                        switchTo(TAB.USERS, needForceUpdate);
                        if (request.getCommand() != null) {
                            long familyId = ((ListNeighborUsersCommand) request.getCommand()).getId();
                            NeighborUsersCache.update(getActivity(), ParamType.FAMILY.getCode(), familyId, null);
                        }
                    } else {
                        // For any other code the user adapter is emptied and its index bar
                        // rebuilt, while the cache keeps its data.
                        mAdapter.setData(null);
                        mAdapter.notifyDataSetChanged();
                        mAdapter.updateIndexBarView();
                    }
                    break;
            }
        }
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                if (request != null) {
                    switch (request.getId()) {
                        case REST_LIST_NEIGHBOR_USERS:
                            mLoadingFooter.setState(LoadingFooter.State.Loading);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case QUIT:
            case DONE:
                if (request != null) {
                    switch (request.getId()) {
                        case REST_LIST_NEIGHBOR_USERS:
                            mLoadingFooter.setState(LoadingFooter.State.TheEnd);
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }

    /**
     * On a reconnect the whole initData sequence reruns: cache reload, notifier re-registration
     * and both requests; losing the connection does nothing.
     */
    private NetHelper.NetStateListener mNetStateListener = new NetHelper.NetStateListener() {
        @Override
        public void onStateChange(boolean isConnected) {
            if (isConnected) {
                initData();
            }
        }
    };

    @Override
    public void onContentDirty(Uri uri) {
        updateUI(true);
    }
}
