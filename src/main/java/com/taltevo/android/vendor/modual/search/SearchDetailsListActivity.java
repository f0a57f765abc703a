/*
 * Shows one search query's results in a paged list, with a search bar for entering new queries.
 * The query arrives in launch extras or is typed into the bar. A first-page load resets the page
 * anchor and footer and calls loadData. Later pages come from onScroll when the user drags the
 * list to its end. mPageAnchor is shared between the request builder and its callbacks: zero means
 * the response replaces the list and sets the whole-screen status, and any other value appends a
 * page. Each response flattens three kinds of result into mData, which backs the adapter.
 */
package com.taltevo.android.vendor.modual.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.main.view.UiSceneView.UiScene;
import com.taltevo.android.vendor.modual.search.adapter.SearchResultAdapter;
import com.taltevo.android.vendor.modual.search.model.SearchResultDto;
import com.taltevo.android.vendor.modual.search.rest.SearchContentsBySceneRequest;
import com.taltevo.android.vendor.modual.servicealliance.widget.LoadFooter;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.RestRequestBase.RestState;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.business.ShopDTO;
import com.taltevo.rest.launchpad.LaunchPadItemDTO;
import com.taltevo.rest.ui.user.ContentBriefDTO;
import com.taltevo.rest.ui.user.SearchContentsBySceneCommand;
import com.taltevo.rest.ui.user.SearchContentsBySceneReponse;
import com.taltevo.rest.ui.user.UserSearchContentsBySceneRestResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the list's scroll listener, so the onScrollStateChanged and onScroll
 * overrides below drive paging.
 */
public class SearchDetailsListActivity extends BaseFragmentActivity implements OnScrollListener {
    /**
     * Extra keys are shared by actionActivity, which writes them, and parseArguments, which reads
     * them.
     */
    private static final String INTENT_KEYWORD = "key_word";
    private static final String INTENT_TYPE = "type";
    private static final String INTENT_TYPE_NAME = "type_name";

    private ListView mListView;
    /**
     * This list is handed to the adapter and read by position on item click, so it is cleared or
     * added to in place and never replaced.
     */
    ArrayList<SearchResultDto> mData;
    private SearchResultAdapter mAdapter;
    private FrameLayout mLayoutContainer;
    private UiSceneView mUiSceneView;
    private RelativeLayout mLayoutResult;
    private LoadFooter mLoadFooter;

    /**
     * Zero means the next response is a first page; any other value is the anchor the server
     * returned for the following page.
     */
    private long mPageAnchor;
    private String mType;
    private String mKeyword;
    private String mTypeName;
    private EditText mEditSearch;
    /**
     * True from a touch scroll until the list goes idle; a fling does not change it, so a fling
     * that follows a drag still counts as the user's.
     */
    private boolean isUserOperation;

    /**
     * The context must be an Activity, because it is cast to one to set the open transition once
     * the intent is started.
     */
    public static void actionActivity(Context context, String key, String type, String typeName) {
        Intent intent = new Intent(context, SearchDetailsListActivity.class);
        intent.putExtra(INTENT_KEYWORD, key);
        intent.putExtra(INTENT_TYPE, type);
        intent.putExtra(INTENT_TYPE_NAME, typeName);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_details_list);

