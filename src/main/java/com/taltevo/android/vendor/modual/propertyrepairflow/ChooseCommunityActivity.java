/*
 * Lets the user pick a community and, once the server confirms task-listing privileges for it,
 * opens the task management screen for that community. The starting list comes from an optional
 * JSON extra that is parsed in onCreate. A keyword search replaces the list with server results,
 * and the cancel button brings the full list back. Both lists share one adapter, and mShowingList
 * tracks which one is on screen so that a tapped position maps to the right entry. Every server
 * response arrives in onRestComplete, which routes it by the request id set before sending.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.propertyrepair.TaskManageActivity;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.propertyrepairflow.adapter.GroupAdapter;
import com.taltevo.android.vendor.modual.propertyrepairflow.common.ConstantPrFlow;
import com.taltevo.android.vendor.modual.propertyrepairflow.model.ChooseType;
import com.taltevo.android.vendor.modual.propertyrepairflow.rest.GetPrivilegesRequest;
import com.taltevo.android.vendor.modual.propertyrepairflow.rest.ListAuthorizationCommunityRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.address.CommunityDTO;
import com.taltevo.rest.pmtask.GetPrivilegesCommand;
import com.taltevo.rest.pmtask.GetPrivilegesRestResponse;
import com.taltevo.rest.pmtask.ListAuthorizationCommunityByUserResponse;
import com.taltevo.rest.pmtask.ListAuthorizationCommunityByUserRestResponse;
import com.taltevo.rest.pmtask.ListAuthorizationCommunityCommand;
import com.taltevo.rest.pmtask.PmTaskPrivilege;
import com.taltevo.rest.ui.organization.ListCommunitiesBySceneResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择小区
 */
public class ChooseCommunityActivity extends BaseFragmentActivity implements RestCallback {

    /**
     * Extra key under which actionActivity passes the serialized ListCommunitiesBySceneResponse
     * that parseArguments reads back.
     */
    private static final String INTENT_JSON_DATA = "json_data";
    private ListView mListView;
    private GroupAdapter mAdapter;
    /**
     * Full community list from the launch extra; parseArguments fills it once, and cancelling a
     * search shows it again.
     */
    ArrayList<ChooseType> mDataList;
    /**
     * Request ids; each outgoing request is tagged with one so that onRestComplete knows which
     * response type to cast to.
     */
    public final int REQUEST_COMMUNITIES = 0;
    public final int REQUEST_PRIVILEGE = 1;
    public final int REQUEST_SEARCH = 2;

    /**
     * Search results; created on the first non-empty result, then cleared and refilled on each
     * later one, so the same instance is reused.
     */
    private ArrayList<ChooseType> mSearchDataList;
    private EditText mEditSearch;
    /**
     * Points at whichever of mDataList or mSearchDataList the adapter shows; the click handler
     * reads positions from it, so it must change together with adapter.setData.
     */
    private ArrayList<ChooseType> mShowingList;

    /**
     * Starts the picker with no extra, so the list stays empty until a search is made. The cast
     * requires the context to be an Activity.
     */
    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, ChooseCommunityActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    /**
     * listCommunity is parsed by parseArguments as a ListCommunitiesBySceneResponse in JSON form.
     */
    public static void actionActivity(Context context, String listCommunity) {
        Intent intent = new Intent(context, ChooseCommunityActivity.class);

        intent.putExtra(INTENT_JSON_DATA, listCommunity);

        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_community2);

        // initView must run before parseArguments, because parsing adds to mDataList and notifies
        // mAdapter, and both are created in initView.
        initView();

