/*
 * Runs one list screen that lets the user pick a community, a department, a person, a service
 * type, a category, a doorplate, a building or a community to act for, with the mode set by mType.
 * Each static starter puts a mode and an optional payload into the intent extras; onCreate reads
 * them, sets the title and adapter style, then calls loadData. loadData either builds rows at once
 * from a JSON payload or sends a REST request whose reply reaches onRestComplete, where the
 * request id picks the parsing branch. A click can rewrite mType and mIntentData and call loadData
 * again to drill into children, mark a single row, return a result and finish, or open another
 * screen. State is shared with other screens through fields on ConstantPrFlow, such as the chosen
 * community, the task to assign and the community acted for.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.propertyrepair.TaskManageActivity;
import com.taltevo.android.rest.community.ListCommunitiesBySceneRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.modual.propertyrepairflow.adapter.GroupAdapter;
import com.taltevo.android.vendor.modual.propertyrepairflow.common.ConstantPrFlow;
import com.taltevo.android.vendor.modual.propertyrepairflow.model.ChooseOrganizationOwnerDTO;
import com.taltevo.android.vendor.modual.propertyrepairflow.model.ChooseType;
import com.taltevo.android.vendor.modual.propertyrepairflow.rest.AssignTaskRequest;
import com.taltevo.android.vendor.modual.propertyrepairflow.rest.GetPrivilegesRequest;
import com.taltevo.android.vendor.modual.propertyrepairflow.rest.ListAllChildrenOrganizationsRequest;
import com.taltevo.android.vendor.modual.propertyrepairflow.rest.ListBuildingsRequest;
import com.taltevo.android.vendor.modual.propertyrepairflow.rest.ListOperatePersonnelsRequest;
import com.taltevo.android.vendor.modual.propertyrepairflow.rest.ListTaskCategoriesRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.address.CommunityDTO;
import com.taltevo.rest.category.CategoryDTO;
import com.taltevo.rest.community.BuildingDTO;
import com.taltevo.rest.community.ListBuildingCommand;
import com.taltevo.rest.community.ListBuildingsRestResponse;
import com.taltevo.rest.organization.ListAllChildrenOrganizationsCommand;
import com.taltevo.rest.organization.OrganizationDTO;
import com.taltevo.rest.organization.OrganizationGroupType;
import com.taltevo.rest.organization.OrganizationMemberDTO;
import com.taltevo.rest.organization.admin.OrgListAllChildrenOrganizationsRestResponse;
import com.taltevo.rest.organization.pm.OrganizationOwnerAddressDTO;
import com.taltevo.rest.pmtask.AssignTaskCommand;
import com.taltevo.rest.pmtask.GetPrivilegesCommand;
import com.taltevo.rest.pmtask.GetPrivilegesRestResponse;
import com.taltevo.rest.pmtask.ListAuthorizationCommunityByUserResponse;
import com.taltevo.rest.pmtask.ListAuthorizationCommunityByUserRestResponse;
import com.taltevo.rest.pmtask.ListOperatePersonnelsCommand;
import com.taltevo.rest.pmtask.ListOperatePersonnelsRestResponse;
import com.taltevo.rest.pmtask.ListTaskCategoriesCommand;
import com.taltevo.rest.pmtask.ListTaskCategoriesRestResponse;
import com.taltevo.rest.pmtask.PmTaskOperateType;
import com.taltevo.rest.pmtask.PmTaskPrivilege;
import com.taltevo.rest.ui.community.CommunityListCommunitiesBySceneRestResponse;
import com.taltevo.rest.ui.organization.ListCommunitiesBySceneCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区选择 、部门选择、人员选择
 */

public class ChooseActivity extends BaseFragmentActivity implements RestCallback {
    /**
     * Request ids tag each outgoing request so the switch in onRestComplete and the check in
     * onRestError can tell which reply arrived; each loader sets exactly one, so the values must
     * stay distinct.
     */
    public final int REQUEST_COMMUNITIES = 0;
    public final int REQUEST_ORGANIZATION = 1;
    public final int REQUEST_PERSONS = 2;
    public final int REQUEST_CHOOSE_PERSONS = 3;
    public final int REQUEST_SERVICE_TYPE = 4;
    public final int REQUEST_CATEGORY = 5;
    public final int REQUEST_PRIVILEGE = 6;
    public final int REQUEST_BUILDINGS = 7;
    /**
     * Wraps mDataList; initView passes it a style number chosen from mType, and every change to
     * mDataList is followed by notifyDataSetChanged so the list redraws.
     */
    GroupAdapter mAdapter;
    /**
     * 区分是选择小区、选择服务类型（一级或者二级）、还是选择地址
     */

    private final static String INTENT_TYPE = "intent_type";
    /**
     * JSON payload that loadData parses without a network call in TYPE_ASSIGN_NO_LOAD,
     * TYPE_DOORPLATE, TYPE_CATEGORY_CHILDREN and TYPE_INSTEAD_COMMUNITY.
     */
    private final static String INTENT_DATA = "intent_data";
    /**
     * Read into mIntentId, which loadCategory sends as the parent id.
     */
    private final static String INTENT_ID = "intent_id";
    /**
     * Read into mLastChoosenTypeId, which marks the matching row as chosen when rows are built.
     */
    private final static String INTENT_CHOOSEN_ID = "intent_choosen_id";
    /**
     * The value under this key is sent by loadAssignPerson as the owner type, and the one under
     * INTENT_COMMUNITY_ID as the owner id.
     */
    private final static String INTENT_COMMUNITY_NAME = "community_name";
    private final static String INTENT_COMMUNITY_ID = "community_id";

