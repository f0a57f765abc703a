/*
 * Shows the parking car series under one parent id and reports the chosen series over the default
 * EventBus. newInstance stores the parent id in the arguments, and onCreate reads it back, using 0
 * if it is absent. onCreateView then builds the list, attaches the click listener and starts the
 * request, in that order. The request calls back into onRestComplete, which refills the shared
 * mCarSeries list the adapter was built on, checks the first row and posts a SelectCategoryEvent
 * for it. Clicking a row posts the same event for that row's id.
 */
package com.taltevo.android.vendor.modual.park.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.rest.techpark.park.ListParkingCarSeriesRequest;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.vendor.modual.park.adapter.BrandCategoryAdapter;
import com.taltevo.android.vendor.modual.park.event.SelectCategoryEvent;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.parking.ListParkingCarSeriesCommand;
import com.taltevo.rest.parking.ListParkingCarSeriesResponse;
import com.taltevo.rest.parking.ListParkingCarSeriesRestResponse;
import com.taltevo.rest.parking.ParkingCarSerieDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.greenrobot.eventbus.EventBus;
import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class CategoryFragment extends BaseFragment implements RestCallback {

    private static transient boolean[] $jacocoData = null;

    /**
     * Bundle key shared by newInstance and onCreate; both must use it for the parent id to reach
     * the request.
     */
    private static final String PARENT_ID_EXTRA_NAME = "parent_id";

    private ListView mListCategories;
    /**
     * Backing list handed to the adapter in initView. onRestComplete changes it in place, so it
     * must stay the same object for notifyDataSetChanged to show the new rows.
     */
    private List<ParkingCarSerieDTO> mCarSeries;
    private BrandCategoryAdapter mAdapter;

    /**
     * Parent id sent as the request's filter; it is 0 when the arguments hold no value under the
     * key.
     */
    private long mParentId;

    public CategoryFragment() {
        boolean[] zArray = $jacocoInit();
        zArray[0] = true;
        this.mCarSeries = new ArrayList<ParkingCarSerieDTO>();
        zArray[1] = true;
    }

    /**
     * Keeps the id in the arguments bundle rather than a field, so it survives the framework
     * recreating the fragment.
     */
    public static CategoryFragment newInstance(long id) {
        boolean[] zArray = $jacocoInit();
        CategoryFragment fragment = new CategoryFragment();
        zArray[2] = true;
        Bundle bundle = new Bundle();
        zArray[3] = true;
        bundle.putLong(PARENT_ID_EXTRA_NAME, id);
        zArray[4] = true;
        fragment.setArguments(bundle);
        zArray[5] = true;
        return fragment;
    }

    private void initListener() {
        boolean[] zArray = $jacocoInit();
        // Each delivered click reads the DTO at the clicked position through the adapter and posts
        // its id, so mListCategories must already be set by initView.
        this.mListCategories.setOnItemClickListener(new OnMildItemClickListener(){

            {
                boolean[] zArray = $jacocoInit();
                zArray[0] = true;
            }

            @Override
            public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean[] zArray = $jacocoInit();
                ParkingCarSerieDTO dto = (ParkingCarSerieDTO)parent.getItemAtPosition(position);
                zArray[1] = true;
                EventBus.getDefault().post(new SelectCategoryEvent(dto.getId()));
                zArray[2] = true;
            }

            private boolean[] $jacocoInit() {
                return Offline.getProbes(30502868642017547L, "com/taltevo/android/vendor/modual/park/fragment/CategoryFragment$1", 3);
            }
        });
        zArray[15] = true;
    }

    /**
     * Must run before initListener and loadData, because both use mListCategories and the callback
     * later uses mAdapter.
     */
    private void initView(View view) {
        boolean[] zArray = $jacocoInit();
        this.mListCategories = (ListView)view.findViewById(R.id.list_categories);
        zArray[12] = true;
        this.mAdapter = new BrandCategoryAdapter(this.mCarSeries);
        zArray[13] = true;
        this.mListCategories.setAdapter(this.mAdapter);
        zArray[14] = true;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        boolean[] zArray = $jacocoInit();
        // Passes attachToRoot false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        zArray[8] = true;
        this.initView(view);
        zArray[9] = true;
        this.initListener();
        zArray[10] = true;
        // Runs each time the view is created, so a recreated view fetches the list again.
        this.loadData();
        zArray[11] = true;
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean[] zArray = $jacocoInit();
        super.onCreate(savedInstanceState);
        zArray[6] = true;
        // Requires arguments to have been set, as newInstance does; a missing key yields 0.
        this.mParentId = this.getArguments().getLong(PARENT_ID_EXTRA_NAME, 0L);
        zArray[7] = true;
    }

    /**
     * Builds the command with the parent id and registers this fragment as the callback, so
     * results arrive in onRestComplete or onRestError. It then hands the call to the base class's
     * executeRequest.
     */
    private void listParkingCarSeries(Long parentId) {
        boolean[] zArray = $jacocoInit();
        ListParkingCarSeriesCommand cmd = new ListParkingCarSeriesCommand();
        zArray[17] = true;
        cmd.setParentId(parentId);
        zArray[18] = true;
        ListParkingCarSeriesRequest request = new ListParkingCarSeriesRequest(this.getContext(), cmd);
        zArray[19] = true;
        request.setRestCallback(this);
        zArray[20] = true;
        this.executeRequest(request.call());
        zArray[21] = true;
    }

    private void loadData() {
        boolean[] zArray = $jacocoInit();
        this.listParkingCarSeries(this.mParentId);
        zArray[16] = true;
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        boolean[] zArray = $jacocoInit();
        // The cast relies on listParkingCarSeries being this fragment's only request, so every
        // response here is a car-series response.
        ListParkingCarSeriesResponse listParkingCarSeriesResponse = ((ListParkingCarSeriesRestResponse)response).getResponse();
        if (listParkingCarSeriesResponse == null) {
            zArray[22] = true;
        } else {
            zArray[23] = true;
            List<ParkingCarSerieDTO> carSeries = listParkingCarSeriesResponse.getCarSeries();
            zArray[24] = true;
            // A null or empty list leaves the current rows and selection untouched and posts no
            // event.
            if (!CollectionUtils.isNotEmpty(carSeries)) {
                zArray[25] = true;
            } else {
                zArray[26] = true;
                // Replaces any rows from an earlier load, so a second load of the same parent
                // shows each row once.
                this.mCarSeries.clear();
                this.mCarSeries.addAll(carSeries);
                zArray[27] = true;
                this.mAdapter.notifyDataSetChanged();
                zArray[28] = true;
                // Checks the first row so it appears selected, matching the event posted next.
                this.mListCategories.setItemChecked(0, true);
                zArray[29] = true;
                // For example, if the response lists series with ids 7 and 9, row 0 is checked and
                // a SelectCategoryEvent with id 7 is posted without any click.
                EventBus.getDefault().post(new SelectCategoryEvent(carSeries.get(0).getId()));
                zArray[30] = true;
            }
        }
        zArray[31] = true;
        // Returns true on every path, null and empty results included.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        $jacocoInit()[32] = true;
        // An error leaves the list as it is and returns false, unlike onRestComplete's true.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        $jacocoInit()[33] = true;
    }

    /**
     * Lazily fetches and caches this class's 34 probes, while the anonymous listener above fetches
     * its own 3 probes on each call without caching.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(5927700936974390166L, "com/taltevo/android/vendor/modual/park/fragment/CategoryFragment", 34);
            $jacocoData = probes;
        }
        return probes;
    }
}
