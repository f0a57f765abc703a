/*
 * Lets the user pick an address from a map screen and hands it back to the caller as an Address.
 * On creation it reads a city and address from the launch intent, asks MapHelper for the device
 * location, and fills a list. The list's header row shows the current address; the other rows are
 * points of interest from nearby searches. Typing in the search box geocodes the text, and tapping
 * the map drops a marker and reverse-geocodes that point; each such result starts a POI search
 * that refills the list. The current* fields are shared state written by these callbacks and read
 * when the header row is tapped, and tapping any row opens a confirm dialog whose result finishes
 * the activity with RESULT_OK.
 */
package com.taltevo.android.browser.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.taltevo.android.base.BaseFragmentActivity;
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
import com.taltevo.android.sdk.widget.CleanableEditText;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.InputDialog;

import java.util.ArrayList;

public class LocateByMapActivity extends BaseFragmentActivity implements LocateResultListener {
    private static final String KEY_ADDR = "key_addr";
    private static final String KEY_CITY = "key_city";
    /**
     * Extra key under which the chosen Address is returned in the result intent.
     */
    public static final String KEY_POI_INFO = "key_poi_info";
    /**
     * Data behind the header row, set by locateResult, geoResult and reverseGeoResult; address and
     * city stay null and the coordinates 0.0 until one of them fires.
     */
    private String currentAddress;
    private String currentCity;
    private double currentLatitude;
    private double currentLongitude;

    /**
     * mCity starts as the intent's city and is later overwritten by reverse geocoding and by the
     * first POI result; it is the city used for focus-triggered geocoding and the header row's
     * fallback city.
     */
    private String mCity;
    private String mAddress;

    private MyMapView mMyMapView;
    private MapHelper mMapHelper;
    private CleanableEditText mEtInnerSearch;
    /**
     * Kept in a field so the dialog callback can edit and return the row picked by the last tap.
     */
    private PoiMsg mPoiMsg;

    private ListView mListView;
    private LinearLayout mListHeader;
    private PoiAdapter mAdapter;
    /**
     * The same list object is handed to PoiAdapter, so the POI listener clears and refills it in
     * place and then only needs to notify the adapter.
     */
    private ArrayList<PoiMsg> mAllPoiInfoAround = new ArrayList<>();
    private TextView tvCurrentAddr;

    /**
     * City and address may be null; the result comes back through setResult with KEY_POI_INFO.
     */
    public static Intent buildIntent(Context context, String city, String address) {
        Intent intent = new Intent(context, LocateByMapActivity.class);
        intent.putExtra(KEY_CITY, city);
        intent.putExtra(KEY_ADDR, address);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_locate_by_map"));
        // Arguments are read first so mCity is set before initData registers the listeners that
        // use it.
        parseArguments();
        initViews();
        initData();
    }

    private void parseArguments() {
        Intent intent = getIntent();
        mCity = intent.getStringExtra(KEY_CITY);
        mAddress = intent.getStringExtra(KEY_ADDR);
    }

    private void initViews() {
        mEtInnerSearch = (CleanableEditText) findViewById(Res.id(this, "et_inner_search"));
        mMyMapView = (MyMapView) findViewById(Res.id(this, "map_view"));
        mListView = (ListView) findViewById(Res.id(this, "list_addr"));
        // The header reuses the POI row layout, but only its tv_addr is filled here.
        mListHeader = (LinearLayout) getLayoutInflater().inflate(Res.layout(this, "list_item_poi_info"), null);
        tvCurrentAddr = (TextView) mListHeader.findViewById(Res.id(this, "tv_addr"));
        // Placeholder text shown until the first location or geocode result replaces it.
        tvCurrentAddr.setText("定位中");
    }

