/*
 * Shows search results for one keyword as a single list that mixes topics, apps and shops, each
 * grouped by content type under section headers. The keyword arrives as an intent extra: onCreate
 * reads it, builds the views, and runs the first search, and the search action in the soft
 * keyboard runs the search again with the typed text. loadData sends a scene-scoped request, and
 * its callback rebuilds the shared mData list through handlingData (topics, then apps, then shops)
 * before telling the adapter to redraw. UiSceneView switches among the result, empty, failed and
 * no-network pages around that list.
 */
package com.taltevo.android.vendor.modual.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.taltevo.android.vendor.modual.search.adapter.SearchResultCategoryAdapter;
import com.taltevo.android.vendor.modual.search.model.SearchResultDto;
import com.taltevo.android.vendor.modual.search.rest.SearchContentsBySceneRequest;
import com.taltevo.android.vendor.modual.servicealliance.widget.LoadFooter;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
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
 * 搜索分类列表的页面
 */
public class SearchCategoryListActivity extends BaseFragmentActivity {

    /**
     * Extra key that actionActivity writes and parseArguments reads, so both must use this
     * constant.
     */
    private static final String INTENT_KEYWORD = "key_word";

    private EditText mEditSearch;
    /**
     * Set only from the intent; later searches typed in the box pass their text straight to the
     * adapter and loadData and leave this field unchanged.
     */
    private String mKeyword;//搜索关键字
    private FrameLayout mLayoutContainer;
    private RelativeLayout mLayoutResult;
    private ListView mListView;
    private SearchResultCategoryAdapter mAdapter;
    private UiSceneView mUiSceneView;
    private LoadFooter mLoadFooter;
    /**
     * The same list object is handed to the adapter in initView and refilled in place by the
     * request callback, so it must never be replaced with a new list.
     */
    ArrayList<SearchResultDto> mData;

    /**
     * The context must be an Activity, because the transition call below casts it and would throw
     * a ClassCastException otherwise.
     */
    public static void actionActivity(Context context, String keyword) {
        Intent i = new Intent(context, SearchCategoryListActivity.class);
        i.putExtra(INTENT_KEYWORD, keyword);
        context.startActivity(i);
        ((Activity) context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_category_list);

        // parseArguments must run before initView, because initSearchBar prefills the box from
        // mKeyword and the adapter copies it for highlighting.
        parseArguments();
        initView();
        // A null keyword, from an intent without extras, still searches, just without a keyword on
        // the command.
        loadData(mKeyword);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back finishes this screen directly and consumes the key, so super never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void initView() {
        initSearchBar();
        initTipView();
        mListView = (ListView) findViewById(R.id.lv_result);
        mLoadFooter = new LoadFooter(this);
        // Added as not selectable, so the footer takes no item clicks, and click positions index
        // mData directly.
        mListView.addFooterView(mLoadFooter.getView(), null, false);
        mData = new ArrayList<>();
        mAdapter = new SearchResultCategoryAdapter(this, mData);
        mAdapter.setKeyword(mKeyword);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new OnMildItemClickListener() {
            @Override
            public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null entry is skipped rather than opened.
                SearchResultDto data = mData.get(position);
                if (data == null) {
                    return;
                }
                SearchUtils.gotoDetail(SearchCategoryListActivity.this, data);
            }
        });

