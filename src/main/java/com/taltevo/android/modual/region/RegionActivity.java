/*
 * Lets the user pick a city, optionally narrowed to one of its sub-areas, and hands the choice
 * back to the caller through setResult. On creation it starts a location fix through MapHelper and
 * loads active and all cities through a RegionHandler. Each loaded list is scanned by fillLocate
 * for a city whose name equals the located city. The all-cities list fills a sectioned list with
 * an index bar, and the active list fills a hot-city grid in the header. Typing in the search box
 * sends keyword searches whose results show in a separate list, and any tapped city opens
 * RegionSubActivity, whose result decides what returnRegion sends back.
 */
package com.taltevo.android.modual.region;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.modual.region.adapter.RegionItem;
import com.taltevo.android.modual.region.adapter.RegionListAdapter;
import com.taltevo.android.modual.region.adapter.RegionSectionListAdapter;
import com.taltevo.android.rest.RequestHandler;
import com.taltevo.android.rest.region.ListActiveRegionRequest;
import com.taltevo.android.rest.region.ListRegionByKeywordRequest;
import com.taltevo.android.rest.region.ListRequest;
import com.taltevo.android.sdk.map.LocateResultListener;
import com.taltevo.android.sdk.map.LocationMsg;
import com.taltevo.android.sdk.map.MapHelper;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.pinnedsectionlistview.IndexBarView;
import com.taltevo.android.sdk.widget.pinnedsectionlistview.PinnedSectionListView;
import com.taltevo.android.tools.NetHelper;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.region.ListRegionCommand;
import com.taltevo.rest.region.RegionDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择城市 Activity
 * 
 */
public class RegionActivity extends BaseFragmentActivity implements LocateResultListener {
	
	/**
	 * Result extras holding a display name and a long id, set only by returnRegion together with
	 * RESULT_OK.
	 */
	public static final String KEY_REGION_ID = "region_id";
	public static final String KEY_REGION_NAME = "region_name";
	
	/**
	 * Request code for RegionSubActivity; onActivityResult acts only on this code and passes every
	 * result on to super.
	 */
	private static final int REQUEST_CODE_SUB_REGION = 1;
	
	private static final String TAG = RegionActivity.class.getName();

	/**
	 * Latest non-empty keyword sent to the server; handleSearchResult compares each response's
	 * keyword against it so that answers to earlier keystrokes are dropped.
	 */
	private String searchKeyword = "";					// 待搜索关键字
	private Handler handler;
	private LinearLayout searchBlankLayout;
	private LinearLayout llCurrentLocate;
	private LinearLayout llHotCityList;
	/**
	 * Starts as an empty DTO and is replaced by fillLocate when a loaded city's name equals the
	 * located city name; tapping the located-city text selects it.
	 */
	private RegionDTO locatedRegion = new RegionDTO();	// 与定位城市名称匹配的城市
	/**
	 * City chosen from any list, set by onRegionSelected before the sub-area picker opens and read
	 * by returnRegion.
	 */
	public RegionDTO currentRegion;
	/**
	 * Sub-area built in onActivityResult from the sub picker's extras; while null, returnRegion
	 * reports the city alone.
	 */
	public RegionDTO subRegion;
	private TextView tvCurrentLocate;
	private EditText etSearch;
	// 搜索相关
	private ListView searchResultListView;				// 搜索到的城市列表
	private RegionListAdapter searchResultAdapter;		// 搜索列表适配器
	private List<RegionDTO> searchResultList = new ArrayList<RegionDTO>();
	
	private View header;
	// 定位相关
	private MapHelper mMapHelper;						// 地图助手
	private LocationMsg mLocationMsg;					// 定位信息
	// 城市列表相关	
	private PinnedSectionListView pinnedSectionListView;// 可以分组的城市列表
	private IndexBarView indexBarView;					// 索引条
	private View previewTextview;						// 点下索引条时的城市缩写字母
	private List<RegionDTO> regionList = new ArrayList<RegionDTO>();
	// 获取服务器数据相关
	private RegionHandler regionHandler;
	private RegionSectionListAdapter sectionListAdapter;
	private List<RegionDTO> hotRegionList = new ArrayList<RegionDTO>();

