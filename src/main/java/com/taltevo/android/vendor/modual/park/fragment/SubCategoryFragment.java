/*
 * Keeps a list of child car series in step with the parent chosen elsewhere, fetching children
 * from the server each time a new parent is announced. onCreate registers with EventBus and reads
 * the brand argument, and onCreateView builds the list, its adapter and the tap listener. Each
 * SelectCategoryEvent, delivered on the main thread, empties the list and starts a request for
 * that parent's children. onRestComplete fills the list only from the latest request.
 * onDestroyView unregisters, and onCreateView registers again if the view is rebuilt.
 */
package com.taltevo.android.vendor.modual.park.fragment;

import android.app.Activity;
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
import com.taltevo.android.vendor.modual.park.adapter.SubBrandCategoryAdapter;
import com.taltevo.android.vendor.modual.park.event.GetBrandEvent;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jacoco.agent.rt.internal_14f7ee5.Offline;

/**
 * Shows the child series of whichever parent the latest SelectCategoryEvent names; a tap posts
 * GetBrandEvent and finishes the host activity with RESULT_OK.
 */
public class SubCategoryFragment extends BaseFragment implements RestCallback {

    /**
     * Shared by every instance of this class; filled once by $jacocoInit and then reused.
     */
    private static transient boolean[] $jacocoData = null;

    /**
     * Bundle key written by newInstance and read back in onCreate; both sides must use this same
     * string.
     */
    private static final String EXTRA_CAR_BRAND = "car_brand";

    private ListView mListSubCategories;
    private SubBrandCategoryAdapter mAdapter;
    /**
     * The adapter holds this same list instance, which is cleared and appended to in place and
     * never replaced, so notifyDataSetChanged is enough to refresh the rows.
     */
    private List<ParkingCarSerieDTO> mSubCarSeries;
    /**
     * Identity of the newest request; each listParkingCarSeries call overwrites it, so only the
     * last request's response is shown.
     */
    private Object mCurrentRequest;

    /**
     * Package-private and copied unchanged into each GetBrandEvent; it is never sent to the
     * server.
     */
    String mCarBrand;

    public SubCategoryFragment() {
        boolean[] zArray = $jacocoInit();
        zArray[0] = true;
        this.mSubCarSeries = new ArrayList<ParkingCarSerieDTO>();
        zArray[1] = true;
    }

    /**
     * The brand goes into the arguments Bundle rather than a field, so onCreate can read it back
     * into mCarBrand.
     */
    public static SubCategoryFragment newInstance(String brand) {
        boolean[] zArray = $jacocoInit();
        SubCategoryFragment fragment = new SubCategoryFragment();
        zArray[2] = true;
        Bundle bundle = new Bundle();
        zArray[3] = true;
        bundle.putString(EXTRA_CAR_BRAND, brand);
        zArray[4] = true;
        fragment.setArguments(bundle);
        zArray[5] = true;
        return fragment;
    }

