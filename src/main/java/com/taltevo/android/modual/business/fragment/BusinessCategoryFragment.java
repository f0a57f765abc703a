/*
 * Shows a grid of business categories fetched from the server and opens the shop list for the
 * tapped category. A launch helper packs the action data into arguments. When the view is created,
 * the fragment reads that data back from the host activity's intent, builds the grid and a status
 * overlay, then requests the category list. The REST callbacks move the overlay through loading,
 * success or failure and refill the list behind the grid's adapter. A retry from the overlay
 * repeats the same request.
 */
package com.taltevo.android.modual.business.fragment;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.modual.business.adapter.BusinessCategoryAdapter;
import com.taltevo.android.rest.category.ListBusinessCategoriesRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.category.ListBusinessCategoriesRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.category.CategoryDTO;
import com.taltevo.rest.common.MoreActionData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BusinessCategoryFragment
 * @Description: 选择周边商圈 界面
 */
public class BusinessCategoryFragment extends BaseFragment implements RestCallback, AdapterView.OnItemClickListener, View.OnClickListener, UiSceneView.OnUiSceneRetryListener {
    private static final String TAG = BusinessCategoryFragment.class.getName();

    /**
     * Key shared by the launcher and parseArguments; if the two disagree, the action data is lost.
     */
    private static final String KEY_ACTION_DATA = "action_data";

    /**
     * Request id that all three REST callbacks match on, to tell the category load apart from any
     * other request routed here.
     */
    private static final int REST_ID_LOAD_CATEGORY_LIST = 1;

    private GridView mGridView;
    private BusinessCategoryAdapter mAdapter;
    private ActionBar mBar;
    private UiSceneView mUiSceneView;

    /**
     * Filled only by onRestComplete. It is created up front so the adapter and onItemClick never
     * see null, and while it is empty every tap does nothing.
     */
    private List<CategoryDTO> mCategoryList = new ArrayList<>();

    /**
     * Stays null when no action data was supplied, and is passed on to the shop list as it is.
     */
    private MoreActionData mActionData;

    public static void actionActivity(Context context, MoreActionData actionData) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_ACTION_DATA, actionData);
        FragmentLaunch.launch(context, BusinessCategoryFragment.class.getName(), args);
    }

    /**
     * The routed form: the route's itemLocation and itemGroup make the action data.
     */
    public static void actionActivity(Context context, Bundle bundle) {
        // A missing key makes getString return null, so the action data may carry a null location
        // or group.
        MoreActionData actionData = new MoreActionData();
        actionData.setItemLocation(bundle.getString("itemLocation"));
        actionData.setItemGroup(bundle.getString("itemGroup"));
        actionActivity(context, actionData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the root must be a FrameLayout because the status overlay is
        // later added to it as a child.
        FrameLayout view = (FrameLayout) inflater.inflate(Res.layout(getActivity(), "fragment_add_business"), null);
        // Arguments are parsed first so mActionData is set before any item click can forward it.
        parseArguments();
        initActionBar();
        initViews(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts only once the view exists, because the callbacks update the adapter and
        // overlay created in initViews.
        loadCategories();
    }

    private void parseArguments() {
        // Reads the host activity's intent rather than getArguments(), under the same key
        // actionActivity uses.
        Serializable actionData = getActivity().getIntent().getSerializableExtra(KEY_ACTION_DATA);
        if (actionData != null) {
            mActionData = (MoreActionData) actionData;
        }
    }

    private void initActionBar() {
        mBar = getActivity().getActionBar();
        mBar.setTitle(Res.string(getActivity(), "title_find_shop_and_service"));
    }

    private void initViews(FrameLayout view) {
        mGridView = (GridView) view.findViewById(Res.id(getActivity(), "gridView"));

        // The adapter is given the same list that onRestComplete later clears and refills,
        // followed by notifyDataSetChanged.
        mAdapter = new BusinessCategoryAdapter(getActivity(), mCategoryList);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);

        // The overlay takes the grid as its content view; its own view is added to the root only
        // when it supplies one.
        mUiSceneView = new UiSceneView(getActivity(), mGridView);
        mUiSceneView.setOnRetryListener(this);
        if (null != mUiSceneView.getView()) {
            view.addView(mUiSceneView.getView());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (mCategoryList != null) {
            // Bounds check against the current list size: with 4 categories, only positions 0 to 3
            // open a shop list.
            if (position >= 0 && position < mCategoryList.size()) {
                CategoryDTO category = mCategoryList.get(position);
                if (category != null) {
                    BusinessShopFragment.actionActivity(getActivity(), mActionData, category.getId(), category.getName());
                }
            }
        }
    }

    @Override
    public void onUiSceneRetry() {
        loadCategories();
    }

    private void loadCategories() {
        ListBusinessCategoriesRequest request = new ListBusinessCategoriesRequest(getActivity());
        request.setId(REST_ID_LOAD_CATEGORY_LIST);
        request.setRestCallback(this);
        executeRequest(request.call());

    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        boolean isHandle = false;
        if (request != null && response != null) {
            switch (request.getId()) {
                case REST_ID_LOAD_CATEGORY_LIST:
                    // Starts as failure and is raised to success only when the response has the
                    // expected type and a non-null payload; a wrong type or a null payload shows
                    // the failed scene.
                    UiSceneView.UiScene uiScene = UiSceneView.UiScene.LOADING_FAILED;
                    if (response instanceof ListBusinessCategoriesRestResponse) {
                        ListBusinessCategoriesRestResponse listBusinessCategoriesRestResponse = (ListBusinessCategoriesRestResponse) response;
                        if (listBusinessCategoriesRestResponse != null
                                && listBusinessCategoriesRestResponse.getResponse() != null) {
                            // Replaces rather than appends, so a reload after an earlier success
                            // does not duplicate categories.
                            mCategoryList.clear();
                            mCategoryList.addAll(listBusinessCategoriesRestResponse.getResponse());
                            mAdapter.notifyDataSetChanged();
                            uiScene = UiSceneView.UiScene.LOADING_SUCCESS;
                        }
                    }
                    updateUIStatus(uiScene);
                    // Reported as handled even on failure, because the overlay has already been
                    // given the failed scene.
                    isHandle = true;
                    break;
            }
        }
        return isHandle;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        boolean isHandle = false;
        switch (request.getId()) {
            case REST_ID_LOAD_CATEGORY_LIST:
                // Any error on the category request switches the overlay to its failed scene, and
                // onUiSceneRetry reloads from there.
                updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                isHandle = true;
                break;
        }
        return isHandle;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                switch (request.getId()) {
                    case REST_ID_LOAD_CATEGORY_LIST:
                        updateUIStatus(UiSceneView.UiScene.LOADING);
                        break;
                }
                break;
            case DONE:
            case QUIT:
                switch (request.getId()) {
                    case REST_ID_LOAD_CATEGORY_LIST:
                        if (mUiSceneView != null) {
                            // Both DONE and QUIT reach this branch, so the overlay is cancelled
                            // whether the request ends normally or quits.
                            mUiSceneView.cancel();
                        }
                        break;
                }
                break;
        }
    }

    public void updateUIStatus(UiSceneView.UiScene uiScene) {
        // The null check covers callbacks that arrive before initViews has created the overlay.
        if (mUiSceneView != null) {
            mUiSceneView.updateUIStatus(uiScene);
        }
    }
}