	private View.OnClickListener onLocateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onRegionSelected(locatedRegion);
		}
	};

	private AdapterView.OnItemClickListener onRegionItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 is the header, which addHeaderView(View) registers with null data, so
			// getItemAtPosition returns null for it and the tap is ignored; other rows hold
			// RegionItem objects.
			if (pinnedSectionListView.getItemAtPosition(position) != null) {
				RegionItem item = (RegionItem) pinnedSectionListView.getItemAtPosition(position);
				RegionDTO regionDTO = item.region;
				onRegionSelected(regionDTO);
			}
		}
	};

	private AdapterView.OnItemClickListener onSearchResultItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			RegionDTO regionDTO = (RegionDTO) searchResultListView.getItemAtPosition(position);
			if (regionDTO != null) {
				onRegionSelected(regionDTO);
			}
		}
	};
	
	private TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// The text was empty before this edit, so the first character is being typed; the
			// results list stays hidden until a matching search response shows it.
			if (s.length() == 0) {
				searchResultListView.setVisibility(View.GONE);
			}
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Every edit searches with the full current text; clearing the field goes through
			// search, which only hides the results.
			String keyword = s != null ? s.toString() : "";
			search(keyword);
		}
	};

	private NetHelper.NetStateListener mNetStateListener = new NetHelper.NetStateListener() {
		@Override
		public void onStateChange(boolean connected) {
			// Registered only while resumed; on regaining connectivity the location fix is retried
			// unless the activity is finishing.
			if (connected && !isFinishing()) {
				restart();
			}
		}
	};
	
	/**
	 * to start the activity
	 * @param context the activity launch this activity
	 * @param requestCode the requestCode when request
	 */
	public static void request(Activity context, int requestCode) {
		Intent intent = new Intent(context, RegionActivity.class);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.layout(this, "activity_region"));

		prepare();
		initialize();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Both loads start after onCreate has built the header and lists, because their response
		// handlers write into those views.
		regionHandler.loadActivecities();
		regionHandler.loadAllCities();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TaltevoApp.getNetHelper().addWeakListener(mNetStateListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TaltevoApp.getNetHelper().removeWeakListener(mNetStateListener);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (null != mMapHelper) {
			mMapHelper.onStop();
		}
	}

	/**
	 * Creates the UI-thread Handler, the location helper and a RegionHandler that runs requests
	 * and progress through this activity; onError returns false, and cancel and requestForResult
	 * do nothing.
	 */
	private void prepare() {
		handler = new Handler();
		mMapHelper = new MapHelper(this);
		regionHandler = new RegionHandler(this) {
			@Override
			public void call(Request request) {
				RegionActivity.this.executeRequest(request);
			}

			@Override
			public void cancel(Request request) {
			}

			@Override
			public void progressShow() {
				RegionActivity.this.showProgress("");
			}

			@Override
			public void progressHide() {
				RegionActivity.this.hideProgress();
			}

			@Override
			public void onComplete(RestRequestBase request, RestResponseBase response) {
				// Responses are told apart by the id each RegionHandler loader sets on its
				// request.
				switch (request.getId()) {
					case RegionHandler.REST_ID_LOAD_ALL_CITIES: {
						handleRegionResult(request);
						break;
					}
					case RegionHandler.REST_ID_LOAD_ACTIVE_CITY: {
						handleActiveRegionResult(request);
						break;
					}
					case RegionHandler.REST_ID_SEARCH: {
						handleSearchResult(request);
						break;
					}
				}
			}

			@Override
			public boolean onError(RestRequestBase request, int errCode, String errDesc) {
				return false;
			}

			@Override
			public void requestForResult(RequestHandler.OnRequestForResultListener listener, Intent intent, int requestCode) {
			}
		};
	}

	/**
	 * Builds the list header with the located-city row and hot-city area, starts locating (the fix
	 * arrives in locateResult), attaches header, index bar and preview view to the sectioned list,
	 * and wires the search box and result list; every response handler relies on these views.
	 */
	private void initialize() {
		// init header
		header = getLayoutInflater().inflate(Res.layout(this, "list_header_select_city"), null);
		llCurrentLocate = (LinearLayout) header.findViewById(Res.id(this, "current_locate"));
		llHotCityList = (LinearLayout) header.findViewById(Res.id(this, "ll_hot_city_list"));
		tvCurrentLocate = (TextView) llCurrentLocate.findViewById(Res.id(this, "item1"));
		tvCurrentLocate.setOnClickListener(onLocateClickListener);
		tvCurrentLocate.setText(Res.string(this, "locating"));
		mMapHelper.locate(this);

		// init region list
		pinnedSectionListView = (PinnedSectionListView) findViewById(Res.id(this, "list_city"));
		pinnedSectionListView.addHeaderView(header);

		indexBarView = (IndexBarView) LayoutInflater.from(this)
				.inflate(Res.layout(this, "layout_index_bar_view"), pinnedSectionListView, false);
		pinnedSectionListView.setIndexBarView(indexBarView);

		previewTextview = LayoutInflater.from(this)
				.inflate(Res.layout(this, "layout_sectionlistview_preview"), pinnedSectionListView, false);
		pinnedSectionListView.setPreviewView(previewTextview);

		etSearch = (EditText) findViewById(Res.id(this, "txt_search"));
		etSearch.addTextChangedListener(searchTextWatcher);
		etSearch.setHint(Res.string(this, "search_hint_input_city"));

		searchResultListView = (ListView) findViewById(Res.id(this, "list_search_result"));
		searchResultAdapter = new RegionListAdapter(this, searchResultList);
		searchResultListView.setAdapter(searchResultAdapter);
		searchResultListView.setOnItemClickListener(onSearchResultItemClickListener);
		
		searchBlankLayout = (LinearLayout) findViewById(Res.id(this, "blank"));
	}

	/**
	 * Replaces the city list with the response and tries to match the located city, then posts to
	 * the UI-thread handler the creation of a new section adapter over the same regionList
	 * instance.
	 */
	private synchronized void handleRegionResult(RestRequestBase request) {
		regionList.clear();
		final List<RegionDTO> dtos = ((ListRequest) request).getRegionDTOs();

		if (dtos != null && dtos.size() > 0) {
			regionList.addAll(dtos);
			fillLocate(regionList);
		}

		handler.post(new Runnable() {
			@Override
			public void run() {
				sectionListAdapter = new RegionSectionListAdapter(RegionActivity.this, RegionActivity.this.regionList, pinnedSectionListView, indexBarView);
				pinnedSectionListView.setAdapter(sectionListAdapter);
				pinnedSectionListView.setOnItemClickListener(RegionActivity.this.onRegionItemClickListener);
				pinnedSectionListView.setTextFilterEnabled(true);
			}
		});
	}
	
	/**
	 * Fills the hot-city list and, when it is non-empty, shows the hot-city block in the header
	 * and lays the cities out three per inflated row.
	 */
	private synchronized void handleActiveRegionResult(RestRequestBase request) {
		hotRegionList.clear();
		final List<RegionDTO> dtos = ((ListActiveRegionRequest) request).getRegionDTOs();
		
		if (dtos != null && dtos.size() > 0) {
			hotRegionList.addAll(dtos);
			fillLocate(hotRegionList);
		}
		
		if(hotRegionList == null || hotRegionList.size() == 0) {
		    // 热门城市为空时不展示热门城市
		    return ;
		}
		if (header != null) {
			(header.findViewById(Res.id(this, "layout_hotcity"))).setVisibility(View.VISIBLE);
		}
		
		int len = hotRegionList.size();
		// 设置 热门城市列表，固定一行三个
		for (int i = 0; i < len; i += 3) {
			LinearLayout line = (LinearLayout) getLayoutInflater().inflate(Res.layout(this, "list_item_hotcity_line"), null);
			llHotCityList.addView(line);
			for (int j = 0; j < 3; j ++) {
			    if((i+j) < len) {
			        final RegionDTO regionDTO = hotRegionList.get(i+j);
	                if(regionDTO != null) {
	                    // Each row layout is addressed by slot index j, so it needs at least three
	                    // TextView children.
	                    TextView item = (TextView) line.getChildAt(j);
	                    item.setVisibility(View.VISIBLE);
	                    item.setText(regionDTO.getName());
	                    // The captured final regionDTO ties each text view to its own city.
	                    item.setOnClickListener(new View.OnClickListener() {

	                        @Override
	                        public void onClick(View v) {
	                            onRegionSelected(regionDTO);
	                        }
	                        
	                    });
	                }
			    }
			}
		}
	}

	private synchronized void handleSearchResult(RestRequestBase request) {
		// Only a response whose command keyword equals the current searchKeyword is applied.
		// Example: typing "a" then "ab" sends two searches; if the "a" response arrives last, its
		// keyword no longer matches and it is ignored. An empty result shows the blank layout
		// instead of the list.
		if (((ListRegionCommand) request.getCommand()).getKeyword().equals(searchKeyword)) {
			searchResultList.clear();
			List<RegionDTO> dtos = ((ListRegionByKeywordRequest) request).getRegionDTOs();
			if (dtos != null && dtos.size() > 0) {
				searchResultList.addAll(dtos);
				searchResultListView.setVisibility(View.VISIBLE);
	            searchBlankLayout.setVisibility(View.GONE);
			} else {
				searchResultListView.setVisibility(View.GONE);
                searchBlankLayout.setVisibility(View.VISIBLE);
			}
			searchResultAdapter.notifyDataSetChanged();
		}
	}

	private void search(String keyword) {
		// A keyword that Utils.isNullString rejects hides the results without a request; otherwise
		// the keyword is recorded first so the response can be matched against it.
		if (Utils.isNullString(keyword)) {
			searchResultListView.setVisibility(View.GONE);
		}else {
			synchronized (searchKeyword) {
				searchKeyword = keyword;
			}
			regionHandler.search(searchKeyword);
		}
	}
	
	/**
	 * Drops the previous fix and locates again, showing the locating text until locateResult
	 * replaces it.
	 */
	private void restart() {
		mLocationMsg = null;
		mMapHelper.locate(this);
		tvCurrentLocate.setText(Res.string(this, "locating"));
	}

	private void onRegionSelected(RegionDTO dto) {
		// Regions without an id are ignored; otherwise the city is remembered and the sub-area
		// picker opens, and its answer comes back through onActivityResult.
		if (dto != null && dto.getId() != null) {
			currentRegion = dto;
			RegionSubActivity.request(RegionActivity.this, dto.getId(), REQUEST_CODE_SUB_REGION);
		}
	}
	
	/**
	 * With no city chosen the result is RESULT_CANCELED. Otherwise the name is the sub-area name
	 * appended to the city name, e.g. city "X" and area "Y" give "XY", with the sub-area's id;
	 * without a sub-area the city's own name and id are sent.
	 */
	private void returnRegion() {
		ELog.e(TAG, "returnRegion");
		if (currentRegion == null) {
			ELog.e(TAG, "returnRegion, return");
			setResult(RESULT_CANCELED);
			RegionActivity.this.finish();
		} else {
			String regionName;
			long regionId;
			
			if(subRegion != null) {
				regionName = currentRegion.getName() + subRegion.getName();
				regionId = subRegion.getId();
			}else {
				regionName = currentRegion.getName();
				regionId = currentRegion.getId();
			}
			
			ELog.d(TAG, "regionName = " + regionName + ", regionId = " + regionId);
			
			Intent data = new Intent();
			data.putExtra(KEY_REGION_NAME, regionName);
			data.putExtra(KEY_REGION_ID, regionId);
			setResult(Activity.RESULT_OK, data);
			RegionActivity.this.finish();
		}
	}
	
	/**
	 * Keeps the first city in the list whose name equals the located city. It runs both when a
	 * list arrives and when the fix arrives, so a match can be found whichever comes second.
	 */
	private void fillLocate(List<RegionDTO> regionList) {
		if (mLocationMsg != null && regionList != null && mLocationMsg.getCity() != null) {
			for (RegionDTO dto : regionList) {
				if (dto != null && dto.getName() != null && dto.getName().equals(mLocationMsg.getCity())) {
					locatedRegion = dto;
					break;
				}
			}
		} else {
			// Reached while no fix with a city is held; a later locateResult with a city
			// overwrites this text with the city name.
			tvCurrentLocate.setText(Res.string(this, "region_city_not_match"));
		}
	}
	
	// 定位完成后回调函数
    @Override
    public void locateResult(LocationMsg msg) {
    	mLocationMsg = msg;
		// Matches the fix against the all-cities list; the text shows the located city name even
		// when no city in the list matched.
		if (mLocationMsg != null && mLocationMsg.getCity() != null) {
			fillLocate(regionList);
			tvCurrentLocate.setText(mLocationMsg.getCity());
		} else {
			tvCurrentLocate.setText(Res.string(this, "region_locate_fail"));
		}
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-OK result, which RegionSubActivity sends when the city has no sub-areas, returns
		// the city alone. An OK result with data carries the chosen sub-area, while an OK result
		// without data (the sub picker's back press) reaches neither branch and leaves this screen
		// open for another choice.
		if (REQUEST_CODE_SUB_REGION == requestCode) {
			if(resultCode != RESULT_OK) {
				returnRegion();
			}else if (data != null) {
				subRegion = new RegionDTO();
				subRegion.setName(data.getExtras().getString(RegionSubActivity.KEY_SUB_REGION_NAME));
				subRegion.setId(data.getExtras().getLong(RegionSubActivity.KEY_SUB_REGION_ID));
				returnRegion();
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}
