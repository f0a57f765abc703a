/*
 * Lets the user pick a community from three sources: a history kept in SharedPreferences, nearby
 * communities fetched after locating the device, and a paged keyword search. onCreate reads the
 * optional community type and caller mode from the intent, builds the views, locates the device
 * now or asks for location permission first, and loads the history. Each text change resets paging
 * to page 1 and sends a search, and scrolling to the end asks for the next page. Network replies
 * return through onRestComplete, onRestError and onRestStateChanged and are routed by request id.
 * A pick either opens JoinEnterpriseByMailActivity or returns the community id and name to the
 * caller, then finishes.
 */
package com.taltevo.android.modual.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.modual.address.adapter.CommunityGridAdapter;
import com.taltevo.android.modual.address.adapter.CommunityListAdapter;
import com.taltevo.android.rest.address.ListNearbyMixCommunitiesRequest;
import com.taltevo.android.rest.address.SearchCommunitiesRequest;
import com.taltevo.android.sdk.map.LocateResultListener;
import com.taltevo.android.sdk.map.LocationMsg;
import com.taltevo.android.sdk.map.MapHelper;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.tools.PermissionUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.address.CommunityDTO;
import com.taltevo.rest.address.ListNearbyMixCommunitiesCommand;
import com.taltevo.rest.address.ListNearbyMixCommunitiesCommandResponse;
import com.taltevo.rest.address.ListNearbyMixCommunitiesRestResponse;
import com.taltevo.rest.address.SearchCommunitiesRestResponse;
import com.taltevo.rest.address.SearchCommunityCommand;
import com.taltevo.rest.community.CommunityDoc;
import com.taltevo.rest.community.CommunityType;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is its own permission, location, REST and retry callback, so results from each
 * helper arrive on the methods below.
 */
public class CommunityChooseActivity extends BaseFragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback,PermissionUtils.PermissionListener,LocateResultListener,RestCallback,UiSceneView.OnUiSceneRetryListener {

	/**
	 * Name of the private preferences file; PREF_KEY_HISTORY holds the whole history list as one
	 * JSON string.
	 */
	private static final String PREF_NAME = "pref_community_choose";
	private static final String PREF_KEY_HISTORY = "pref_community_history";
	private static final String KEY_COMMUNITY_TYPE = "key_community_type";
	private static final String KEY_TYPE = "key_type";

	/**
	 * Used both as the mCurType value that routes picks to JoinEnterpriseByMailActivity and as the
	 * request code for the location permission.
	 */
	public static final int TYPE_NORMAL = 1;

	/**
	 * Request ids that onRestComplete, onRestError and onRestStateChanged switch on to tell the
	 * two request kinds apart.
	 */
	private static final int REST_SEARCH_COMMUNITY = 1;
	private static final int REST_NEARBY_COMUNITY = 2;

    /**
     * Per-type cap on history entries; entries cached without a type use twice this value as the
     * cap for the whole list.
     */
    private static final int COMMUNITY_HISTORY_MAX_LIMIT_BY_TYPE = 6;

	private Byte mCommunityType;//社区类型
	int mCurType;//类型 0 默认 1 普通注册

    private FrameLayout mLayoutSearchResult;
    private UiSceneView mUiSceneView;

	/**
	 * mHistoryCommunities holds everything read from preferences, while mHistoryCommunitiesForShow
	 * is the filtered subset the history grid's adapter is bound to.
	 */
	private List<CommunityDTO> mHistoryCommunities = new ArrayList<CommunityDTO>();
	private List<CommunityDTO> mHistoryCommunitiesForShow = new ArrayList<CommunityDTO>();
    NoScrollGridView mGvCommunitiesHistory;
    private CommunityGridAdapter mHistoryCommunityAdapter;

	NoScrollGridView mGvCommunitiesNearby;
	private CommunityGridAdapter mNearbyCommunityAdapter;
	private List<CommunityDTO> mNearbyCommunities = new ArrayList<CommunityDTO>();

	private EditText mEditSearch;

	String searchKeyword = "";
	/**
	 * Page number sent with each search; the text watcher sets it back to 1 and the scroll
	 * listener raises it by one per extra page.
	 */
	int mPageOffset = 1;

