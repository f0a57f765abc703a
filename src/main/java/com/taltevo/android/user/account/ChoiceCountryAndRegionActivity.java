/*
 * Shows a sectioned, letter-indexed list of region codes fetched from the server, and returns the
 * one the user taps to the calling activity. onCreate builds the list, index bar and
 * loading/failure scene view, wires the adapter and retry listeners, then starts the request. The
 * REST callback groups the response into sections keyed by first letter, with flagged entries
 * moved to a leading INDEX_HOTSPOT section, and hands them to the adapter. A tap reaches
 * onItemClick through the adapter, which serializes the chosen RegionCodeDTO to JSON under
 * KEY_REGION_JSON, sets RESULT_OK and finishes.
 */
package com.taltevo.android.user.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.sdk.widget.lettersectionslistview.LetterSectionsListView;
import com.taltevo.android.sdk.widget.pinnedsectionlistview.IndexBarView;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.user.account.adapter.CountryAndRegionAdapter;
import com.taltevo.android.user.account.rest.ListRegionCodesRequest;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.region.ListRegionCodesRestResponse;
import com.taltevo.rest.region.RegionCodeDTO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChoiceCountryAndRegionActivity extends BaseFragmentActivity implements RestCallback, UiSceneView.OnUiSceneRetryListener, CountryAndRegionAdapter.OnItemListener {

    /**
     * Extra key under which the chosen region comes back to the caller as a JSON string made by
     * GsonHelper, read in the caller's onActivityResult.
     */
    public static final String KEY_REGION_JSON = "region_json";
    /**
     * Section key for entries whose hot flag is 1; it is written into their first-letter field so
     * they form their own section, and it is the label shown for that section.
     */
    private final static String INDEX_HOTSPOT = "热门";

    private FrameLayout mTopLayout;
    private UiSceneView mUiSceneView;
    private LetterSectionsListView mListView;
    private CountryAndRegionAdapter mAdapter;
    private IndexBarView mIndexBarView;
    private View mPreviewTextView;
    private LayoutInflater mInflater;

    /**
     * The caller receives RESULT_OK with KEY_REGION_JSON in onActivityResult for the given
     * requestCode once a region is tapped.
     */
    public static void actionActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ChoiceCountryAndRegionActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_choice_region);

        // Order matters: initListeners uses mAdapter and mUiSceneView, which initViews creates.
        initViews();
        initListeners();
        loadDataFromRemote();
    }

    private void initViews() {
        mInflater = LayoutInflater.from(this);
        mTopLayout = (FrameLayout) findViewById(R.id.top_layout);
        mListView = (LetterSectionsListView) findViewById(R.id.listView);

        // Both are inflated with the list as parent for layout params but not attached; the list
        // view takes them through its setters.
        mIndexBarView = (IndexBarView) mInflater.inflate(R.layout.layout_index_bar_view, mListView, false);
        mPreviewTextView = mInflater.inflate(R.layout.layout_sectionlistview_preview, mListView, false);
        mListView.setIndexBarView(mIndexBarView);
        mListView.setPreviewView(mPreviewTextView);
        mListView.setIndexBarVisibility(true);

        // The scene view wraps the list to switch between loading, success and failure states, and
        // is added to the top layout.
        mUiSceneView = new UiSceneView(this, mListView);
        mTopLayout.addView(mUiSceneView.getView());

        mAdapter = new CountryAndRegionAdapter(this, mListView, mIndexBarView);
        mListView.setAdapter(mAdapter);
    }

    private void initListeners() {
        mAdapter.setOnItemListener(this);
        mUiSceneView.setOnRetryListener(this);
    }

    @Override
    public void onItemClick(RegionCodeDTO regionCodeDTO) {
        // A null row DTO is ignored, so no result is sent and the activity stays open.
        if(regionCodeDTO == null){
            return;
        }
        returnResult(regionCodeDTO);
    }

    @Override
    public void onItemLongClick(RegionCodeDTO regionCodeDTO) {

    }

    @Override
    public void onUiSceneRetry() {
        // Retry from the failure scene simply reissues the same request.
        loadDataFromRemote();
    }

    /**
     * The response arrives back on this activity through the RestCallback methods below.
     */
    private void loadDataFromRemote() {
        ListRegionCodesRequest request = new ListRegionCodesRequest(this);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void returnResult(RegionCodeDTO regionCodeDTO) {
        Intent intent = new Intent();
        intent.putExtra(KEY_REGION_JSON, GsonHelper.toJson(regionCodeDTO));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Groups the response into ordered sections: hot entries under INDEX_HOTSPOT, all others under
     * their own first letter. LinkedHashMap keeps first-appearance order, e.g. entries A1, B1, hot
     * C1, A2 yield sections INDEX_HOTSPOT [C1], A [A1, A2], B [B1]. Every path returns true.
     */
    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        ListRegionCodesRestResponse restResponse = (ListRegionCodesRestResponse) response;
        List<RegionCodeDTO> regionCodes = restResponse.getResponse();
        // A null list leaves the adapter's current data as it is.
        if (null == regionCodes) {
            return true;
        }

        Map<String, List<RegionCodeDTO>> hotSectionMap = new LinkedHashMap<>();
        Map<String, List<RegionCodeDTO>> letterSectionMap = new LinkedHashMap<>();

        for (RegionCodeDTO regionDTO : regionCodes) {
            // A null hot flag keeps the entry's own first letter.
            if (regionDTO.getHotFlag() == null) {

            } else if (regionDTO.getHotFlag() == (byte) 1) {
                // Overwrites the DTO's own first letter, so a hot entry appears only in the hot
                // section and not under its alphabetical letter.
                regionDTO.setFirstLetter(INDEX_HOTSPOT);
            }

            // Entries that Utils.isNullString rejects after the hot override belong to no section
            // and are dropped.
            if (Utils.isNullString(regionDTO.getFirstLetter())) {
                continue;
            }

            if (regionDTO.getFirstLetter().equals(INDEX_HOTSPOT)) {
                if (!hotSectionMap.containsKey(regionDTO.getFirstLetter())) {
                    List<RegionCodeDTO> list = new ArrayList<>();
                    hotSectionMap.put(regionDTO.getFirstLetter(), list);
                }
                hotSectionMap.get(regionDTO.getFirstLetter()).add(regionDTO);
            } else {
                if (!letterSectionMap.containsKey(regionDTO.getFirstLetter())) {
                    List<RegionCodeDTO> list = new ArrayList<RegionCodeDTO>();
                    letterSectionMap.put(regionDTO.getFirstLetter(), list);
                }
                letterSectionMap.get(regionDTO.getFirstLetter()).add(regionDTO);
            }
        }
        // The hot section is listed first, followed by the letter sections
        hotSectionMap.putAll(letterSectionMap);
        // The adapter takes the combined map and its key order as section order;
        // notifyDataSetChanged makes the list redraw.
        mAdapter.setData(hotSectionMap);
        mAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int error, String errorDescription) {
        // Shows the failure scene, whose retry calls loadDataFromRemote again.
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase restRequestBase, RestRequestBase.RestState state) {
        // DONE shows the list and QUIT shows the failure scene; RUNNING changes nothing.
        switch (state) {
            case RUNNING:
                break;
            case DONE:
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                break;
            case QUIT:
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                break;
        }
    }
}
