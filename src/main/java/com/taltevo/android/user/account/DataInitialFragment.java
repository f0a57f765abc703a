/*
 * Chains the REST requests that fill local caches after login, with each onRestComplete branch
 * starting the next request by its id. The work is split by the platform in the build config:
 * RESIDENT loads families and ENTERPRISE loads companies. Cache writes for families, companies and
 * groups run on background WeakAsyncTasks, and the chain does not wait for them before sending the
 * next request. setCurrentCommunity is public and starts a shorter path that goes straight to
 * scenes. Any failure sets a sync-failed flag. A 401 logs the user out to the launcher; any other
 * error offers a retry of the whole chain.
 */
package com.taltevo.android.user.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.Platform;
import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.community.CommunityChoosenActivity;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.entity.EntityType;
import com.taltevo.android.modual.address.LocateActivity;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.community.GetCommunityRequest;
import com.taltevo.android.rest.enterprise.ListUserRelatedEnterprisesRequest;
import com.taltevo.android.rest.family.GetUserOwningFamiliesRequest;
import com.taltevo.android.rest.group.ListUserRelatedGroupsRequest;
import com.taltevo.android.rest.user.ListUserRelatedScenesRequest;
import com.taltevo.android.rest.user.SetCurrentCommunityRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.vendor.main.LauncherActivity;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.enterprise.ListUserRelatedEnterprisesRestResponse;
import com.taltevo.family.GetUserOwningFamiliesRestResponse;
import com.taltevo.group.ListUserRelatedGroupsRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.community.GetCommunityByIdCommand;
import com.taltevo.rest.enterprise.ListUserRelatedEnterprisesCommand;
import com.taltevo.rest.user.SetCurrentCommunityCommand;

/**
 * Initial data sync after login. The order is: families or companies, depending on platform, then
 * groups, then community info if needed, then the user's scenes, then MainActivity is notified. If the user has no entry
 * access, the user is sent to pick a community first.
 */
public class DataInitialFragment extends BaseFragment implements RestCallback {
    private static final String TAG = DataInitialFragment.class.getName();

    /**
     * Request ids that onRestComplete uses to decide the next step; each request sets one through
     * setId.
     */
    private static final int REST_LOAD_FAMILIES = 2;
    private static final int REST_LOAD_GROUPS = 3;
    private static final int REST_SET_CURRENT_COMMUNITY = 4;
    private static final int REST_COMMUNITY_INFO = 5;
    private static final int REST_LOAD_COMPANIES = 21;
    private static final int REST_LOAD_SCENES = 22;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Res.layout(container.getContext(), "fragment_data_initial"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getSupportActionBar().hide();
        initialize();
    }

    private void initialize() {
        // Users without ENTRY access are sent to pick a community instead of loading entries.
        if (AccessController.verify(getActivity(), Access.ENTRY)) {
            loadEntries();
        } else {
            requireCommunity();
        }
    }

    private void initializeDone() {
        if(getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onDataInitialDone();
        }
    }

    /**
     * Both pickers are launched from the host activity with request code 1001. RESIDENT also
     * passes a flag that allows adding a community. Any other platform code launches nothing.
     */
    private void requireCommunity() {
        switch (Platform.fromCode(TaltevoApp.getBuildConfigs().platform)) {
            case RESIDENT:
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_support_community_add", true);
                LocateActivity.actionActivityForResult(getActivity(), bundle, 1001);
                break;
            case ENTERPRISE:
                CommunityChoosenActivity.actionActivityForResult(getActivity(), 1001);
                break;
        }
    }

    /**
     * Only RESIDENT and ENTERPRISE start a request; for any other platform code the chain never
     * begins and initializeDone is never reached.
     */
    private void loadEntries() {
        switch (Platform.fromCode(TaltevoApp.getBuildConfigs().platform)) {
            case RESIDENT:
                loadFamilies();
                break;
            case ENTERPRISE:
                loadCompanies();
                break;
        }
    }

