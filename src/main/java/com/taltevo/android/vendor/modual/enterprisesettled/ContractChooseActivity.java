/*
 * Lets the user pick one of the current organization's contracts before opening the renewal entry
 * application page, and skips the choice when there is nothing to pick. The contract list comes
 * either as JSON in the launch extras or from a request to the server by organization id, and both
 * paths end in the same size check. With no contracts the apply page opens with no contract, with
 * one it opens with that contract, and with more the list is shown until `selected` is called. A
 * picked contract is then returned to the caller, added to a router URL, or passed to the apply
 * page.
 */
package com.taltevo.android.vendor.modual.enterprisesettled;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.router.Router;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.modual.enterprisesettled.adapter.ContractAdapter;
import com.taltevo.android.vendor.modual.enterprisesettled.rest.ListContractsByOraganizationIdRequest;
import com.taltevo.android.vendor.modual.enterprisesettled.settle.SettleApplyActivity;
import com.taltevo.android.vendor.widget.decorator.DividerItemDecoration;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.contract.ContractDTO;
import com.taltevo.rest.contract.ListContractsByOraganizationIdCommand;
import com.taltevo.rest.contract.ListContractsByOraganizationIdRestResponse;
import com.taltevo.rest.contract.ListContractsResponse;
import com.taltevo.rest.techpark.expansion.ApplyEntryApplyType;
import com.taltevo.rest.techpark.expansion.ApplyEntrySourceType;

import java.util.List;

/**
 * Answers its own contract request and re-sends it on both retry and pull-to-refresh.
 */
public class ContractChooseActivity extends BaseFragmentActivity implements RestCallback, UiSceneView.OnUiSceneRetryListener, SwipeRefreshLayout.OnRefreshListener{

    /**
     * Extra keys for the request code and router URL; CONTRACT is also the result extra and the
     * query parameter name used in `selected`.
     */
    private static final String REQUEST_CODE = "requestCode";
    private static final String CONTRACT = "contract";
    private static final String ROUTER_URL = "routerUrl";

    /**
     * Extra key for a JSON `ListContractsByOraganizationIdRestResponse` that callers may pass so
     * no server request is needed.
     */
    public static final String CONTRACT_DATA = "contractData";

    private static final String TAG = ContractChooseActivity.class.getSimpleName();

    private FrameLayout mContainerLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private UiSceneView mUiSceneView;
    private Activity mActivity;
    private String mRouterUrl;
    private ContractAdapter mContractAdapter;
    private int mRequestCode;
    private ListContractsByOraganizationIdRestResponse mResponse;

    /**
     * Opens the apply page directly when the passed contract data holds at most one contract.
     * @return false if the user still has to pick a contract, or the data holds no contract list
     */
    public static boolean goToApply(Context context, Bundle bundle){
        // The bundle must not be null; with no contract data the chooser opens and fetches the
        // list itself.
        String data = bundle.getString(CONTRACT_DATA);
        if (data == null) {
            return false;
        }
        ListContractsByOraganizationIdRestResponse response = GsonHelper.fromJson(data, ListContractsByOraganizationIdRestResponse.class);
        if (response != null) {
            ListContractsResponse listContractsResponse = response.getResponse();
            if (listContractsResponse != null) {
                List<ContractDTO> contracts = listContractsResponse.getContracts();
                if (contracts != null && contracts.size() > 0) {
                    // For example, one contract opens the apply page with that contract and
                    // returns true, while three contracts return false so the chooser is shown.
                    switch (contracts.size()) {
                        case 1:
                            SettleApplyActivity.actionActivity(context, ApplyEntryApplyType.RENEW, ApplyEntrySourceType.FOR_RENT, 0L, GsonHelper.toJson(contracts.get(0)));
                            return true;
                        default:
                            return false;
                    }
                } else {
                    // A response whose list is null or empty still counts as handled: the apply
                    // page opens with no contract.
                    SettleApplyActivity.actionActivity(context, ApplyEntryApplyType.RENEW, ApplyEntrySourceType.FOR_RENT, 0L, null);
                    return true;
                }
            }
        }
        // Reached when the JSON gives no response or no inner list, so the chooser opens and loads
        // from the server.
        return false;
    }

