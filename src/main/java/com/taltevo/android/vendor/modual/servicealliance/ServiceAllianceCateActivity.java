/*
 * Screen for one service-alliance category that decides which fragment to show after asking the
 * server for that category's enterprises. actionActivity packs the category as JSON plus parentId
 * and type into the intent. onCreate builds the loading view, registers the retry listener and
 * then calls loadData, which parses those extras and sends the request; this order matters because
 * the request's callbacks update mUiSceneView. onRestComplete puts a detail fragment for the
 * single enterprise into content_container when skipType is 1 and exactly one enterprise comes
 * back, and puts a category list fragment there otherwise. Errors switch the scene view to its
 * failed state, and a retry sends the same request again.
 */
package com.taltevo.android.vendor.modual.servicealliance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.modual.servicealliance.rest.ListServiceAllianceEnterpriseRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.yellowPage.GetServiceAllianceEnterpriseListCommand;
import com.taltevo.rest.yellowPage.ListServiceAllianceEnterpriseRestResponse;
import com.taltevo.rest.yellowPage.ServiceAllianceCategoryDTO;
import com.taltevo.rest.yellowPage.ServiceAllianceDTO;
import com.taltevo.rest.yellowPage.ServiceAllianceListResponse;

import org.apache.commons.collections.CollectionUtils;
import org.jacoco.agent.rt.internal_14f7ee5.Offline;

/**
 * 类描述: 目录
 */
public class ServiceAllianceCateActivity extends BaseFragmentActivity implements UiSceneView.OnUiSceneRetryListener, RestCallback {
    /**
     * Coverage probe array for this class, filled on the first $jacocoInit call.
     */
    private static transient boolean[] $jacocoData = null;
    private FrameLayout mContentContainer;
    private FrameLayout mFrameRoot;
    /**
     * Read from the intent in loadData and 0 if the extra is missing; it is sent as the request's
     * parent id.
     */
    private long mParentId;
    /**
     * Parsed from the "json" extra. The request and the category bundle both dereference it, so
     * the extra must hold a valid category.
     */
    private ServiceAllianceCategoryDTO mServiceAllianceCategoryDTO;
    /**
     * Also defaults to 0 when absent; it goes into the request and into whichever fragment bundle
     * is built.
     */
    private long mType;
    private UiSceneView mUiSceneView;

    public ServiceAllianceCateActivity() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    public static void actionActivity(Context context, String json, long parentId, long type) {
        boolean[] $jacocoInit = $jacocoInit();
        Intent i = new Intent(context, ServiceAllianceCateActivity.class);
        $jacocoInit[1] = true;
        i.putExtra("json", json);
        $jacocoInit[2] = true;
        i.putExtra("parentId", parentId);
        $jacocoInit[3] = true;
        i.putExtra("type", type);
        $jacocoInit[4] = true;
        // With CLEAR_TOP and SINGLE_TOP, an existing instance of this activity in the task has the
        // activities above it cleared and is reused rather than created again.
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        $jacocoInit[5] = true;
        context.startActivity(i);
        $jacocoInit[6] = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean[] $jacocoInit = $jacocoInit();
        super.onCreate(savedInstanceState);
        $jacocoInit[7] = true;
        setContentView(R.layout.activity_service_alliance_cate);
        $jacocoInit[8] = true;
        initView();
        $jacocoInit[9] = true;
        initListener();
        $jacocoInit[10] = true;
        loadData();
        $jacocoInit[11] = true;
    }

    private void initView() {
        boolean[] $jacocoInit = $jacocoInit();
        this.mFrameRoot = (FrameLayout) findViewById(R.id.frame_root);
        $jacocoInit[12] = true;
        this.mContentContainer = (FrameLayout) findViewById(R.id.content_container);
        $jacocoInit[13] = true;
        // The scene view wraps the content container for its loading, empty and failed states, and
        // its own view is layered into the root frame.
        this.mUiSceneView = new UiSceneView(this, this.mContentContainer);
        $jacocoInit[14] = true;
        this.mUiSceneView.setEmptyMsg(R.string.empty_hint_text);
        $jacocoInit[15] = true;
        this.mFrameRoot.addView(this.mUiSceneView.getView());
        $jacocoInit[16] = true;
    }

    private void initListener() {
        boolean[] $jacocoInit = $jacocoInit();
        this.mUiSceneView.setOnRetryListener(this);
        $jacocoInit[17] = true;
    }

    /**
     * Must run after initView, because the request it sends reports back through mUiSceneView.
     */
    private void loadData() {
        boolean[] $jacocoInit = $jacocoInit();
        Intent intent = getIntent();
        $jacocoInit[18] = true;
        String json = intent.getStringExtra("json");
        $jacocoInit[19] = true;
        this.mServiceAllianceCategoryDTO = GsonHelper.fromJson(json, ServiceAllianceCategoryDTO.class);
        $jacocoInit[20] = true;
        this.mParentId = intent.getLongExtra("parentId", 0);
        $jacocoInit[21] = true;
        this.mType = intent.getLongExtra("type", 0);
        $jacocoInit[22] = true;
        getServiceAllianceEnterpriseList();
        $jacocoInit[23] = true;
    }

