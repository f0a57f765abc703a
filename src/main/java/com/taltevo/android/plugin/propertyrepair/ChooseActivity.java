/*
 * Runs one list screen for the property repair flow. An integer type in the launch Intent decides
 * what the user picks: a community, a department, a person, a service type, a task category or a
 * building address. onCreate reads the extras, builds the ListView, GroupAdapter and status view,
 * then loadData fills mDataList. It fills the list either from JSON passed in the Intent or from a
 * REST request whose id routes the reply in onRestComplete. A row click either marks the row and
 * returns a result, opens a deeper level of this same activity with the row's DTO as JSON, or
 * moves on to another screen. Several steps read or write static fields of ConstantPR (chosen
 * community, task, owner, privilege list), which carry state between this activity and the screens
 * it opens.
 */
package com.taltevo.android.plugin.propertyrepair;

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
import com.taltevo.android.plugin.propertyrepair.adapter.GroupAdapter;
import com.taltevo.android.plugin.propertyrepair.common.ConstantPR;
import com.taltevo.android.plugin.propertyrepair.model.ChooseOrganizationOwnerDTO;
import com.taltevo.android.vendor.modual.propertyrepairflow.model.ChooseType;
import com.taltevo.android.vendor.modual.propertyrepairflow.rest.AssignTaskRequest;
import com.taltevo.android.plugin.propertyrepair.rest.GetPrivilegesRequest;
import com.taltevo.android.vendor.modual.propertyrepairflow.rest.ListAllChildrenOrganizationsRequest;
import com.taltevo.android.plugin.propertyrepair.rest.ListOperatePersonnelsRequest;
import com.taltevo.android.plugin.propertyrepair.rest.ListTaskCategoriesRequest;
import com.taltevo.android.rest.community.ListCommunitiesBySceneRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.main.view.UiSceneView.UiScene;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.RestRequestBase.RestState;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.address.CommunityDTO;
import com.taltevo.rest.category.CategoryDTO;
import com.taltevo.rest.organization.ListAllChildrenOrganizationsCommand;
import com.taltevo.rest.organization.OrganizationDTO;
import com.taltevo.rest.organization.OrganizationGroupType;
import com.taltevo.rest.organization.OrganizationMemberDTO;
import com.taltevo.rest.organization.admin.OrgListAllChildrenOrganizationsRestResponse;
import com.taltevo.rest.organization.pm.OrganizationOwnerAddressDTO;
import com.taltevo.rest.pmtask.AssignTaskCommand;
import com.taltevo.rest.pmtask.GetPrivilegesCommand;
import com.taltevo.rest.pmtask.GetPrivilegesRestResponse;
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
 * Every request this screen sends reports back through RestCallback. Each request is tagged with
 * one of the REQUEST_ ids, so onRestComplete and onRestError can tell the replies apart.
 */