        /* 触摸列表时收起软键盘 */
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        break;
                }
                // Returning false lets the list keep handling the touch, so scrolling and item
                // clicks still work after the keyboard is hidden.
                return false;
            }
        });
    }

    private void initTipView() {
        mLayoutContainer = (FrameLayout) findViewById(R.id.layout_container);
        mLayoutResult = (RelativeLayout) findViewById(R.id.layout_result);
        // The scene view wraps the result layout and is placed in the container, so switching
        // scenes swaps what the container shows.
        mUiSceneView = new UiSceneView(this, mLayoutResult);
        mLayoutContainer.addView(mUiSceneView.getView());
        mUiSceneView.setFailedMsg("数据加载失败");
        mUiSceneView.setRetryOnFailEnable(false);
        // Starts on the success scene so the empty list and the search bar show while the first
        // request is in flight.
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
    }

    private void initSearchBar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(mToolbar);
        //返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SearchView mSearchView = (SearchView) findViewById(R.id.searchView);
        View plate = mSearchView.findViewById(R.id.search_plate);
        // Tints the search plate background by multiplying it with a fixed colour.
        plate.getBackground().setColorFilter(0xffc8c7cc, PorterDuff.Mode.MULTIPLY);
        // Expanding and un-iconifying keep the field open and editable instead of collapsing the
        // SearchView to its icon.
        mSearchView.onActionViewExpanded();
        mSearchView.setIconified(false);
        mSearchView.setQueryHint("输入搜索内容");

        mEditSearch = (EditText) mSearchView.findViewById(R.id.search_src_text);
        mEditSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        if (!Utils.isNullString(mKeyword)) {
            mEditSearch.setText(mKeyword);
            // Puts the cursor after the prefilled keyword.
            mEditSearch.setSelection(mKeyword.length());
        }

        mEditSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) mEditSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(SearchCategoryListActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    //加载数据
                    String keyword = mEditSearch.getText().toString().trim();
                    // The text is trimmed first, so input of only spaces counts as empty and only
                    // shows a toast.
                    if (Utils.isNullString(keyword)) {
                        ToastManager.showToastShort(SearchCategoryListActivity.this, "请输入搜索内容");
                        // Returning false on empty input leaves the action unconsumed, so the IME
                        // keeps its default handling.
                        result = false;
                    } else {
                        result = true;
                        // The adapter gets the new keyword before the reload, so the new rows are
                        // drawn with it.
                        mAdapter.setKeyword(keyword);
                        loadData(keyword);
                    }
                }

                return result;
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                // Closes the search screen that opened this one as well, so cancel leaves the
                // whole search flow and not just this page.
                if (SearchActivity.instance != null) {
                    SearchActivity.instance.finish();
                }

                finish();
            }
        });
    }

    private void parseArguments() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras mKeyword stays null.
        if (bundle == null) {
            return;
        }

        mKeyword = bundle.getString(INTENT_KEYWORD);
    }

    private void loadData(final String keyword) {
        // When offline no request is sent and only the network page is shown; the old rows in
        // mData stay as they were.
        if (TaltevoApp.getNetHelper().isConnected()) {
            SearchContentsBySceneCommand cmd = new SearchContentsBySceneCommand();
            cmd.setSceneToken(SceneHelper.getToken());
            if (!Utils.isNullString(keyword)) {
                // An empty or null keyword is left off the command instead of being sent as blank.
                cmd.setKeyword(keyword);
            }

            SearchContentsBySceneRequest request = new SearchContentsBySceneRequest(this, cmd);
            request.setRestCallback(new RestCallback() {
                @Override
                public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                    // Null arguments return without touching mData, so the previous results stay
                    // on screen.
                    if (request == null) {
                        return false;
                    }

                    if (response == null) {
                        return false;
                    }

                    UserSearchContentsBySceneRestResponse restResponse = (UserSearchContentsBySceneRestResponse) response;
                    SearchContentsBySceneReponse searchContentResponse = restResponse.getResponse();
                    // Each successful reply replaces the earlier rows, so results from two
                    // searches are never mixed.
                    mData.clear();
                    if (searchContentResponse != null) {
                        List<ContentBriefDTO> contentBriefDTOs = searchContentResponse.getDtos();//主题
                        List<LaunchPadItemDTO> launchPadItemDTOs = searchContentResponse.getLaunchPadItemDtos();//应用
                        List<ShopDTO> shopDTOs = searchContentResponse.getShopDTOs();//商家

                        //parse content brief
                        if (contentBriefDTOs == null) {
                            // do nothing
                        } else if (contentBriefDTOs.size() <= 0) {
                            // do nothing
                        } else {
                            // The type codes passed to handlingData are 0 for topics, 2 for apps
                            // and 1 for shops, and the appends run in that order, so topics come
                            // first and shops last.
                            List<SearchResultDto> array = handlingData(0, contentBriefDTOs);
                            mData.addAll(array);
                        }
                        //parse launch pad item
                        if (launchPadItemDTOs == null) {
                            // do nothing
                        } else if (launchPadItemDTOs.size() <= 0) {
                            // do nothing
                        } else {
                            List<SearchResultDto> array = handlingData(2, launchPadItemDTOs);
                            mData.addAll(array);
                        }
                        //parse shop
                        if (shopDTOs == null) {
                            // do nothing
                        } else if (shopDTOs.size() <= 0) {
                            // do nothing
                        } else {
                            List<SearchResultDto> array = handlingData(1, shopDTOs);
                            mData.addAll(array);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // An empty result after clearing, for example when every list is null,
                    // switches to the empty page.
                    if (mData.size() > 0) {
                        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                    } else {
                        mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
                    }

                    // The end marker is set only when the reply has no next page anchor and at
                    // least one row exists; a null reply leaves the footer state unchanged.
                    if (searchContentResponse != null && searchContentResponse.getNextPageAnchor() == null) {
                        if (mData.size() > 0) {
                            mLoadFooter.setState(LoadFooter.State.TheEnd);
                        }
                    }

                    return true;
                }

                @Override
                public boolean onRestError(RestRequestBase request, int errorCode, String message) {
                    // Existing rows are kept and only the scene changes; returning false leaves
                    // the error unconsumed.
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                    return false;
                }

                @Override
                public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
                    switch (state) {
                        // QUIT arrives whatever the outcome, so this branch settles the view once
                        // the request stops. When online the complete and error callbacks have
                        // already set the scene. When offline it shows the network page only if
                        // nothing was loaded before; otherwise it keeps the old rows visible.
                        case QUIT:
                            if (TaltevoApp.getNetHelper().isConnected()) {
                                // scene already set by onRestComplete or onRestError
                            } else {
                                if (mData.size() == 0) {
                                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.NETWORK_UNAVAILABLE);
                                } else {
                                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                                }
                            }

                            // The footer is made visible on every finish, online or offline.
                            mLoadFooter.getView().setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });

            // Sends the request through the base activity; results arrive in the callbacks above.
            executeRequest(request.call());
        } else {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.NETWORK_UNAVAILABLE);
        }
    }

    /**
     * 数据处理
     */
    private List<SearchResultDto> handlingData(int type, List<?> data) {
        // 当content_type有值的时候，都要拆分出来
        ArrayList<SearchResultDto> result = new ArrayList<SearchResultDto>();
        // A null list gives an empty result instead of an exception.
        if (data == null) {
            return result;
        }
        if (data.size() <= 0) {
            // do nothing
        } else {
            int sameTypeCount = 0;// 如果当前type相同的个数 >=2 需要设置一条尾部；
            // Builds one row per source object and then sets its header and footer flags from the
            // content types of its neighbours in the same list.
            for (int i = 0, len = data.size(); i < len; i++) {
                SearchResultDto item = new SearchResultDto();
                if (type == 2) {// 应用
                    LaunchPadItemDTO launchPadItemDTO = (LaunchPadItemDTO) data.get(i);
                    item.setDataType(2);
                    item.setId(launchPadItemDTO.getId());
                    item.setSearchTypeId(launchPadItemDTO.getSearchTypeId());
                    item.setSearchTypeName(launchPadItemDTO.getSearchTypeName());
                    item.setContentType(launchPadItemDTO.getContentType());
                    item.setIconUrl(launchPadItemDTO.getIconUrl());
                    item.setSubject(launchPadItemDTO.getItemLabel());
                    // A null action type becomes 0, so the row always carries a byte value.
                    byte actionType;
                    if (launchPadItemDTO.getActionType() == null) {
                        actionType = 0;
                    } else {
                        actionType = launchPadItemDTO.getActionType();
                    }
                    item.setActionType(actionType);
                    item.setActionData(launchPadItemDTO.getActionData());
                } else if (type == 1) {// 商家
                    // Shop rows copy no id; the shop URL is copied instead.
                    ShopDTO shopDTO = (ShopDTO) data.get(i);
                    item.setDataType(1);
                    item.setSearchTypeId(shopDTO.getSearchTypeId());
                    item.setSearchTypeName(shopDTO.getSearchTypeName());
                    item.setContentType(shopDTO.getContentType());
                    item.setIconUrl(shopDTO.getShopLogo());
                    item.setSubject(shopDTO.getShopName());
                    item.setShopUrl(shopDTO.getAppUserShopUrl());
                } else if (type == 0) {// 主题
                    ContentBriefDTO briefDTO = (ContentBriefDTO) data.get(i);
                    item.setDataType(0);
                    item.setId(briefDTO.getId());
                    item.setSearchTypeId(briefDTO.getSearchTypeId());
                    item.setSearchTypeName(briefDTO.getSearchTypeName());
                    item.setContentType(briefDTO.getContentType());
                    item.setIconUrl(briefDTO.getPostUrl());
                    item.setSubject(briefDTO.getSubject());
                    item.setContent(briefDTO.getContent());
                    item.setFootnoteJson(briefDTO.getFootnoteJson());
                    item.setNewsToken(briefDTO.getNewsToken());
                    item.setForumId(briefDTO.getForumId());
                }
                // header
                if (i == 0) {// 第一条，必定有header
                    // The first row always opens a run, so the count starts at 1 and a single row
                    // never shows a footer.
                    sameTypeCount += 1;
                    item.setShowHeader(true);
                    item.setShowFooter(false);
                } else if (i > 0) {
                    // 查询当前类型是否与前一条类型相同
                    Object previewItem = data.get(i - 1);
                    String previewContentType = null;
                    Object nextItem = null;
                    String nextItemContentType = null;
                    if (type == 2) {// 应用
                        previewContentType = ((LaunchPadItemDTO) previewItem).getContentType();
                    } else if (type == 1) {// 商户
                        previewContentType = ((ShopDTO) previewItem).getContentType();
                    } else if (type == 0) {// 主题
                        previewContentType = ((ContentBriefDTO) previewItem).getContentType();
                    }
                    // A neighbour with no content type never starts a new section, so such rows
                    // join the current group without a header.
                    if (previewItem == null) {
                        item.setShowHeader(false);
                    } else if (previewContentType == null) {
                        item.setShowHeader(false);
                    } else if (!previewContentType.equalsIgnoreCase(item.getContentType())) {
                        sameTypeCount = 0;
                        item.setShowHeader(true);
                    } else {
                        item.setShowHeader(false);
                    }
                    // footer
                    if (i + 1 < len) {
                        nextItem = data.get(i + 1);
                        if (type == 2) {// 应用
                            nextItemContentType = ((LaunchPadItemDTO) nextItem).getContentType();
                        } else if (type == 1) {// 商户
                            nextItemContentType = ((ShopDTO) nextItem).getContentType();
                        } else if (type == 0) {// 主题
                            nextItemContentType = ((ContentBriefDTO) nextItem)
                                    .getContentType();
                        }
                        if (nextItem == null) {
                            sameTypeCount += 1;
                            item.setShowFooter(false);
                        } else if (nextItemContentType == null) {
                            sameTypeCount += 1;
                            item.setShowFooter(false);
                        } else if (!nextItemContentType.equalsIgnoreCase(item
                                .getContentType())) {// 判断不同类型
                            // Example with types A, A, B: the first row sets the count to 1, the
                            // second sees B next and checks 1 + 1 = 2, which is not below 2, so it
                            // shows the footer; B then opens a new section with its own header.
                            if (sameTypeCount + 1 < 2) {// 如果相同类型小于2个，则不需要显示底部更多；
                                item.setShowFooter(false);
                            } else {
                                item.setShowFooter(true);
                            }
                            // Resetting to 0 means the item after a type change is counted only
                            // when it is compared with its own successor; the comparison above
                            // adds one for the current item, so a two-item run reaches 2.
                            sameTypeCount = 0;
                        } else {
                            sameTypeCount += 1;
                            item.setShowFooter(false);
                        }
                    } else {
                        // The last item closes whatever run is open; it gets the footer only when
                        // the run, counting itself, holds at least two items of the same type.
                        if (sameTypeCount + 1 < 2) {
                            item.setShowFooter(false);
                        } else {
                            item.setShowFooter(true);
                        }
                    }
                }
                // Rows keep the order of the source list; grouping relies on the server returning
                // items of one content type next to each other.
                result.add(item);
            }
        }
        return result;
    }
}