    /**
     * Screen modes; each else-if chain on mType compares against these values, so every value must
     * be unique. TYPE_RANGE and TYPE_INSTEAD_COMMUNITY are declared out of numeric order, which
     * does not affect the comparisons.
     */
    public static final int TYPE_COMMUNITIES = 0;
    public static final int TYPE_ASSIGN = 1;
    public static final int TYPE_ASSIGN_NO_LOAD = 2;
    public static final int TYPE_PERSON = 3;
    public static final int TYPE_SERVICE_TYPE = 4;
    public static final int TYPE_CATEGORY = 5;
    public static final int TYPE_DOORPLATE = 6;
    public static final int TYPE_CATEGORY_CHILDREN = 7;
    public static final int TYPE_INSTEAD_COMMUNITY = 9;
    public static final int TYPE_RANGE = 8;

    /**
     * Current mode. It defaults to 0, which is TYPE_COMMUNITIES, when the extra is absent, and the
     * click handler rewrites it while drilling down, so title and adapter style set in onCreate
     * are not updated afterwards.
     */
    int mType;
    /**
     * 一级二级分类需要计算的ID
     */
    long mIntentId;
    /**
     * 进入本页需要上个页面传过来data进行使用
     */
    String mIntentData;
    /**
     * 判断是否有选中项
     */
    private long mLastChoosenTypeId;
    /**
     * 小区名称
     */
    private String mCommunityName;
    /**
     * Paired with mCommunityName and sent as the owner id when the person list is requested.
     */
    private long mCommunityId;
    private static final String TAG = ChooseActivity.class.getName();
    /**
     * Rows currently shown; local parsing in loadData and the reply branches of onRestComplete
     * both fill it, and click handling reads rows back by position, so position must match the
     * adapter order.
     */
    ArrayList<ChooseType> mDataList;

    /**
     * The context is cast to Activity for the transition, so a non-Activity context throws
     * ClassCastException after the activity has already been started.
     */
    public static void actionActivity(Context context, int type) {
        Intent intent = new Intent(context, ChooseActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_open_enter,
                R.anim.activity_open_exit);
    }

    /**
     * Starts the screen with a JSON payload for one of the modes that build rows locally.
     */
    public static void actionActivity(Context context, int type, String dataJson) {
        Intent intent = new Intent(context, ChooseActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        intent.putExtra(INTENT_DATA, dataJson);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_open_enter,
                R.anim.activity_open_exit);
    }

    /**
     * Starts the screen with an id; for TYPE_CATEGORY it becomes the parent id of the categories
     * requested.
     */
    public static void actionActivity(Context context, int type, long id) {
        Intent intent = new Intent(context, ChooseActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        intent.putExtra(INTENT_ID, id);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_open_enter,
                R.anim.activity_open_exit);
    }


    /**
     * Used for the person list: the name and id travel under the community keys and are later sent
     * as owner type and owner id.
     */
    public static void actionActivity(Context context, int type, String owerName, long owerId) {
        Intent intent = new Intent(context, ChooseActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        intent.putExtra(INTENT_COMMUNITY_NAME, owerName);
        intent.putExtra(INTENT_COMMUNITY_ID, owerId);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_open_enter,
                R.anim.activity_open_exit);
    }