        // Must run before initView, because the search bar reads mTypeName and mKeyword to set its
        // hint and text.
        parseArguments();
        initView();
        // With no type name it searches at once. With a type name it shows a blank scene, hides
        // the footer and waits for a query from the search bar.
        if (Utils.isNullString(mTypeName)) {
            loadFirstPageData(mKeyword, mType);
        } else {
            mUiSceneView.updateUIStatus(UiScene.BLANK);
            mLoadFooter.getView().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and finishes only this screen; the cancel button also closes the
        // search screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initView() {
        initSearchBar();
        initTipView();

        mListView = (ListView) findViewById(R.id.lv_result);
        mLoadFooter = new LoadFooter(this);
        // The footer is added as not selectable. It counts in totalItemCount in onScroll but not
        // in mAdapter.getCount().
        mListView.addFooterView(mLoadFooter.getView(), null, false);
        mData = new ArrayList<SearchResultDto>();
        mAdapter = new SearchResultAdapter(this, mData);
        // The adapter gets the launch keyword here; the editor action updates it whenever a new
        // query is submitted.
        mAdapter.setKeyWord(mKeyword);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);// 滑动事件监听
        mListView.setOnItemClickListener(new OnMildItemClickListener() {
            @Override
            public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index straight into mData, which holds only result rows, because the
                // list has no header and the footer cannot be selected.
                SearchUtils.gotoDetail(SearchDetailsListActivity.this, mData.get(position));
            }
        });

        mListView.setOnTouchListener(new AbsListView.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard as soon as the list is touched; returning false below
                        // leaves scrolling and item clicks to the list.
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void initTipView() {
        mLayoutContainer = (FrameLayout) findViewById(R.id.layout_container);
        mLayoutResult = (RelativeLayout) findViewById(R.id.layout_result);
        // The scene view wraps the result layout and is added to the container, so loading, empty,
        // failed and offline states are shown through it.
        mUiSceneView = new UiSceneView(SearchDetailsListActivity.this, mLayoutResult);
        mLayoutContainer.addView(mUiSceneView.getView());
        mUiSceneView.setFailedMsg("数据加载失败");
        // Retry on failure is off, so a failed first page stays failed until the user submits a
        // search again.
        mUiSceneView.setRetryOnFailEnable(false);
        mUiSceneView.updateUIStatus(UiScene.LOADING_SUCCESS); // 默认成功状态

    }

    private void initSearchBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        SearchView searchView = (SearchView) findViewById(R.id.searchView);
        View searchPlateView = searchView.findViewById(R.id.search_plate);
        // Multiplies the search plate's background by a fixed grey tint.
        searchPlateView.getBackground().setColorFilter(0xffc8c7cc, PorterDuff.Mode.MULTIPLY);
        // Expanding the action view and clearing the iconified state makes the field show open,
        // not as a search icon.
        searchView.onActionViewExpanded();
        searchView.setIconified(false);

        // The hint names the searched type when a type name was passed; otherwise a generic prompt
        // is shown.
        if (!Utils.isNullString(mTypeName)) {// 综合搜索不需要拼接
            searchView.setQueryHint("搜索" + mTypeName);
        } else {
            searchView.setQueryHint("请输入搜索内容");
        }
        mEditSearch = ((EditText) searchView.findViewById(R.id.search_src_text));
        mEditSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        if (!Utils.isNullString(mKeyword)) {
            mEditSearch.setText(mKeyword);
            // Puts the cursor after the prefilled keyword.
            mEditSearch.setSelection(mKeyword.length());
        }
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; any other action is passed on by
                // returning false.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                InputMethodManager inputMgr = ((InputMethodManager) mEditSearch.getContext().getSystemService(INPUT_METHOD_SERVICE));
                inputMgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                String newKeyWord = mEditSearch.getText().toString().trim();
                // The keyword is trimmed first, so an input of only spaces gets the toast and
                // starts no request.
                if (Utils.isNullString(newKeyWord)) {
                    ToastManager.showToastShort(SearchDetailsListActivity.this, "请输入搜索内容");
                    return false;
                } else {
                    // Storing the keyword here lets onScroll page on with the query the user
                    // submitted.
                    mKeyword = newKeyWord;
                    loadFirstPageData(newKeyWord, mType);
                    mAdapter.setKeyWord(newKeyWord);
                    return true;
                }
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new MildClickListener() {

            @Override
            public void onMildClick(View v) {
                // Closes the search screen through its static instance when one is set, then this
                // screen, so cancel leaves both.
                if (SearchActivity.instance != null)
                    SearchActivity.instance.finish();
                finish();
            }
        });
    }

    private void parseArguments() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, type, keyword and type name all stay null, so onCreate takes the
        // immediate-load path with no keyword.
        if (bundle != null) {
            mType = bundle.getString(INTENT_TYPE);
            mKeyword = bundle.getString(INTENT_KEYWORD);
            mTypeName = bundle.getString(INTENT_TYPE_NAME);
        }
    }

    private void loadFirstPageData(String keyWord, String type) {
        mUiSceneView.updateUIStatus(UiScene.LOADING);
        // Resetting the anchor before the request is what makes the callbacks treat the response
        // as a first page, so it clears the list and sets the whole-screen status. The footer is
        // reset too, so a new search pages on after an earlier one that loaded all.
        mPageAnchor = 0;
        mLoadFooter.setState(LoadFooter.State.Idle);
        loadData(keyWord, type);
    }

    private void loadData(String keyWord, String type) {
        SearchContentsBySceneCommand query = new SearchContentsBySceneCommand();
        query.setSceneToken(SceneHelper.getToken());
        // An empty keyword is left off the command, not sent as an empty string.
        if (!Utils.isNullString(keyWord))
            query.setKeyword(keyWord);
        // Pages hold 15 entries each; that size is fixed here and not read from the server.
        query.setPageSize(15);
        query.setContentType(type);
        // The anchor is sent only after a response has set it, so a first page asks from the
        // start.
        if (mPageAnchor != 0) {
            query.setPageAnchor(mPageAnchor);
        }

        SearchContentsBySceneRequest request = new SearchContentsBySceneRequest(this, query);
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase restRequestBase, RestResponseBase restResponseBase) {
                // A missing request or response returns false without touching the list or the
                // status.
                if (restRequestBase == null || restResponseBase == null) {
                    return false;
                }

                UserSearchContentsBySceneRestResponse response = (UserSearchContentsBySceneRestResponse) restResponseBase;
                SearchContentsBySceneReponse responseData = response.getResponse();
                // Clearing only when the anchor is still zero lets page two onward append to what
                // is already shown.
                if (0 == mPageAnchor) {
                    mData.clear();
                }

                SearchResultDto resultDto;

                List<ContentBriefDTO> dtos = responseData.getDtos();
                ContentBriefDTO infoDto;
                if (dtos != null && dtos.size() > 0) {
                    for (int i = 0; i < dtos.size(); i++) {
                        resultDto = new SearchResultDto();
                        infoDto = dtos.get(i);

                        // Data type 0 marks content briefs; their post URL becomes the row icon.
                        resultDto.setDataType(0);

                        resultDto.setId(infoDto.getId());
                        resultDto.setSearchTypeId(infoDto.getSearchTypeId());
                        resultDto.setSearchTypeName(infoDto.getSearchTypeName());
                        resultDto.setContentType(infoDto.getContentType());
                        resultDto.setIconUrl(infoDto.getPostUrl());
                        resultDto.setSubject(infoDto.getSubject());
                        resultDto.setContent(infoDto.getContent());
                        resultDto.setFootnoteJson(infoDto.getFootnoteJson());
                        resultDto.setNewsToken(infoDto.getNewsToken());
                        resultDto.setForumId(infoDto.getForumId());
                        mData.add(resultDto);
                    }
                }

                List<LaunchPadItemDTO> itemDtos = responseData.getLaunchPadItemDtos();
                LaunchPadItemDTO itemDto;
                if (itemDtos != null && itemDtos.size() > 0) {
                    for (int i = 0; i < itemDtos.size(); i++) {
                        resultDto = new SearchResultDto();
                        itemDto = itemDtos.get(i);

                        // Data type 2 marks launch pad items; the item label becomes the subject,
                        // and a null action type becomes 0.
                        resultDto.setDataType(2);

                        resultDto.setId(itemDto.getId());
                        resultDto.setSearchTypeId(itemDto.getSearchTypeId());
                        resultDto.setSearchTypeName(itemDto.getSearchTypeName());
                        resultDto.setContentType(itemDto.getContentType());
                        resultDto.setIconUrl(itemDto.getIconUrl());
                        resultDto.setSubject(itemDto.getItemLabel());
                        resultDto.setActionType(itemDto.getActionType() == null ? 0 : itemDto.getActionType());
                        resultDto.setActionData(itemDto.getActionData());
                        mData.add(resultDto);
                    }
                }

                // Shops are appended last, after content briefs and launch pad items, and take
                // data type 1. The shop logo becomes the icon, the shop name the subject, and the
                // app user shop URL the shop URL.
                List<ShopDTO> modelDtos = responseData.getShopDTOs();
                ShopDTO modelDto;
                if (modelDtos != null && modelDtos.size() > 0) {
                    for (int i = 0; i < modelDtos.size(); i++) {
                        resultDto = new SearchResultDto();
                        modelDto = modelDtos.get(i);

                        resultDto.setDataType(1);

                        resultDto.setSearchTypeId(modelDto.getSearchTypeId());
                        resultDto.setSearchTypeName(modelDto.getSearchTypeName());
                        resultDto.setContentType(modelDto.getContentType());
                        resultDto.setIconUrl(modelDto.getShopLogo());
                        resultDto.setSubject(modelDto.getShopName());
                        resultDto.setShopUrl(modelDto.getAppUserShopUrl());
                        mData.add(resultDto);
                    }
                }

                // The adapter is notified once, after all three groups have been added.
                mAdapter.notifyDataSetChanged();

                // Whole-screen status only changes for a first page: success and a visible footer
                // when anything arrived, otherwise the empty scene with the footer hidden.
                if (0 == mPageAnchor) {
                    if (mData.size() > 0) {
                        mUiSceneView.updateUIStatus(UiScene.LOADING_SUCCESS);
                        mLoadFooter.getView().setVisibility(View.VISIBLE);
                    } else {
                        mUiSceneView.updateUIStatus(UiScene.EMPTY);
                        mLoadFooter.getView().setVisibility(View.INVISIBLE);
                    }
                }

                // A returned anchor is kept for the next scroll load. With no anchor and some
                // data, the footer switches to LoadAll, which stops onScroll from loading again.
                if (responseData.getNextPageAnchor() != null) {
                    mPageAnchor = (responseData.getNextPageAnchor() == null ? 0 : responseData.getNextPageAnchor());
                } else {
                    if (mData.size() > 0) {
                        mLoadFooter.setState(LoadFooter.State.LoadAll);
                    }
                }

                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase restRequestBase, int errorCode, String errorDescription) {
                // Errors on later pages leave the list and status as they were; only a first-page
                // error shows the failed scene. Returning false does not mark the error as handled
                // here.
                if (0 == mPageAnchor) {
                    mUiSceneView.updateUIStatus(UiScene.LOADING_FAILED);
                    mLoadFooter.getView().setVisibility(View.VISIBLE);
                }
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase restRequestBase, RestState restState) {
                switch (restState) {
                    // When a request quits, the scene goes back to success unless the device is
                    // offline and the list is empty, in which case the offline scene is shown. The
                    // footer is made visible either way.
                    case QUIT:
                        if (TaltevoApp.getNetHelper().isConnected()) {
                            mUiSceneView.updateUIStatus(UiScene.LOADING_SUCCESS);
                        } else {
                            if (mData.size() == 0) {
                                mUiSceneView.updateUIStatus(UiScene.NETWORK_UNAVAILABLE);
                            } else {
                                mUiSceneView.updateUIStatus(UiScene.LOADING_SUCCESS);
                            }
                        }
                        mLoadFooter.getView().setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        // The request is built above but starts only here, through the base activity.
        executeRequest(request.call());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Fling is not handled, so isUserOperation keeps the value from the drag that started
            // it.
            case OnScrollListener.SCROLL_STATE_IDLE://停止滚动
                isUserOperation = false;
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://触屏滚动
                isUserOperation = true;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page only when every check passes: the user is scrolling, the footer is
        // not Loading, TheEnd or LoadAll, the last row is visible, and there are real items. For
        // example, with 15 results and the footer, totalItemCount is 16. firstVisibleItem 10 plus
        // visibleItemCount 6 equals 16, which is not less, so the checks go on. 16 is not zero and
        // not 1 (no headers plus one footer), and the adapter count is 15, so loadData runs.
        if (isUserOperation) {
            if (mLoadFooter.getState() == LoadFooter.State.Loading) {
                // loading
            } else if (mLoadFooter.getState() == LoadFooter.State.TheEnd) {
                // the end
            } else if (mLoadFooter.getState() == LoadFooter.State.LoadAll) {
                // all loaded
            } else if (firstVisibleItem + visibleItemCount < totalItemCount) {
                // not at bottom
            } else if (totalItemCount == 0) {
                // empty
            } else if (totalItemCount == mListView.getHeaderViewsCount() + mListView.getFooterViewsCount()) {
                // only header and footer
            } else if (mAdapter.getCount() <= 0) {
                // no items
            } else {
                // Loads the next page with mKeyword. A keyword submitted in the search bar is
                // stored there, so later pages use the current query.
                loadData(mKeyword, mType);
            }
        }
    }
}
