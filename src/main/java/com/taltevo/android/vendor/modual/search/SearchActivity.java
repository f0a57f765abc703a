/*
 * Shows a search screen with two parts: a search bar whose submitted query opens
 * SearchCategoryListActivity, and a centred grid of search-type categories fetched for the current
 * scene. onCreate builds the views before loading, because the load and its callback write to the
 * status view and to mData, which the adapter and span lookup also read. Loading first checks
 * connectivity, then sends a ListSearchTypesBySceneRequest. Its callback appends the returned
 * types to mData and posts a message whose handler sizes the grid to the item count and reveals
 * it.
 */
package com.taltevo.android.vendor.modual.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.annotation.Router;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.modual.search.adapter.SearchCategoryAdapter;
import com.taltevo.android.vendor.modual.search.rest.ListSearchTypesBySceneRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.ui.user.ListSearchTypesBySceneCommand;
import com.taltevo.rest.ui.user.ListSearchTypesBySceneReponse;
import com.taltevo.rest.ui.user.SearchTypeDTO;
import com.taltevo.rest.ui.user.UserListSearchTypesBySceneRestResponse;

import java.util.ArrayList;

@Router(value = "search/main")
public class SearchActivity extends BaseFragmentActivity {
    /**
     * Set to the most recently created instance in onCreate.
     */
    public static SearchActivity instance;
    SearchCategoryAdapter mCategoryAdapter;
    private final int MSG_WHAT = 1;
    RecyclerView mRecyclerView;
    /**
     * Shared by the adapter, the span lookup and the handler; filled only by the search-type
     * callback.
     */
    ArrayList<SearchTypeDTO> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        instance = this;
        initView();
        loadData();
    }

    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the query each time the screen returns to the foreground, e.g. on coming back
        // from the result list; mEditSearch is assigned in onCreate, which always runs first.
        mEditSearch.setText("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by finishing directly instead of passing the event to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        initSearchBar();
        initTipView();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mData = new ArrayList<>();
        mCategoryAdapter = new SearchCategoryAdapter(this, mData);
        // Six columns let the span lookup give one, two or three equal cells per row.
        GridLayoutManager gridLayoutManager  = new GridLayoutManager(this, 6);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every item gets the same span, chosen from the item count: 1 item spans 6 (the
                // whole row), 2 items span 3 each, and 3 or more span 2 each so rows hold three;
                // the empty case also returns 2.
                if(mData.size() == 1) {
                    return 6;
                }else if(mData.size() == 2) {
                    return 3;
                }else if(mData.size() > 2){
                    return 2;
                }else {
                    return 2;
                }
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mCategoryAdapter);
    }

    private UiSceneView mUiSceneView;
    private FrameLayout mLayoutContainer;

    private void initTipView() {
        mLayoutContainer = (FrameLayout) findViewById(R.id.layout_container);
        mUiSceneView = new UiSceneView(this, mLayoutContainer);
        mLayoutContainer.addView(mUiSceneView.getView());
        mUiSceneView.setFailedMsg("数据加载失败");
        mUiSceneView.setRetryOnFailEnable(false);
        // Starts in the success state, so nothing covers the screen until loadData or the callback
        // sets another state.
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
    }

    private EditText mEditSearch;
    private void initSearchBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final SearchView searchView = (SearchView) findViewById(R.id.searchView);
        // search_plate and search_src_text are the support SearchView's own child views for the
        // input background and the text field.
        View searchPlate = searchView.findViewById(R.id.search_plate);
        // Multiplies the plate background by a fixed opaque colour to tint it.
        searchPlate.getBackground().setColorFilter(0xffc8c7cc, PorterDuff.Mode.MULTIPLY);
        // Expanding and de-iconifying keep the search field open from the start rather than
        // showing only an icon.
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        searchView.setQueryHint("搜索");
        mEditSearch = (EditText) searchView.findViewById(R.id.search_src_text);
        // Makes the keyboard show a search key, whose press arrives below as IME_ACTION_SEARCH.
        mEditSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager)
                            mEditSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the content check, so it closes even when the
                    // query is rejected.
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    String content = mEditSearch.getText().toString().trim();
                    // If Utils.isNullString rejects the trimmed query, a toast asks for input and
                    // false leaves the action unconsumed; otherwise the trimmed text opens the
                    // category results and the action is consumed.
                    if(Utils.isNullString(content)){
                        ToastManager.showToastShort(SearchActivity.this, "请输入搜索内容");
                        return false;
                    }
                    SearchCategoryListActivity.actionActivity(SearchActivity.this, content);
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                finish();
            }
        });
    }
    private void loadData() {
        // When offline, no request is sent and the status view shows the network-unavailable state
        // instead.
        if(TaltevoApp.getNetHelper().isConnected()) {
            loadSearchType();
        }else{
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.NETWORK_UNAVAILABLE);
        }
    }

    private void loadSearchType() {
        ListSearchTypesBySceneCommand cmd = new ListSearchTypesBySceneCommand();
        // The request is scoped to the current scene by the token from SceneHelper.
        cmd.setSceneToken(SceneHelper.getToken());
        ListSearchTypesBySceneRequest request = new ListSearchTypesBySceneRequest(this, cmd);
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestError(RestRequestBase request, int error, String message) {
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {

            }

            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                // A null request or response returns false without touching mData or the status
                // view.
                if(request ==  null) {
                    return false;
                }

                if(response == null) {
                    return false;
                }
                UserListSearchTypesBySceneRestResponse restResponse = (UserListSearchTypesBySceneRestResponse)response;
                ListSearchTypesBySceneReponse listSearchTypesBySceneReponse = restResponse.getResponse();
                // Only a non-null, non-empty type list is appended and triggers the layout
                // message; null or empty results fall through to the status check.
                if(listSearchTypesBySceneReponse == null) {

                } else if(listSearchTypesBySceneReponse.getSearchTypes() == null){

                }else if(!(listSearchTypesBySceneReponse.getSearchTypes().size() > 0)){

                }else {
                    // addAll appends to the same list the adapter holds, so the adapter sees the
                    // new items once the handler calls notifyDataSetChanged.
                    mData.addAll(listSearchTypesBySceneReponse.getSearchTypes());
                    handler.sendEmptyMessage(MSG_WHAT);
                }

                // The status follows mData rather than this response alone, so a null or empty
                // reply on a fresh screen ends in EMPTY.
                if(mData.size() > 0) {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                }else {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
                }
                return true;
            }
        });
        this.executeRequest(request.call());
    }

    // Sizes the category grid to the number of loaded search types and shows it
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == MSG_WHAT) {
                RelativeLayout.LayoutParams layoutParams = null;
                // Widths come from 13/15 of the screen width in integer arithmetic. On a 1080 px
                // screen that is 936, so one item gets 936/3 = 312, two items get 312*2 = 624, and
                // three or more get the full 936. This matches the one, two or three cells per row
                // from the span lookup.
                if(mData.size() == 1) {
                    layoutParams = new RelativeLayout.LayoutParams(DensityUtils.getScreenWidth(SearchActivity.this) * 13 / 15 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
                }else if(mData.size() == 2) {
                    layoutParams = new RelativeLayout.LayoutParams(DensityUtils.getScreenWidth(SearchActivity.this) * 13 / 15 / 3 * 2,RelativeLayout.LayoutParams.WRAP_CONTENT);
                }else if(mData.size() <= 2) {

                }else {
                    layoutParams = new RelativeLayout.LayoutParams(DensityUtils.getScreenWidth(SearchActivity.this) * 13 / 15,RelativeLayout.LayoutParams.WRAP_CONTENT);
                }
                // The grid is centred and placed under the tips view, with 15 px side margins.
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.tips);
                layoutParams.setMargins(15,0,15,0);
                mRecyclerView.setLayoutParams(layoutParams);
                // The adapter is refreshed before the grid is made visible, so the grid appears
                // with the new items.
                mCategoryAdapter.notifyDataSetChanged();
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    };
}