    /**
     * Synchronized on the activity, so the first load and a retry cannot build commands at the
     * same time. Page size 2 is enough to show whether more than one enterprise exists, and
     * onRestComplete only tests for exactly one.
     */
    private synchronized void getServiceAllianceEnterpriseList() {
        boolean[] $jacocoInit = $jacocoInit();
        GetServiceAllianceEnterpriseListCommand cmd = new GetServiceAllianceEnterpriseListCommand();
        $jacocoInit[24] = true;
        cmd.setOwnerId(EntityHelper.getCurrentCommunityId());
        $jacocoInit[25] = true;
        cmd.setOwnerType("community");
        $jacocoInit[26] = true;
        cmd.setParentId(this.mParentId);
        $jacocoInit[27] = true;
        cmd.setCategoryId(this.mServiceAllianceCategoryDTO.getId());
        $jacocoInit[28] = true;
        cmd.setType(this.mType);
        $jacocoInit[29] = true;
        cmd.setPageSize(2);
        $jacocoInit[30] = true;
        ListServiceAllianceEnterpriseRequest request = new ListServiceAllianceEnterpriseRequest(this, cmd);
        $jacocoInit[31] = true;
        request.setRestCallback(this);
        $jacocoInit[32] = true;
        // The base activity's executeRequest runs the built request; results come back to this
        // activity through the RestCallback methods.
        executeRequest(request.call());
        $jacocoInit[33] = true;
    }

    public void onUiSceneRetry() {
        boolean[] $jacocoInit = $jacocoInit();
        getServiceAllianceEnterpriseList();
        $jacocoInit[34] = true;
    }

    /**
     * Assumes the response is a ListServiceAllianceEnterpriseRestResponse. A null inner response
     * shows no fragment. A null skipType, a skipType other than 1, an empty list or two entries
     * all go to the category fragment. Only skipType 1 with one entry goes to the detail fragment.
     * Example: skipType 1 with 2 dtos reaches the final else and then the category fragment.
     */
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        boolean[] $jacocoInit = $jacocoInit();
        ServiceAllianceListResponse listResponse = ((ListServiceAllianceEnterpriseRestResponse) response).getResponse();
        if (listResponse == null) {
            $jacocoInit[54] = true;
        } else {
            $jacocoInit[35] = true;
            if (listResponse.getSkipType() == null) {
                $jacocoInit[36] = true;
            } else if (listResponse.getSkipType().byteValue() != 1) {
                $jacocoInit[37] = true;
            } else if (!CollectionUtils.isNotEmpty(listResponse.getDtos())) {
                $jacocoInit[38] = true;
            } else if (listResponse.getDtos().size() == 1) {
                $jacocoInit[40] = true;
                // The single enterprise is passed to the detail fragment as JSON together with
                // mType.
                ServiceAllianceDTO dto = listResponse.getDtos().get(0);
                $jacocoInit[41] = true;
                Bundle bundle = new Bundle();
                $jacocoInit[42] = true;
                String json = GsonHelper.toJson(dto);
                $jacocoInit[43] = true;
                bundle.putString("json", json);
                $jacocoInit[44] = true;
                bundle.putLong("type", this.mType);
                $jacocoInit[45] = true;
                getSupportFragmentManager().beginTransaction().replace(R.id.content_container, ServiceAllianceDetailFragment.newInstance(bundle)).commit();
                $jacocoInit[46] = true;
                // Returns early so the category fragment below is not also committed.
                return true;
            } else {
                $jacocoInit[39] = true;
            }
            Bundle categoryBundle = new Bundle();
            $jacocoInit[47] = true;
            // The bundle takes parentId from the parsed category, not the parentId extra that was
            // sent in the request.
            categoryBundle.putLong("categoryId", this.mServiceAllianceCategoryDTO.getId());
            $jacocoInit[48] = true;
            categoryBundle.putLong("parentId", this.mServiceAllianceCategoryDTO.getParentId());
            $jacocoInit[49] = true;
            categoryBundle.putLong("type", this.mType);
            $jacocoInit[50] = true;
            categoryBundle.putString("categoryName", this.mServiceAllianceCategoryDTO.getName());
            $jacocoInit[51] = true;
            // Unboxes the display mode, so the category JSON must include it.
            categoryBundle.putByte("displayMode", this.mServiceAllianceCategoryDTO.getDisplayMode().byteValue());
            $jacocoInit[52] = true;
            // replace swaps out whatever fragment is already in content_container, so a repeated
            // completion leaves one fragment there.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_container, ServiceAllianceCategoryFragment.newInstance(categoryBundle)).commit();
            $jacocoInit[53] = true;
        }
        return true;
    }

    /**
     * Shows the failed scene, from which the user can retry through onUiSceneRetry; it returns
     * false, unlike onRestComplete.
     */
    public boolean onRestError(RestRequestBase request, int error, String message) {
        boolean[] $jacocoInit = $jacocoInit();
        this.mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
        $jacocoInit[55] = true;
        return false;
    }

    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        boolean[] $jacocoInit = $jacocoInit();
        // Only DONE and QUIT clear the loading scene; other states leave the scene view as it is.
        switch (state) {
            case DONE:
            case QUIT:
                this.mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                $jacocoInit[57] = true;
                break;
            default:
                $jacocoInit[56] = true;
                break;
        }
        $jacocoInit[58] = true;
    }

    /**
     * Lazily fetches the 59-slot probe array and caches it in the static field.
     */
    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] $jacocoInit = Offline.getProbes(1389602591911965510L, "com/taltevo/android/vendor/modual/servicealliance/ServiceAllianceCateActivity", 59);
        $jacocoData = $jacocoInit;
        return $jacocoInit;
    }
}