    private void initData() {
        mAdapter = new PoiAdapter(this, mAllPoiInfoAround);
        // Adding the header shifts positions: list position 0 is the header and list position n is
        // adapter item n-1.
        mListView.addHeaderView(mListHeader);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A fresh PoiMsg is used only for the header; for data rows it is replaced by the
                // list's own item, so editing the address in the dialog changes that item in
                // mAllPoiInfoAround.
                mPoiMsg = new PoiMsg();
                // The header row is built from the last fix or geocode result whose address the
                // header shows, so its coordinates stay 0.0 until one has come.
                if (position == 0) {
                    // Header row: the current located/searched address
                    mPoiMsg.setLatitude(currentLatitude);
                    mPoiMsg.setLongitude(currentLongitude);
                    mPoiMsg.setAddress(currentAddress);
                    // Falls back to the intent or last-known city when no location or reverse
                    // geocode has given a city.
                    if (TextUtils.isEmpty(currentCity)) {
                        mPoiMsg.setCity(mCity);
                    } else {
                        mPoiMsg.setCity(currentCity);
                    }

                } else {
                    // getItemAtPosition already accounts for the header, so tapping position 3
                    // yields adapter item 2.
                    mPoiMsg = (PoiMsg) mListView.getItemAtPosition(position);
                }
                // The dialog is prefilled with the row's address, and whatever the user confirms
                // replaces it.
                new InputDialog(LocateByMapActivity.this, "地址确认", "地址确认", mPoiMsg.getAddress(), null, new InputDialog.OnInputDialogListener() {
                    @Override
                    public void onInputDone(View view, String content) {
                        mPoiMsg.setAddress(content);

                        double latitude = 0.0 == mPoiMsg.getLatitude() ? 0.0 : mPoiMsg.getLatitude();
                        double longitude = 0.0 == mPoiMsg.getLongitude() ? 0.0 : mPoiMsg.getLongitude();

                        Address address = new Address(mPoiMsg.getCity(), mPoiMsg.getAddress(), latitude, longitude);
                        Intent intent = new Intent();
                        intent.putExtra(KEY_POI_INFO, address);
                        // Leaving without confirming returns the activity's default canceled
                        // result instead.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }).show();
            }
        });

        mMapHelper = new MapHelper(this);
        // The activity is the LocateResultListener, so the fix arrives in locateResult; that path
        // starts no POI search, so the list stays empty until a search or a map tap.
        mMapHelper.locate(this);

        mEtInnerSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Refocusing the box while it holds text repeats the search, using mCity.
                if (hasFocus && !TextUtils.isEmpty(mEtInnerSearch.getText())) {
                    mMapHelper.geoCode(mCity, mEtInnerSearch.getText().toString());
                }
            }
        });

        mEtInnerSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit with non-empty text geocodes with currentCity, which is null until a
                // location, reverse-geocode or POI result sets it; clearing the box starts no
                // search and leaves the list unchanged.
                if (!(s.length() == 0)) {
                    mMapHelper.geoCode(currentCity, s.toString());
                }

            }

        });

        mMapHelper.setGeoResultListener(new GeoResultListener() {
            @Override
            public void geoResult(GeoResultMsg geoResultMsg) {
                // The POI results arrive in poiSearchResult; a geocode result updates the header
                // but not the city.
                mMapHelper.poiSearch(geoResultMsg.getLatitude(), geoResultMsg.getLongitude(), geoResultMsg.getAddress(), 1);

                currentLatitude = geoResultMsg.getLatitude();
                currentLongitude = geoResultMsg.getLongitude();
                currentAddress = geoResultMsg.getAddress();

                // An empty address shows fixed no-result text, while the empty address is still
                // stored for the header row.
                if (TextUtils.isEmpty(geoResultMsg.getAddress())) {
                    tvCurrentAddr.setText("无");
                } else {
                    tvCurrentAddr.setText(geoResultMsg.getAddress());

                }
            }

            @Override
            public void reverseGeoResult(ReverseGeoResultMsg reverseGeoResultMsg) {
                if (reverseGeoResultMsg != null) {
                    // The city from reverse geocoding replaces the intent's city for later focus
                    // searches and the header fallback.
                    mCity = reverseGeoResultMsg.getAddressComponent().city;

                    mMapHelper.poiSearch(reverseGeoResultMsg.getLatitude(), reverseGeoResultMsg.getLongitude(), reverseGeoResultMsg.getAddress(), 1);

                    // Reverse geocoding updates the city, header text and the header row's
                    // coordinates and address.
                    currentCity = mCity;
                    currentLatitude = reverseGeoResultMsg.getLatitude();
                    currentLongitude = reverseGeoResultMsg.getLongitude();
                    currentAddress = reverseGeoResultMsg.getAddress();

                    if (TextUtils.isEmpty(reverseGeoResultMsg.getAddress())) {
                        tvCurrentAddr.setText("无");
                    } else {
                        tvCurrentAddr.setText(reverseGeoResultMsg.getAddress());

                    }
                }


            }

            @Override
            public void emptyResult() {
                // Only the text changes; the last stored address and coordinates remain, so
                // tapping the header still returns them.
                tvCurrentAddr.setText("无");
            }
        });


        mMapHelper.setPoiSearchResultListener(new PoiSearchResultListener() {
            @Override
            public void poiSearchResult(PoiResultMsg poiResultMsg) {
                // Clearing first means a null result list empties the visible rows.
                mAllPoiInfoAround.clear();
                if (poiResultMsg.getPoiInfoList() == null) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAllPoiInfoAround.addAll(poiResultMsg.getPoiInfoList());
                    mAdapter.notifyDataSetChanged();
                    // The first POI's city becomes the city for later searches and for the header
                    // row.
                    if (mAdapter != null && !mAdapter.isEmpty()) {
                        mCity = mAdapter.getItem(0).getCity();
                        currentCity = mCity;
                    }
                }
            }
        });

        mMyMapView.getMapView().getMap().setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mMapHelper != null) {
                    // A marker is drawn at the tapped point before the reverse geocode, whose
                    // result arrives in reverseGeoResult.
                    mMapHelper.addMakerOnMap(mMyMapView, latLng.latitude, latLng.longitude, true);
                    mMapHelper.reverseGeoCode(latLng.latitude, latLng.longitude);
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves taps on map POIs unhandled here.
                return false;
            }
        });

    }

    /**
     * Receives the fix requested by mMapHelper.locate(this) in initData.
     */
    @Override
    public void locateResult(LocationMsg locationMsg) {
        // A fix with an address sets the header text and the header row's address and coordinates;
        // every location result sets the city.
        if (locationMsg != null) {
            if (locationMsg.getAddress() != null) {
                tvCurrentAddr.setText(locationMsg.getAddress());
                currentAddress = locationMsg.getAddress();
                currentLatitude = locationMsg.getLatitude();
                currentLongitude = locationMsg.getLongitude();
            }
            // Assigned even when getCity is null, which makes a header tap fall back to mCity.
            currentCity = locationMsg.getCity();
        }
    }

    /**
     * Adapter over the activity's own list, so changes made by the listener show after
     * notifyDataSetChanged.
     */
    class PoiAdapter extends BaseAdapter {
        private ArrayList<PoiMsg> dataSet = new ArrayList<>();
        private LayoutInflater mInflater;

        public PoiAdapter(Context context, ArrayList<PoiMsg> poiInfoList) {
            mInflater = LayoutInflater.from(context);
            // The passed list replaces the initial empty one, so both sides share one list.
            dataSet = poiInfoList;
        }

        @Override
        public int getCount() {
            return dataSet.size();
        }

        @Override
        public PoiMsg getItem(int position) {
            return dataSet.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; only a missing convertView is inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(Res.layout(LocateByMapActivity.this, "list_item_poi_info"), parent, false);
            }

            // The holder is cached in the view's tag, so each row view looks up its child views
            // only once.
            Holder holder = getHolder(convertView);

            final PoiMsg poiInfo = getItem(position);
            if (poiInfo != null) {
                // A fixed label stands in when the POI has no name.
                if (!TextUtils.isEmpty(poiInfo.getName())) {
                    holder.tvName.setText(poiInfo.getName());
                } else {
                    holder.tvName.setText("位置");
                }

                if (!TextUtils.isEmpty(poiInfo.getAddress())) {
                    holder.tvAddr.setText(poiInfo.getAddress());
                } else {
                    // Set explicitly so a recycled row does not keep a previous POI's address.
                    holder.tvAddr.setText("");
                }
            }

            return convertView;
        }

        public Holder getHolder(View view) {
            Holder holder = (Holder) view.getTag();
            if (holder == null) {
                holder = new Holder(view);
                view.setTag(holder);
            }
            return holder;
        }

        class Holder {

            private TextView tvName;
            private TextView tvAddr;
            private ImageView imgChecked;

            public Holder(View view) {
                tvName = (TextView) view.findViewById(Res.id(LocateByMapActivity.this, "tv_name"));
                tvAddr = (TextView) view.findViewById(Res.id(LocateByMapActivity.this, "tv_addr"));
                imgChecked = (ImageView) view.findViewById(Res.id(LocateByMapActivity.this, "img_checked"));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapHelper != null) {
            // Forwards the activity lifecycle to MapHelper so the map pauses and resumes with it.
            mMapHelper.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapHelper != null) {
            mMapHelper.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapHelper != null) {
            // Releases MapHelper's resources when the activity is destroyed.
            mMapHelper.release();
        }
    }

}