	CommunityListAdapter searchResultAdapter;
	ListView searchResultListView;
	LoadingFooter mLoadingFooter;
	private List<CommunityDTO> searchResultList = new ArrayList<CommunityDTO>();
	/**
	 * Latest search request sent; replies from any other search request are dropped in
	 * onRestComplete.
	 */
	private RestRequestBase mSearchRequest;

	private MapHelper mMapHelper;
	private LocationMsg mLocationMsg;

	/**
	 * Puts no extras, so parseArguments returns early: mCurType stays 0 and mCommunityType stays
	 * null, meaning no type filter.
	 */
	public static void actionActivity(Context context){
		Intent i = new Intent(context, CommunityChooseActivity.class);
		context.startActivity(i);
	}

    /**
     * Assigned in onCreate to the most recently created instance.
     */
    public static CommunityChooseActivity instance;
	/**
	 * A null community type is left out of the intent; the type is still read.
	 */
	public static void actionActivity(Context context, int type, Byte communityType){
		Intent i = new Intent(context, CommunityChooseActivity.class);
        if(communityType == null) {
        }else {
            i.putExtra(KEY_COMMUNITY_TYPE, communityType);
        }

		// The type is always put here, so parseArguments sees it even when no community type was
		// given.
		i.putExtra(KEY_TYPE, type);
		context.startActivity(i);
	}

	/**
	 * No KEY_TYPE extra is put, so mCurType reads 0 and a pick ends in returnResult, delivering
	 * the id and name to this activity's onActivityResult.
	 */
	public static void actionActivityForResult(Activity act,int requestCode, Byte communityType){
		Intent i = new Intent(act, CommunityChooseActivity.class);
        if(communityType == null) {
        }else {
            i.putExtra(KEY_COMMUNITY_TYPE, communityType);
        }

        act.startActivityForResult(i, requestCode);
	}