    private void initListener() {
        boolean[] zArray = $jacocoInit();
        this.mListSubCategories.setOnItemClickListener(new OnMildItemClickListener(){

            {
                boolean[] zArray = $jacocoInit();
                zArray[0] = true;
            }

            @Override
            public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean[] zArray = $jacocoInit();
                // The cast relies on SubBrandCategoryAdapter returning ParkingCarSerieDTO items,
                // which matches the list handed to it in initView.
                ParkingCarSerieDTO dto = (ParkingCarSerieDTO)parent.getItemAtPosition(position);
                zArray[1] = true;
                // The event is posted before the activity finishes so subscribers receive the
                // selection either way.
                EventBus.getDefault().post(new GetBrandEvent(SubCategoryFragment.this.mCarBrand, dto.getName(), dto.getId()));
                zArray[2] = true;
                // Skipped when the fragment is detached or the activity is already closing, to
                // avoid a null dereference or finishing twice.
                if (SubCategoryFragment.this.getActivity() == null) {
                    zArray[3] = true;
                } else if (SubCategoryFragment.this.getActivity().isFinishing()) {
                    zArray[4] = true;
                } else {
                    zArray[5] = true;
                    SubCategoryFragment.this.getActivity().setResult(Activity.RESULT_OK);
                    zArray[6] = true;
                    SubCategoryFragment.this.getActivity().finish();
                    zArray[7] = true;
                }
                zArray[8] = true;
            }

            private boolean[] $jacocoInit() {
                return Offline.getProbes(2316154806340525197L, "com/taltevo/android/vendor/modual/park/fragment/SubCategoryFragment$1", 9);
            }
        });
        zArray[17] = true;
    }

    private void initView(View view) {
        boolean[] zArray = $jacocoInit();
        this.mListSubCategories = (ListView)view.findViewById(R.id.list_sub_categories);
        zArray[14] = true;
        this.mAdapter = new SubBrandCategoryAdapter(this.mSubCarSeries);
        zArray[15] = true;
        this.mListSubCategories.setAdapter(this.mAdapter);
        zArray[16] = true;
    }

    private void listParkingCarSeries(Long parentId) {
        boolean[] zArray = $jacocoInit();
        ListParkingCarSeriesCommand cmd = new ListParkingCarSeriesCommand();
        zArray[18] = true;
        // The parent comes from a SelectCategoryEvent; unlike CategoryFragment, no initial load
        // runs from onCreateView.
        cmd.setParentId(parentId);
        zArray[19] = true;
        ListParkingCarSeriesRequest request = new ListParkingCarSeriesRequest(this.getContext(), cmd);
        // Stored before the request is sent, so its own response finds itself current when
        // onRestComplete compares.
        this.mCurrentRequest = request;
        zArray[20] = true;
        request.setRestCallback(this);
        zArray[21] = true;
        this.executeRequest(request.call());
        zArray[22] = true;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        boolean[] zArray = $jacocoInit();
        View view = inflater.inflate(R.layout.fragment_sub_category, container, false);
        zArray[11] = true;
        this.initView(view);
        zArray[12] = true;
        this.initListener();
        zArray[13] = true;
        // The check is needed because onCreate usually registered already, and EventBus rejects
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean[] zArray = $jacocoInit();
        super.onCreate(savedInstanceState);
        zArray[6] = true;
        // Registration happens in onCreate, before any view exists, so an event delivered then
        // would reach onSelectCategoryEvent while mAdapter is still null.
        if (EventBus.getDefault().isRegistered(this)) {
            zArray[7] = true;
        } else {
            zArray[8] = true;
            EventBus.getDefault().register(this);
            zArray[9] = true;
        }
        // May be null if no brand argument was supplied.
        this.mCarBrand = this.getArguments().getString(EXTRA_CAR_BRAND);
        zArray[10] = true;
    }

    @Override
    public void onDestroyView() {
        boolean[] zArray = $jacocoInit();
        super.onDestroyView();
        zArray[36] = true;
        // Registration is repeated in onCreateView, so a fragment whose view is recreated without
        // a new onCreate receives events again.
        if (EventBus.getDefault().isRegistered(this)) {
            zArray[38] = true;
            EventBus.getDefault().unregister(this);
            zArray[39] = true;
        } else {
            zArray[37] = true;
        }
        zArray[40] = true;
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        boolean[] zArray = $jacocoInit();
        // Compared by reference. Example: the parent 5 is chosen, then 7; if 5's response arrives
        // after 7's request was sent, it no longer matches mCurrentRequest and is dropped, still
        // returning true.
        if (request != this.mCurrentRequest) {
            return true;
        }
        // The cast assumes the response belongs to a series listing, which holds because only
        // listParkingCarSeries registers this callback.
        ListParkingCarSeriesResponse listParkingCarSeriesResponse = ((ListParkingCarSeriesRestResponse)response).getResponse();
        if (listParkingCarSeriesResponse == null) {
            zArray[23] = true;
        } else {
            zArray[24] = true;
            List<ParkingCarSerieDTO> carSeries = listParkingCarSeriesResponse.getCarSeries();
            zArray[25] = true;
            // On a null or empty result the list stays empty, because onSelectCategoryEvent
            // already cleared it.
            if (!CollectionUtils.isNotEmpty(carSeries)) {
                zArray[26] = true;
            } else {
                zArray[27] = true;
                // Appends; onSelectCategoryEvent clears the list first, and a response from an
                // earlier parent arriving late is ignored above.
                this.mSubCarSeries.addAll(carSeries);
                zArray[28] = true;
                this.mAdapter.notifyDataSetChanged();
                zArray[29] = true;
            }
        }
        zArray[30] = true;
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        $jacocoInit()[31] = true;
        // Nothing is reloaded here, so after an error the list keeps whatever state
        // onSelectCategoryEvent left it in, usually empty.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        $jacocoInit()[32] = true;
    }

    /**
     * MAIN thread mode keeps the list and adapter updates on the UI thread, whichever thread
     * posted the event.
     */
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onSelectCategoryEvent(SelectCategoryEvent event) {
        boolean[] zArray = $jacocoInit();
        // Emptying and refreshing before the request means rows of the previous parent can't be
        // seen or tapped while the new children load.
        this.mSubCarSeries.clear();
        zArray[33] = true;
        this.mAdapter.notifyDataSetChanged();
        zArray[34] = true;
        this.listParkingCarSeries(event.id);
        zArray[35] = true;
    }

    /**
     * Fetches the probe array from the JaCoCo Offline runtime on first use and caches it in
     * $jacocoData; each zArray[n] = true marks that point as reached.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(135894361299995100L, "com/taltevo/android/vendor/modual/park/fragment/SubCategoryFragment", 42);
            $jacocoData = probes;
        }
        return probes;
    }
}
