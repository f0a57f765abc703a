/*
 * Shows the apartments of one building in the current community as a checkable grid, so the user
 * can pick apartments as members inside ContactsMultiChooseActivity. On creation it takes the host
 * activity's choose mode, added-member list and contacts fragment, and grid clicks add or remove
 * apartments in that list and mirror the change in the activity's view. The starting building
 * comes from the scene's family JSON, and a switch button opens a result-returning screen to pick
 * another. Each building change sends a REST request whose result refills the grid and is written
 * to NeighborAptCache on a background task.
 */
package com.taltevo.android.contacts.groups;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.cache.NeighborAptCache;
import com.taltevo.android.contacts.fragment.ContactsMultiChooseFragment;
import com.taltevo.android.contacts.neighbors.SwitchBuildingFragment;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.modual.address.adapter.ApartmentCheckableAdapter;
import com.taltevo.android.rest.address.ListApartmentsByBuildingNameRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.HeaderGridView;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.address.ApartmentDTO;
import com.taltevo.rest.address.ListApartmentByBuildingNameCommand;
import com.taltevo.rest.address.ListApartmentByBuildingNameCommandResponse;
import com.taltevo.rest.address.ListApartmentsByBuildingNameRestResponse;
import com.taltevo.rest.family.FamilyDTO;
import com.taltevo.rest.ui.user.SceneType;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class ApartmentMultiChooseFragment extends BaseFragment implements RestCallback, ContactsMultiChooseActivity.ContainerListener {

    /**
     * Request code for the building switch screen, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_SWITCH_BUILDING = 1;

    /**
     * Id put on the list request so onRestComplete can tell its response apart. It shares the
     * value 1 with the request code, but the two are compared in different places.
     */
    private static final int REST_LIST_NEIGHBOR_APARTMENTS = 1;

    private TextView mTvBuildingNum;
    private HeaderGridView mGridView;
    private ApartmentCheckableAdapter mApartmentAdapter;
    private ContactsMultiChooseFragment fragmentContacts;

    /**
     * Backing list given to the adapter. It is changed in place with clear and addAll, so the
     * adapter keeps seeing the same list.
     */
    private List<ApartmentDTO> mNeighborApts = new ArrayList<ApartmentDTO>();
    private ArrayList<Object> mSelectedList = new ArrayList<>();

    /**
     * Building name sent in the list request. It stays null until initData finds a family building
     * or the switch screen returns one.
     */
    String mCurrentBuilding;
    /**
     * Stays MULTI when the host is not ContactsMultiChooseActivity.
     */
    private ContactsMultiChooseActivity.ChooseMode mChooseMode = ContactsMultiChooseActivity.ChooseMode.MULTI;

    public ApartmentMultiChooseFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the host is not ContactsMultiChooseActivity, fragmentContacts stays null. The mode
        // then stays MULTI, so the SINGLE branch that calls fragmentContacts is never reached.
        if (getActivity() == null)
            return;
        if (getActivity() instanceof ContactsMultiChooseActivity) {
            ((ContactsMultiChooseActivity) getActivity()).addContactContainerListener(this);
            fragmentContacts = ((ContactsMultiChooseActivity) getActivity()).fragmentContacts;
            mChooseMode = ((ContactsMultiChooseActivity) getActivity()).getChooseMode();
            mSelectedList = ((ContactsMultiChooseActivity) getActivity()).getAddedMemberList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_apartment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initViews must create the label and adapter before initData writes
        // the label and the list response notifies the adapter.
        initViews();
        initListeners();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A building change is applied only for an OK result with a non-empty building name. That
        // case returns early, and every other case falls through to super. For example, a result
        // of "3" sets the label to "3" and reloads the grid.
        switch (requestCode) {
            case REQUEST_CODE_SWITCH_BUILDING:
                if (resultCode == Activity.RESULT_OK) {
                    if(data == null) {
                        break;
                    }

                    String currentBuilding = data.getStringExtra("key_buildingNum");
                    if(TextUtils.isEmpty(currentBuilding)) {
                        break;
                    }

                    mCurrentBuilding = currentBuilding;
                    mTvBuildingNum.setText(mCurrentBuilding);
                    listApartments();
                    return;
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        setTitle(R.string.contacts_neighbor_apartment);
        mTvBuildingNum = (TextView)findViewById(R.id.tv_buildingnum);
        mGridView = (HeaderGridView) findViewById(R.id.gridview);
        // The adapter is built on mNeighborApts itself, so later changes to that list show up
        // after a notify call.
        mApartmentAdapter = new ApartmentCheckableAdapter(getActivity(), mNeighborApts);
        mApartmentAdapter.initSelectedList(mSelectedList);
        mGridView.setAdapter(mApartmentAdapter);

        mGridView.setOnItemClickListener(mApartmentItemClickListener);
    }

    private void initListeners() {
        setOnClickListener(R.id.btn_building_switch);
    }

    private void setOnClickListener(int resId) {
        findViewById(resId).setOnClickListener(mMildClickListener);
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.btn_building_switch:
                    // Passes the current building, which may still be null, to the switch screen.
                    startActivityForResult(SwitchBuildingFragment.buildIntent(getActivity(), mCurrentBuilding), REQUEST_CODE_SWITCH_BUILDING);
                    break;
                default:
                    break;
            }
        }
    };

    private void initData() {

        // Only a FAMILY scene with non-empty content sets the building. Otherwise mCurrentBuilding
        // keeps its value, which is null on first load, and the request is still sent.
        SceneType sceneType = SceneType.fromCode(SceneHelper.getSceneType());
        String contentJson = SceneHelper.getEntityContent();

        if (sceneType != null && !Utils.isNullString(contentJson)) {
            switch (sceneType) {
                case FAMILY:
                    FamilyDTO family = GsonHelper.fromJson(contentJson, FamilyDTO.class);
                    if(family == null) {
                        break;
                    }

                    mCurrentBuilding = family.getBuildingName();
                    mTvBuildingNum.setText(mCurrentBuilding);
                    break;
                default:
                    break;
            }
        }

        listApartments();
    }

    private void listApartments() {
        // Builds the query from the current community id and building name. The reply comes back
        // through onRestComplete under REST_LIST_NEIGHBOR_APARTMENTS.
        ListApartmentByBuildingNameCommand cmd = new ListApartmentByBuildingNameCommand();
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setBuildingName(mCurrentBuilding);

        ListApartmentsByBuildingNameRequest request = new ListApartmentsByBuildingNameRequest(getActivity(), cmd);
        request.setId(REST_LIST_NEIGHBOR_APARTMENTS);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Returns true only for the apartment-list id and false for any other id.
        switch (request.getId()) {
            case REST_LIST_NEIGHBOR_APARTMENTS:
                handleDoorPlateResult((ListApartmentsByBuildingNameRestResponse) response);
                return true;
        }

        return false;
    }
    @Override
    public boolean onRestError(RestRequestBase request, int error, String message) {
        // Errors are not handled here and are reported as not consumed.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                break;
            default:
                break;
        }
    }

    private void handleDoorPlateResult(ListApartmentsByBuildingNameRestResponse response) {
        // Empties the grid first, so a previous building's apartments don't stay visible when the
        // new response has no apartments.
        synchronized (mNeighborApts) {
            mNeighborApts.clear();
            mApartmentAdapter.notifyDataSetChanged();
        }

        ListApartmentByBuildingNameCommandResponse resp = response.getResponse();
        if (null != resp) {
            List<ApartmentDTO> items = resp.getApartmentList();
            // Refills the grid only when the list is non-null and non-empty. Otherwise the grid
            // stays empty from the step above.
            if (items != null && items.size() > 0) {
                synchronized (mNeighborApts) {
                    mNeighborApts.clear();
                    mNeighborApts.addAll(items);
                    mApartmentAdapter.notifyDataSetChanged();
                }
            }
        }

        // The cache is updated even when the response carries no apartments
        final ListApartmentByBuildingNameCommandResponse commandResponse = resp;
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getActivity()) {
            @Override
            protected Object doInBackground(Object weakObject, Object... params) {
                // mCurrentBuilding is read when the background task runs, not when the response
                // arrived, and commandResponse may be null.
                NeighborAptCache.update(getActivity(), EntityHelper.getEntityContextId()
                        , mCurrentBuilding
                        , commandResponse);
                return null;
            }
        });
    }

    private AdapterView.OnItemClickListener mApartmentItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Looks the clicked apartment up by grid position and ignores the click when there is
            // none.
            ApartmentDTO item = mApartmentAdapter.getItem(position);
            if (item == null) {
                return;
            }

            // Apartments with a null or zero family id can't be chosen and only show a toast.
            if (item.getFamilyId() == null || item.getFamilyId() == 0L) {
                ToastManager.showToastShort(getActivity(), R.string.ng_apt_no_register_toast);
                return;
            }

            // In SINGLE mode it clears the contacts fragment's choice, then adds this apartment to
            // the selection and to the activity's view.
            if (mChooseMode == ContactsMultiChooseActivity.ChooseMode.SINGLE) {
                fragmentContacts.clearChoose();
                mSelectedList.add(item);
                if (getActivity() instanceof ContactsMultiChooseActivity) {
                    ((ContactsMultiChooseActivity) getActivity()).addView(item);
                }
            }else {
                // In MULTI mode a click toggles the apartment: contains and remove use
                // ApartmentDTO equality, and the activity's view is updated to match.
                if (mSelectedList.contains(item)) {
                    mSelectedList.remove(item);
                    if (getActivity() instanceof ContactsMultiChooseActivity) {
                        ((ContactsMultiChooseActivity) getActivity()).subViewByModel(item);
                    }
                } else {
                    mSelectedList.add(item);
                    if (getActivity() instanceof ContactsMultiChooseActivity) {
                        ((ContactsMultiChooseActivity) getActivity()).addView(item);
                    }
                }
            }
            // Invalidates the grid so the check marks redraw from the selection list.
            mApartmentAdapter.notifyDataSetInvalidated();
        }
    };

    @Override
    public void onContainerItemClick(Object model) {
        // Redraws the grid so its check marks follow clicks made on the activity's container.
        mApartmentAdapter.notifyDataSetInvalidated();
    }

    public void clearChoose(){
        // The selection is cleared even before the views exist. The null check covers calls made
        // before initViews has created the adapter.
        mSelectedList.clear();
        if (null==mApartmentAdapter){
            return;
        }
        mApartmentAdapter.notifyDataSetInvalidated();
    }
}