public class ChooseActivity extends BaseFragmentActivity implements
        RestCallback {

    private static final String TAG = ChooseActivity.class.getName();
    /**
     * Extra keys written by the static launch helpers and read back in parseArguments. A key that
     * a helper does not put is read back as the default given in parseArguments.
     */
    private static final String INTENT_TYPE = "intent_type";
    private static final String INTENT_DATA = "intent_data";
    private static final String INTENT_ID = "intent_id";
    private static final String INTENT_CHOOSEN_ID = "intent_choosen_id";
    private static final String INTENT_COMMUNITY_NAME = "community_name";
    private static final String INTENT_COMMUNITY_ID = "community_id";

    /**
     * List modes carried in INTENT_TYPE. Each mode picks the title, the GroupAdapter mode, the
     * click behaviour, the data source and whether the confirm item shows. TYPE_COMMUNITIES (0) is
     * also what mType holds when no type extra or no extras arrive.
     */
    public static final int TYPE_COMMUNITIES = 0;
    public static final int TYPE_ASSIGN = 1;
    public static final int TYPE_ASSIGN_NO_LOAD = 2;
    public static final int TYPE_PERSON = 3;
    public static final int TYPE_SERVICE_TYPE = 4;
    public static final int TYPE_CATEGORY = 5;
    public static final int TYPE_DOORPLATE = 6;
    public static final int TYPE_CATEGORY_CHILDREN = 7;

    /**
     * Ids attached to outgoing requests with setId and matched in the switch of onRestComplete.
     * They are final int fields set from constants, so they count as constant expressions and are
     * legal case labels. Their numbers overlap the TYPE_ values, but the two sets are never
     * compared with each other.
     */
    public final int REQUEST_COMMUNITIES = 0;
    public final int REQUEST_ORGANIZATION = 1;
    public final int REQUEST_PERSONS = 2;
    public final int REQUEST_CHOOSE_PERSONS = 3;
    public final int REQUEST_SERVICE_TYPE = 4;
    public final int REQUEST_CATEGORY = 5;
    public final int REQUEST_PRIVILEGE = 6;

    private UiSceneView mUiSceneView;

    private ListView mListView;

    /**
     * Adapter over mDataList. Its mode is set once in initView from mType.
     */
    GroupAdapter mAdapter;

    /**
     * Rows shared with mAdapter. Each loader appends ChooseType rows and then calls
     * notifyDataSetChanged, and clicks flip the chosen flags in place. Nothing here clears the
     * list, so a second loadData would append duplicate rows.
     */
    ArrayList<ChooseType> mDataList;

    private RelativeLayout mLayoutContent;
    private FrameLayout mTopLayout;

    /**
     * The field default 0 equals TYPE_COMMUNITIES, so an Intent with no extras behaves like the
     * community picker.
     */
    int mType;
    /**
     * JSON handed to the levels that load without a request: an OrganizationDTO, a CategoryDTO or
     * a ChooseOrganizationOwnerDTO, depending on mType.
     */
    private String mIntentData;
    /**
     * Parent category id sent by loadCategory for TYPE_CATEGORY. It is 0 when the extra is absent.
     */
    private long mIntentId;
    /**
     * Id of the row chosen before. Lists that check it pre-mark the matching row, and it is 0 when
     * not supplied.
     */
    private long mLastChoosenTypeId;

    /**
     * For TYPE_PERSON these two hold the owner type and owner id passed by the four-argument
     * actionActivity, and loadAssignPerson sends them as such.
     */
    private String mCommunityName;
    private long mCommunityId;

    /**
     * Starts this activity without waiting for a result. The context is cast to Activity for the
     * transition, so a non-Activity context throws ClassCastException after startActivity has
     * already run.
     */
    public static void actionActivity(Context context, int type) {
        Intent intent = new Intent(context, ChooseActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    /**
     * Passes a JSON payload. The click handler uses this form to open the next department or
     * category level with the tapped row's DTO.
     */
    public static void actionActivity(Context context, int type, String data) {
        Intent intent = new Intent(context, ChooseActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        intent.putExtra(INTENT_DATA, data);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    /**
     * Passes an id in INTENT_ID, which TYPE_CATEGORY reads as the parent category.
     */
    public static void actionActivity(Context context, int type, long id) {
        Intent intent = new Intent(context, ChooseActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        intent.putExtra(INTENT_ID, id);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    /**
     * Used to open TYPE_PERSON. The name and id go into the community extras and later become the
     * owner type and owner id of the personnel query.
     */
    public static void actionActivity(Context context, int type, String name, long id) {
        Intent intent = new Intent(context, ChooseActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        intent.putExtra(INTENT_COMMUNITY_NAME, name);
        intent.putExtra(INTENT_COMMUNITY_ID, id);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    /**
     * The caller receives the picked row in onActivityResult under requestCode. Only the service
     * type and building address modes call setResult before finishing.
     */
    public static void actionActivityForResult(Activity activity, int requestCode, int type, String data) {
        Intent intent = new Intent(activity, ChooseActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        intent.putExtra(INTENT_DATA, data);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    /**
     * choosenId arrives as mLastChoosenTypeId, so the row with that id is pre-marked once the list
     * is loaded.
     */
    public static void actionActivityForResultWithChoosen(Activity activity, int requestCode, int type, long choosenId) {
        Intent intent = new Intent(activity, ChooseActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        intent.putExtra(INTENT_CHOOSEN_ID, choosenId);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    /**
     * Like the data variant, but sends an id that TYPE_CATEGORY uses as the parent category.
     */
    public static void actionActivityForResult(Activity activity, int requestCode, int type, long id) {
        Intent intent = new Intent(activity, ChooseActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        intent.putExtra(INTENT_ID, id);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. parseArguments must run first because the title, initView and
        // loadData all branch on mType. initView must precede loadData because it creates
        // mDataList, mAdapter and mUiSceneView, which loadData fills and updates.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_community);

        parseArguments();

        // A type value outside 0 to 7 matches no branch, so the title is left as it was.
        if (mType == TYPE_COMMUNITIES) {
            setTitle("选择小区");
        } else if (mType == TYPE_ASSIGN) {
            setTitle("选择部门");
        } else if (mType == TYPE_ASSIGN_NO_LOAD) {
            setTitle("选择部门");
        } else if (mType == TYPE_PERSON) {
            setTitle("选择人员");
        } else if (mType == TYPE_SERVICE_TYPE) {
            setTitle("服务类型");
        } else if (mType == TYPE_CATEGORY) {
            setTitle("所属分类");
        } else if (mType == TYPE_CATEGORY_CHILDREN) {
            setTitle("所属分类");
        } else if (mType == TYPE_DOORPLATE) {
            setTitle("楼栋门牌");
        }

        // Builds the list and status view before any data is added.
        initView();

        loadData();

        // Rebuilds the options menu so onCreateOptionsMenu sees the parsed mType and shows the
        // confirm item only for the person list.
        invalidateOptionsMenu();
    }

    /**
     * Creates the list, adapter and click handling, then places the status view over the content
     * layout.
     */
    private void initView() {

        mListView = (ListView) findViewById(R.id.listView);
        mDataList = new ArrayList<ChooseType>();
        mAdapter = new GroupAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);
        // GroupAdapter mode per list: the person list uses 4, community and department lists 0,
        // and the remaining single-choice lists 1.
        if (mType == TYPE_PERSON) {
            mAdapter.setType(4);
        } else if (mType == TYPE_ASSIGN_NO_LOAD) {
            mAdapter.setType(0);
        } else if (mType == TYPE_ASSIGN) {
            mAdapter.setType(0);
        } else if (mType == TYPE_COMMUNITIES) {
            mAdapter.setType(0);
        } else if (mType == TYPE_SERVICE_TYPE) {
            mAdapter.setType(1);
        } else if (mType == TYPE_CATEGORY) {
            mAdapter.setType(1);
        } else if (mType == TYPE_DOORPLATE) {
            mAdapter.setType(1);
        } else if (mType == TYPE_CATEGORY_CHILDREN) {
            mAdapter.setType(1);
        }
        // A tap is handled according to mType. Each branch reads the row at position from
        // mDataList, the list the adapter shows.
        mListView
                .setOnItemClickListener(new OnMildItemClickListener() {
                    @Override
                    public void onMildItemClick(AdapterView<?> parent, View view,
                                                final int position, long id) {
                        if (mType == TYPE_COMMUNITIES) {
                            // Stores the tapped community id in ConstantPR for later screens. It
                            // then asks for this user's privileges there, passing the row text as
                            // the community name so the reply can forward both.
                            ConstantPR.chooseCommunityId = mDataList.get(position)
                                    .getId();
                            loadPrivilege(ConstantPR.chooseCommunityId, mDataList.get(
                                    position).getType());
                        } else if (mType == TYPE_ASSIGN) {
                            // A department with children opens another TYPE_ASSIGN_NO_LOAD level
                            // built from the JSON of its own DTO. A leaf department opens the
                            // person list for the owner of the task being assigned, the one the
                            // confirm sends.
                            if (mDataList.get(position).isHaveChildren()) {
                                String data = GsonHelper
                                        .toJson(mDataList.get(position)
                                                .getObject());
                                actionActivity(ChooseActivity.this, TYPE_ASSIGN_NO_LOAD,
                                        data);
                            } else {
                                actionActivity(ChooseActivity.this, TYPE_PERSON,
                                        ConstantPR.chooseOwnerType, ConstantPR.chooseOwerId);
                            }
                        } else if (mType == TYPE_ASSIGN_NO_LOAD) {
                            // The same branching as TYPE_ASSIGN, one level deeper. Each level
                            // parses its own DTO and lists that DTO's children.
                            if (mDataList.get(position).isHaveChildren()) {
                                String data = GsonHelper
                                        .toJson(mDataList.get(position)
                                                .getObject());
                                actionActivity(ChooseActivity.this, TYPE_ASSIGN_NO_LOAD,
                                        data);
                            } else {
                                actionActivity(ChooseActivity.this, TYPE_PERSON,
                                        ConstantPR.chooseOwnerType, ConstantPR.chooseOwerId);
                            }
                        } else if (mType == TYPE_PERSON) {
                            // Single choice. With four rows and position 2, row 2 becomes chosen
                            // and rows 0, 1 and 3 are cleared. Nothing is sent until the confirm
                            // item is pressed.
                            for (int i = 0; i < mDataList.size(); i++) {
                                if (i == position) {
                                    mDataList.get(i).setChoosen(true);
                                } else {
                                    mDataList.get(i).setChoosen(false);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        } else if (mType == TYPE_SERVICE_TYPE) {

                            // Marks the row, then returns its text, id and has-children flag to
                            // the caller with RESULT_OK and closes this screen.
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
                            ChooseActivity.this.setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else if (mType == TYPE_CATEGORY || mType == TYPE_CATEGORY_CHILDREN) {


                            // A category with children opens a TYPE_CATEGORY_CHILDREN level built
                            // from its DTO. That level is started without INTENT_CHOOSEN_ID, so
                            // its mLastChoosenTypeId is 0.
                            if (mDataList.get(position).isHaveChildren()) {
                                String data = GsonHelper
                                        .toJson(mDataList.get(position)
                                                .getObject());
                                actionActivity(ChooseActivity.this, TYPE_CATEGORY_CHILDREN,
                                        data);
                            } else {
                                for (int i = 0; i < mDataList.size(); i++) {
                                    if (i == position) {
                                        mDataList.get(i).setChoosen(true);
                                    } else {
                                        mDataList.get(i).setChoosen(false);
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                                // A leaf category marks its row and opens NewtaskActivity with the
                                // category id and name. This screen stays on the back stack.
                                NewtaskActivity.actionActivity(ChooseActivity.this,
                                        mDataList.get(position).getId(),mDataList.get(position).getType());
                            }


                        } else if (mType == TYPE_DOORPLATE) {


                            // Marks the address row and returns its text and id as building_name
                            // and building_id with RESULT_OK.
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
                            ChooseActivity.this.setResult(Activity.RESULT_OK, intent);
                            finish();


                        }
                    }
                });

        mLayoutContent = (RelativeLayout) findViewById(R.id.layout_content);
        mTopLayout = (FrameLayout) findViewById(R.id.top_layout);
        // The status view is added to the top layout and switches between loading, empty, failed,
        // network-unavailable and success states. Retry is turned off, so a failed load is not
        // requested again from that view.
        mUiSceneView = new UiSceneView(this, mLayoutContent);
        mUiSceneView.setFailedMsg("数据加载失败");
        mUiSceneView.setRetryOnFailEnable(false);
        // Starts in the success state so the types filled from Intent JSON, which never set
        // LOADING, show their rows directly.
        mUiSceneView.updateUIStatus(UiScene.LOADING_SUCCESS);
        mTopLayout.addView(mUiSceneView.getView());
    }

    private void parseArguments() {
        Bundle bundle = getIntent().getExtras();
        // With no extras every field keeps its default, so mType stays TYPE_COMMUNITIES and the
        // ids stay 0.
        if (bundle == null) {
            return;
        }
        // Each read supplies a default (the communities type, or 0 for ids), and the string extras
        // come back null when absent.
        mType = bundle.getInt(INTENT_TYPE, TYPE_COMMUNITIES);
        mIntentData = bundle.getString(INTENT_DATA);
        mIntentId = bundle.getLong(INTENT_ID, 0);
        mLastChoosenTypeId = bundle.getLong(INTENT_CHOOSEN_ID, 0);
        mCommunityName = bundle.getString(INTENT_COMMUNITY_NAME);
        mCommunityId = bundle.getLong(INTENT_COMMUNITY_ID, 0);
    }

    /**
     * 刷新数据
     */
    public void loadData() {
        // Department sub-level. Its rows are the children of the OrganizationDTO passed as JSON,
        // so no request is sent and the status view stays in its initial state.
        if (mType == TYPE_ASSIGN_NO_LOAD) {
            OrganizationDTO dto = GsonHelper.fromJson(mIntentData,
                    OrganizationDTO.class);

            // A missing payload, no children or an empty child list leaves the list empty and
            // stops here.
            if (dto == null) {
                return;
            }

            List<OrganizationDTO> list = dto.getChildrens();

            if (list == null) {
                return;
            }

            if (list.size() <= 0) {
                return;
            }

            for (int i = 0; i < list.size(); i++) {
                OrganizationDTO subDto = list.get(i);
                ChooseType type = new ChooseType();

                // A null id is stored as 0.
                long id = 0;
                if (subDto.getId() == null) {
                    id = 0;
                } else {
                    id = subDto.getId();
                }

                type.setId(id);
                type.setType(subDto.getName());

                // Only rows with at least one child keep their DTO as the row object, and that
                // object is what a click serialises to open the next level. Leaf rows keep no
                // object.
                if (subDto.getChildrens() == null) {
                    type.setHaveChildren(false);
                } else if (subDto.getChildrens().size() <= 0) {
                    type.setHaveChildren(false);
                } else {
                    type.setHaveChildren(true);
                    type.setObject(subDto);
                }

                mDataList.add(type);
            }

            mAdapter.notifyDataSetChanged();
        } else if (mType == TYPE_DOORPLATE) {

            // Building address list. The JSON carries an owner DTO with its addresses plus the id
            // chosen before.
            if (mIntentData == null) return;

            ChooseOrganizationOwnerDTO chooseOrganizationOwnerDTO = GsonHelper.fromJson(mIntentData, ChooseOrganizationOwnerDTO.class);
            if (chooseOrganizationOwnerDTO == null) return;
            if (chooseOrganizationOwnerDTO.getDto() == null) return;
            List<OrganizationOwnerAddressDTO> list = chooseOrganizationOwnerDTO.getDto().getAddresses();
            for (int i = 0; i < list.size(); i++) {

                OrganizationOwnerAddressDTO subDto = list.get(i);

                ChooseType type = new ChooseType();

                long id = 0;
                if (subDto.getAddressId() == null) {
                    id = 0;
                } else {
                    id = subDto.getAddressId();
                }

                type.setId(id);
                type.setType(subDto.getAddress());
                // An address is marked when its id equals getChooseId. For example, with chooseId
                // 42 and addresses 41 and 42, only the second row starts chosen. A null address id
                // is shown with id 0 and never pre-marked.
                if (subDto.getAddressId()==null) {
                    type.setChoosen(false);
                } else if (subDto.getAddressId().longValue()==chooseOrganizationOwnerDTO.getChooseId()) {
                    type.setChoosen(true);
                } else {
                    type.setChoosen(false);
                }
                mDataList.add(type);



            }
            mAdapter.notifyDataSetChanged();
        } else if (mType == TYPE_CATEGORY_CHILDREN) {
            // Category sub-level. It lists the children of the CategoryDTO passed as JSON and
            // returns early when there is no JSON or no child list.
            if (mIntentData == null) return;

            com.taltevo.rest.category.CategoryDTO dto = GsonHelper.fromJson(mIntentData, com.taltevo.rest.category.CategoryDTO.class);

            List<com.taltevo.rest.category.CategoryDTO> list = dto.getChildrens();

            if (list == null) {
                return;
            }

            for (int i = 0; i < list.size(); i++) {
                com.taltevo.rest.category.CategoryDTO subDto = list.get(i);

                long id = 0;
                if (subDto.getId() == null) {
                    id = 0;
                } else {
                    id = subDto.getId();
                }

                ChooseType type = new ChooseType();
                type.setId(id);
                type.setType(subDto.getName());

                if (list.get(i).getChildrens() == null) {
                    type.setHaveChildren(false);
                } else if (list.get(i).getChildrens().size() <= 0) {
                    type.setHaveChildren(false);
                } else {
                    type.setHaveChildren(true);
                    // Needed to open the next level on click
                    type.setObject(subDto);
                }

                // Only a leaf whose id equals mLastChoosenTypeId starts chosen. A matching
                // category with children stays unmarked because it is a branch to open, not a
                // final pick.
                if (id != mLastChoosenTypeId) {
                    type.setChoosen(false);
                } else {
                    if (!type.isHaveChildren()) {
                        type.setChoosen(true);
                        type.setObject(subDto);
                    } else {
                        type.setChoosen(false);
                    }
                }

                mDataList.add(type);
            }

            mAdapter.notifyDataSetChanged();


        } else {
            // Reached by the types that need a request: communities, assign, person, service type
            // and category. An unknown type also lands here and shows LOADING but sends nothing.
            if (TaltevoApp.getNetHelper().isConnected()) {
                // LOADING is shown before the request, and onRestComplete or onRestError replaces
                // it when the reply arrives.
                mUiSceneView.updateUIStatus(UiScene.LOADING);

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
                }
            } else {
                // Offline, no request is sent and the list stays empty under the
                // network-unavailable view.
                mUiSceneView
                        .updateUIStatus(UiScene.NETWORK_UNAVAILABLE);
            }
        }
    }

    /**
     * Asks for the communities visible in the current scene, identified by the scene token.
     */
    private void loadCommunities() {
        ListCommunitiesBySceneCommand req = new ListCommunitiesBySceneCommand();
        req.setSceneToken(SceneHelper.getToken());
        ListCommunitiesBySceneRequest request = new ListCommunitiesBySceneRequest(
                this, req);
        request.setId(REQUEST_COMMUNITIES);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Asks for the children of the current entity context organisation, limited to the DEPARTMENT
     * group type. The reply lists only the first level, and deeper levels come from each row's
     * DTO.
     */
    private void loadAssignOrganization() {
        ListAllChildrenOrganizationsCommand req = new ListAllChildrenOrganizationsCommand();
        req.setId(EntityHelper.getEntityContextId());
        List<String> groupTypes = new ArrayList<String>();
        groupTypes.add(OrganizationGroupType.DEPARTMENT.getCode());
        req.setGroupTypes(groupTypes);
        ListAllChildrenOrganizationsRequest request = new ListAllChildrenOrganizationsRequest(
                this, req);
        request.setId(REQUEST_ORGANIZATION);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Lists operating personnel for repair tasks in the current organisation. The owner type and
     * owner id come from the launch extras.
     */
    private void loadAssignPerson(String communityName, long communityId) {
        ListOperatePersonnelsCommand req = new ListOperatePersonnelsCommand();
        req.setOrganizationId(EntityHelper.getEntityContextId());
        req.setOwnerType(communityName);
        req.setOwnerId(communityId);
        req.setOperateType(PmTaskOperateType.REPAIR.getCode());
        ListOperatePersonnelsRequest request = new ListOperatePersonnelsRequest(
                this, req);
        request.setRestCallback(this);
        request.setId(REQUEST_PERSONS);
        executeRequest(request.call());
    }

    /**
     * Assigns the task in ConstantPR.chooseTaskId to the person targetId. The owner fields come
     * from ConstantPR rather than the extras, so they must already be set by the screen that
     * started the assign flow.
     */
    private void choosePerson(long targetId, long taskId) {
        AssignTaskCommand req = new AssignTaskCommand();
        req.setOwnerId(ConstantPR.chooseOwerId);
        req.setOrganizationId(EntityHelper.getEntityContextId());
        req.setId(taskId);
        req.setOwnerType(ConstantPR.chooseOwnerType);
        req.setTargetId(targetId);
        AssignTaskRequest request = new AssignTaskRequest(
                this, req);
        request.setRestCallback(this);
        request.setId(REQUEST_CHOOSE_PERSONS);
        executeRequest(request.call());
    }

    /**
     * Top-level task categories. No parent id is set, unlike loadCategory.
     */
    private void loadServiceType() {
        com.taltevo.rest.pmtask.ListTaskCategoriesCommand cmd = new com.taltevo.rest.pmtask.ListTaskCategoriesCommand();
        cmd.setNamespaceId(999999);
        ListTaskCategoriesRequest request = new ListTaskCategoriesRequest(
                this, cmd);

        request.setRestCallback(this);
        request.setId(REQUEST_SERVICE_TYPE);
        executeRequest(request.call());
    }

    /**
     * Same request as loadServiceType with the same fixed namespace id, but restricted to the
     * children of categoryId.
     */
    private void loadCategory(long categoryId) {
        com.taltevo.rest.pmtask.ListTaskCategoriesCommand cmd = new com.taltevo.rest.pmtask.ListTaskCategoriesCommand();
        cmd.setNamespaceId(999999);
        cmd.setParentId(categoryId);
        ListTaskCategoriesRequest request = new ListTaskCategoriesRequest(
                this, cmd);

        request.setRestCallback(this);
        request.setId(REQUEST_CATEGORY);
        executeRequest(request.call());
    }

    /**
     * Checks the user's task privileges in the tapped community. It goes through
     * RestRequestManager.addRequest instead of executeRequest and does not switch the status view
     * to LOADING.
     */
    final void loadPrivilege(long communityId, String communityName) {
        GetPrivilegesCommand cmd = new GetPrivilegesCommand();
        cmd.setOrganizationId(EntityHelper.getEntityContextId());
        cmd.setCommunityId(communityId);
        GetPrivilegesRequest request = new GetPrivilegesRequest(
                this, cmd);
        request.setId(REQUEST_PRIVILEGE);
        // The id and name ride on the request object so the reply handler can read them back when
        // it opens the task screen.
        request.setCommunityId(communityId);
        request.setCommunityName(communityName);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirm, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_confirm);
        // Only the person list shows the confirm item, because that is the one mode where a tap
        // marks a row without acting on it.
        if (mType == TYPE_PERSON) {
            menuItem.setVisible(true);
        } else if (mType == TYPE_ASSIGN_NO_LOAD) {
            menuItem.setVisible(false);
        } else if (mType == TYPE_ASSIGN) {
            menuItem.setVisible(false);
        } else if (mType == TYPE_COMMUNITIES) {
            menuItem.setVisible(false);
        } else if (mType == TYPE_SERVICE_TYPE) {
            menuItem.setVisible(false);
        } else if (mType == TYPE_CATEGORY) {
            menuItem.setVisible(false);
        } else if (mType == TYPE_DOORPLATE) {
            menuItem.setVisible(false);
        } else if (mType == TYPE_CATEGORY_CHILDREN) {
            menuItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        // Sends the assignment for the first chosen row, using its id as the target. With no row
        // chosen, nothing is sent, but the press is still reported as handled.
        if (item.getItemId() == R.id.menu_confirm) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).isChoosen()) {
                    choosePerson(mDataList.get(i).getId(), ConstantPR.chooseTaskId);
                    break;
                }
            }
        } else {
            return super.onOptionsItemMildSelected(item);
        }
        return true;
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Without the request its id cannot be read, so the reply is not consumed.
        if (request == null) {
            return false;
        }

        // Each case casts the response to the type its request produces and stops at the first
        // null layer. The shared status update after the switch then runs.
        if (response != null) {
            switch (request.getId()) {
                case REQUEST_COMMUNITIES:
                    if (((CommunityListCommunitiesBySceneRestResponse)response).getResponse() == null) {
                        break;
                    }

                    if (((CommunityListCommunitiesBySceneRestResponse)response).getResponse().getDtos() == null) {
                        break;
                    }


                    // Every community becomes a row holding its id and name. Communities have no
                    // children or pre-marked row.
                    List<CommunityDTO> communityList = ((CommunityListCommunitiesBySceneRestResponse)response).getResponse().getDtos();

                    for (int i = 0; i < communityList.size(); i++) {
                        CommunityDTO dto = communityList.get(i);

                        long id = 0;
                        if (dto.getId() == null) {
                            id = 0;
                        } else {
                            id = dto.getId();
                        }

                        ChooseType type = new ChooseType();
                        type.setId(id);
                        type.setType(dto.getName());
                        mDataList.add(type);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;

                case REQUEST_ORGANIZATION:


                    // Only the direct children of the organisation menu root become rows. A null
                    // root or an empty child list ends the case with the list empty.
                    if (((OrgListAllChildrenOrganizationsRestResponse)response).getResponse() == null) {
                        break;
                    }

                    OrganizationDTO dto = ((OrgListAllChildrenOrganizationsRestResponse)response).getResponse().getOrganizationMenu();

                    if (dto == null) {
                        break;
                    }


                    List<OrganizationDTO> listDto = dto.getChildrens();

                    if (listDto == null) {
                        break;
                    }

                    if (listDto.size() <= 0) {
                        break;
                    }

                    for (int i = 0; i < listDto.size(); i++) {
                        OrganizationDTO subDto = listDto.get(i);
                        ChooseType type = new ChooseType();

                        long id = 0;
                        if (subDto.getId() == null) {
                            id = 0;
                        } else {
                            id = subDto.getId();
                        }

                        type.setId(id);
                        type.setType(subDto.getName());

                        if (subDto.getChildrens() == null) {
                            type.setHaveChildren(false);
                        } else if (subDto.getChildrens().size() <= 0) {
                            type.setHaveChildren(false);
                        } else {
                            // Storing the DTO lets a click on this row open the sub-level from it.
                            type.setHaveChildren(true);
                            type.setObject(subDto);
                        }

                        mDataList.add(type);
                    }

                    mAdapter.notifyDataSetChanged();


                    break;

                case REQUEST_PERSONS:

                    if (((ListOperatePersonnelsRestResponse)response).getResponse() == null) {
                        break;
                    }
                    if (((ListOperatePersonnelsRestResponse)response).getResponse().getMembers() == null) {
                        break;
                    }

                    // Each member becomes a row keyed by target id (0 when null), named by contact
                    // name. The member's processing task count is stored as the row object.
                    List<OrganizationMemberDTO> personList = ((ListOperatePersonnelsRestResponse)response).getResponse().getMembers();
                    for (int i = 0; i < personList.size(); i++) {
                        OrganizationMemberDTO personItem = personList.get(i);

                        long id = 0;
                        if (personItem.getTargetId() == null) {
                            id = 0;
                        } else {
                            id = personItem.getTargetId();
                        }

                        ChooseType type = new ChooseType();
                        type.setId(id);
                        type.setType(personItem.getContactName());
                        type.setObject(personItem.getProccesingTaskCount());
                        mDataList.add(type);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;

                case REQUEST_CHOOSE_PERSONS:
                    // After a successful assignment, opens the task details for the task and owner
                    // held in ConstantPR. This screen is not finished.
                    TaskDetailsActivity.actionActivity(ChooseActivity.this, ConstantPR.chooseTaskId,
                            ConstantPR.chooseOwerId, ConstantPR.chooseOwnerType);
                    break;

                case REQUEST_SERVICE_TYPE:

                    if (((ListTaskCategoriesRestResponse)response).getResponse() == null) {
                        break;
                    }

                    if (((ListTaskCategoriesRestResponse)response).getResponse().getRequests() == null) {
                        break;
                    }

                    List<CategoryDTO> serviceTypeList = ((ListTaskCategoriesRestResponse)response).getResponse().getRequests();

                    for (int i = 0; i < serviceTypeList.size(); i++) {
                        CategoryDTO item = serviceTypeList.get(i);

                        long id = 0;
                        if (item.getId() == null) {
                            id = 0;
                        } else {
                            id = item.getId();
                        }

                        ChooseType type = new ChooseType();
                        type.setId(id);
                        type.setType(item.getName());

                        // Pre-marks the row matching the id passed through
                        // actionActivityForResultWithChoosen. Unlike the category lists, the row
                        // is marked even when it has children.
                        if (id == mLastChoosenTypeId) {
                            type.setChoosen(true);
                        } else {
                            type.setChoosen(false);
                        }

                        if (item.getChildrens() == null) {
                            type.setHaveChildren(false);
                        } else if (item.getChildrens().size() <= 0) {
                            type.setHaveChildren(false);
                        } else {
                            type.setHaveChildren(true);
                        }

                        mDataList.add(type);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;

                case REQUEST_CATEGORY:

                    if (((ListTaskCategoriesRestResponse)response).getResponse() == null) {
                        break;
                    }

                    if (((ListTaskCategoriesRestResponse)response).getResponse().getRequests() == null) {
                        break;
                    }

                    List<CategoryDTO> list = ((ListTaskCategoriesRestResponse)response).getResponse().getRequests();

                    for (int i = 0; i < list.size(); i++) {
                        CategoryDTO item = list.get(i);

                        long id = 0;
                        if (item.getId() == null) {
                            id = 0;
                        } else {
                            id = item.getId();
                        }

                        ChooseType type = new ChooseType();
                        type.setId(id);
                        type.setType(item.getName());

                        if (list.get(i).getChildrens() == null) {
                            type.setHaveChildren(false);
                        } else if (list.get(i).getChildrens().size() <= 0) {
                            type.setHaveChildren(false);
                        } else {
                            type.setHaveChildren(true);
                        }

                        // Non-matching rows and a matching row with children keep the DTO as their
                        // object. A matching leaf is marked chosen and keeps no object.
                        if (id != mLastChoosenTypeId) {
                            type.setObject(item);
                            type.setChoosen(false);
                        } else {
                            if (!type.isHaveChildren()) {
                                type.setChoosen(true);
                            } else {
                                type.setObject(item);
                                type.setChoosen(false);
                            }
                        }

                        mDataList.add(type);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;

                case REQUEST_PRIVILEGE:
                    // Any empty answer (no response, null list or empty list) shows a
                    // no-permission toast and leaves the list as it is.
                    if (((GetPrivilegesRestResponse)response).getResponse() == null) {
                        ToastManager.showToastShort(ChooseActivity.this, "您没有该权限!");
                        break;
                    }
                    List<String> tempList = ((GetPrivilegesRestResponse)response).getResponse().getPrivileges();
                    // The shared privilege list is overwritten even when the reply carries null,
                    // so later screens see what this community returned.
                    ConstantPR.permissionsList = tempList;
                    if (ConstantPR.permissionsList == null) {
                        ToastManager
                                .showToastShort(ChooseActivity.this, "您没有该权限!");
                        break;
                    } else if (ConstantPR.permissionsList.size() <= 0) {
                        ToastManager
                                .showToastShort(ChooseActivity.this, "您没有该权限!");
                        break;
                    } else {
                        // Looks for a code that lets the user list all tasks or their own tasks,
                        // compared without regard to case. For example, with a list of one
                        // unrelated code and then the all-task code, the second entry opens the
                        // task screen. A list with neither code falls through to the toast.
                        for (int i = 0; i < ConstantPR.permissionsList.size(); i++) {
                            if (ConstantPR.permissionsList
                                    .get(i)
                                    .equalsIgnoreCase(
                                            PmTaskPrivilege.LISTALLTASK
                                                    .getCode())
                                    || ConstantPR.permissionsList
                                    .get(i)
                                    .equalsIgnoreCase(
                                            PmTaskPrivilege.LISTUSERTASK
                                                    .getCode())) {
                                // The cast holds because loadPrivilege is the only place that tags
                                // a request with REQUEST_PRIVILEGE.
                                GetPrivilegesRequest getPrivilegeRequest = (GetPrivilegesRequest) request;
                                TaskManageActivity.actionActivity(ChooseActivity.this,
                                        getPrivilegeRequest.getCommunityName(), getPrivilegeRequest.getCommunityId());
                                // Returning here skips the status update below. The community rows
                                // are already shown, so the view stays as it was.
                                return true;
                            }
                        }
                        ToastManager.showToastShort(ChooseActivity.this, "您没有该权限!");
                    }

                    break;

            }

            // The status follows the row count. An empty community reply, for example, shows
            // EMPTY. After an assignment or a denied privilege, the rows already listed keep the
            // success state.
            if (mAdapter.getCount() == 0) {
                mUiSceneView.updateUIStatus(UiScene.EMPTY);
            } else {
                mUiSceneView.updateUIStatus(UiScene.LOADING_SUCCESS);
            }
            return true;
        }

        // A null response is left unhandled.
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        // Any failed request hides the progress indicator.
        hideProgress();
        // A failed privilege check keeps the community list visible, while a failed list load
        // replaces the content with the failure message.
        if (request.getId() != REQUEST_PRIVILEGE) {
            mUiSceneView.updateUIStatus(UiScene.LOADING_FAILED);
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestState state) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
