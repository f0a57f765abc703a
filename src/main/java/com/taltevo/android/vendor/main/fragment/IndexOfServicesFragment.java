package com.taltevo.android.vendor.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.modual.launchpad.LaunchPadLayoutController;
import com.taltevo.android.rest.RequestHandler;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.support.audio.PlayVoice;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;

public class IndexOfServicesFragment extends BaseFragment
        implements TaltevoApp.OnContextChangedListener,
        LaunchPadLayoutController.OnLayoutListener, UiSceneView.OnUiSceneRetryListener {

    private static final String TAG = IndexOfServicesFragment.class.getName();
    private static final String KEY_ACTIONBAR_TITLE = "key_actionbar_title";
    private static final String KEY_LAYOUT_NAME   = "key_layout_name";
    private static final String KEY_ITEM_LOCATION = "key_item_location";
    private static final String LAYOUT_NAME_DEFAULT = "ServiceMarketLayout";

    private PlayVoice playVoice;

    private PostHandler mRequestHandler;
    private LaunchPadLayoutController mLaunchPadLayoutController;

    private UiSceneView mUiSceneView;
    private String mActionBarTitle = "";
    private String mLayoutName = LAYOUT_NAME_DEFAULT;
    private String mItemLocation = "";

    private FrameLayout mFrameRoot;
    private LinearLayout mLayoutContent;
    private LinearLayout mHeaderContainer;
    private ScrollView mContentContianer;
    private LinearLayout mBottomContianer;

    private Handler mHandler = new Handler();

    private long mCommunityId = EntityHelper.getCurrentCommunityId();

    public static IndexOfServicesFragment newInstance() {
        IndexOfServicesFragment fragment = new IndexOfServicesFragment();

        return fragment;
    }

    public static void actionActivity(Context context, String actionbarTitle, String layoutName, String location) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", IndexOfServicesFragment.class.getName());
        intent.putExtra(KEY_ACTIONBAR_TITLE, actionbarTitle);
        intent.putExtra(KEY_LAYOUT_NAME, layoutName);
        intent.putExtra(KEY_ITEM_LOCATION, location);
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(container.getContext(), "fragment_service_main"), container, false);

        mFrameRoot = (FrameLayout) view.findViewById(Res.id(container.getContext(), "frame_root"));
        mLayoutContent = (LinearLayout) view.findViewById(Res.id(container.getContext(), "layout_content"));
        mHeaderContainer = (LinearLayout) view.findViewById(Res.id(container.getContext(), "header_container"));
        mContentContianer = (ScrollView) view.findViewById(Res.id(container.getContext(), "content_container"));
        mBottomContianer = (LinearLayout) view.findViewById(Res.id(container.getContext(), "bottom_container"));

        parseArguments();
        initViews();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TaltevoApp.bindContext(this);

        if (mLaunchPadLayoutController == null) {
            initLaunchPadLayoutController();
        } else {
            mLaunchPadLayoutController.updateWidget();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (null != mLaunchPadLayoutController) {
            mLaunchPadLayoutController.onDestroy();
            mLaunchPadLayoutController = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (null != mLaunchPadLayoutController) {
            mLaunchPadLayoutController.loadOptionMenus(menu);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void parseArguments() {
        Bundle args = getArguments();

        if (null != args) {
            mLayoutName = args.getString(KEY_LAYOUT_NAME, LAYOUT_NAME_DEFAULT);
            mItemLocation = args.getString(KEY_ITEM_LOCATION);
            mActionBarTitle = args.getString(KEY_ACTIONBAR_TITLE);
        }
    }

    private void initViews() {
        if (!Utils.isNullString(mActionBarTitle) && null != getActivity().getActionBar()) {
            getActivity().getActionBar().setTitle(mActionBarTitle.trim());
        }
        mUiSceneView = new UiSceneView(getActivity(), mLayoutContent);
        mFrameRoot.addView(mUiSceneView.getView());
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING);
        mUiSceneView.setOnRetryListener(this);
    }

    private void initLaunchPadLayoutController() {
        prepare();

        mLaunchPadLayoutController = new LaunchPadLayoutController(getActivity(), mRequestHandler,
                Utils.isNullString(mLayoutName) ? LAYOUT_NAME_DEFAULT : mLayoutName,
                mItemLocation, this);
        if (null != mLaunchPadLayoutController.getView()) {
            mContentContianer.addView(mLaunchPadLayoutController.getView());
        }
        if (null != mLaunchPadLayoutController.getFootView()) {
            mBottomContianer.addView(mLaunchPadLayoutController.getFootView());
        }
        mLaunchPadLayoutController.refreshUI(); // the cached layout, which update() redraws only when it changed
        mLaunchPadLayoutController.update();
    }

    private void prepare() {
        playVoice = TaltevoApp.getPlayVoice();

        mRequestHandler = new PostHandler(getActivity(), playVoice) {
            @Override
            public void call(Request request) {
                executeRequest(request);
            }

            @Override
            public void progressShow() {
                showProgress(7);
            }

            @Override
            public void progressHide() {
                hideProgress();
            }

            @Override
            public void cancel(Request request) {

            }

            @Override
            public void onComplete(RestRequestBase request, RestResponseBase response) {

            }

            @Override
            public boolean onError(RestRequestBase request, int errCode, String errDesc) {
                return false;
            }

            @Override
            public void requestForResult(RequestHandler.OnRequestForResultListener onRequestForResultListener, Intent intent, int requestCode) {

            }
        };
    }

    @Override
    public void onContextChanged() {
        if (isAdded() && mLaunchPadLayoutController != null) {
            long communityId = EntityHelper.getCurrentCommunityId();
            if (mCommunityId != communityId) {
                mCommunityId = communityId;
                //刷新界面布局
                mLaunchPadLayoutController.updateWidget();
            }
        }
    }

    @Override
    public void onLayoutStart() {}

    @Override
    public void onLayoutFinished() {
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
    }

    @Override
    public void onLayoutFailed() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
            }
        }, 100);
    }

    @Override
    public void onUiSceneRetry() {
        mLaunchPadLayoutController.update();
    }
}
