/*
 * Shows the apartments of one building in the current community as a grid, and lets the user
 * switch building or open a conversation with an apartment's family. When the view is created, the
 * building is taken from the current scene if it is a family, the grid is filled from the local
 * apartment cache, a listener is registered on the neighbor-apartment cache URI, and a REST
 * request fetches the list from the server. A successful response is only written into the cache
 * off the main thread. The grid is refreshed later through onContentDirty, not from the response
 * itself. mNeighborApts backs the adapter and is only changed inside runnables posted to mHandler.
 */
package com.taltevo.android.contacts.neighbors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.cache.NeighborAptCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.contacts.neighbors.adapter.NeighborAptsAdapter;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.rest.address.ListApartmentsByBuildingNameRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.HeaderGridView;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.dialog.KnockDialog;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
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
import com.taltevo.rest.user.UserCurrentEntityType;

import java.util.ArrayList;

public class ApartmentListFragment extends BaseFragment implements RestCallback, ChangeNotifier.ContentListener {
    /**
     * Id stamped on the list request so that onRestComplete can pick out its response; responses
     * with other ids are ignored.
     */
    private static final int REST_LIST_NEIGHBOR_APARTMENTS = 1;

    HeaderGridView mGridView;
    NeighborAptsAdapter mGridAdapter;
    TextView mTvBuildingNum;

    /**
     * Building used for both the cache lookup and the request. It stays null until a family scene
     * or the switch screen supplies one, and in that case the command and cache key carry a null
     * building name.
     */
    String mCurrentBuilding;
    Handler mHandler = new Handler();
    /**
     * Passed to the adapter at construction and refilled in place by updateUI, with each change
     * followed by notifyDataSetChanged.
     */
    ArrayList<ApartmentDTO> mNeighborApts = new ArrayList<>();
    /**
     * Created in initData and unregistered in onDestroyView, so content changes stop reaching this
     * fragment once its view is gone.
     */
    private ChangeNotifier mNotifier;

