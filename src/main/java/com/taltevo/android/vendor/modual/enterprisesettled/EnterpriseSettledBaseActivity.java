/*
 * Hosts the park settlement screen. On creation it reads the rent type from the launching intent
 * and sends two network requests: one asks whether the current organization is a lease issuer, the
 * other fetches the lease promotion configuration. Both replies, and a contract listing request
 * started from the menu, return through onRestComplete, which dispatches on the request id. The
 * config reply stores the feature flags and places one of two fragments; the issuer reply updates
 * the menu and, once the config is in, rebuilds that fragment. Menu items are recomputed from the
 * stored flags each time the menu is invalidated.
 */
package com.taltevo.android.vendor.modual.enterprisesettled;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.taltevo.android.R;
import com.taltevo.android.annotation.Router;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.enterprisesettled.fragment.EnterpriseSettledFragment;
import com.taltevo.android.vendor.modual.enterprisesettled.fragment.ListForRentsFragment;
import com.taltevo.android.vendor.modual.enterprisesettled.rest.CheckIsLeaseIssuerRequest;
import com.taltevo.android.vendor.modual.enterprisesettled.rest.GetLeasePromotionConfigRequest;
import com.taltevo.android.vendor.modual.enterprisesettled.rest.ListContractsByOraganizationIdRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.approval.TrueOrFalseFlag;
import com.taltevo.rest.contract.ListContractsByOraganizationIdCommand;
import com.taltevo.rest.techpark.expansion.CheckIsLeaseIssuerCommand;
import com.taltevo.rest.techpark.expansion.CheckIsLeaseIssuerDTO;
import com.taltevo.rest.techpark.expansion.EntryCheckIsLeaseIssuerRestResponse;
import com.taltevo.rest.techpark.expansion.EntryGetLeasePromotionConfigRestResponse;
import com.taltevo.rest.techpark.expansion.GetLeasePromotionConfigCommand;
import com.taltevo.rest.techpark.expansion.LeasePromotionConfigDTO;

/**
 * The route's rentType parameter is the extra that onCreate reads back into mActionType.
 */
@Router(value = {"park-service/settle"}, stringParams = {"rentType","displayName"})
public class EnterpriseSettledBaseActivity extends BaseFragmentActivity implements TaltevoApp.OnContextChangedListener, RestCallback {

    // The three ids must stay distinct, because onRestComplete tells replies apart only by
    // request.getId() and casts the response based on that id.
    private static final int GET_LEASE_PROMOTION_CONFIG_REQUEST_ID = 101;
    private static final int LIST_CONTRACTS_BY_ORAGANIZATION_ID_REQUEST_ID = 102;
    private static final int CHECK_IS_LEASE_ISSUER_REQUEST_ID = 103;

    // Every flag starts as FALSE, so a menu built before any reply arrives hides both items, and
    // features stay off unless a reply turns them on.
    private Byte mRentAmountFlag = TrueOrFalseFlag.FALSE.getCode();//是否显示租金
    private Byte mIsLeaseIssuerFlag = TrueOrFalseFlag.FALSE.getCode();//是否是发布者
    private Byte mParkIntroduceFlag = TrueOrFalseFlag.FALSE.getCode(); //是否开启园区介绍
    private Byte mRenewFlag = TrueOrFalseFlag.FALSE.getCode();//是否续租
    private Byte mAreaSearchFlag = TrueOrFalseFlag.FALSE.getCode();//是否开启区域搜索功能