    private void loadFamilies() {
        GetUserOwningFamiliesRequest request = new GetUserOwningFamiliesRequest(getActivity());
        request.setId(REST_LOAD_FAMILIES);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void loadCompanies() {
        ListUserRelatedEnterprisesCommand cmd = new ListUserRelatedEnterprisesCommand();
        // Companies are listed for the current community within the build's namespace.
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);
        ListUserRelatedEnterprisesRequest request = new ListUserRelatedEnterprisesRequest(getActivity(), cmd);
        request.setId(REST_LOAD_COMPANIES);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void loadGroups() {
        ListUserRelatedGroupsRequest request = new ListUserRelatedGroupsRequest(getActivity());
        request.setId(REST_LOAD_GROUPS);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void loadCommunityInfo() {
        GetCommunityByIdCommand cmd = new GetCommunityByIdCommand();
        cmd.setId(EntityHelper.getCurrentCommunityId());
        GetCommunityRequest request = new GetCommunityRequest(getActivity(),cmd);
        request.setId(REST_COMMUNITY_INFO);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void loadScenes() {
        ListUserRelatedScenesRequest request = new ListUserRelatedScenesRequest(getActivity());
        request.setId(REST_LOAD_SCENES);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * A context id of 0 means no entity context is set yet, so community info must be fetched
     * first.
     */
    private boolean needCommunityInfo() {
        return 0 == EntityHelper.getEntityContextId();
    }

    /**
     * Reads key_community_id from the bundle, sets it as the current community and attaches the
     * bundle to the request. Completion continues with loadScenes and skips families and groups.
     */
    public void setCurrentCommunity(Bundle bundle) {
        SetCurrentCommunityCommand cmd = new SetCurrentCommunityCommand();
        cmd.setCommunityId(bundle.getLong("key_community_id"));

        SetCurrentCommunityRequest request = new SetCurrentCommunityRequest(getActivity(), cmd);
        request.setId(REST_SET_CURRENT_COMMUNITY);
        request.setRestCallback(this);
        request.setBundle(bundle);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case REST_LOAD_FAMILIES:
                // WeakAsyncTask receives the activity, and doInBackground gets it back as its
                // first argument, which is cast to Context for the cache. The response is captured
                // from the callback parameter.
                ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getActivity()) {
                    @Override
                    protected Object doInBackground(Object object, Object... params) {
                        EntityCache.updateAll((Context) object, EntityType.MEMBER.getCode(), Entity.families2Entities(((GetUserOwningFamiliesRestResponse)response).getResponse()));
                        EntityHelper.initEntityContext();
                        return null;
                    }
                });

                // Started right away, while the cache write above may still be running.
                loadGroups();
                break;

            case REST_LOAD_COMPANIES:
                ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getActivity()) {
                    @Override
                    protected Object doInBackground(Object object, Object... params) {
                        EntityCache.updateAll((Context) object, EntityType.MEMBER.getCode(), Entity.enterprises2Entities(((ListUserRelatedEnterprisesRestResponse)response).getResponse()));
                        EntityHelper.initEntityContext();
                        return null;
                    }
                });

                loadGroups();
                break;

            case REST_SET_CURRENT_COMMUNITY:
                loadScenes();
                break;

            case REST_LOAD_GROUPS:
                ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(getActivity()) {
                    @Override
                    protected Object doInBackground(Object o, Object... params) {
                        GroupCacheSupport.updateAll((Context) o, ((ListUserRelatedGroupsRestResponse)response).getResponse());
                        return null;
                    }
                });

                // Depends on the entity context that the background task from the families or
                // companies step sets up.
                if (needCommunityInfo()) {
                    loadCommunityInfo();
                } else {
                    loadScenes();
                }
                break;
            case REST_COMMUNITY_INFO:
                loadScenes();
                break;
            case REST_LOAD_SCENES:
                // Scenes are the last step in every path, so only their completion tells
                // MainActivity that the data is ready.
                initializeDone();
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        boolean process = true;
        // The flag is set for every error, including the 401 path.
        LocalPreferences.saveBoolean(getActivity(), "pref_key_initial_sync_failed", true);

        if(errCode == 401) {
            //token错误返回到登陆页面
            LocalPreferences.offLine(getActivity());
            LauncherActivity.actionActivity(getActivity());
            getActivity().finish();
        } else {
            // Exit goes offline and closes the activity. Try again calls initialize(), which
            // rechecks access and restarts the chain from the first request, not from the one that
            // failed.
            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), Res.string(getActivity(), "prompt_dialog_title"), Res.string(getActivity(), "account_initial_failed"),
                    new ConfirmDialog.OnConfirmClickedListener() {
                        @Override
                        public void onCancelClicked() {
                            LocalPreferences.offLine(getActivity());
                            getActivity().finish();
                        }

                        @Override
                        public void onConfirmClicked() {
                            initialize();
                        }
                    });
            confirmDialog.setCancelHint(getActivity().getString(Res.string(getActivity(), "others_activity_exit")), false);
            confirmDialog.setConfirmHint( getActivity().getString(Res.string(getActivity(), "dialog_try_again")), true);
            confirmDialog.show();
            // Returns false only when the dialog is shown; the 401 path returns true.
            process = false;
        }

        return process;
    }

    /**
     * No progress UI is driven from request state here.
     */
    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }
}