    /**
     * Only TYPE_SERVICE_TYPE, TYPE_DOORPLATE and TYPE_RANGE call setResult, so these are the modes
     * whose selection reaches onActivityResult of the caller under requestCode.
     */
    public static void actionActivityForResult(Activity act, int requestCode, int type, String dataJson) {
        Intent intent = new Intent(act, ChooseActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        intent.putExtra(INTENT_DATA, dataJson);
        act.startActivityForResult(intent, requestCode);
        act.overridePendingTransition(R.anim.activity_open_enter,
                R.anim.activity_open_exit);
    }

    /**
     * Passes an earlier choice so the row with that id is pre-marked; no id is set, so mIntentId
     * stays 0.
     */
    public static void actionActivityForResultWithChoosen(Activity act, int requestCode, int type, long choosenId) {
        Intent intent = new Intent(act, ChooseActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        intent.putExtra(INTENT_CHOOSEN_ID, choosenId);
        act.startActivityForResult(intent, requestCode);
        act.overridePendingTransition(R.anim.activity_open_enter,
                R.anim.activity_open_exit);
    }

    /**
     * Like the JSON variant but passes an id, for example the parent id for TYPE_CATEGORY.
     */
    public static void actionActivityForResult(Activity act, int requestCode, int type, long id) {
        Intent intent = new Intent(act, ChooseActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        intent.putExtra(INTENT_ID, id);
        act.startActivityForResult(intent, requestCode);
        act.overridePendingTransition(R.anim.activity_open_enter,
                R.anim.activity_open_exit);
    }

    private ListView mListView;
    private RelativeLayout mLayoutContent;
    /**
     * Status overlay switched between loading, success, empty, failed and no-network states by
     * loadData, onRestComplete and onRestError.
     */
    private UiSceneView mUiSceneView;
    private FrameLayout mTopLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_community);
        parseArguments();

        // A mode outside this chain keeps the default activity title.
        if (mType == TYPE_COMMUNITIES)
            setTitle("选择小区");
        else if (mType == TYPE_ASSIGN)
            setTitle("选择部门");
        else if (mType == TYPE_ASSIGN_NO_LOAD)
            setTitle("选择部门");
        else if (mType == TYPE_PERSON)
            setTitle("选择人员");
        else if (mType == TYPE_SERVICE_TYPE)
            setTitle("服务类型");
        else if (mType == TYPE_CATEGORY)
            setTitle("所属分类");
        else if (mType == TYPE_CATEGORY_CHILDREN)
            setTitle("所属分类");
        else if (mType == TYPE_DOORPLATE)
            setTitle("楼栋门牌");
        else if (mType == TYPE_RANGE)
            setTitle("地点选择");
        else if (mType == TYPE_INSTEAD_COMMUNITY)
            setTitle("请选择代发项目");

        initView();
        loadData();

        // Rebuilds the options menu so onCreateOptionsMenu sees the parsed mType and shows the
        // confirm item only for TYPE_PERSON.
        invalidateOptionsMenu();
    }

    /**
     * Binds the list to the adapter, sets the row style, installs the click handler and creates
     * the status overlay.
     */
    private void initView() {
        mListView = (ListView) findViewById(R.id.listView);
        mDataList = new ArrayList<ChooseType>();
        mAdapter = new GroupAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);
        // Style 4 is used for persons, 0 for organization and community lists and 1 for category,
        // doorplate and building lists; an unknown mode leaves the adapter at its own default.
        if (mType == TYPE_PERSON)
            mAdapter.setType(4);
        else if (mType == TYPE_ASSIGN_NO_LOAD)
            mAdapter.setType(0);
        else if (mType == TYPE_ASSIGN)
            mAdapter.setType(0);
        else if (mType == TYPE_COMMUNITIES)
            mAdapter.setType(0);
        else if (mType == TYPE_INSTEAD_COMMUNITY)
            mAdapter.setType(0);
        else if (mType == TYPE_SERVICE_TYPE)
            mAdapter.setType(1);
        else if (mType == TYPE_CATEGORY)
            mAdapter.setType(1);
        else if (mType == TYPE_DOORPLATE)
            mAdapter.setType(1);
        else if (mType == TYPE_CATEGORY_CHILDREN)
            mAdapter.setType(1);
        else if (mType == TYPE_RANGE)
            mAdapter.setType(1);
        // Dispatches on the current mType, which may already differ from the starting mode after a
        // drill-down.
        mListView.setOnItemClickListener(new OnMildItemClickListener() {
            @Override
            public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the community id in ConstantPrFlow and asks for the user's privileges
                // there; the reply decides whether the task management screen opens, and the row
                // text travels as the community name.
                if (mType == TYPE_COMMUNITIES) {
                    ConstantPrFlow.chooseCommunityId = mDataList.get(position).getId();
                    loadPrivilege(ConstantPrFlow.chooseCommunityId, mDataList.get(position).getType());
                } else if (mType == TYPE_ASSIGN_NO_LOAD) {
                    if (mDataList.get(position).isHaveChildren()) {
                        String itemJson = GsonHelper.toJson(mDataList.get(position).getObject());
                        mType = TYPE_ASSIGN_NO_LOAD;
                        mIntentData = itemJson;
                        loadData();
                    } else {
                        mType = TYPE_PERSON;
                        mIntentId = mDataList.get(position).getId();
                        invalidateOptionsMenu();
                        loadData();
                    }
                } else if (mType == TYPE_ASSIGN) {
                    if (mDataList.get(position).isHaveChildren()) {
                        String itemJson = GsonHelper.toJson(mDataList.get(position).getObject());
                        mType = TYPE_ASSIGN_NO_LOAD;
                        mIntentData = itemJson;
                        loadData();
                    } else {
                        mType = TYPE_PERSON;
                        mIntentId = mDataList.get(position).getId();
                        invalidateOptionsMenu();
                        loadData();
                    }
                } else if (mType == TYPE_PERSON) {
                    // Single choice: only the clicked row stays marked, and the confirm menu later
                    // assigns the task to the first marked row.
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (i == position) {
                            mDataList.get(i).setChoosen(true);
                        } else {
                            mDataList.get(i).setChoosen(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (mType == TYPE_SERVICE_TYPE) {
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (i == position) {
                            mDataList.get(i).setChoosen(true);
                        } else {
                            mDataList.get(i).setChoosen(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.putExtra("type_name", mDataList.get(position).getType());
                    intent.putExtra("type_id", mDataList.get(position).getId());
                    intent.putExtra("type_is_have_children", mDataList.get(position).isHaveChildren());
                    setResult(Activity.RESULT_OK, intent);
                    ChooseActivity.this.finish();
                } else if (mType == TYPE_CATEGORY) {
                    if (mDataList.get(position).isHaveChildren()) {
                        String itemJson = GsonHelper.toJson(mDataList.get(position).getObject());
                        mType = TYPE_CATEGORY_CHILDREN;
                        mIntentData = itemJson;
                        loadData();
                    } else {
                        for (int i = 0; i < mDataList.size(); i++) {
                            if (i == position) {
                                mDataList.get(i).setChoosen(true);
                            } else {
                                mDataList.get(i).setChoosen(false);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        NewtaskActivity.actionActivity(ChooseActivity.this, mDataList.get(position).getId(),
                                mDataList.get(position).getType());

                    }
                } else if (mType == TYPE_CATEGORY_CHILDREN) {
                    if (mDataList.get(position).isHaveChildren()) {
                        String itemJson = GsonHelper.toJson(mDataList.get(position).getObject());
                        mType = TYPE_CATEGORY_CHILDREN;
                        mIntentData = itemJson;
                        loadData();
                    } else {
                        for (int i = 0; i < mDataList.size(); i++) {
                            if (i == position) {
                                mDataList.get(i).setChoosen(true);
                            } else {
                                mDataList.get(i).setChoosen(false);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        NewtaskActivity.actionActivity(ChooseActivity.this, mDataList.get(position).getId(),
                                mDataList.get(position).getType());
                    }
                } else if (mType == TYPE_DOORPLATE) {
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (i == position) {
                            mDataList.get(i).setChoosen(true);
                        } else {
                            mDataList.get(i).setChoosen(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.putExtra("building_name", mDataList.get(position).getType());
                    intent.putExtra("building_id", mDataList.get(position).getId());
                    setResult(Activity.RESULT_OK, intent);
                    ChooseActivity.this.finish();
                } else if (mType == TYPE_RANGE) {
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (i == position) {
                            mDataList.get(i).setChoosen(true);
                        } else {
                            mDataList.get(i).setChoosen(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.putExtra("building_name", mDataList.get(position).getType());
                    intent.putExtra("building_id", mDataList.get(position).getId());
                    setResult(Activity.RESULT_OK, intent);
                    ChooseActivity.this.finish();
                } else if (mType == TYPE_INSTEAD_COMMUNITY) {
                    ConstantPrFlow.insteadOwnId = mDataList.get(position).getId();
                    ChooseContactsActivity.actionActivity(ChooseActivity.this, mDataList.get(position).getId());
                }
            }
        });

        // The overlay starts at LOADING_SUCCESS so nothing covers the list until loadData or a
        // reply sets another state.
        mLayoutContent = (RelativeLayout) findViewById(R.id.layout_content);
        mTopLayout = (FrameLayout) findViewById(R.id.top_layout);
        mUiSceneView = new UiSceneView(this, mLayoutContent);
        mUiSceneView.setFailedMsg("数据加载失败");
        mUiSceneView.setRetryOnFailEnable(false);
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
        mTopLayout.addView(mUiSceneView.getView());
    }

    /**
     * Missing keys fall back to 0 or null; without any extras every field keeps its default, so
     * mType is 0 and the screen lists communities.
     */
    private void parseArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        } else {
            mType = bundle.getInt(INTENT_TYPE, 0);
            mIntentData = bundle.getString(INTENT_DATA);
            mIntentId = bundle.getLong(INTENT_ID, 0);
            mLastChoosenTypeId = bundle.getLong(INTENT_CHOOSEN_ID, 0);
            mCommunityName = bundle.getString(INTENT_COMMUNITY_NAME);
            mCommunityId = bundle.getLong(INTENT_COMMUNITY_ID, 0);
        }

    }

    /**
     * Local modes build rows synchronously from mIntentData; the remaining modes check
     * connectivity and send a request whose reply fills the list in onRestComplete.
     */
    public void loadData() {
        // Cleared first so that an early return below leaves an empty list; the adapter is notified
        // at once and again on the paths that reach the end of a branch.
        mDataList.clear();
        mAdapter.notifyDataSetChanged();
        // mIntentData is the JSON of the clicked department; only its direct children become rows.
        // For example a parent with children A, having two children, and B, having null, gives A
        // with haveChildren true and its DTO as object, and B with haveChildren false, so clicking
        // B opens the person list.
        if (mType == TYPE_ASSIGN_NO_LOAD) {
            OrganizationDTO dto = GsonHelper.fromJson(mIntentData, OrganizationDTO.class);
            if (dto == null)
                return;

            List<OrganizationDTO> mList = dto.getChildrens();
            if (mList == null)
                return;

            if (mList.size() <= 0)
                return;

            for (int j = 0; j < mList.size(); j++) {
                OrganizationDTO data = mList.get(j);
                ChooseType item = new ChooseType();
                // A missing id is shown as 0.
                item.setId(data.getId() == null ? 0 : data.getId());
                item.setType(data.getName());
                if (data.getChildrens() == null) {
                    item.setHaveChildren(false);
                } else {
                    if (data.getChildrens().size() > 0) {
                        item.setHaveChildren(true);
                        item.setObject(data);
                    } else {
                        item.setHaveChildren(false);
                    }
                }
                mDataList.add(item);
            }
            mAdapter.notifyDataSetChanged();
        } else if (mType == TYPE_DOORPLATE) {
            if (mIntentData == null)
                return;
            ChooseOrganizationOwnerDTO dto = GsonHelper.fromJson(mIntentData, ChooseOrganizationOwnerDTO.class);
            if (dto == null)
                return;
            if (dto.getDto() == null)
                return;
            List<OrganizationOwnerAddressDTO> list = dto.getDto().getAddresses();
            for (int i = 0; i < list.size(); i++) {
                OrganizationOwnerAddressDTO data = list.get(i);
                ChooseType item = new ChooseType();
                item.setId(data.getAddressId() == null ? 0 : data.getAddressId());
                item.setType(data.getAddress());
                if (data.getAddressId() == null) {
                    item.setChoosen(false);
                } else if (data.getAddressId().longValue() == dto.getChooseId()) {
                    item.setChoosen(true);
                } else {
                    item.setChoosen(false);
                }
                mDataList.add(item);
            }
            mAdapter.notifyDataSetChanged();
        } else if (mType == TYPE_CATEGORY_CHILDREN) {
            if (mIntentData == null)
                return;
            CategoryDTO dto = GsonHelper.fromJson(mIntentData, CategoryDTO.class);
            List<CategoryDTO> mList = dto.getChildrens();
            if (mList == null)
                return;
            for (int i = 0; i < mList.size(); i++) {
                CategoryDTO data = mList.get(i);
                long id = data.getId() == null ? 0 : data.getId().longValue();
                ChooseType item = new ChooseType();
                item.setId(id);
                item.setType(data.getName());
                List<CategoryDTO> list = mList.get(i).getChildrens();
                if (list == null) {
                    item.setHaveChildren(false);
                } else {
                    if (list.size() > 0) {
                        item.setHaveChildren(true);
                        item.setObject(data);
                    } else {
                        item.setHaveChildren(false);
                    }
                }
                // Only a leaf that matches the earlier choice is marked; it and every row with
                // children keep the DTO as their object.
                if (id == mLastChoosenTypeId) {
                    if (!item.isHaveChildren()) {
                        item.setChoosen(true);
                        item.setObject(data);
                    } else {
                        item.setChoosen(false);
                    }
                } else {
                    item.setChoosen(false);
                }
                mDataList.add(item);
            }
            mAdapter.notifyDataSetChanged();
        } else if (mType == TYPE_INSTEAD_COMMUNITY) {
            if (mIntentData == null)
                return;
            ListAuthorizationCommunityByUserResponse dto = GsonHelper.fromJson(mIntentData, ListAuthorizationCommunityByUserRestResponse.class).getResponse();
            if (dto == null)
                return;
            if (dto.getCommunities() == null)
                return;
            List<CommunityDTO> list = dto.getCommunities();
            for (int i = 0; i < list.size(); i++) {
                CommunityDTO data = list.get(i);
                ChooseType item = new ChooseType();
                item.setId(data.getId() == null ? 0 : data.getId());
                item.setType(data.getName());
                if (data.getId() == null) {
                    item.setChoosen(false);
                } else if (data.getId().longValue() == mLastChoosenTypeId) {
                    item.setChoosen(true);
                } else {
                    item.setChoosen(false);
                }
                mDataList.add(item);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // The LOADING state shown here stays until onRestComplete or onRestError replaces it.
            if (TaltevoApp.getNetHelper().isConnected()) {
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING);
                if (mType == TYPE_COMMUNITIES) {
                    loadCommunities();
                } else if (mType == TYPE_ASSIGN) {
                    loadAssignOrganization();
                } else if (mType == TYPE_PERSON) {
                    loadAssignPerson(mCommunityName, mCommunityId);
                } else if (mType == TYPE_SERVICE_TYPE) {
                    loadServiceType();
                } else if (mType == TYPE_CATEGORY) {
                    loadCategory(mIntentId);
                } else if (mType == TYPE_RANGE) {
                    loadBuilding();
                }
            } else {
                // The list is already empty from the clear above, and no request is sent.
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.NETWORK_UNAVAILABLE);
            }
        }

    }

    /**
     * 加载小区
     */
    private void loadCommunities() {
        // Lists the communities of the current scene token; the reply is handled under
        // REQUEST_COMMUNITIES.
        ListCommunitiesBySceneCommand cmd = new ListCommunitiesBySceneCommand();
        cmd.setSceneToken(SceneHelper.getToken());
        ListCommunitiesBySceneRequest request = new ListCommunitiesBySceneRequest(this, cmd);
        request.setId(REQUEST_COMMUNITIES);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * 加载部门
     */
    private void loadAssignOrganization() {
        // Asks for the organization tree of the current entity limited to the department group
        // type; the top level's children become rows.
        ListAllChildrenOrganizationsCommand cmd = new ListAllChildrenOrganizationsCommand();
        cmd.setId(EntityHelper.getEntityContextId());
        ArrayList<String> groupTypes = new ArrayList<>();
        groupTypes.add(OrganizationGroupType.DEPARTMENT.getCode());
        cmd.setGroupTypes(groupTypes);
        ListAllChildrenOrganizationsRequest request = new ListAllChildrenOrganizationsRequest(this, cmd);
        request.setId(REQUEST_ORGANIZATION);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * 加载部门人员
     */
    private void loadAssignPerson(String ownerType, long ownerId) {
        // Asks for personnel who can handle repair tasks for the given owner within the current
        // organization.
        ListOperatePersonnelsCommand cmd = new ListOperatePersonnelsCommand();
        cmd.setOrganizationId(EntityHelper.getEntityContextId());
        cmd.setOwnerType(ownerType);
        cmd.setOwnerId(ownerId);
        cmd.setOperateType(PmTaskOperateType.REPAIR.getCode());
        ListOperatePersonnelsRequest request = new ListOperatePersonnelsRequest(this, cmd);
        request.setRestCallback(this);
        request.setId(REQUEST_PERSONS);
        executeRequest(request.call());
    }

    /**
     * 选择provider
     */
    private void choosePerson(long providId, long taskId) {
        // Assigns the task to the chosen target; task id, owner id and owner type come from
        // ConstantPrFlow and must already be set by the screen that started this flow. The reply
        // opens the task details.
        AssignTaskCommand cmd = new AssignTaskCommand();
        cmd.setOwnerId(ConstantPrFlow.chooseOwerId);
        cmd.setOrganizationId(EntityHelper.getEntityContextId());
        cmd.setId(taskId);
        cmd.setOwnerType(ConstantPrFlow.chooseOwnerType);
        cmd.setTargetId(providId);
        AssignTaskRequest request = new AssignTaskRequest(this, cmd);
        request.setRestCallback(this);
        request.setId(REQUEST_CHOOSE_PERSONS);
        executeRequest(request.call());
    }

    /**
     * 加载服务类型
     */
    private void loadServiceType() {
        // Requests the top-level task categories with the same fixed namespace value used by
        // loadCategory and loadBuilding.
        ListTaskCategoriesCommand cmd = new ListTaskCategoriesCommand();
        cmd.setNamespaceId(999999);
        ListTaskCategoriesRequest request = new ListTaskCategoriesRequest(this, cmd);
        request.setRestCallback(this);
        request.setId(REQUEST_SERVICE_TYPE);
        executeRequest(request.call());
    }

    /**
     * 加载分类
     */
    private void loadCategory(long id) {
        // Same request as loadServiceType but restricted to the children of the given parent id.
        ListTaskCategoriesCommand cmd = new ListTaskCategoriesCommand();
        cmd.setNamespaceId(999999);
        cmd.setParentId(id);
        ListTaskCategoriesRequest request = new ListTaskCategoriesRequest(this, cmd);
        request.setRestCallback(this);
        request.setId(REQUEST_CATEGORY);
        executeRequest(request.call());
    }

    /**
     * The community id and name are stored on the request object so onRestComplete can read them
     * back from the request when opening TaskManageActivity. It goes through RestRequestManager
     * instead of executeRequest, and no loading state is shown.
     */
    final void loadPrivilege(long id, String name) {
        GetPrivilegesCommand cmd = new GetPrivilegesCommand();
        cmd.setOrganizationId(EntityHelper.getEntityContextId());
        cmd.setCommunityId(id);
        GetPrivilegesRequest request = new GetPrivilegesRequest(this, cmd);
        request.setId(REQUEST_PRIVILEGE);
        request.setCommunityId(id);
        request.setCommunityName(name);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }

    private void loadBuilding() {
        // Uses insteadOwnId whenever isInsteading or isInstead is true; only with both false does
        // it use the current community. For example isInsteading false and isInstead true still
        // sends insteadOwnId.
        ListBuildingCommand cmd = new ListBuildingCommand();
        if (ConstantPrFlow.isInsteading) {
            cmd.setCommunityId(ConstantPrFlow.insteadOwnId);
        } else {
            if (!ConstantPrFlow.isInstead) {
                cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
            } else {
                cmd.setCommunityId(ConstantPrFlow.insteadOwnId);
            }
        }
        cmd.setNamespaceId(999999);
        ListBuildingsRequest request = new ListBuildingsRequest(this, cmd);
        request.setId(REQUEST_BUILDINGS);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirm, menu);
        MenuItem confirmMI = menu.findItem(R.id.menu_confirm);
        if (mType == TYPE_PERSON) {
            confirmMI.setVisible(true);
        } else if (mType == TYPE_ASSIGN_NO_LOAD) {
            confirmMI.setVisible(false);
        } else if (mType == TYPE_ASSIGN) {
            confirmMI.setVisible(false);
        } else if (mType == TYPE_COMMUNITIES) {
            confirmMI.setVisible(false);
        } else if (mType == TYPE_SERVICE_TYPE) {
            confirmMI.setVisible(false);
        } else if (mType == TYPE_CATEGORY) {
            confirmMI.setVisible(false);
        } else if (mType == TYPE_DOORPLATE) {
            confirmMI.setVisible(false);
        } else if (mType == TYPE_CATEGORY_CHILDREN) {
            confirmMI.setVisible(false);
        } else if (mType == TYPE_RANGE) {
            confirmMI.setVisible(false);
        } else if (mType == TYPE_INSTEAD_COMMUNITY) {
            confirmMI.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_confirm) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).isChoosen()) {
                    choosePerson(mDataList.get(i).getId(), ConstantPrFlow.chooseTaskId);
                    break;
                }
            }
            return true;
        } else {
            return super.onOptionsItemMildSelected(item);
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase restRequestBase, RestResponseBase restResponseBase) {
        if (restRequestBase == null)
            return false;
        if (restResponseBase == null)
            return false;
        // The list is cleared before the request id is checked for every response except the
        // assignment reply and the privilege check, which keep the rows on screen; a branch that
        // breaks early leaves the list empty and the status below turns to EMPTY.
        if (restRequestBase.getId() != REQUEST_PRIVILEGE && restRequestBase.getId() != REQUEST_CHOOSE_PERSONS)
            mDataList.clear();
        // Every branch that fills rows ends with notifyDataSetChanged; a branch that breaks early
        // leaves the cleared list, which the check at the end turns into EMPTY.
        switch (restRequestBase.getId()) {
            // Rows carry only id and name; the click handler then requests privileges for the
            // chosen community.
            case REQUEST_COMMUNITIES:
                if (((CommunityListCommunitiesBySceneRestResponse) restResponseBase).getResponse() == null)
                    break;
                if (((CommunityListCommunitiesBySceneRestResponse) restResponseBase).getResponse().getDtos() == null)
                    break;
                List<CommunityDTO> modeLists = ((CommunityListCommunitiesBySceneRestResponse) restResponseBase).getResponse().getDtos();
                for (int i = 0; i < modeLists.size(); i++) {
                    CommunityDTO communityDTO = modeLists.get(i);
                    ChooseType item = new ChooseType();
                    item.setId(communityDTO.getId() == null ? 0 : communityDTO.getId());
                    item.setType(communityDTO.getName());
                    mDataList.add(item);
                }
                mAdapter.notifyDataSetChanged();
                break;
            // Builds rows the same way as TYPE_ASSIGN_NO_LOAD, storing the DTO only on departments
            // with a non-empty child list so a click can serialize it.
            case REQUEST_ORGANIZATION:
                if (((OrgListAllChildrenOrganizationsRestResponse) restResponseBase).getResponse() == null)
                    break;
                OrganizationDTO dto = ((OrgListAllChildrenOrganizationsRestResponse) restResponseBase).getResponse().getOrganizationMenu();
                if (dto == null)
                    break;
                List<OrganizationDTO> mList = dto.getChildrens();
                if (mList == null)
                    break;

                if (mList.size() <= 0)
                    break;

                for (int j = 0; j < mList.size(); j++) {
                    OrganizationDTO data = mList.get(j);
                    ChooseType item = new ChooseType();
                    item.setId(data.getId() == null ? 0 : data.getId());
                    item.setType(data.getName());
                    if (data.getChildrens() == null) {
                        item.setHaveChildren(false);
                    } else {
                        if (data.getChildrens().size() > 0) {
                            item.setHaveChildren(true);
                            item.setObject(data);
                        } else {
                            item.setHaveChildren(false);
                        }
                    }
                    mDataList.add(item);
                }
                mAdapter.notifyDataSetChanged();
                break;
            // Each row's id is the member's target id, later sent as the assignment target, and
            // its object holds the member's processing task count rather than a DTO.
            case REQUEST_PERSONS:
                if (((ListOperatePersonnelsRestResponse) restResponseBase).getResponse() == null)
                    break;
                if (((ListOperatePersonnelsRestResponse) restResponseBase).getResponse().getMembers() == null)
                    break;
                List<OrganizationMemberDTO> list = ((ListOperatePersonnelsRestResponse) restResponseBase).getResponse().getMembers();
                for (int i = 0; i < list.size(); i++) {
                    OrganizationMemberDTO data = list.get(i);
                    ChooseType item = new ChooseType();
                    item.setId(data.getTargetId() == null ? 0 : data.getTargetId());
                    item.setType(data.getContactName());
                    item.setObject(data.getProccesingTaskCount());
                    mDataList.add(item);
                }
                mAdapter.notifyDataSetChanged();
                break;
            // The rows stay on screen, and the task details open with the ids held in
            // ConstantPrFlow while this screen stays in the back stack.
            case REQUEST_CHOOSE_PERSONS:
                TaskDetailsActivity.actionActivity(this, ConstantPrFlow.chooseTaskId, ConstantPrFlow.chooseOwerId, ConstantPrFlow.chooseOwnerType);
                break;
            // Rows carry the haveChildren flag but no object, which is enough because a service
            // type click only returns the flag to the caller.
            case REQUEST_SERVICE_TYPE:
                if (((ListTaskCategoriesRestResponse) restResponseBase).getResponse() == null)
                    break;
                if (((ListTaskCategoriesRestResponse) restResponseBase).getResponse().getRequests() == null)
                    break;
                List<CategoryDTO> modeListService = ((ListTaskCategoriesRestResponse) restResponseBase).getResponse().getRequests();
                for (int i = 0; i < modeListService.size(); i++) {
                    CategoryDTO categoryDTO = modeListService.get(i);
                    long id = categoryDTO.getId() == null ? 0 : categoryDTO.getId();
                    ChooseType item = new ChooseType();
                    item.setId(id);
                    item.setType(categoryDTO.getName());
                    if (id == mLastChoosenTypeId) {
                        item.setChoosen(true);
                    } else {
                        item.setChoosen(false);
                    }
                    if (categoryDTO.getChildrens() == null) {
                        item.setHaveChildren(false);
                    } else {
                        if (categoryDTO.getChildrens().size() > 0) {
                            item.setHaveChildren(true);
                        } else {
                            item.setHaveChildren(false);
                        }
                    }
                    mDataList.add(item);
                }
                mAdapter.notifyDataSetChanged();
                break;
            // Every row except a matching leaf keeps its DTO, so any row with children has the
            // object that the click handler serializes. For example with mLastChoosenTypeId 7, a
            // leaf 7 is marked without an object while a parent 7 keeps its DTO and stays
            // unmarked.
            case REQUEST_CATEGORY:
                if (((ListTaskCategoriesRestResponse) restResponseBase).getResponse() == null)
                    break;
                if (((ListTaskCategoriesRestResponse) restResponseBase).getResponse().getRequests() == null)
                    break;
                List<CategoryDTO> modeLists1 = ((ListTaskCategoriesRestResponse) restResponseBase).getResponse().getRequests();
                for (int i = 0; i < modeLists1.size(); i++) {
                    CategoryDTO categoryDTO = modeLists1.get(i);
                    long id = categoryDTO.getId() == null ? 0 : categoryDTO.getId();
                    ChooseType item = new ChooseType();
                    item.setId(id);
                    item.setType(categoryDTO.getName());

                    List<CategoryDTO> list1 = modeLists1.get(i).getChildrens();
                    if (list1 == null) {
                        item.setHaveChildren(false);
                    } else {
                        if (list1.size() > 0) {
                            item.setHaveChildren(true);
                        } else {
                            item.setHaveChildren(false);
                        }
                    }
                    if (id == mLastChoosenTypeId) {
                        if (!item.isHaveChildren()) {
                            item.setChoosen(true);
                        } else {
                            item.setObject(categoryDTO);
                            item.setChoosen(false);
                        }
                    } else {
                        item.setObject(categoryDTO);
                        item.setChoosen(false);
                    }
                    mDataList.add(item);
                }
                mAdapter.notifyDataSetChanged();
                break;
            // The privilege list is stored in ConstantPrFlow even when null; the first entry
            // matching either task-list privilege, compared ignoring case, opens task management.
            // Any other outcome shows the toast and falls through to the status update with the
            // community rows still listed.
            case REQUEST_PRIVILEGE:
                if (((GetPrivilegesRestResponse) restResponseBase).getResponse() != null) {
                    List<String> temp = ((GetPrivilegesRestResponse) restResponseBase).getResponse().getPrivileges();
                    ConstantPrFlow.permissionsList = temp;
                    if (ConstantPrFlow.permissionsList != null && ConstantPrFlow.permissionsList.size() > 0) {
                        for (int i = 0; i < ConstantPrFlow.permissionsList.size(); i++) {
                            if (ConstantPrFlow.permissionsList.get(i).equalsIgnoreCase(PmTaskPrivilege.LISTALLTASK.getCode()) ||
                                    ConstantPrFlow.permissionsList.get(i).equalsIgnoreCase(PmTaskPrivilege.LISTUSERTASK.getCode())) {
                                GetPrivilegesRequest tmp = (GetPrivilegesRequest) restRequestBase;
                                TaskManageActivity.actionActivity(this, tmp.getCommunityName(), tmp.getCommunityId());
                                // Returning here skips the status update below, so the list stays
                                // as it is while the task management screen opens.
                                return true;
                            }
                        }
                    }
                }
                ToastManager.showToastShort(this, "您没有该权限!");
                break;
            // A missing reply breaks to EMPTY, but a null or empty building list returns false
            // before the status update, leaving the view in whatever state loadData set. A
            // matching row is marked and carries no object; the others keep their DTO.
            case REQUEST_BUILDINGS:
                if (((ListBuildingsRestResponse) restResponseBase).getResponse() == null)
                    break;
                List<BuildingDTO> modeList = ((ListBuildingsRestResponse) restResponseBase).getResponse().getBuildings();
                if (modeList == null)
                    return false;
                if (modeList.size() == 0)
                    return false;
                for (int i = 0; i < modeList.size(); i++) {
                    BuildingDTO dt = modeList.get(i);
                    long id = dt.getId() == null ? 0 : dt.getId();
                    ChooseType item = new ChooseType();
                    item.setId(id);
                    item.setType(dt.getName());
                    if (id == mLastChoosenTypeId) {
                        item.setChoosen(true);
                    } else {
                        item.setObject(dt);
                        item.setChoosen(false);
                    }
                    mDataList.add(item);
                }
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        // The adapter count follows mDataList, so this reflects the rows built above or the rows
        // kept by the privilege and assignment replies.
        if (mAdapter.getCount() == 0) {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
        } else {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase restRequestBase, int i, String s) {
        hideProgress();
        if (restRequestBase.getId() == REQUEST_PRIVILEGE) {

        } else {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase restRequestBase, RestRequestBase.RestState restState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