        parseArguments();
    }

    private void initView() {

        initSearchBar();

        mListView = (ListView) findViewById(R.id.listView);
        mDataList = new ArrayList<>();
        mAdapter = new GroupAdapter(this, mDataList);
        // mShowingList starts as the same instance as mDataList, so the full list is what a click
        // first indexes.
        mShowingList = mDataList;
        mListView.setAdapter(mAdapter);
        mAdapter.setType(0);
        mListView.setOnItemClickListener(new OnMildItemClickListener() {
            @Override
            public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list currently shown; after a search it refers to the
                // search results, not to mDataList.
                ChooseType chosen = mShowingList.get(position);
                // The chosen id goes into shared static state before the privilege check, so it
                // stays set even when access is later denied.
                ConstantPrFlow.chooseCommunityId = chosen.getId();
                // The type field holds the community name (set from getName when lists are built),
                // so it is passed here as the name.
                loadPrivilege(ConstantPrFlow.chooseCommunityId, chosen.getType());
            }
        });

    }

    private void parseArguments() {
        // Returns quietly when launched without extras or without the JSON extra, leaving the list
        // empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return;

        String jsonData = bundle.getString(INTENT_JSON_DATA);
        if (jsonData == null)
            return;

        ListCommunitiesBySceneResponse response = GsonHelper.fromJson(jsonData, ListCommunitiesBySceneResponse.class);
        List<CommunityDTO> communityDTOList = response.getDtos();
        // Each DTO becomes a ChooseType carrying its id and name; for example, a DTO with id 12
        // and name A yields an entry with id 12 and type A.
        for (int i = 0; i < communityDTOList.size(); i++) {
            CommunityDTO communityDTO = communityDTOList.get(i);
            ChooseType chooseType = new ChooseType();
            // A null DTO id is stored as 0L.
            chooseType.setId(communityDTO.getId() == null ? 0L : communityDTO.getId());
            chooseType.setType(communityDTO.getName());
            mDataList.add(chooseType);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 显示搜索框
     */
    private void initSearchBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //启用返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SearchView searchView = (SearchView) findViewById(R.id.searchView);
        View searchEditPlate = searchView.findViewById(R.id.search_plate);
        // Tints the search plate background grey by multiplying it with the colour.
        searchEditPlate.getBackground().setColorFilter(0xffC8C7CC, PorterDuff.Mode.MULTIPLY);
        // Expands the search view and keeps it uniconified so the text field is visible at once,
        // without tapping an icon.
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        searchView.setQueryHint("搜索小区");
        mEditSearch = (EditText) searchView.findViewById(R.id.search_src_text);
        mEditSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditSearch.clearFocus();
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only when a non-empty search is sent; for other actions or an empty
                // query it returns false, so the editor keeps its default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) mEditSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The query is trimmed, so input made only of spaces counts as empty and shows
                    // a toast instead of sending a request.
                    String query = mEditSearch.getText().toString().trim();
                    if (Utils.isNullString(query)) {
                        ToastManager.showToastShort(ChooseCommunityActivity.this, "请输入搜索内容");
                    } else {
                        handled = true;
                        requestSearch(query);
                    }
                }
                return handled;
            }
        });

        //处理点击事件
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the text and points both the adapter and mShowingList back at the
                // full list; earlier results stay in mSearchDataList but are no longer shown.
                mEditSearch.setText("");
                mAdapter.setData(mDataList);
                mShowingList = mDataList;
                mAdapter.notifyDataSetChanged();

            }
        });
    }

    final void loadPrivilege(long commuId, String commuName) {
        GetPrivilegesCommand command = new GetPrivilegesCommand();
        // The privilege command is scoped to the current entity context's organization and to the
        // chosen community.
        command.setOrganizationId(com.taltevo.android.entity.EntityHelper.getEntityContextId());
        command.setCommunityId(commuId);
        GetPrivilegesRequest request = new GetPrivilegesRequest(this, command);
        request.setId(REQUEST_PRIVILEGE);
        // The id and name ride on the request itself so that onRestComplete can read them back
        // when it opens the task screen.
        request.setCommunityId(commuId);
        request.setCommunityName(commuName);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }

    //请求搜索
    private void requestSearch(String searchQuery) {
        if (TextUtils.isEmpty(searchQuery)) {
            return;
        }
        // This progress indicator is hidden either in the search case of onRestComplete or in
        // onRestError.
        showProgress("正在搜索...");

        ListAuthorizationCommunityCommand command = new ListAuthorizationCommunityCommand();
        command.setKeyword(searchQuery);
        command.setOrganizationId(com.taltevo.android.entity.EntityHelper.getEntityContextId());

        ListAuthorizationCommunityRequest listAuthorizationCommunityRequest = new ListAuthorizationCommunityRequest(this, command);
        listAuthorizationCommunityRequest.setId(REQUEST_SEARCH);
        listAuthorizationCommunityRequest.setRestCallback(this);
        RestRequestManager.addRequest(listAuthorizationCommunityRequest.call(), this);
    }


    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // A null request or response is reported as not handled.
        if (request == null)
            return false;
        if (response == null)
            return false;
        switch (request.getId()) {
            case REQUEST_COMMUNITIES:
                break;
            case REQUEST_PRIVILEGE:
                GetPrivilegesRestResponse getPrivilegesRestResponse = (GetPrivilegesRestResponse) response;
                // Access is refused with the same toast when the response is null, the privilege
                // list is null or empty, or the list has neither task-listing code.
                if (getPrivilegesRestResponse.getResponse() == null) {
                    ToastManager.showToastShort(this,"您没有该权限!");
                }else {
                    // Stored in shared static state even when it lacks the task-listing codes,
                    // replacing the privileges kept for any earlier community.
                    ConstantPrFlow.permissionsList = getPrivilegesRestResponse.getResponse().getPrivileges();
                    if (ConstantPrFlow.permissionsList == null) {
                        ToastManager.showToastShort(this,"您没有该权限!");
                    }else {
                        if (ConstantPrFlow.permissionsList.size() > 0) {
                            for (int i = 0; i < ConstantPrFlow.permissionsList.size(); i ++){
                                // Codes are compared ignoring case, and the first match of
                                // LISTALLTASK or LISTUSERTASK opens TaskManageActivity and returns
                                // at once. For example, with a list of ["x", the LISTUSERTASK
                                // code], the screen opens on index 1.
                                if ( ConstantPrFlow.permissionsList.get(i).equalsIgnoreCase(PmTaskPrivilege.LISTALLTASK.getCode()) ||  ConstantPrFlow.permissionsList.get(i).equalsIgnoreCase(PmTaskPrivilege.LISTUSERTASK.getCode())){
                                    GetPrivilegesRequest getPrivilegesRequest =(GetPrivilegesRequest)request;
                                    TaskManageActivity.actionActivity(this, getPrivilegesRequest.getCommunityName(), getPrivilegesRequest.getCommunityId());
                                    return true;
                                }
                            }
                            ToastManager.showToastShort(this,"您没有该权限!");
                        }else {
                            ToastManager.showToastShort(this,"您没有该权限!");
                        }
                    }
                }
                break;
            case REQUEST_SEARCH:
                // Hidden first so the indicator goes away on every search outcome, including the
                // early returns below.
                hideProgress();
                ListAuthorizationCommunityByUserRestResponse listAuthorizationCommunityRestResponse = (ListAuthorizationCommunityByUserRestResponse) response;
                if (listAuthorizationCommunityRestResponse == null) {
                    ToastManager.showToastShort(this, "未搜索到相关小区");
                    return true;
                }

                ListAuthorizationCommunityByUserResponse listAuthorizationCommunityByUserResponse = listAuthorizationCommunityRestResponse.getResponse();
                if (listAuthorizationCommunityByUserResponse == null) {
                    ToastManager.showToastShort(this, "未搜索到相关小区");
                    return true;
                }

                List<CommunityDTO> communityDTOList = listAuthorizationCommunityByUserResponse.getCommunities();
                if (communityDTOList == null) {
                    ToastManager.showToastShort(this, "未搜索到相关小区");
                    return true;
                }

                // An empty result leaves the current list on screen and only shows a toast.
                if (communityDTOList.size() > 0) {
                    if (mSearchDataList == null) {
                        mSearchDataList = new ArrayList<>();
                    }
                    mSearchDataList.clear();

                    for (int i = 0; i < communityDTOList.size(); i++) {
                        CommunityDTO communityDTO = communityDTOList.get(i);
                        ChooseType chooseType = new ChooseType();
                        chooseType.setId(communityDTO.getId() == null ? 0L : communityDTO.getId());
                        chooseType.setType(communityDTO.getName());
                        mSearchDataList.add(chooseType);
                    }

                    // The adapter and mShowingList switch together so that later clicks index the
                    // search results.
                    mAdapter.setData(mSearchDataList);
                    mShowingList = mSearchDataList;
                    mAdapter.notifyDataSetChanged();

                } else {
                    ToastManager.showToastShort(this, "未搜索到相关小区");
                }

                break;
            default:
                break;
        }
        // Returns true for each case reached here, including a refused privilege check.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        // Hides any search progress; returning false reports the error as not handled here.
        hideProgress();
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {

    }
}
