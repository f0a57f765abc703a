/*
 * Lets the user view or pick a location on a map and hands back the chosen Address. Callers build
 * extras with buildBundle and start the screen through actionActivity. In read-only mode the
 * search bar and toolbar are hidden and a floating back button is shown. Otherwise map taps, POI
 * taps, keyword search results and a name-edit dialog all write into the single shared mAddress,
 * while location fixes arrive in locateResult and reverse-geocode and POI results arrive through
 * listeners on MapHelper, each ending in showAddressInfo or the result list. Pressing the confirm
 * menu item posts mAddress on the default EventBus and finishes.
 */
package com.taltevo.android.modual.address;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.content.DialogInterface;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.modual.address.model.Address;
import com.taltevo.android.sdk.map.GeoResultListener;
import com.taltevo.android.sdk.map.GeoResultMsg;
import com.taltevo.android.sdk.map.LocateResultListener;
import com.taltevo.android.sdk.map.LocationMsg;
import com.taltevo.android.sdk.map.MapHelper;
import com.taltevo.android.sdk.map.MyMapView;
import com.taltevo.android.sdk.map.PoiMsg;
import com.taltevo.android.sdk.map.PoiResultMsg;
import com.taltevo.android.sdk.map.PoiSearchResultListener;
import com.taltevo.android.sdk.map.ReverseGeoResultMsg;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.dialog.ZlInputDialog;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.tools.NetHelper;
import com.taltevo.android.tools.StaticUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocateAddressActivity extends BaseFragmentActivity implements LocateResultListener {

    /**
     * Extras keys. Every key except the read-only flag is written only when its value is non-null,
     * so parseArgument falls back to its defaults for absent ones.
     */
    private static final String KEY_CITY = "key_city";
    private static final String KEY_NAME = "key_name";
    private static final String KEY_LATITUDE = "key_latitude";
    private static final String KEY_LONGITUDE = "key_longitude";
    private static final String KEY_ONLY_READ = "key_only_read";

    private LinearLayout mLinearSearchContainer;
    private FrameLayout mFrameSearchBar;
    private FrameLayout mFrameContent;
    ListView mListView;
    private RelativeLayout mRelativeAddressInfo;
    private RelativeLayout mRelativeOnblur;
    private EditText mEtSearchKeyword;
    TextView mTvAddressInfoName;
    private TextView mTvAddressInfoDetail;

    private TextView mTvWithoutResult;
    private ImageView mIvBack;
    /**
     * Footer row whose state (Idle, Loading or TheEnd) decides whether binding it fetches another
     * page of results.
     */
    LoadingFooter mLoadingFooter;

    private LinearLayout mLinearContainer;
    private TextView mTvSearchStart;
    private SearchView mSvSearchView;
    private Toolbar mToolbar;
    private Button mBtnRelocate;
    private MapView mMapView;
    /**
     * True while caller-supplied coordinates still await their first reverse geocode. It is set in
     * initLocate when either coordinate is non-zero, and reverseGeoResult clears it after marking
     * that address once.
     */
    boolean mIsInitialized;
    private boolean mIsOnlyRead;
    /**
     * Set just before opening the system location settings, so that onResume runs initLocate once
     * when the user comes back.
     */
    private boolean mLocateOnResume;

    MyMapView mMyMapView;
    BaiduMap mBaiduMap;

    MapHelper mMapHelper;
    /**
     * Keyword of the latest search request; used to detect stale results and to highlight matches
     * in rows.
     */
    String mCurrentSearchKeyword;
    /**
     * Last device fix from locateResult. onMapStatusChangeFinish compares the map centre against
     * it to decide whether the relocate button is enabled.
     */
    double mLatitude;
    double mLongitude;
    /**
     * The one address that every handler edits and that confirm posts. It is assigned only in
     * parseArgument and only mutated afterwards.
     */
    Address mAddress;
    LocateAddressActivity mActivity;

    /**
     * Confirm menu item, null until onCreateOptionsMenu runs, hence the null checks in
     * showListView and hideListView.
     */
    private MenuItem mConfirm;

    /**
     * Builds extras without a city; same as the four-argument form with a null city.
     */
    public static Bundle buildBundle(String name, Double latitude, Double longitude) {
        return buildBundle(null, name, latitude, longitude);
    }

    @Deprecated
    public static Bundle buildBundle(String city, String name) {
        return buildBundle(city, name, null, null);
    }

    /**
     * Null arguments are left out of the bundle rather than stored. For example, buildBundle(null,
     * "Home", 30.5, null) yields only the name and latitude keys, and parseArgument later reads
     * the missing longitude as 0.
     */
    public static Bundle buildBundle(String city, String name, Double latitude, Double longitude) {
        Bundle args = new Bundle();
        if (city == null) {
        } else {
            args.putString(KEY_CITY, city);
        }
        if (name == null) {
        } else {
            args.putString(KEY_NAME, name);
        }
        if (latitude == null) {
        } else {
            args.putDouble(KEY_LATITUDE, latitude);
        }
        if (longitude == null) {
        } else {
            args.putDouble(KEY_LONGITUDE, longitude);
        }
        return args;
    }

    /**
     * Does nothing when either argument is null. The onlyRead flag is written into the caller's
     * own bundle before it is attached to the intent, so the passed bundle gains that key.
     */
    public static void actionActivity(Activity activity, Bundle bundle, boolean onlyRead) {
        if (activity == null) {
            return;
        }

        if (bundle == null) {
            return;
        }

        Intent intent = new Intent(activity, LocateAddressActivity.class);
        bundle.putBoolean(KEY_ONLY_READ, onlyRead);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Defaults to read-only, so callers that want picking must use the three-argument form.
     */
    public static void actionActivity(Activity activity, Bundle bundle) {
        actionActivity(activity, bundle, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView and initialize, because the window flag below and all
        // view setup branch on mIsOnlyRead.
        parseArgument();

        // Only read-only mode makes the status bar translucent; initViews then pushes the floating
        // back button down by the status-bar height.
        if (!mIsOnlyRead) {
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//透明状态栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        setContentView(R.layout.activity_locate_address);

        initialize();
    }

    /**
     * Order matters: initListener creates mMapHelper, and initData may call initLocate, which uses
     * it.
     */
    private void initialize() {
        initViews();
        initListener();
        initData();
    }

    private void parseArgument() {
        mActivity = this;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Missing keys default to empty strings and 0 coordinates; a (0, 0) pair later tells
            // initLocate there is no caller-supplied point. The detail address starts empty and is
            // filled by reverse geocoding.
            mAddress = new Address(bundle.getString(KEY_CITY, ""), bundle.getString(KEY_NAME, ""), "", bundle.getDouble(KEY_LATITUDE, 0), bundle.getDouble(KEY_LONGITUDE, 0));
            mIsOnlyRead = bundle.getBoolean(KEY_ONLY_READ, false);
        } else {
            // Without extras mIsOnlyRead keeps its false default, so the screen opens in picking
            // mode.
            mAddress = new Address();
        }
    }

    private void initViews() {
        mLinearSearchContainer = (LinearLayout) findViewById(R.id.linear_search_container);
        mToolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        mSvSearchView = (SearchView) findViewById(R.id.sv_searchview);
        mLinearContainer = (LinearLayout) findViewById(R.id.linear_container);
        mFrameSearchBar = (FrameLayout) findViewById(R.id.frame_search_bar);
        mRelativeOnblur = (RelativeLayout) findViewById(R.id.relative_onblur);
        mTvSearchStart = (TextView) findViewById(R.id.tv_search_start);
        mFrameContent = (FrameLayout) findViewById(R.id.frame_content);
        mMyMapView = (MyMapView) findViewById(R.id.my_map_view);
        // The map, its underlying view and the relocate button all come from the composite
        // MyMapView.
        mMapView = mMyMapView.getMapView();
        mBaiduMap = mMyMapView.getMap();
        mBtnRelocate = mMyMapView.getRelocateBtn();
        mListView = (ListView) findViewById(R.id.list_view);
        mTvWithoutResult = (TextView) findViewById(R.id.tv_without_result);
        mIvBack = (ImageView) findViewById(R.id.iv_back);

        mRelativeAddressInfo = (RelativeLayout) findViewById(R.id.relative_address_info);
        mTvAddressInfoName = (TextView) findViewById(R.id.tv_address_info_name);
        mTvAddressInfoDetail = (TextView) findViewById(R.id.tv_address_info_detail);

        mLoadingFooter = new LoadingFooter(mActivity);

        // Read-only: hide the search bar, show the floating back button 8 dp below the status bar,
        // and drop any icon from the name label.
        if (!mIsOnlyRead) {
        } else {
            mFrameSearchBar.setVisibility(View.GONE);

            mIvBack.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIvBack.getLayoutParams();
            int margin = StaticUtils.dpToPixel(8);
            params.setMargins(margin, DensityUtils.getStatusBarHeight(mActivity) + margin, 0, 0);
            mIvBack.setLayoutParams(params);

            mTvAddressInfoName.setCompoundDrawables(null, null, null, null);
        }

        initSupportActionBar();
    }

    private void initSupportActionBar() {

        if (mIsOnlyRead) {
            mLinearSearchContainer.setVisibility(View.GONE);
        } else {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // Expanding the SearchView and then clearing focus keeps the field open without raising
        // the keyboard at start-up.
        mSvSearchView.setIconified(false);
        mSvSearchView.setQueryHint("搜索");
        mSvSearchView.clearFocus();

        // The SearchView's inner text field; it is styled here and watched in initListener to
        // trigger searches as the user types.
        mEtSearchKeyword = (EditText) mSvSearchView.findViewById(R.id.search_src_text);
        mEtSearchKeyword.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtSearchKeyword.setTextSize(16);
        mEtSearchKeyword.setTextColor(getResources().getColor(R.color.sdk_color_008));
    }

    private void initListener() {
        // While the result list is open, navigation only closes it; otherwise the keyboard is
        // hidden and the screen finishes.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListView.getVisibility() == View.VISIBLE) {
                    hideListView();
                } else {
                    hideInputWindow();
                    finish();
                }
            }
        });
        // Created here, before the listeners below and before initData can reach initLocate, since
        // both call into it.
        mMapHelper = new MapHelper(mActivity);
        mBtnRelocate.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                mMapHelper.locateOnMap(mMyMapView, mActivity);
            }
        });

        // Tapping the info panel re-marks mAddress and recentres the map on it, for example after
        // the user has panned away.
        mRelativeAddressInfo.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                mMapHelper.addInfoWindowOnMap(mMyMapView, mAddress.getLatitude(), mAddress.getLongitude(), true);
                LatLng latLng = new LatLng(mAddress.getLatitude(), mAddress.getLongitude());
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(mapStatusUpdate);
            }
        });
        mMapHelper.setGeoResultListener(new GeoResultListener() {

            @Override
            public void geoResult(GeoResultMsg resultMsg) {

            }

            // Two modes. The first result after initLocate with caller-supplied coordinates only
            // fills the detail address, marks that point at zoom 15 and clears mIsInitialized.
            // Later results, from map or POI taps, also overwrite city and coordinates, and
            // replace an empty name with the street.
            @Override
            public void reverseGeoResult(ReverseGeoResultMsg resultMsg) {
                hideProgress();
                if (mIsInitialized) {
                    // A null result still marks the point, just with an empty detail address.
                    mAddress.setAddress(resultMsg == null ? "" : resultMsg.getAddress());
                    markAddress(mAddress);
                    mIsInitialized = false;
                } else {
                    if (resultMsg == null)
                        return;
                    ReverseGeoResultMsg.AddressComponent addressComponent = resultMsg.getAddressComponent();
                    mAddress.setCityName(addressComponent.city);
                    // A POI tap has already set the POI name, so only a plain map tap, which
                    // blanked the name, falls back to the street.
                    if (TextUtils.isEmpty(mAddress.getName())) {
                        mAddress.setName(addressComponent.street);
                    }
                    mAddress.setAddress(resultMsg.getAddress());
                    mAddress.setLatitude(resultMsg.getLatitude());
                    mAddress.setLongitude(resultMsg.getLongitude());
                    showAddressInfo(mAddress);
                }
            }

            // Treated like a search with no hits: the list is cleared and the no-result text may
            // appear.
            @Override
            public void emptyResult() {
                showPoiMsgList(null);
            }

        });

        // Search, map taps, opening the search list and name editing are wired only in picking
        // mode; read-only mode gets just the floating back button.
        if (!mIsOnlyRead) {
            mMapHelper.setPoiSearchResultListener(new PoiSearchResultListener() {

                @Override
                public void poiSearchResult(PoiResultMsg poiResultMsg  ) {
                    showPoiMsgList(poiResultMsg);
                }
            });

            mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    if (mMapHelper == null)
                        return;

                    // Blanking the name first lets reverseGeoResult replace it with the street of
                    // the tapped point.
                    mMapHelper.addInfoWindowOnMap(mMyMapView, latLng.latitude, latLng.longitude, true);
                    mAddress.setName("");
                    mMapHelper.reverseGeoCode(latLng.latitude, latLng.longitude);
                    mMyMapView.setRelocateEnable(true);
                }

                @Override
                public boolean onMapPoiClick(MapPoi mapPoi) {
                    if (mMapHelper == null)
                        return false;

                    if (mapPoi == null)
                        return false;

                    LatLng latLng = mapPoi.getPosition();
                    mMapHelper.addInfoWindowOnMap(mMyMapView, latLng.latitude, latLng.longitude, true);
                    // The POI's own name is kept, because reverseGeoResult only fills the name
                    // when it is empty.
                    mAddress.setName(mapPoi.getName());
                    mMapHelper.reverseGeoCode(latLng.latitude, latLng.longitude);
                    mMyMapView.setRelocateEnable(true);
                    return false;
                }
            });

            mRelativeOnblur.setOnClickListener(new MildClickListener() {
                @Override
                public void onMildClick(View v) {
                    showListView();
                }
            });

            // Only the confirm button changes anything; it writes the dialog text to both mAddress
            // and the label.
            mTvAddressInfoName.setOnClickListener(new MildClickListener() {
                @Override
                public void onMildClick(View view) {
                    String hint = getString(R.string.map_dialog_address_edit);
                    new ZlInputDialog(LocateAddressActivity.this)
                            .setTitle(hint)
                            .setHint(hint)
                            .setContent(mAddress.getName())
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.button_confirm, new ZlInputDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(ZlInputDialog dialog, int which) {
                                    mAddress.setName(dialog.getContent());
                                    mTvAddressInfoName.setText(dialog.getContent());
                                }
                            })
                            .show();
                }
            });
        } else {
            mIvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }


        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // The relocate button is disabled only when the centre matches the last fix in both
            // latitude and longitude at four decimals. Example: a centre of 39.90421 and a fix of
            // 39.90419 both format as 39.9042, so with equal longitudes the button is disabled;
            // any difference in either value enables it.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                LatLng latLng = mapStatus.bound.getCenter();
                DecimalFormat decFormat = new DecimalFormat("#.0000");
                if (!decFormat.format(latLng.latitude).equals(decFormat.format(mLatitude))) {
                    mMyMapView.setRelocateEnable(true);
                } else if (decFormat.format(latLng.longitude).equals(decFormat.format(mLongitude))) {
                    mMyMapView.setRelocateEnable(false);
                } else {
                    mMyMapView.setRelocateEnable(true);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last row is the loading footer, which has no PoiMsg, so taps on it are
                // ignored.
                if (position >= mPoiMsgList.size())
                    return;
                PoiMsg poiMsg = (PoiMsg) mAdapter.getItem(position);

                String cityName = poiMsg.getCity();
                String addressName = poiMsg.getName();
                String addressDetail = poiMsg.getAddress();
                double latitude = poiMsg.getLatitude();
                double longitude = poiMsg.getLongitude();

                // The chosen POI replaces every field of mAddress; then the map is marked and
                // recentred and the list is closed.
                mAddress.setCityName(cityName);
                mAddress.setName(addressName);
                mAddress.setAddress(addressDetail);
                mAddress.setLatitude(latitude);
                mAddress.setLongitude(longitude);

                showAddressInfo(mAddress);
                mMapHelper.addInfoWindowOnMap(mMyMapView, latitude, longitude, true);
                LatLng latLng = new LatLng(latitude, longitude);
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(mapStatusUpdate);

                hideListView();
            }
        });

        mEtSearchKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Empty text, including the clear done by hideListView, never starts a search, and no
            // new search starts while a request is in flight. A keyword typed in the meantime is
            // picked up when the stale result reaches showPoiMsgList.
            @Override
            public void afterTextChanged(final Editable editable) {
                if (editable.length() == 0) {
                    return;
                }

                if (isSearching) {
                    return;
                }

                // The lock here is the TextWatcher instance, and the flag is checked again inside
                // it before search starts.
                synchronized (this) {
                    if (isSearching) {
                        return;
                    }
                    search();
                }
            }
        });
    }

    /**
     * True from a page request until showPoiMsgList handles its result; set by search and by the
     * adapter's footer paging.
     */
    boolean isSearching;

    /**
     * Starts a fresh search from page 1 around mAddress's coordinates and clears old results
     * first. The keyword is captured so showPoiMsgList can tell whether a result is stale.
     */
    final void search() {
        isSearching = true;

        mCurrentSearchKeyword = mEtSearchKeyword.getText().toString();
        mPageNum = 1;
        mLoadingFooter.setState(LoadingFooter.State.Idle);

        mPoiMsgList.clear();
        mAdapter.notifyDataSetChanged();

        mMapHelper.poiSearch(mAddress.getLatitude(), mAddress.getLongitude(), mCurrentSearchKeyword, mPageNum);
    }

    /**
     * Results accumulated across pages. mPageNum is the next page to request and advances only
     * when a page returns items.
     */
    List<PoiMsg> mPoiMsgList = new ArrayList<>();
    int mPageNum = 1;

    /**
     * Null means no results: the list is cleared, and the no-result text appears only if the list
     * is on screen. A real result for an outdated keyword is discarded and search restarts with
     * the current text. Otherwise a non-empty page is appended and an empty page marks the footer
     * as the end. Example: page 1 returns 10 items, so mPageNum becomes 2, the adapter shows 11
     * rows, and binding row 10 requests page 2.
     */
    final synchronized void showPoiMsgList(PoiResultMsg poiResultMsg) {
        if (poiResultMsg == null) {
            int visibility = mListView.getVisibility();
            if (visibility != View.VISIBLE) {

            } else {
                mTvWithoutResult.setVisibility(View.VISIBLE);
            }
            mPoiMsgList.clear();
            mAdapter.notifyDataSetChanged();
            mListView.setBackgroundColor(getResources().getColor(R.color.sdk_color_003));
        } else {
            mTvWithoutResult.setVisibility(View.GONE);

            if (mEtSearchKeyword.getText().toString().equals(mCurrentSearchKeyword)) {

                List<PoiMsg> poiInfoList = poiResultMsg.getPoiInfoList();

                mListView.setBackgroundColor(getResources().getColor(R.color.sdk_color_white));

                boolean pageHasResults = false;
                if (poiInfoList == null) {
                } else {
                    if (poiInfoList.size() > 0) {
                        mPageNum++;
                        mPoiMsgList.addAll(poiInfoList);
                        mLoadingFooter.setState(LoadingFooter.State.Idle);
                        pageHasResults = true;
                    }
                }
                // Empty page: earlier pages are kept if any exist, otherwise the no-result state
                // is shown; in both cases the footer stops further paging.
                if (!pageHasResults) {
                    if (mPoiMsgList.size() > 0) {
                    } else {
                        showPoiMsgList(null);
                    }
                    mLoadingFooter.setState(LoadingFooter.State.TheEnd);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                search();
            }
        }

        // Reset at the end of every path, after any search restarted above.
        isSearching = false;
    }

    /**
     * Marks the point, recentres the map, zooms to level 15 through MapHelper and fills the info
     * panel.
     */
    final void markAddress(Address address) {
        mMapHelper.addInfoWindowOnMap(mMyMapView, address.getLatitude(), address.getLongitude(), true);
        LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
        mMapHelper.setMapScale(mMyMapView, 15);
        showAddressInfo(address);
    }



    /**
     * The panel is shown only when the address has both a name and a detail address; otherwise it
     * is hidden and both labels are cleared. While the list is open the labels are still updated,
     * but the panel stays hidden until hideListView shows it.
     */
    final void showAddressInfo(Address address) {
        if (address == null) {
        } else if (!TextUtils.isEmpty(address.getName())) {
            if (!TextUtils.isEmpty(address.getAddress())) {
                mTvAddressInfoName.setText(address.getName());
                mTvAddressInfoDetail.setText(address.getAddress());
                if (mListView.getVisibility() == View.VISIBLE) {
                } else {
                    mRelativeAddressInfo.setVisibility(View.VISIBLE);
                }
                if (mIsOnlyRead) {
                } else {
                    // In picking mode the name shows an edit icon; setCompoundDrawables needs
                    // explicit bounds, set here to the drawable's minimum size.
                    Drawable drawableRight = getResources().getDrawable(R.drawable.edit_orage);
                    drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                    mTvAddressInfoName.setCompoundDrawables(null, null, drawableRight, null);
                }
                return;
            }
        }
        mRelativeAddressInfo.setVisibility(View.GONE);
        mTvAddressInfoName.setText("");
        mTvAddressInfoDetail.setText("");
    }

    /**
     * One extra row follows the results as a loading footer, and binding that footer is what
     * requests the next page.
     */
    BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            int count = mPoiMsgList.size();
            // No footer row is added when there are no results, so an empty list shows nothing.
            if (count <= 0) {
            } else {
                count += 1;//LoadingFooter
            }
            return count;
        }

        @Override
        public PoiMsg getItem(int i) {
            return mPoiMsgList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            View view = null;
            ViewHolder viewHolder = null;
            if (convertView == null) {
                // The footer reuses the single LoadingFooter view and carries no ViewHolder tag.
                if (getItemViewType(i) == 0) {
                    view = LayoutInflater.from(mActivity).inflate(R.layout.item_locate_address, null);
                    viewHolder = new ViewHolder(view);
                    view.setTag(viewHolder);
                } else {
                    view = mLoadingFooter.getView();
                }
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            if (getItemViewType(i) == 0) {
                PoiMsg poiMsg = getItem(i);
                viewHolder.bindData(poiMsg, mCurrentSearchKeyword);
            } else {
                // Only an Idle footer triggers a load. It switches to Loading and requests
                // mPageNum, so binding it again while loading or at the end sends no further
                // requests.
                if (mLoadingFooter.getState().equals(LoadingFooter.State.Idle)) {
                    mLoadingFooter.setState(LoadingFooter.State.Loading);
                    isSearching = true;
                    mMapHelper.poiSearch(mAddress.getLatitude(), mAddress.getLongitude(), mCurrentSearchKeyword, mPageNum);
                } else {
                }
            }

            return view;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The last row is the footer. Example: 3 results give a count of 4, so position 3 is
            // type 1 and positions 0 to 2 are type 0.
            return position >= getCount() - 1 ? 1 : 0;
        }

        public void setLoadingFooterState(LoadingFooter.State state) {
            mLoadingFooter.setState(state);
        }
    };

    /**
     * Switches to search mode: the SearchView expands, a translucent list covers the map, the
     * confirm item and info panel hide, and the keyboard opens for the field.
     */
    final void showListView() {
        mSvSearchView.onActionViewExpanded();
        mSvSearchView.setVisibility(View.VISIBLE);
        if (mConfirm == null) {
        } else {
            mConfirm.setVisible(false);
        }
        mFrameSearchBar.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        mListView.setBackgroundColor(getResources().getColor(R.color.bg_half_transparent));
        mRelativeAddressInfo.setVisibility(View.GONE);
        mEtSearchKeyword.requestFocus();
        showInputWindow();
    }

    /**
     * Returns to map mode, undoing showListView and discarding results. Clearing the text fires
     * afterTextChanged with empty text, which does not search.
     */
    final void hideListView() {
        mPoiMsgList.clear();
        mAdapter.notifyDataSetChanged();
        mRelativeAddressInfo.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        mFrameSearchBar.setVisibility(View.VISIBLE);
        mSvSearchView.setVisibility(View.GONE);
        if (mConfirm == null) {
        } else {
            mConfirm.setVisible(true);
        }
        mTvWithoutResult.setVisibility(View.GONE);
        mEtSearchKeyword.setText("");
        hideInputWindow();
    }

    /**
     * Without a network only a toast appears and no location is requested. With GPS off, a dialog
     * offers either the settings screen or locating anyway; otherwise locating starts at once.
     */
    private void initData() {
        mLoadingFooter.setTheEndHint("已经到底了");
        mMapView.showZoomControls(false);
        mListView.setAdapter(mAdapter);
        boolean connected = NetHelper.isNetworkConnected(mActivity);
        if (!connected) {
            ToastManager.show(mActivity, "请检查您的网络是否正常");
        } else {
            LocationManager mlocManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gpsEnabled) {
                AlertDialog dialog = new AlertDialog.Builder(mActivity)
                        .setTitle("定位服务未开启")
                        .setMessage("请在系统里设置")
                        .setNegativeButton("暂不", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                initLocate();
                            }
                        })
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // mLocateOnResume is set before launching so onResume locates
                                // after the user returns. If the location settings screen is
                                // missing, the general settings screen is tried, and a second
                                // failure is ignored.
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mLocateOnResume = true;
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException ex) {
                                    intent.setAction(Settings.ACTION_SETTINGS);
                                    try {
                                        startActivity(intent);
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }).create();
                dialog.show();
            } else {
                initLocate();
            }
        }
    }

    /**
     * Any non-zero coordinate counts as a caller-supplied point. For example, (30.5, 0) sets
     * mIsInitialized, while (0, 0) leaves it false so the device fix becomes the address. The
     * progress indicator stays up until locateResult or reverseGeoResult hides it.
     */
    public void initLocate() {
        showProgress("正在定位");

        if (mAddress.getLatitude() == 0) {
            if (mAddress.getLongitude() == 0) {
                mIsInitialized = false;
            } else {
                mIsInitialized = true;
            }
        } else {
            mIsInitialized = true;
        }
        mMapHelper.locateOnMap(mMyMapView, mActivity);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The confirm item is hidden while the result list is open, matching showListView and
        // hideListView.
        getMenuInflater().inflate(R.menu.menu_locate_address, menu);
        mConfirm = menu.findItem(R.id.menu_locate_address_ok);
        if (mListView.getVisibility() == View.VISIBLE) {
            mConfirm.setVisible(false);
        } else {
            mConfirm.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menu_locate_address_ok:
                // Delivers the current mAddress to EventBus subscribers, then closes the screen.
                EventBus.getDefault().post(mAddress);
                finish();
                break;
        }

        return super.onOptionsItemMildSelected(item);
    }

    final void hideInputWindow() {
        InputMethodManager manager = ((InputMethodManager) this
                .getSystemService(Activity.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(mEtSearchKeyword.getWindowToken(), 0);
    }

    private void showInputWindow() {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard up for the search field after showListView requests focus.
        inputManager.showSoftInput(mEtSearchKeyword, InputMethodManager.SHOW_FORCED);
    }

    /**
     * On the three successful fix types there are two paths. With a caller-supplied point, the
     * caller's coordinates rather than the device fix are reverse-geocoded and then marked by
     * reverseGeoResult. Otherwise, in picking mode, the device fix is copied into mAddress, old
     * overlays are cleared and the point is marked. After either path the fix is stored in
     * mLatitude and mLongitude and the relocate button is disabled.
     */
    @Override
    public void locateResult(LocationMsg locationMsg) {
        switch (locationMsg.getLocateType()) {
            case BDLocation.TypeGpsLocation:
            case BDLocation.TypeNetWorkLocation:
            case BDLocation.TypeOffLineLocation:
                if (mIsInitialized) {
                    mMapHelper.reverseGeoCode(mAddress.getLatitude(), mAddress.getLongitude());
                } else {
                    if (locationMsg == null)
                        return;
                    if (mIsOnlyRead) {
                    } else {
                        mAddress.setCityName(locationMsg.getCity());
                        mAddress.setName(locationMsg.getPoiName());
                        mAddress.setAddress(locationMsg.getAddress());
                        mAddress.setLatitude(locationMsg.getLatitude());
                        mAddress.setLongitude(locationMsg.getLongitude());

                        mBaiduMap.clear();
                        mMapHelper.addInfoWindowOnMap(mMyMapView, mAddress.getLatitude(), mAddress.getLongitude(), true);
                        showAddressInfo(mAddress);
                    }
                }
                break;
            default:
                // Any other location type hides the progress and returns before the relocate
                // state is reset.
                ToastManager.show(mActivity, "暂时无法取得定位,请稍后重试");
                hideProgress();
                return;
        }
        mMyMapView.setRelocateEnable(false);
        mLatitude = locationMsg.getLatitude();
        mLongitude = locationMsg.getLongitude();
        hideProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to MapHelper; coming back from location settings triggers the one
        // pending relocation.
        if (mMapHelper == null)
            return;
        mMapHelper.onResume();
        if (mLocateOnResume) {
            mLocateOnResume = false;
            initLocate();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapHelper == null)
            return;
        mMapHelper.onPause();
    }

    @Override
    protected void onStop() {
        // The map helper is paused on stop as well, before the superclass call.
        if (mMapHelper != null)
            mMapHelper.onPause();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the map helper before the superclass teardown.
        if (mMapHelper != null)
            mMapHelper.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the result list first, like the toolbar navigation.
        if (mListView.getVisibility() == View.VISIBLE) {
            hideListView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Holds a result row's name and detail labels, found once when the row is inflated.
     */
    static class ViewHolder {
        private View mRoot;
        private TextView mTvAddressName;
        private TextView mTvAddressDetail;

        public ViewHolder(View root) {
            this.mRoot = root;
            mTvAddressName = (TextView) this.mRoot.findViewById(R.id.tv_address_name);
            mTvAddressDetail = (TextView) this.mRoot.findViewById(R.id.tv_address_detail);
        }

        /**
         * Each occurrence of the keyword in the name and the detail is wrapped in a coloured font
         * tag and rendered through Html.fromHtml. Example: the keyword "park" in "City park east"
         * becomes City <font>park</font> east, so the match shows in the highlight colour.
         */
        public void bindData(PoiMsg poiMsg, String keyword) {
            String name = poiMsg.getName();
            mTvAddressName.setText(Html.fromHtml(name.replace(keyword, "<font color=\"" + "#f58f3e" + "\">" + keyword + "</font>")));
            String addressDetail = poiMsg.getAddress();
            mTvAddressDetail.setText(Html.fromHtml(addressDetail.replace(keyword, "<font color=\"" + "#f58f3e" + "\">" + keyword + "</font>")));
        }
    }

}
