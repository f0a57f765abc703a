/*
 * Shows a service-alliance page: a banner image, a description and a grid of categories whose
 * items open a detail screen. Setup reads the type and parent id from the arguments in onCreate,
 * then binds views, wires clicks and starts loading once the view exists. Loading is a chain of
 * two requests. The topic request fills the banner and description, and its completion starts the
 * category request under the stored parentId. Both replies come back through the one RestCallback
 * and are told apart by request id, while UiSceneView shows the loading, empty, failed or
 * no-network state.
 */
package com.taltevo.android.vendor.modual.servicealliance.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.modual.servicealliance.ServiceAllianceCateActivity;
import com.taltevo.android.vendor.modual.servicealliance.adapter.CategoryAdapter;
import com.taltevo.android.vendor.modual.servicealliance.rest.GetServiceAllianceRequest;
import com.taltevo.android.vendor.modual.servicealliance.rest.ListServiceAllianceCategoriesRequest;
import com.taltevo.android.vendor.modual.servicealliance.widget.ExpandableTextView;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.approval.TrueOrFalseFlag;
import com.taltevo.rest.yellowPage.GetServiceAllianceCommand;
import com.taltevo.rest.yellowPage.GetServiceAllianceRestResponse;
import com.taltevo.rest.yellowPage.ListServiceAllianceCategoriesCommand;
import com.taltevo.rest.yellowPage.ListServiceAllianceCategoriesRestResponse;
import com.taltevo.rest.yellowPage.ServiceAllianceCategoryDTO;
import com.taltevo.rest.yellowPage.ServiceAllianceDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ServiceAllianceGridFragment extends BaseFragment implements RestCallback {

    private NetworkImageView mBanner;
    private TextView mDesc;
    private ExpandableTextView mExpandableDesc;
    private GridView mGridView;

    /**
     * Ids tagged onto each request so that onRestComplete can tell which of the two calls
     * answered; they must stay distinct.
     */
    private static final int REST_YELLOW_PAGE_TOPIC = 1;
    private static final int REST_CATEGORIES = 2;
    private CategoryAdapter mCategoryAdapter;
    /**
     * The same list instance is handed to the adapter in initView, so it must be refilled in place
     * rather than reassigned.
     */
    private ArrayList<ServiceAllianceCategoryDTO> mData = new ArrayList<>();
    private FrameLayout mTopLayout;
    private UiSceneView mUiSceneView;

    /* 页面对应的父分类，用来过滤二级分类 */
    private static final String KEY_CATEGORY_PARENT_ID = "key_category_parent_id";
    /**
     * Both values stay 0 when the arguments bundle is missing or lacks the key.
     */
    long parentId;
    private static final String KEY_TYPE = "key_type";
    long type;

    /**
     * Starts a host screen for this fragment through FragmentLaunch, passing the display name plus
     * the type and parent id under the same keys that parseArguments reads.
     */
    public static void actionActivity(Context context, String categoryName, long type, long parentId) {
        Bundle args = new Bundle();
        args.putString("displayName", categoryName);
        args.putLong(KEY_CATEGORY_PARENT_ID, parentId);
        args.putLong(KEY_TYPE, type);
        FragmentLaunch.launch(context, ServiceAllianceGridFragment.class.getName(), args);
    }

    /**
     * Builds an instance whose bundle carries only the type and parent id; no display name is set
     * here.
     */
    public static ServiceAllianceGridFragment newInstance(long type, long parentId, boolean onlyPlatform) {
        ServiceAllianceGridFragment fragment = new ServiceAllianceGridFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_CATEGORY_PARENT_ID, parentId);
        bundle.putLong(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed in onCreate so that type and parentId are set before onViewCreated triggers
        // loadData.
        parseArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_alliance, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run before loadData, because the callbacks write into mBanner, the
        // description views, the adapter and mUiSceneView.
        initView();
        initListener();

        loadData();
    }

    private void parseArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getLong(KEY_TYPE, 0L);
            parentId = arguments.getLong(KEY_CATEGORY_PARENT_ID, 0L);
        }

        // Falls back to the app's own service alliance string when mActionBarTitle is empty, and
        // otherwise keeps that title.
        if (Utils.isNullString(mActionBarTitle)) {
            setTitle(R.string.service_alliance);
        } else {
            setTitle(mActionBarTitle);
        }
    }

    private void initView() {
        mTopLayout = (FrameLayout) findViewById(R.id.top_layout);
        mBanner = (NetworkImageView) findViewById(R.id.iv_enterprise_photo);
        mExpandableDesc = (ExpandableTextView) findViewById(R.id.expand_text_view);
        mDesc = (TextView) findViewById(R.id.desc);
        mGridView = (GridView) findViewById(R.id.grid_view);
        mGridView.setFocusable(false);
        mGridView.setFocusableInTouchMode(false);
        mCategoryAdapter = new CategoryAdapter(mData);
        mGridView.setAdapter(mCategoryAdapter);
        // The scene view wraps the container view, and its own view is layered into the top
        // FrameLayout so that its status screens can appear over the content.
        mUiSceneView = new UiSceneView(getActivity(), findViewById(R.id.container));
        mUiSceneView.setFailedMsg("\u6570\u636e\u52a0\u8f7d\u5931\u8d25");
        mTopLayout.addView(mUiSceneView.getView());
    }

    private void initListener() {
        // Uses the mild click listener in place of a plain AdapterView listener.
        mGridView.setOnItemClickListener(new OnMildItemClickListener() {
            @Override
            public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceAllianceCategoryDTO item = (ServiceAllianceCategoryDTO) parent.getItemAtPosition(position);
                String itemStr = GsonHelper.toJson(item);
                // The clicked category DTO is passed on as a JSON string, together with this
                // page's parentId and type.
                ServiceAllianceCateActivity.actionActivity(getContext(), itemStr, parentId, type);
            }
        });
    }

    /**
     * With no connection, neither request is sent and only the no-network scene is shown.
     */
    private void loadData() {
        if (TaltevoApp.getNetHelper().isConnected()) {
            /* 服务联盟顶部部分数据 */
            getYellowPageTopic(type);
        } else {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.NETWORK_UNAVAILABLE);
        }
    }

    private void getYellowPageTopic(long type) {
        GetServiceAllianceCommand command = new GetServiceAllianceCommand();
        command.setOwnerType("community");
        // The topic is looked up for the current community, with the owner type fixed as
        // community.
        command.setOwnerId(EntityHelper.getCurrentCommunityId());
        command.setType(type);
        GetServiceAllianceRequest request = new GetServiceAllianceRequest(getActivity(), command);
        request.setId(REST_YELLOW_PAGE_TOPIC);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Only parentId is set on the command; the category list is filtered by this page's parent
     * category.
     */
    private void listCategories(Long parentId, String ownerType, Long ownerId) {
        ListServiceAllianceCategoriesCommand command = new ListServiceAllianceCategoriesCommand();
        command.setParentId(parentId);
        ListServiceAllianceCategoriesRequest request = new ListServiceAllianceCategoriesRequest(getActivity(), command);
        request.setId(REST_CATEGORIES);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Returns true for every response. The topic reply always leads on to the category request,
     * even when its DTO is null, so the grid still loads.
     */
    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case REST_YELLOW_PAGE_TOPIC:
                ServiceAllianceDTO serviceAllianceDTO = ((GetServiceAllianceRestResponse) response).getResponse();
                if (null != serviceAllianceDTO) {
                    String posterUrl = serviceAllianceDTO.getPosterUrl();
                    String description = serviceAllianceDTO.getDescription();

                    // With no poster URL the banner is hidden entirely instead of left blank.
                    if (!TextUtils.isEmpty(posterUrl)) {
                        RequestManager.applyPortrait(mBanner, posterUrl);
                    } else {
                        mBanner.setVisibility(View.GONE);
                    }

                    /* 显示简介部分
                     * */
                    if (!TextUtils.isEmpty(description)) {
                        // A non-null descriptionHeight equal to the FALSE flag code shows the text
                        // in the plain TextView. A null value or any other code uses the
                        // expandable view instead, so exactly one of the two is visible.
                        if((serviceAllianceDTO.getDescriptionHeight()!=null) && (serviceAllianceDTO.getDescriptionHeight().intValue() == TrueOrFalseFlag.FALSE.getCode())) {
                            mDesc.setText(description);
                            mDesc.setVisibility(View.VISIBLE);
                            mExpandableDesc.setVisibility(View.GONE);
                        } else {
                            mExpandableDesc.setText(description);
                            mExpandableDesc.setVisibility(View.VISIBLE);
                            mDesc.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty description hides both text views.
                        mExpandableDesc.setVisibility(View.GONE);
                        mDesc.setVisibility(View.GONE);
                    }
                }

                // The topic's ownerType and ownerId are passed here again, though the category
                // command carries only parentId.
                listCategories(parentId, "community", EntityHelper.getCurrentCommunityId());
                break;
            case REST_CATEGORIES:
                List<ServiceAllianceCategoryDTO> response1 = ((ListServiceAllianceCategoriesRestResponse) response).getResponse();
                // A null or empty reply leaves the previous grid contents as they were and
                // switches to the empty scene.
                if (CollectionUtils.isNotEmpty(response1)) {
                    // Replaces the contents of the list the adapter holds.
                    mData.clear();
                    mData.addAll(response1);
                    mCategoryAdapter.notifyDataSetChanged();
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                } else {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
                }
                break;
        }

        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int error, String errorDescription) {
        // Either request failing shows the failed scene. A failed topic request means the category
        // request is never sent. Returning false here, unlike the true from onRestComplete, hands
        // the error on to the request framework.
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
        return false;
    }

    /**
     * Request state changes are ignored; the scene is driven only by completion and error.
     */
    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }
}
