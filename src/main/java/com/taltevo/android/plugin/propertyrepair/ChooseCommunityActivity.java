/*
 * Shows a searchable list of communities and, when one is tapped, checks the user's privileges for
 * it before opening TaskManageActivity. The starting list comes from a JSON extra, and a keyword
 * search swaps in a list fetched from the server. Both the search request and the privilege
 * request report back to this activity's RestCallback methods, which tell them apart by request
 * id. mShowingList always points at whichever list the adapter is showing, so a tapped position
 * maps to the right item. The chosen community id and the fetched privileges are written to static
 * fields in ConstantPR.
 */
package com.taltevo.android.plugin.propertyrepair;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.propertyrepair.adapter.GroupAdapter;
import com.taltevo.android.plugin.propertyrepair.common.ConstantPR;
import com.taltevo.android.vendor.modual.propertyrepairflow.model.ChooseType;
import com.taltevo.android.plugin.propertyrepair.rest.GetPrivilegesRequest;
import com.taltevo.android.plugin.propertyrepair.rest.ListAuthorizationCommunityRequest;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.tools.Utils;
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

import java.util.ArrayList;
import java.util.List;

public class ChooseCommunityActivity extends BaseFragmentActivity implements RestCallback {

    /**
     * These ids are set on each outgoing request and switched on in onRestComplete to pick the
     * handler. They must stay distinct and constant to be usable as case labels.
     */
    public final int REQUEST_COMMUNITIES = 0;
    public final int REQUEST_PRIVILEGE = 1;
    public final int REQUEST_SEARCH = 2;

    private GroupAdapter mAdapter;
    private ListView mListView;
    private EditText mEditSearch;

    /**
     * The full list built from the intent's JSON; the cancel button restores it after a search.
     */
    ArrayList<ChooseType> mDataList;
    /**
     * Created on the first non-empty search result, then cleared and refilled on each later one.
     */
    private ArrayList<ChooseType> mSearchDataList;
    // list currently shown in the adapter
    private ArrayList<ChooseType> mShowingList;

    private static final String INTENT_JSON_DATA = "json_data";


