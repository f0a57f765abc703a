/*
 * Decides which club screen fills the content area: ClubFragment when the cached user's group list
 * has entries, AllClubFragment otherwise. onCreate sends two REST requests, the group list (id
 * 100) and the group parameters (id 106). Both replies arrive in onRestComplete, which either
 * swaps the child fragment or copies flags into static ClubConstant fields. The child can also be
 * switched by a ClubLaunchpadShowEvent, or in onResume by a pending
 * ClubConstant.CLUB_LAUNCHPAD_SHOULD_SHOW value. mCurType records which child is shown (1 or 2),
 * so onResume skips a replace that would change nothing.
 */
package com.taltevo.android.vendor.main.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.group.common.ClubConstant;
import com.taltevo.android.group.event.ClubLaunchpadShowEvent;
import com.taltevo.android.rest.group.GetGroupParametersRequest;
import com.taltevo.android.rest.group.ListPublicGroupsRequest;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.approval.TrueOrFalseFlag;
import com.taltevo.rest.group.GetGroupParametersCommand;
import com.taltevo.rest.group.GetGroupParametersRestResponse;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupParametersResponse;
import com.taltevo.rest.group.ListPublicGroupCommand;
import com.taltevo.rest.group.ListPublicGroupsRestResponse;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClubTabFragment extends BaseFragment implements RestCallback {

    /**
     * These match the literals 1 (ClubFragment) and 2 (AllClubFragment) that the code compares
     * against mCurType and ClubConstant.
     */
    public static final int TYPE_CLUB_HOME = 1;
    public static final int TYPE_CLUB_LIST = 2;

    private boolean isEmpty;
    /**
     * Stays 0 until a child has been placed; it is set by a reply, an event or onResume.
     */
    private int mCurType;

    public ClubTabFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Long userId;
        // The group list is requested only when a cached user with a non-null id exists; otherwise
        // the content stays empty until an event or a resume request arrives.
        if (null != UserCacheSupport.get(TaltevoApp.getContext())
                && null != UserCacheSupport.get(TaltevoApp.getContext()).getId()){
            userId = UserCacheSupport.get(TaltevoApp.getContext()).getId();
            listPublicGroups(userId);
        }


        // The guard matters because EventBus throws if a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ClubConstant.enterType=2;
        getGroupParameters(999999);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_tab, container, false);

        // Parsed here rather than in onCreate, so mIndex and mActionBarTitle are set again on
        // every view creation.
        parseArguments();
        if (!mIndex) {
            return view;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // In index mode the content starts below the bars: for example, a 63 px status bar
            // plus a 147 px action bar gives 210 px of top padding.
            view.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()) + getSupportActionBar().getHeight(), 0, 0);
        } else {
            // Below KitKat only the action bar height is used, and without an action bar the view
            // stays unpadded.
            if (null == getSupportActionBar()) {
                return view;
            }
            view.setPadding(0, getSupportActionBar().getHeight(), 0, 0);
        }


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // 0 means no pending request, and a request equal to mCurType is ignored. For example, a
        // value of 2 while mCurType is 1 puts AllClubFragment in place and sets mCurType to 2.
        if (ClubConstant.CLUB_LAUNCHPAD_SHOULD_SHOW != 0 && ClubConstant.CLUB_LAUNCHPAD_SHOULD_SHOW != mCurType) {
            if (ClubConstant.CLUB_LAUNCHPAD_SHOULD_SHOW == 1) {
                getChildFragmentManager().beginTransaction().replace(R.id.content, ClubFragment.newInstance()).commit();
                mCurType=1;
            }else if(ClubConstant.CLUB_LAUNCHPAD_SHOULD_SHOW == 2){
                getChildFragmentManager().beginTransaction().replace(R.id.content, AllClubFragment.newInstance()).commit();
                mCurType=2;
            }
        }

        // The value is cleared on every resume, so each request is acted on at most once.
        ClubConstant.CLUB_LAUNCHPAD_SHOULD_SHOW = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!EventBus.getDefault().isRegistered(this)) {
            return;
        }
        EventBus.getDefault().unregister(this);
    }

    public boolean mIndex = false;

    private static final String KEY_INDEX = "key_index";


    public static Fragment newInstance(boolean index) {
        Fragment fragment = new ClubTabFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    private void parseArguments() {
        if (null == getArguments()) {
            return;
        }

        // A bundle without the key gives true, but no bundle leaves the field's false; newInstance
        // always writes the key.
        mIndex = getArguments().getBoolean(KEY_INDEX, true);
        mActionBarTitle = getArguments().getString("displayName", getString(R.string.combo_activities));
    }

    private void listPublicGroups(Long userId) {
        ListPublicGroupCommand cmd = new ListPublicGroupCommand();
        cmd.setUserId(userId);


        ListPublicGroupsRequest request = new ListPublicGroupsRequest(TaltevoApp.getContext(), cmd);
        // The ids 100 and 106 are what route each reply to its branch in onRestComplete.
        request.setId(100);
        request.setRestCallback(this);

        RestRequestManager.addRequest(request.call(), this);
    }
    private void getGroupParameters(Integer namespaceId) {
        GetGroupParametersCommand cmd = new GetGroupParametersCommand();
        cmd.setNamespaceId(namespaceId);


        GetGroupParametersRequest request = new GetGroupParametersRequest(getContext(), cmd);
        request.setId(106);
        request.setRestCallback(this);

        RestRequestManager.addRequest(request.call(), this);
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case 100:
                ListPublicGroupsRestResponse rsp = (ListPublicGroupsRestResponse) response;
                // A null response or a null list counts as empty and leads to AllClubFragment;
                // MY_CLUB_COUNT is set only when a list exists, for example three groups give 3
                // and ClubFragment.
                if (rsp == null) {
                    isEmpty = true;
                } else {
                    if (rsp.getResponse() == null) {
                        isEmpty = true;
                    } else {
                        List<GroupDTO> list = rsp.getResponse();
                        ClubConstant.MY_CLUB_COUNT = list.size();
                        isEmpty = CollectionUtils.isEmpty(list);
                    }

                }
                if (isEmpty)
                    mCurType = 2;
                else
                    mCurType = 1;
                // Allows state loss, as the reply may come after the activity saved its state.
                getChildFragmentManager().beginTransaction().replace(R.id.content, isEmpty ? AllClubFragment.newInstance() : ClubFragment.newInstance()).commitAllowingStateLoss();

                break;

            case 106:
                GetGroupParametersRestResponse groupParametersRestResponse = (GetGroupParametersRestResponse) response;
                GroupParametersResponse groupParametersResponse = groupParametersRestResponse.getResponse();
                if (groupParametersResponse == null) {
                    break;
                }
                // A missing memberPostFlag stops all flag updates, including createFlag; a missing
                // createFlag counts as false.
                if (groupParametersResponse.getMemberPostFlag() == null) {

                    break;
                }

                // True only when the flag is present and its byte equals the TRUE code.
                ClubConstant.createFlag = null != groupParametersResponse.getCreateFlag() && TrueOrFalseFlag.TRUE.getCode() == groupParametersResponse.getCreateFlag().byteValue();
                ClubConstant.memberPostFlag = TrueOrFalseFlag.TRUE.getCode() == groupParametersResponse.getMemberPostFlag().byteValue();

                // When this flag is missing, the previous static value is kept while the other two
                // have already been updated.
                if (groupParametersResponse.getAdminBroadcastFlag() == null) {

                    break;
                }

                ClubConstant.adminBroadcastFlag = TrueOrFalseFlag.TRUE.getCode() == groupParametersResponse.getAdminBroadcastFlag().byteValue();
                break;
        }
        // Returns false for every reply.
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        // Errors are ignored, so a failed group list request places no child.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClubLaunchpadShowEvent event){
        // Types other than 1 or 2 are ignored; updating mCurType makes a later resume request for
        // the same type a no-op.
        if (event == null)
            return;

        if(event.getType() == 1) {
            getChildFragmentManager().beginTransaction().replace(R.id.content, ClubFragment.newInstance()).commitAllowingStateLoss();
            mCurType = 1;
        }else if(event.getType() == 2){
            getChildFragmentManager().beginTransaction().replace(R.id.content, AllClubFragment.newInstance()).commitAllowingStateLoss();
            mCurType = 2;
        }
    }
}
