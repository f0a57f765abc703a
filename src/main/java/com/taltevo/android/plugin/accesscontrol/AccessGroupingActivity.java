/*
 * Shows a list of access categories in one of two modes chosen by an intent extra. In community
 * mode a tap opens ActiveActivity for that entry and closes this screen. In group mode a tap
 * returns the entry's id and name to the caller. Only group mode fetches door access groups from
 * the server: it appends them to the same list the adapter shows, puts a "无" entry with id 0 first
 * and marks the entry that matches the current group id. A scene view over the list switches
 * between loading, empty, failed, offline and loaded states.
 */
package com.taltevo.android.plugin.accesscontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.plugin.accesscontrol.adapter.AccessCategoryAdapter;
import com.taltevo.android.plugin.accesscontrol.model.AccessCategory;
import com.taltevo.android.plugin.accesscontrol.rest.ListDoorAccessGroupRequest;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.aclink.DoorAccessDTO;
import com.taltevo.rest.aclink.ListDoorAccessGroupCommand;
import com.taltevo.rest.aclink.ListDoorAccessGroupRestResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccessGroupingActivity extends BaseFragmentActivity{
    /**
     * The adapter holds this same list, so entries added in the request callback appear after
     * notifyDataSetChanged.
     */
    ArrayList<AccessCategory> mDataList;
    private AccessCategoryAdapter mAdapter;
    private ListView lvGroup;
    private FrameLayout mTopLayout;
    /**
     * Either TYPE_COMMUNITIES or TYPE_GROUP; it decides both whether groups are loaded and what a
     * tap does.
     */
    int curType=0;
    //当前选中
    private long curGroupId=0;
    /**
     * Owner type and id are copied into the group list command; when the extras are absent both
     * stay 0.
     */
    private byte ownType =0;
    private long ownId =0;
    String mDeviceAddress;

    private UiSceneView mUiSceneView;

    public static final String INTENT_TYPE="intent_type";
    /**
     * Read as the preselected group id on entry and written back as the chosen group id in the
     * result.
     */
    public static final String INTENT_GROUP_ID="group_id";
    public static final String INTENT_GROUP_NAME="group_name";
    public static final String INTENT_OWNER_TYPE="owner_type";
    public static final String INTENT_OWNER_ID="owner_id";
    public static final String INTENT_DEVICEADDRESS="device_address";
    public static final String INTENT_SERIALIZABLE_OBJECT="serializable_object";

    public static final int TYPE_COMMUNITIES=0;
    public static final int TYPE_GROUP=1;
    private static final String TAG = AccessGroupingActivity.class.getName();

    /**
     * 打开分组页面，type为TYPE_COMMUNITIES或TYPE_GROUP，data为预置的分组列表
     */
    public static void actionActivity(Context context, String address,int type,Serializable data) {
        // Only type, device address and preset list are put in the intent, so a screen opened here
        // starts with group id, owner type and owner id at 0. The context must be an Activity
        // because of the cast used for the transition.
        Intent intent = new Intent(context, AccessGroupingActivity.class);
        intent.putExtra(INTENT_TYPE,type);
        intent.putExtra(INTENT_DEVICEADDRESS,address);
        intent.putExtra(INTENT_SERIALIZABLE_OBJECT,data);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_grouping);
        // Extras must be parsed first: initView reads curType and mDataList, and loadGroupData
        // needs the adapter and scene view that initView creates.
        parseArguments();
         initView();
        if(curType==TYPE_GROUP)
            loadGroupData();
    }

    private void initView(){
        lvGroup=(android.widget.ListView)findViewById(R.id.list_group);
        // Without a preset list in the extras, start from an empty one so the adapter and the
        // callback always have a list.
        if(mDataList==null){
            mDataList=new ArrayList<AccessCategory>();
        }
        mAdapter = new com.taltevo.android.plugin.accesscontrol.adapter.AccessCategoryAdapter(this, mDataList);
        mAdapter.setType(curType);
        lvGroup.setAdapter(mAdapter);

        lvGroup.setOnItemClickListener(new OnMildItemClickListener() {
            @Override
            public void onMildItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                if(curType==TYPE_COMMUNITIES){
                    // Community mode passes on the tapped entry's community type and id and closes
                    // this screen without a result.
                    ActiveActivity.actionActivity(AccessGroupingActivity.this,mDeviceAddress,mDataList.get(position).getCommunityType(),mDataList.get(position).getId());
                    finish();
                }else if(curType==TYPE_GROUP){

                    // Group mode hands the chosen id and name back to the starting activity, for
                    // example id 0 and name 无 when the placeholder row is tapped.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(INTENT_GROUP_ID, mDataList.get(position).getId());
                    returnIntent.putExtra(INTENT_GROUP_NAME, mDataList.get(position).getName());
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
        });
        mTopLayout = (FrameLayout) this.findViewById(R.id.top_layout);
        mUiSceneView = new UiSceneView(this, lvGroup);
        mUiSceneView.setEmptyMsg("暂无分组");
        mUiSceneView.setFailedMsg("数据加载失败");
        mUiSceneView.setFailedImage(R.drawable.img_loading_success_but_empty);
        mUiSceneView.setEmptyImage(R.drawable.img_loading_success_but_empty);
        mUiSceneView.setRetryOnFailEnable(false);
        // The scene starts as loaded so a preset list shows at once; group mode switches it to
        // loading straight after.
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
        mTopLayout.addView(mUiSceneView .getView());
    }
    private void parseArguments(){
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            // A missing type falls back to community mode, and missing ids and owner type fall
            // back to 0.
            curType=bundle.getInt(INTENT_TYPE,TYPE_COMMUNITIES);
            curGroupId=bundle.getLong(INTENT_GROUP_ID,0);
            mDeviceAddress=bundle.getString(INTENT_DEVICEADDRESS);
            ownType=bundle.getByte(INTENT_OWNER_TYPE,(byte)0);
            ownId=bundle.getLong(INTENT_OWNER_ID,0);
            mDataList=(ArrayList<AccessCategory>)getIntent().getSerializableExtra(INTENT_SERIALIZABLE_OBJECT);
        }
    }
    private void loadGroupData(){
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING);
        ListDoorAccessGroupCommand cmd =new ListDoorAccessGroupCommand();
        cmd.setOwnerType(ownType);
        cmd.setOwnerId(ownId);
        // Only a single page of up to 10 groups is requested.
        cmd.setPageSize(10);
        ListDoorAccessGroupRequest request=new ListDoorAccessGroupRequest(this,cmd);
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                if(request==null || response==null)
                    return false;
                // With no response body or no door list, nothing is added and the list keeps its
                // preset entries.
                if(((ListDoorAccessGroupRestResponse)response).getResponse()!=null
                        && ((ListDoorAccessGroupRestResponse)response).getResponse().getDoors()!=null) {
                    List<DoorAccessDTO> list=((ListDoorAccessGroupRestResponse)response).getResponse().getDoors();
                    for(int i=0;i<list.size();i++){
                        DoorAccessDTO dto=list.get(i);
                        AccessCategory category=new AccessCategory();
                        category.setId(dto.getId());
                        category.setName(dto.getName());
                        mDataList.add(category);
                    }
                    // The placeholder is inserted at index 0 after the server entries are
                    // appended, so it heads the list and the count after success is at least 1.
                    AccessCategory category=new AccessCategory();
                    category.setId(0);
                    category.setName("无");
                    mDataList.add(0,category);
                    // Selection is rebuilt by id over the whole list: with doors 5 and 7 and
                    // curGroupId 7, the list becomes 无(0), 5, 7 with only 7 selected, while the
                    // default curGroupId of 0 selects 无.
                    for(int i=0;i<mDataList.size();i++){
                        if(curGroupId==mDataList.get(i).getId()){
                            mDataList.get(i).setSelect(true);
                        }else{
                            mDataList.get(i).setSelect(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // EMPTY can appear here only when nothing was added and there are no preset
                // entries.
                if(mAdapter.getCount()==0) {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
                }else{
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                }
                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase request, int errorCode, String errorMessage) {
                // A failure shows the error scene only when there is nothing to display, so any
                // preset entries stay visible.
                if (mAdapter.getCount() == 0) {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                }
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
                switch (state) {
                    case QUIT:
                        // When the request ends offline with an empty list, the
                        // network-unavailable scene is shown; in every other case, including a
                        // connected end, the loaded list is shown.
                        if( !TaltevoApp.getNetHelper().isConnected() ){
                            if (mAdapter.getCount() != 0) {
                                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                            } else {
                                mUiSceneView.updateUIStatus(UiSceneView.UiScene.NETWORK_UNAVAILABLE);
                            }
                        }else{
                            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                        }
                        break;
                }
            }
        });
        executeRequest(request.call());
    }
}