    /**
     * With no JSON extra the list stays empty until a search runs. The context is cast to
     * Activity, so callers must pass one.
     */
    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, ChooseCommunityActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }


    /**
     * jsonData is parsed in parseArguments as a ListAuthorizationCommunityByUserResponse.
     */
    public static void actionActivity(Context context, String jsonData) {
        Intent intent = new Intent(context, ChooseCommunityActivity.class);
        intent.putExtra(INTENT_JSON_DATA, jsonData);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_community2);

        // initView must run first, because parseArguments fills mDataList and notifies mAdapter,
        // and both are created there.
        initView();

        parseArguments();
    }

    private void initView() {
        initSearchBar();

        mListView = (ListView) this.findViewById(R.id.listView);

        mDataList = new ArrayList<ChooseType>();
        // At first the shown list is the same object as the full list, so clicks index into it.
        mShowingList = mDataList;

        mAdapter = new GroupAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);

        mAdapter.setType(0);
        mListView.setOnItemClickListener(new OnMildItemClickListener() {
            @Override
            public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes mShowingList and not mDataList, because after a search the
                // adapter shows mSearchDataList. The id is saved before the privilege request
                // returns.
                ConstantPR.chooseCommunityId = mShowingList.get(position).getId();

                // The second argument is the community name, which ChooseType holds through
                // setType.
                loadPrivilege(ConstantPR.chooseCommunityId, mShowingList.get(position).getType());
            }
        });

    }

    private void parseArguments() {
        Bundle bundle = getIntent().getExtras();

        // If there are no extras or no JSON, the list simply stays empty.
        if (bundle == null)
            return;

        String json = bundle.getString(INTENT_JSON_DATA);

        if (json == null)
            return;

        ListAuthorizationCommunityByUserResponse response = GsonHelper.fromJson(json, ListAuthorizationCommunityByUserResponse.class);
        List<CommunityDTO> results = response.getCommunities();

        for (int i = 0;i < results.size();i ++) {

            CommunityDTO dto = results.get(i);

            ChooseType chooseType = new ChooseType();
            // A null community id becomes 0.
            chooseType.setId(dto.getId() == null ? 0 : dto.getId());
            chooseType.setType(dto.getName());
            mDataList.add(chooseType);
        }

        // For example, JSON holding three communities adds three rows, which appear only after
        // this notify.
        mAdapter.notifyDataSetChanged();

    }


    private void initSearchBar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SearchView searchView = (SearchView) findViewById(R.id.searchView);


        // The search plate's background is tinted by multiplying it with a fixed ARGB color.
        View searchPlate = searchView.findViewById(R.id.search_plate);
        Drawable drawable = searchPlate.getBackground();
        int color = 0xFFC8C7CC;

        drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        // Expanding the view and turning off iconified mode shows the text field open instead of
        // as a search icon.
        searchView.onActionViewExpanded();
        searchView.setIconified(false);

        // set hint text
        searchView.setQueryHint("搜索小区");

        mEditSearch = (EditText) searchView.findViewById(R.id.search_src_text);

        mEditSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditSearch.clearFocus();
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the IME search action is handled; any other action returns false and keeps
                // its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    ((InputMethodManager) mEditSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    String keyword = mEditSearch.getText().toString().trim();

                    // A keyword that is blank after trimming shows a toast and sends no request.
                    if (Utils.isNullString(keyword)) {

                        ToastManager.showToastShort(ChooseCommunityActivity.this, "请输入搜索内容");

                        return false;

                    }

                    requestSearch(keyword);

                    // Returning true consumes the search action.
                    return true;
                }

                return false;
            }
        });


        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing the text and switching both mShowingList and the adapter back to
                // mDataList keeps click positions in step with what is shown.
                mEditSearch.setText("");
                mShowingList = mDataList;
                mAdapter.setData(mDataList);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The community id and name are also stored on the request object, so onRestComplete can read
     * them back from the finished request to open TaskManageActivity.
     */
    final void loadPrivilege(long communityId, String communityName)
    {
        GetPrivilegesCommand command = new GetPrivilegesCommand();

        command.setOrganizationId(EntityHelper.getEntityContextId());
        command.setCommunityId(communityId);

        GetPrivilegesRequest request = new GetPrivilegesRequest(this, command);
        request.setId(REQUEST_PRIVILEGE);
        request.setCommunityId(communityId);
        request.setCommunityName(communityName);

        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }


    private void requestSearch(String keyword) {


        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        // This progress dialog is hidden by the REQUEST_SEARCH branch of onRestComplete or by
        // onRestError.
        showProgress("正在搜索...");

        ListAuthorizationCommunityCommand cmd = new ListAuthorizationCommunityCommand();
        cmd.setKeyword(keyword);
        cmd.setOrganizationId(EntityHelper.getEntityContextId());

        ListAuthorizationCommunityRequest request = new ListAuthorizationCommunityRequest(this, cmd);
        request.setId(REQUEST_SEARCH);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }


    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {

        // A null request or response ends the callback early with false.
        if (request == null) {
            return false;
        }

        if (response == null) {
            return false;
        }

        switch (request.getId()) {

            // The first privilege that matches either task-listing code, ignoring case, opens the
            // task screen and returns. For example, with [other, LISTUSERTASK code] the match
            // happens at i = 1. A null body, a null or empty list, or no match all fall through to
            // the no-permission toast.
            case REQUEST_PRIVILEGE: {

                if (((GetPrivilegesRestResponse)response).getResponse() != null) {

                    List<String> tempList = ((GetPrivilegesRestResponse)response).getResponse().getPrivileges();

                    // The list is stored even when nothing matches, so ConstantPR.permissionsList
                    // always holds the last fetched result.
                    ConstantPR.permissionsList = tempList;

                    if (ConstantPR.permissionsList != null && ConstantPR.permissionsList.size() > 0) {
                        for (int i = 0; i < ConstantPR.permissionsList.size(); i++) {
                            if (ConstantPR.permissionsList.get(i).equalsIgnoreCase(PmTaskPrivilege.LISTALLTASK.getCode())
                                    || ConstantPR.permissionsList.get(i).equalsIgnoreCase(PmTaskPrivilege.LISTUSERTASK.getCode())) {
                                GetPrivilegesRequest getPrivilegesRequest = (GetPrivilegesRequest)request;
                                TaskManageActivity.actionActivity(this, getPrivilegesRequest.getCommunityName(), getPrivilegesRequest.getCommunityId());
                                return true;
                            }
                        }
                    }
                }

                ToastManager.showToastShort(this, "您没有该权限!");

               break;
            }

            // Search results never touch mDataList, so cancel can still restore the full list. A
            // null body or empty results fall through to the not-found toast, and the list on
            // screen is left unchanged.
            case REQUEST_SEARCH: {

                hideProgress();
                if (response != null) {

                    ListAuthorizationCommunityByUserResponse  res= ((ListAuthorizationCommunityByUserRestResponse)response).getResponse();
                    if (res != null) {

                        List<CommunityDTO> results = res.getCommunities();

                        if (results != null && results.size() > 0) {

                            if (mSearchDataList == null) {

                                mSearchDataList = new ArrayList<>();
                            }
                            mSearchDataList.clear();
                            for (int i = 0;i < results.size();i ++) {

                                CommunityDTO dto = results.get(i);

                                ChooseType chooseType = new ChooseType();
                                chooseType.setId(dto.getId() == null ? 0 : dto.getId());
                                chooseType.setType(dto.getName());
                                mSearchDataList.add(chooseType);
                            }

                            // mShowingList and the adapter data must switch together, or a tap
                            // would read an item from the wrong list.
                            mShowingList = mSearchDataList;
                            mAdapter.setData(mSearchDataList);
                            mAdapter.notifyDataSetChanged();
                            // This break skips the not-found toast below.
                            break;
                        }
                    }
                }

                ToastManager.showToastShort(this, "未搜索到相关小区");
                break;
            }

            default:
                break;
        }

        // Every path through the switch that does not return early ends here with true.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int restResponseError, String message) {

        // Runs for either request type; hiding the progress dialog clears the one shown by
        // requestSearch.
        hideProgress();
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }
}