    /**
     * No arguments are passed, so the building shown comes from the current scene.
     */
    public static void actionActivity(Context context) {
        FragmentLaunch.launch(context, ApartmentListFragment.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_apartment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must run first because initData writes to mTvBuildingNum and updateUI posts
        // work that uses mGridAdapter. listApartments runs last so the command carries the
        // building taken from the scene.
        initViews();
        initData();
        listApartments();
    }

    @Override
    public void onDestroyView() {
        if (null != mNotifier) {
            mNotifier.unregister();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the building-switch code is consumed here. A cancelled result or missing intent
        // breaks out and reaches super, while a handled result returns without calling it.
        switch (requestCode) {
            case REQUEST_CODE_SWITCH_BUILDING:
                if (Activity.RESULT_OK != resultCode) {
                    break;
                }

                if (null == data) {
                    break;
                }

                String building = data.getStringExtra("key_buildingNum");
                // A missing or empty extra keeps the current building, skips the request and also
                // skips super.
                if (!TextUtils.isEmpty(building)) {
                    mCurrentBuilding = building;
                    mTvBuildingNum.setText(mCurrentBuilding);
                    // Only a new request is issued. The grid keeps the previous building's
                    // apartments until onContentDirty triggers updateUI.
                    listApartments();
                }
                return;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        setTitle(R.string.contacts_neighbor_apartment);
        mTvBuildingNum = (TextView) findViewById(R.id.tv_buildingnum);
        mGridView = (HeaderGridView) findViewById(R.id.gridview);
        mGridAdapter = new NeighborAptsAdapter(getActivity(), mNeighborApts);
        mGridView.setAdapter(mGridAdapter);

        initListeners();
    }

    private void initData() {
        // Only a FAMILY scene with non-empty content sets the building. The content is parsed as
        // JSON into a FamilyDTO, and a null parse result leaves the building unchanged.
        SceneType sceneType = SceneType.fromCode(SceneHelper.getSceneType());
        String sceneToken = SceneHelper.getEntityContent();
        if (null != sceneType && !Utils.isNullString(sceneToken)) {
            switch (sceneType) {
                case FAMILY:
                    FamilyDTO family = GsonHelper.fromJson(sceneToken, FamilyDTO.class);
                    if (null != family) {
                        mCurrentBuilding = family.getBuildingName();
                        mTvBuildingNum.setText(mCurrentBuilding);
                    }
                    break;
            }
        }

        // Shows any cached apartments right away, before the network request has answered.
        updateUI();

        mNotifier = new ChangeNotifier(getActivity()
                ,new Uri[]{CacheProvider.CacheUri.CONTENT_NEIGHBOR_APT}, this).register();
    }

    private void initListeners() {
        findViewById(R.id.btn_building_switch).setOnClickListener(mMildClickListener);
        mGridView.setOnItemClickListener(mAptItemClickListener);
    }

    /**
     * The response arrives in onRestComplete under REST_LIST_NEIGHBOR_APARTMENTS. Error and state
     * callbacks leave the grid as it is.
     */
    private void listApartments() {
        ListApartmentByBuildingNameCommand cmd = new ListApartmentByBuildingNameCommand();
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setBuildingName(mCurrentBuilding);

        ListApartmentsByBuildingNameRequest request = new ListApartmentsByBuildingNameRequest(getActivity(), cmd);
        request.setId(REST_LIST_NEIGHBOR_APARTMENTS);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    // Reloads the apartment list from the cache in the background, or clears it when the member is inactive
    private void updateUI() {
        // Skips the reload before the fragment is attached or after it is detached, and for a
        // finishing activity, since the task needs getActivity.
        if (!isAdded()) {
            return;
        }

        if (getActivity().isFinishing()) {
            return;
        }

        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getActivity()) {
            // Read once when the task is created on the calling thread, not later on the
            // background thread.
            final boolean isMemberActive = EntityHelper.isCurrentMemberActive();

            @Override
            protected Object doInBackground(Object weakRef, Object... params) {
                if (isMemberActive) {
                    // The cache is read under the list's lock so two overlapping reloads cannot
                    // interleave. The list itself is refilled and the adapter refreshed on the
                    // main thread.
                    synchronized (mNeighborApts) {
                        // mCurrentBuilding is read when the task runs, so a switch made between
                        // scheduling and running loads the new building.
                        ListApartmentByBuildingNameCommandResponse resp = NeighborAptCache.get(
                                getActivity(), EntityHelper.getCurrentCommunityId(), mCurrentBuilding);
                        final ArrayList<ApartmentDTO> apts = new ArrayList<>();
                        // The living count decides whether any apartments are shown. For example,
                        // a count of 0 with five apartments in the list produces an empty grid.
                        if (null != resp && resp.getApartmentLivingCount() > 0) {
                            apts.addAll(resp.getApartmentList());
                        }

                        // The list update and adapter refresh must run on the main thread. They are
                        // skipped if the fragment was detached while the cache read was running.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) {
                                    return;
                                }

                                mNeighborApts.clear();
                                mNeighborApts.addAll(apts);
                                mGridAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } else {
                    // For an inactive member the cache is not read at all, and the grid is emptied
                    // on the main thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) {
                                return;
                            }

                            mNeighborApts.clear();
                            mGridAdapter.notifyDataSetChanged();
                        }
                    });
                }
                return null;
            }
        });
    }

    @Override
    public boolean onRestComplete(final RestRequestBase base, RestResponseBase rsp) {
        switch (base.getId()) {
            case REST_LIST_NEIGHBOR_APARTMENTS:
                // The cast relies on the id having been set only on
                // ListApartmentsByBuildingNameRequest.
                final ListApartmentsByBuildingNameRestResponse response = (ListApartmentsByBuildingNameRestResponse) rsp;
                final ListApartmentByBuildingNameCommandResponse resp = response.getResponse();

                // This task only writes the cache and never touches the views, so it posts nothing
                // to mHandler.
                ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getActivity()) {
                    @Override
                    protected Object doInBackground(Object weakRef, Object... params) {
                        // When the request carries no command, nothing is cached and the grid is
                        // not refreshed from this response.
                        if (null != base.getCommand()) {
                            long communityId = ((ListApartmentByBuildingNameCommand) base.getCommand()).getCommunityId();
                            // The community id and the building both come from the command that
                            // was sent, so a late response is cached under its own building.
                            String buildingName = ((ListApartmentByBuildingNameCommand) base.getCommand()).getBuildingName();
                            NeighborAptCache.update(getActivity(), communityId, buildingName, resp);
                        }
                        return null;
                    }
                });
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase base, int errorCode, String errorDescription) {
        // Errors are not handled here, so the grid keeps whatever the cache last provided.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // No request state, RUNNING included, causes any action.
        switch (state) {
            case RUNNING:
                break;
            default:
                break;
        }
    }

    @Override
    public void onContentDirty(Uri uri) {
        // Every change on the registered URI reloads the grid for the current building, whichever
        // building the change concerned.
        updateUI();
    }

    /**
     * Matched only in onActivityResult. Sharing the value 1 with the REST id does not matter,
     * because the two are never compared.
     */
    private static final int REQUEST_CODE_SWITCH_BUILDING = 1;
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.btn_building_switch:
                    // The switch screen receives the current building and returns its choice as
                    // the "key_buildingNum" extra.
                    startActivityForResult(SwitchBuildingFragment.buildIntent(getActivity(), mCurrentBuilding), REQUEST_CODE_SWITCH_BUILDING);
                    break;
                default:
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener mAptItemClickListener = new OnMildItemClickListener() {
        @Override
        public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A null item at the tapped position is treated as nothing to do.
            ApartmentDTO dto = (ApartmentDTO) mGridView.getItemAtPosition(position);
            if (null == dto) {
                return;
            }

            // An apartment without a family opens the knock dialog only if it has an address id;
            // with neither id the tap does nothing. The label joins the community name, the
            // displayed building text and the apartment name, for example "Garden" + "3" + " - " +
            // "201" gives "Garden3 - 201".
            if (null == dto.getFamilyId()) {
                if (null == dto.getAddressId()) {
                    return;
                }

                String content = EntityHelper.getCurrentCommunityName()
                        + mTvBuildingNum.getText().toString()
                        + " - " + dto.getApartmentName();
                new KnockDialog(getActivity(), content, dto.getAddressId()).show();
                return;
            }

            // The conversation is opened with 2 when the family is found in the local entity
            // cache, and with 6 otherwise. In both cases the family id is passed as the target.
            Entity entity = EntityCache.get(getActivity(), UserCurrentEntityType.FAMILY.getCode(), dto.getFamilyId());
            if (null != entity) {
                ConversationActivity.actionConversation(getActivity(), 2, dto.getFamilyId().longValue());
            } else {
                ConversationActivity.actionConversation(getActivity(), 6, dto.getFamilyId().longValue());
            }
        }
    };
}