    public static void actionActivity(Context context, Bundle bundle){
        // The chooser starts only when `goToApply` has not already opened the apply page.
        if (!goToApply(context, bundle)) {
            Intent intent = new Intent();
            intent.setClass(context, ContractChooseActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    public static void actionActivityForResult(Activity activity, Bundle bundle){
        if (!goToApply(activity, bundle)) {
            // The request code defaults to 0, and `needResult` only returns a result for codes
            // above 0.
            int requestCode = bundle.getInt(REQUEST_CODE, 0);
            Intent intent = new Intent();
            intent.setClass(activity, ContractChooseActivity.class);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 选择合同，完成后跳转至企业入驻申请页面
     * @param context .
     */
    protected static void actionActivity(Context context){
        // An empty router URL makes `validUrl` false, so a picked contract goes to the apply page.
        actionActivity(context, "");
    }

    /**
     * 选择合同，完成后跳转至企业入驻申请页面
     * @param context .
     * @param routerUrl 跳转目标链接
     */
    protected static void actionActivity(Context context, String routerUrl){
        Bundle bundle = new Bundle();
        bundle.putString(ROUTER_URL, routerUrl);
        actionActivity(context, bundle);
    }

    /**
     * 选择合同
     *
     * @param activity .
     * @param requestCode 回传标识
     */
    protected static void actionActivityForResult(Activity activity, int requestCode){
        Bundle bundle = new Bundle();
        bundle.putInt(REQUEST_CODE, requestCode);
        actionActivityForResult(activity, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_choose);
        initialize();
    }

    private void initialize(){
        // `parseArgument` must run first because it sets `mActivity`, which the later steps use.
        // `initData` runs last because it may finish the activity at once.
        parseArgument();
        initViews();
        initListener();
        initData();
    }

    private void parseArgument(){
        mActivity = this;
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The extras are assumed to be present; both launch methods put the bundle into the
        // intent.
        mRouterUrl = extras.getString(ROUTER_URL, "");
        mRequestCode = extras.getInt(REQUEST_CODE, 0);
        String data = extras.getString(CONTRACT_DATA);
        mResponse = GsonHelper.fromJson(data, ListContractsByOraganizationIdRestResponse.class);
    }

    private void initViews(){
        mContainerLayout = (FrameLayout) findViewById(R.id.container_layout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.sdk_color_theme);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The scene view wraps the refresh layout to show the loading, failure and success states,
        // and is added into the container.
        mUiSceneView = new UiSceneView(mActivity, mSwipeRefreshLayout);
        mContainerLayout.addView(mUiSceneView.getView());
    }

    private void initListener(){
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mUiSceneView.setOnRetryListener(this);
    }

    private void initData(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mContractAdapter = new ContractAdapter(mActivity);
        // A transparent color drawable, so the divider only adds margin_small of space between
        // items.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mActivity, 1, new ColorDrawable(0));
        itemDecoration.setHeight(getResources().getDimensionPixelSize(R.dimen.margin_small));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mContractAdapter);
        // Loading stays shown until `updateData`, an error or QUIT changes it.
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING);
        // Contract data passed in the extras is used as is; the server is asked only when it is
        // missing, does not parse or holds no response.
        if (mResponse == null || mResponse.getResponse() == null) {
            listContractsByOraganizationId();
        } else {
            updateData(mResponse);
        }
    }

    private void listContractsByOraganizationId(){
        ListContractsByOraganizationIdCommand command = new ListContractsByOraganizationIdCommand();
        // Contracts are listed for the organization of the current entity context.
        command.setOrganizationId(EntityHelper.getEntityContextId());
        ListContractsByOraganizationIdRequest request = new ListContractsByOraganizationIdRequest(mActivity, command);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * True only when the caller started this screen for a result with a positive request code.
     */
    public boolean needResult(){
        return mRequestCode > 0;
    }

    public boolean validUrl(){
        return !TextUtils.isEmpty(mRouterUrl);
    }

    /**
     * Without a result request, the apply page opens when there is no router URL or no contract.
     * Otherwise the contract JSON is added to the URL and the router opens it. With a result
     * request, a non-null contract is sent back as RESULT_OK.
     */
    public void selected(ContractDTO contract){
        if (!needResult()) {
            if (!validUrl()) {
                SettleApplyActivity.actionActivity(this, ApplyEntryApplyType.RENEW, ApplyEntrySourceType.FOR_RENT, 0L, GsonHelper.toJson(contract));
            } else if (contract == null) {
                SettleApplyActivity.actionActivity(this, ApplyEntryApplyType.RENEW, ApplyEntrySourceType.FOR_RENT, 0L, GsonHelper.toJson(contract));
            } else {
                // For example, "x?a=1" becomes "x?a=1&contract={...}". The URL is joined with '&',
                // so it is expected to already have a query part.
                mRouterUrl = mRouterUrl + "&" + CONTRACT + "=" + GsonHelper.toJson(contract);
                Router.open(mActivity, mRouterUrl);
            }
        } else if (contract == null) {
            // nothing to return to the caller
        } else {
            Intent intent = new Intent();
            intent.putExtra(CONTRACT, GsonHelper.toJson(contract));
            setResult(Activity.RESULT_OK, intent);
        }
        // Every branch ends the chooser, including the ones that open another screen.
        finish();
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The callback belongs to this screen's single request type, so the cast assumes a
        // contract list response.
        ListContractsByOraganizationIdRestResponse contractsResponse = (ListContractsByOraganizationIdRestResponse) response;
        if (contractsResponse != null) {
            updateData(contractsResponse);
        }
        return false;
    }

    public void updateData(ListContractsByOraganizationIdRestResponse response){
        ListContractsResponse listContractsResponse = response.getResponse();
        if (listContractsResponse != null) {
            List<ContractDTO> contracts = listContractsResponse.getContracts();
            // A null list counts as size 0. Zero contracts opens the apply page with no contract,
            // two or more fill the list, and exactly one skips the choice.
            int size = contracts == null ? 0 : contracts.size();
            if (contracts == null || size <= 0) {
                SettleApplyActivity.actionActivity(this, ApplyEntryApplyType.RENEW, ApplyEntrySourceType.FOR_RENT, 0L, null);
                finish();
            } else if (size > 1) {
                mContractAdapter.setData(contracts);
                mContractAdapter.notifyDataSetChanged();
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
            } else {
                SettleApplyActivity.actionActivity(this, ApplyEntryApplyType.RENEW, ApplyEntrySourceType.FOR_RENT, 0L, GsonHelper.toJson(contracts.get(0)));
                finish();
            }
        }
        // Runs for every response so the refresh spinner stops. When there is no inner list, the
        // scene is left as it was.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorMessage) {
        // The failure scene offers retry, which sends the same request again.
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
        mSwipeRefreshLayout.setRefreshing(false);
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {
        switch (restState){
            // A QUIT state is shown the same way as an error so the screen does not stay in
            // loading.
            case QUIT:
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onUiSceneRetry() {
        // Retry after a failure uses the same request as the first load.
        listContractsByOraganizationId();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always asks the server, even when the list came from the extras.
        listContractsByOraganizationId();
    }
}