	/**
	 * Same as the Activity variant, but the result is delivered to the fragment that started this
	 * screen.
	 */
	public static void actionActivityForResult(Fragment fragment,int requestCode, Byte communityType){
		Intent i = new Intent(fragment.getActivity(), CommunityChooseActivity.class);
        if(communityType == null) {
        }else {
            i.putExtra(KEY_COMMUNITY_TYPE, communityType);
        }
		fragment.startActivityForResult(i, requestCode);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_choose);
        instance = this;
		// Order matters: initViews reads mCommunityType for the title and may call
		// mMapHelper.locate, so parseArguments and prepare must run first.
		parseArguments();
		prepare();
		initViews();
		initListeners();
	}

	@Override
	protected void onStop() {
		// mMapHelper is only created in prepare, so this guards the case where onCreate did not
		// reach it.
		if(mMapHelper != null){
			mMapHelper.onStop();
		}
		super.onStop();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		// The helper gets first chance at the result; when it reports the request as handled, the
		// superclass is not called.
		boolean permissionRequest = PermissionUtils.onRequestPermissionResult(requestCode, permissions, grantResults, this);
		if(permissionRequest){
			return;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onPermissionGranted(int requestCode){
		//已获得定位权限
		mMapHelper.locate(this);
	}

	/**
	 * A denied permission means no locate and no nearby request, so the nearby grid stays empty.
	 */
	@Override
	public void onPermissionDenied(int requestCode) {

	}

	/**
	 * 定位结果
	 */
	@Override
	public void locateResult(LocationMsg locationMsg) {
		mLocationMsg = locationMsg;
		// A failed locate still asks for nearby communities, sending null coordinates.
		if(mLocationMsg == null) {
			listNearbyMixCommunities(null,null);
		}else {
			listNearbyMixCommunities(mLocationMsg.getLatitude(), mLocationMsg.getLongitude());
		}
	}

	private void prepare(){
		mMapHelper = new MapHelper(this);
	}

	/**
	 * mCurType is read whenever extras are present, even without a community type extra.
	 */
	private void parseArguments(){
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			return;
		}

		if (extras.containsKey(KEY_COMMUNITY_TYPE)) {
            // getByte reads a primitive that is boxed into mCommunityType; without the key the
            // field stays null and no type filter applies.
            mCommunityType = extras.getByte(KEY_COMMUNITY_TYPE);
		}
		mCurType = extras.getInt(KEY_TYPE, 0);
	}
	private void initViews(){
		initSearchBar();

        if(mCommunityType == null) {
            setTitle(R.string.community_choose);
        }else {
            // RESIDENTIAL and COMMERCIAL get their own titles; any other code falls back to the
            // generic title.
            switch (CommunityType.fromCode(mCommunityType)) {
                case RESIDENTIAL:
                    setTitle(R.string.title_activity_community);
                    break;
                case COMMERCIAL:
                    setTitle(R.string.enterprise_choose_community);
                    break;
                default:
                    setTitle(R.string.community_choose);
                    break;
            }
        }

		mGvCommunitiesHistory = (NoScrollGridView) findViewById(R.id.gridview_communities_history);
		mGvCommunitiesNearby = (NoScrollGridView) findViewById(R.id.gridview_communities_nearby);
		// The history adapter is bound to the filtered list object, so loadCommunityByType must
		// refill that same list rather than replace it.
		mHistoryCommunityAdapter = new CommunityGridAdapter(this, mHistoryCommunitiesForShow);
		mNearbyCommunityAdapter = new CommunityGridAdapter(this, mNearbyCommunities);
		mGvCommunitiesHistory.setAdapter(mHistoryCommunityAdapter);
		mGvCommunitiesNearby.setAdapter(mNearbyCommunityAdapter);


		//search result
		searchResultListView = (ListView) findViewById(R.id.list_search_result);
		searchResultAdapter = new CommunityListAdapter(this, searchResultList);
		mLoadingFooter = new LoadingFooter(this);
		// The footer is added as not selectable, and it is counted by getFooterViewsCount, which
		// the scroll listener uses to spot a list holding only the footer.
		searchResultListView.addFooterView(mLoadingFooter.getView(), null, false);
		searchResultListView.setAdapter(searchResultAdapter);

        mLayoutSearchResult = (FrameLayout) findViewById(R.id.layout_search_result);
        // UiSceneView shows loading, empty and failed states around the result list; it stays
        // hidden until a search runs.
        mUiSceneView = new UiSceneView(this, searchResultListView);
        mLayoutSearchResult.addView(mUiSceneView.getView());
        mUiSceneView.setEmptyMsg(R.string.community_choose_search_result_empty);
        mUiSceneView.hide();
        mUiSceneView.setOnRetryListener(this);

		// With permission already granted the device is located now; otherwise locating waits for
		// onPermissionGranted.
		if(!PermissionUtils.hasPermissionForLocation(this)){
			PermissionUtils.requestPermissions(this, PermissionUtils.PERMISSION_LOCATION,
					getResources().getString(R.string.community_choose_location_services_disable),
					getResources().getString(R.string.community_choose_enable_location_services),
					TYPE_NORMAL);
		}else {
			mMapHelper.locate(this);
		}
		// Runs last because it notifies the history adapter created above.
		loadHistory();

	}

	private void initSearchBar(){
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		SearchView searchView = (SearchView)findViewById(R.id.searchView);
		// Expanding the view and clearing the iconified state shows the text field at once,
		// without a tap on the search icon.
		searchView.onActionViewExpanded();
		searchView.setIconified(false);
		searchView.setQueryHint("搜索");
		// The watcher is attached to the SearchView's inner EditText, so every keystroke reaches
		// afterTextChanged.
		mEditSearch = (EditText) searchView.findViewById(R.id.search_src_text);
		mEditSearch.addTextChangedListener(searchTextWatcher);
	}

	private void initListeners(){
		findViewById(R.id.btn_cancel).setOnClickListener(mMildClickListener);
		findViewById(R.id.tv_clear_history).setOnClickListener(mMildClickListener);

		searchResultListView.setOnItemClickListener(onSearchResultItemClickListener);
		searchResultListView.setOnScrollListener(mSearchListScrollListener);

		mGvCommunitiesHistory.setOnItemClickListener(mOnHistoryCommunityClickListener);
		mGvCommunitiesNearby.setOnItemClickListener(mOnNearbyCommunityClickListener);

	}

	/**
	 * Cancel closes the screen without setting a result; clear removes history of the current type
	 * only.
	 */
	private MildClickListener mMildClickListener = new MildClickListener() {
		@Override
		public void onMildClick(View v) {
			switch (v.getId()) {

				case R.id.btn_cancel:
					finish();
					break;

				case R.id.tv_clear_history:
					clearHistory();
					break;

                default:
                    break;

			}
		}
	};

	final void search(String keywords){
        // An empty keyword hides the results and clears mSearchRequest, so a reply still on its
        // way fails the request check in onRestComplete and is ignored.
        if(Utils.isNullString(keywords)){
            searchResultListView.setVisibility(View.GONE);
            mUiSceneView.hide();
            mSearchRequest = null;
            return;
        }

		if (!Utils.isNullString(keywords)) {
			synchronized (searchKeyword) {
				// Kept for the scroll listener and the retry button, which search again with this
				// keyword.
				searchKeyword = keywords;
			}
			SearchCommunityCommand cmd = new SearchCommunityCommand();
			cmd.setKeyword(searchKeyword);
			// The offset comes from the caller: 1 after a text change, or a higher page from the
			// scroll listener.
			cmd.setPageOffset(mPageOffset);
            cmd.setCommunityType(mCommunityType);
			SearchCommunitiesRequest request = new SearchCommunitiesRequest(this, cmd);
			request.setId(REST_SEARCH_COMMUNITY);
			request.setRestCallback(this);
			// Recorded just before sending, so only this request's reply is applied.
			mSearchRequest = request;
			executeRequest(request.call());
		}
	}

	private TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// The text given here is the text before the change, so the list is hidden while
			// typing starts from an empty field.
			if(s.length() == 0){
				searchResultListView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// A null Editable is treated as an empty string, which search handles by hiding the
			// results.
			String text = "";
			if(s != null){
				text = s.toString();
			}
			//reset
			mPageOffset = 1;
			search(text);
		}
	};

	private void listNearbyMixCommunities(Double latitude,Double longitude){
		ListNearbyMixCommunitiesCommand cmd = new ListNearbyMixCommunitiesCommand();
        cmd.setCommunityType(mCommunityType);
		cmd.setLatigtue(latitude);
		cmd.setLongitude(longitude);
		// Asks for at most 6 nearby communities from the first page, since the anchor is null.
		cmd.setPageSize(6);
		cmd.setPageAnchor(null);
		ListNearbyMixCommunitiesRequest request = new ListNearbyMixCommunitiesRequest(this, cmd);
		request.setId(REST_NEARBY_COMUNITY);
		request.setRestCallback(this);
		executeRequest(request.call());
	}

	final void returnResult(final CommunityDTO communityDTO){
		// A null pick finishes with RESULT_CANCELED and no data.
		if(communityDTO == null){
			setResult(RESULT_CANCELED);
		}else {
			Intent intent = new Intent();
			// The caller reads the pick from these two extras.
			intent.putExtra("key_community_id", communityDTO.getId());
			intent.putExtra("key_community_name", communityDTO.getName());
			setResult(RESULT_OK, intent);
		}
		finish();
	}
	private AdapterView.OnItemClickListener onSearchResultItemClickListener = new OnMildItemClickListener() {
		@Override
		public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
			CommunityDTO communityDTO = (CommunityDTO)searchResultListView.getItemAtPosition(position);

			// Only picks from search results are written to history; history and nearby picks are
			// not.
			cacheHistory(communityDTO);

			if(mCurType == TYPE_NORMAL){
				JoinEnterpriseByMailActivity.actionActivity(CommunityChooseActivity.this, communityDTO.getId(), communityDTO.getName());
				finish();
			}else {
				// Reloads from the preferences that cacheHistory has just written, so the history
				// grid shows the new pick before the screen finishes.
				loadHistory();
				returnResult(communityDTO);
			}

		}
	};

	private AdapterView.OnItemClickListener mOnHistoryCommunityClickListener = new OnMildItemClickListener() {
		@Override
		public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A history pick leaves the stored order unchanged because cacheHistory is not called.
			CommunityDTO communityDTO = (CommunityDTO) mGvCommunitiesHistory.getItemAtPosition(position);

			if(mCurType == TYPE_NORMAL){
				JoinEnterpriseByMailActivity.actionActivity(CommunityChooseActivity.this, communityDTO.getId(), communityDTO.getName());
				finish();
			}else {
                returnResult(communityDTO);
            }
		}
	};

	private AdapterView.OnItemClickListener mOnNearbyCommunityClickListener = new OnMildItemClickListener() {
		@Override
		public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
			CommunityDTO communityDTO = (CommunityDTO) mGvCommunitiesNearby.getItemAtPosition(position);

			if(mCurType == TYPE_NORMAL){
				JoinEnterpriseByMailActivity.actionActivity(CommunityChooseActivity.this, communityDTO.getId(), communityDTO.getName());
				finish();
			}else {
                returnResult(communityDTO);
            }
		}
	};

	@Override
	public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
		int requestId = request.getId();
		switch (requestId){
			case REST_SEARCH_COMMUNITY:
				// A reply from an older search, such as a previous keyword, is consumed without
				// touching the list.
				if(request != mSearchRequest){
					return true;
				}
				SearchCommunitiesRestResponse searchResponse = (SearchCommunitiesRestResponse) response;
				List<CommunityDoc> result = searchResponse.getResponse();
				// Page 1 replaces the list and later pages append: typing "ab" clears and fills
				// the list, then a scroll to the end sends page 2, whose items are added after
				// page 1's.
				if(mPageOffset == 1){
					searchResultList.clear();
				}

				// An empty page marks the footer as TheEnd, which stops further paging. The list
				// is hidden in favour of the empty-state view only when no results are loaded.
				if(result == null || result.size() == 0){
					mLoadingFooter.setState(LoadingFooter.State.TheEnd);
					if(searchResultList.isEmpty()){
                        searchResultListView.setVisibility(View.GONE);
                        mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
					}else {
                        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
					}
				} else {
                    for(CommunityDoc communityDoc : result) {
                        // Each search document is copied into a CommunityDTO so the list adapter,
                        // history and returnResult all use one type.
                        CommunityDTO communityDTO = new CommunityDTO();

                        communityDTO.setId(communityDoc.getId());
                        communityDTO.setName(communityDoc.getName());
                        communityDTO.setCommunityType(communityDoc.getCommunityType());
                        communityDTO.setCityId(communityDoc.getCityId());
                        communityDTO.setCityName(communityDoc.getCityName());

                        searchResultList.add(communityDTO);
                    }

					// Idle lets the scroll listener ask for another page; TheEnd or Loading would
					// block it.
					mLoadingFooter.setState(LoadingFooter.State.Idle);
                    searchResultListView.setVisibility(View.VISIBLE);
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
				}
				searchResultAdapter.notifyDataSetChanged();
				return true;
			case REST_NEARBY_COMUNITY:
				ListNearbyMixCommunitiesRestResponse listNearbyMixCommunitiesRestResponse = (ListNearbyMixCommunitiesRestResponse) response;
				ListNearbyMixCommunitiesCommandResponse responseBody = listNearbyMixCommunitiesRestResponse.getResponse();
				// A missing body, a missing list or an empty list leaves the nearby grid as it is.
				if(responseBody == null){
					return true;
				}
				if(responseBody.getDtos() == null){
					return true;
				}
				if(responseBody.getDtos().size() <= 0){
					return true;
				}
				// Results are appended to the grid's list rather than replacing it.
				mNearbyCommunities.addAll(responseBody.getDtos());
				mNearbyCommunityAdapter.notifyDataSetChanged();
				return true;
		}
		// Unknown request ids report the reply as not handled.
		return false;
	}

	@Override
	public boolean onRestError(RestRequestBase request, int i, String s) {
		int requestId = request.getId();
		switch (requestId){
			case REST_SEARCH_COMMUNITY:
				// Only search failures are shown; nearby failures are not handled here and leave
				// the grid unchanged.
				mLoadingFooter.setState(LoadingFooter.State.Error);
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
				return true;
		}

		return false;
	}

	@Override
	public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
		switch (state){
			// A search going out shows the loading footer and the loading scene; a nearby request
			// shows nothing.
			case RUNNING:
				int requestId = request.getId();
				switch (requestId){
					case REST_SEARCH_COMMUNITY:
						mLoadingFooter.setState(LoadingFooter.State.Loading);
                        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING);
						break;
				}

				break;
			case DONE:
				break;
			// A search that quits is shown the same way as a failure, so the retry option becomes
			// available.
			case QUIT:
				requestId = request.getId();
				switch (requestId){
					case REST_SEARCH_COMMUNITY:
						mLoadingFooter.setState(LoadingFooter.State.Error);
                        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
						break;
				}
				break;
		}
	}

	private AbsListView.OnScrollListener mSearchListScrollListener = new AbsListView.OnScrollListener() {
		// True from a touch scroll until the list is idle, including any fling in between, so
		// scrolls the user did not start never load pages.
		private boolean isUserOperation;
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
				case SCROLL_STATE_TOUCH_SCROLL:
					isUserOperation = true;
					break;
				case SCROLL_STATE_IDLE:
					isUserOperation = false;
					break;
				default:
					break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if(!isUserOperation){
				return;
			}

			if(mLoadingFooter.getState() == LoadingFooter.State.Loading){
				return;
			}

			if(mLoadingFooter.getState() == LoadingFooter.State.TheEnd){
				return;
			}

			// Loads only when the last visible row reaches the end: first 10 plus 8 visible
			// against 20 rows gives 18 < 20, so nothing loads.
			if(firstVisibleItem + visibleItemCount < totalItemCount){
				return;
			}

			if(totalItemCount == 0){
				return;
			}

			// A total equal to the header and footer count means the list holds only the footer
			// and no results.
			if(totalItemCount == (searchResultListView.getHeaderViewsCount() + searchResultListView.getFooterViewsCount())){
				return;
			}

			if(searchResultAdapter.getCount() <= 0){
				return;
			}

			//add next page
			mPageOffset += 1;
			// The keyword stays as last searched; only the page offset changes.
			search(searchKeyword);
		}
	};

	private void hideHistoryView(){
		findViewById(R.id.layout_history_control).setVisibility(View.GONE);
		findViewById(R.id.gridview_communities_history).setVisibility(View.GONE);
	}

	private void showHistoryView(){
		findViewById(R.id.layout_history_control).setVisibility(View.VISIBLE);
		findViewById(R.id.gridview_communities_history).setVisibility(View.VISIBLE);
	}

	/**
	 * Clears the shown history and hides its section, then removes from storage either every entry
	 * or only entries of the current type.
	 */
	final void clearHistory(){
		hideHistoryView();

        //仅清除本类型的历史记录
        mHistoryCommunitiesForShow.clear();
		mHistoryCommunityAdapter.notifyDataSetChanged();

        SharedPreferences sp = getSharedPreferences(PREF_NAME, MODE_PRIVATE);

        if(mCommunityType == null) {
            // Without a type filter the whole stored key is removed.
            sp.edit().remove(PREF_KEY_HISTORY).apply();
        }else {
            List<CommunityDTO> allTmp = new ArrayList<CommunityDTO>();
            // Iterates over a copy so removing from mHistoryCommunities does not disturb the loop.
            allTmp.addAll(mHistoryCommunities);

            for(CommunityDTO communityDTO : allTmp) {
                // Entries with a null type are kept.
                if(communityDTO.getCommunityType() == null || communityDTO.getCommunityType().byteValue() != mCommunityType.byteValue()) {
                    continue;
                }

                mHistoryCommunities.remove(communityDTO);
            }

            // Entries of other types and those without a type are written back.
            sp.edit().putString(PREF_KEY_HISTORY, GsonHelper.toJson(mHistoryCommunities)).apply();
        }
	}

    /**
     * Rebuilds the full history from preferences, filters it into the shown list, and shows the
     * history section only when that list is not empty.
     */
    final void loadHistory() {
        SharedPreferences sp = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        String json = sp.getString(PREF_KEY_HISTORY, "");
        mHistoryCommunities.clear();
        if (Utils.isNullString(json)) {
        } else {
            try {
                // Malformed JSON throws before addAll, so the history stays empty and only a stack
                // trace is printed.
                mHistoryCommunities.addAll(GsonHelper.newGson().fromJson(json, new TypeToken<List<CommunityDTO>>() {
                }.getType()));
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        loadCommunityByType();
        mHistoryCommunityAdapter.notifyDataSetChanged();
        if (mHistoryCommunitiesForShow == null) {
            hideHistoryView();
        } else {
            if (mHistoryCommunitiesForShow.size() > 0) {
                showHistoryView();
            } else {
                hideHistoryView();
            }
        }
    }

    /**
     * With a type filter, entries whose type does not match are skipped; without one, the list is
     * shown from the newest entry on.
     */
    private void loadCommunityByType(){
        mHistoryCommunitiesForShow.clear();

        if(mCommunityType != null) {
            for(CommunityDTO dto : mHistoryCommunities) {
                if(dto == null) {
                    continue;
                }
                if(dto.getCommunityType() != mCommunityType) {
                    continue;
                }
                mHistoryCommunitiesForShow.add(dto);
            }
        }else {
            //都展示
            if(mHistoryCommunities.size() > COMMUNITY_HISTORY_MAX_LIMIT_BY_TYPE) {
                // With more than 6 stored entries, subList(0, 5) shows indexes 0 to 4, which are
                // the five newest.
                mHistoryCommunitiesForShow.addAll(mHistoryCommunities.subList(0, COMMUNITY_HISTORY_MAX_LIMIT_BY_TYPE - 1));
            }else {
                mHistoryCommunitiesForShow.addAll(mHistoryCommunities);
            }
        }
    }

    /**
     * New entries go to index 0, so the highest index seen for a type is its oldest entry; the
     * loop records that index and counts entries per type.
     */
    final void cacheHistory(final CommunityDTO communityDTO){
        int oldestResidentialIndex = -1;
        int oldestCommercialIndex = -1;

        //各类型的历史记录数
        int userCommunitySize = 0;
        int commericialSize = 0;

        int matchIndex = -1;

        for(int i = 0; i<mHistoryCommunities.size(); i++){
            CommunityDTO item = mHistoryCommunities.get(i);
            // Two entries match when their toString values are equal, ignoring case; the loop
            // stops at the first match.
            if(item.toString().equalsIgnoreCase(communityDTO.toString())){
                //命中缓存
                matchIndex = i;
                break;
            }

            if(item.getCommunityType() == null) {
                //跳过没有类型的item
                continue;
            }

            //按类型记录最后出现的index并计数
            if(item.getCommunityType().byteValue() == CommunityType.COMMERCIAL.getCode()){
                //set key
                oldestCommercialIndex = i;
                //计数
                commericialSize++;
            }else if(item.getCommunityType().byteValue() == CommunityType.RESIDENTIAL.getCode()) {
                oldestResidentialIndex = i;
                userCommunitySize++;
            }
        }

        // A matched entry is removed here and added again at index 0, so it moves to the front. An
        // entry with no type drops the last item once the list holds 12, that is twice the
        // per-type cap.
        if(matchIndex >= 0) {
            //命中，移除
            mHistoryCommunities.remove(matchIndex);
        }else {
            //未命中缓存
            if(communityDTO.getCommunityType() != null){
                //无论如何都加入列表
                switch (CommunityType.fromCode(communityDTO.getCommunityType())) {
                    case COMMERCIAL:
                        // With 6 commercial entries already stored, the oldest commercial one is
                        // removed, and after the insert below there are again 6.
                        if(commericialSize >= COMMUNITY_HISTORY_MAX_LIMIT_BY_TYPE) {
                            //达到缓存上限, 移除该类型最旧的一条
                            mHistoryCommunities.remove(oldestCommercialIndex);
                        }
                        break;

                    case RESIDENTIAL:
                        if(userCommunitySize >= COMMUNITY_HISTORY_MAX_LIMIT_BY_TYPE) {
                            //移除该类型最旧的一条
                            mHistoryCommunities.remove(oldestResidentialIndex);
                        }
                        break;

                    // Types other than COMMERCIAL and RESIDENTIAL are added without removing
                    // anything.
                    default:
                        break;

                }
            }else {
                //communityType = null, 不区分类型
                if(mHistoryCommunities.size() < 2 * COMMUNITY_HISTORY_MAX_LIMIT_BY_TYPE) {
                    //尚未超过最大缓存数目
                }else {
                    //超过了
                    mHistoryCommunities.remove(mHistoryCommunities.size() - 1);
                }
            }
        }

        //加入列表
        mHistoryCommunities.add(0, communityDTO);

        // Every pick is written to storage right away, so a later loadHistory reads it back.
        cacheHistoryToSharedPreferences();
    }

	/**
	 * Writes the full list of all types as one JSON string; apply() saves in the background.
	 */
	private void cacheHistoryToSharedPreferences(){
        SharedPreferences sp = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        String json = GsonHelper.toJson(mHistoryCommunities);
        sp.edit().putString(PREF_KEY_HISTORY, json).apply();
    }

    @Override
    public void onUiSceneRetry() {
        // Retries with the same keyword and page offset that failed.
        search(searchKeyword);
    }

}