    // The default "1" is replaced in onCreate by the rentType extra, which becomes null when the
    // intent carries no such extra.
    private String mActionType = "1";
    // Only the config reply sets this. It lets the issuer reply know whether the fragment can be
    // built yet, since the choice of fragment depends on mParkIntroduceFlag.
    private boolean mPromotionConfigLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!Utils.isNullString(mActionBarTitle)) {
            setTitle(mActionBarTitle);
        }

        TaltevoApp.bindContext(this);
        mActionType = getIntent().getStringExtra("rentType");
        // Both requests go out together and their replies can arrive in either order;
        // onRestComplete handles both orders.
        checkIsLeaseIssuer();//是否是发布者
        getLeasePromotionConfig();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settle_relet, menu);
        // The record item shows only for lease issuers, and the relet item only when the config
        // enables renewal.
        menu.findItem(R.id.action_record).setVisible(mIsLeaseIssuerFlag.byteValue() == TrueOrFalseFlag.TRUE.getCode() ? true : false);
        menu.findItem(R.id.action_settle_relet).setVisible(mRenewFlag.byteValue() == TrueOrFalseFlag.TRUE.getCode() ? true : false);//是否有续租

        MenuItem menuItem = menu.findItem(R.id.action_settle_relet);
        // Renewal TRUE with issuer TRUE puts relet in the overflow (NEVER), so the two items do
        // not compete for the bar. Renewal TRUE with issuer FALSE shows relet on the bar (ALWAYS).
        // Renewal FALSE also gives ALWAYS, but the item is hidden anyway.
        menuItem.setShowAsAction(mRenewFlag.byteValue() != TrueOrFalseFlag.TRUE.getCode()
                ? MenuItem.SHOW_AS_ACTION_ALWAYS
                : mIsLeaseIssuerFlag.byteValue() == TrueOrFalseFlag.TRUE.getCode()
                    ? MenuItem.SHOW_AS_ACTION_NEVER
                    : MenuItem.SHOW_AS_ACTION_ALWAYS
                      );
        return true;
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {

        // Returning true marks the item as handled; any other id is passed to the base class.
        switch (item.getItemId()) {
            case R.id.action_record:
                ShowingsRecordActivity.actionActivity(this);
                break;
            case R.id.action_settle_relet:
                listContractsByOrganizationId();
                break;
            default:
                return super.onOptionsItemMildSelected(item);
        }
        return true;
    }

    // Lists contracts for the organization in the current entity context; the reply opens the
    // contract chooser.
    private void listContractsByOrganizationId(){
        ListContractsByOraganizationIdCommand cmd = new ListContractsByOraganizationIdCommand();
        cmd.setOrganizationId(EntityHelper.getEntityContextId());
        ListContractsByOraganizationIdRequest request = new ListContractsByOraganizationIdRequest(this, cmd);
        request.setId(LIST_CONTRACTS_BY_ORAGANIZATION_ID_REQUEST_ID);
        request.setRestCallback(this);
        executeRequest(request.call());
    }
    private void checkIsLeaseIssuer(){
        CheckIsLeaseIssuerCommand cmd = new CheckIsLeaseIssuerCommand();
        cmd.setOrganizationId(EntityHelper.getEntityContextId());
        CheckIsLeaseIssuerRequest request = new CheckIsLeaseIssuerRequest(this, cmd);
        request.setId(CHECK_IS_LEASE_ISSUER_REQUEST_ID);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void getLeasePromotionConfig() {
        GetLeasePromotionConfigCommand cmd = new GetLeasePromotionConfigCommand();
        cmd.setNamespaceId(999999);//获取租赁推广的配置（目前参数为默认，调用时，传参为999999）
        GetLeasePromotionConfigRequest request = new GetLeasePromotionConfigRequest(this, cmd);
        request.setId(GET_LEASE_PROMOTION_CONFIG_REQUEST_ID);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    // Rebuilding the menu reapplies the stored flags through onCreateOptionsMenu without
    // refetching them.
    @Override
    public void onContextChanged() {
        invalidateOptionsMenu();
    }

    @Override
    public boolean onRestError(RestRequestBase request, int error, String errorDescription) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Each cast below relies on the id having been set on the request type that yields that
        // response class.
        switch (request.getId()) {
            case GET_LEASE_PROMOTION_CONFIG_REQUEST_ID:
                 /*
                 *   rentAmountFlag          - 是否显示租金，1：允许，0：不允许
                 *   issuingLeaseFlag        - 开启发布租赁管理，1：允许，0：不允许
                 *   parkIndroduceFlag       - 是否开启园区介绍
                 *   issuerManageFlag        - 开启发布者管理搜索，1：允许，0：不允许
                 *   renewFlag               - 是否开启发布续租功能
                 *   areaSearchFlag          - 是否开启区域搜索功能
                 */
                LeasePromotionConfigDTO promotionConfigDTO = ((EntryGetLeasePromotionConfigRestResponse) response).getResponse();
                // Whatever byte the server sends is stored; the UI checks it only against TRUE, so
                // any other value acts as off.
                mRentAmountFlag = promotionConfigDTO.getRentAmountFlag();//是否显示租金标签
                promotionConfigDTO.getIssuingLeaseFlag();
                promotionConfigDTO.getIssuerManageFlag();
                mParkIntroduceFlag = promotionConfigDTO.getParkIndroduceFlag();//是否开启园区介绍
                mRenewFlag = promotionConfigDTO.getRenewFlag();//是否开启发布续租功能
                mAreaSearchFlag = promotionConfigDTO.getAreaSearchFlag();//是否开启区域搜索功能
                mPromotionConfigLoaded = true;
                invalidateOptionsMenu();

                // The flags passed to the fragment are copied at this moment; if the issuer check
                // reply arrives after this one, the fragment is created again with that value.
                showSettledFragment();
                break;
            case LIST_CONTRACTS_BY_ORAGANIZATION_ID_REQUEST_ID:
                Bundle bundle = new Bundle();
                // The whole response is serialized to JSON under "contractData"; the chooser must
                // parse it as the same response type.
                String json = GsonHelper.toJson(response);
                bundle.putString("contractData", json);
                ContractChooseActivity.actionActivity(this, bundle);
                break;
            case CHECK_IS_LEASE_ISSUER_REQUEST_ID:
                CheckIsLeaseIssuerDTO dto = ((EntryCheckIsLeaseIssuerRestResponse) response).getResponse();
                // The menu and a fragment already created are refreshed from this value.
                mIsLeaseIssuerFlag = dto.getFlag();//发布权限
                invalidateOptionsMenu();
                // If the issuer reply comes first, only the menu changes here. The later config
                // reply then builds the fragment with the issuer flag already stored.
                if (mPromotionConfigLoaded) {
                    showSettledFragment();
                }
                break;
            default:
                return false;
        }
        return true;
    }

    // replace() into android.R.id.content swaps out any fragment placed earlier, so calling this
    // twice still leaves only one. Both branches pass the same four values, and only
    // mParkIntroduceFlag decides which fragment is used.
    private void showSettledFragment() {
        if (mParkIntroduceFlag.byteValue() == TrueOrFalseFlag.TRUE.getCode()) {
            //园区介绍
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, EnterpriseSettledFragment.newInstance(mActionType, mRentAmountFlag, mIsLeaseIssuerFlag, mAreaSearchFlag)).commit();
        } else {
            //列表展示
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, ListForRentsFragment.newInstance(mActionType, mRentAmountFlag, mIsLeaseIssuerFlag, mAreaSearchFlag)).commit();
        }
    }


}
