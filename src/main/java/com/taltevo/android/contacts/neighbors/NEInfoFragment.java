/*
 * Shows one family's detail page. The family id comes from the launching intent, a query request
 * fetches the FamilyDTO, and updateUI fills the title, avatar and address from it. The rest
 * callbacks share the request ids and the uiScene field, and move the loading overlay between
 * spinner, retry and hidden states through updateUIStatus. Click handlers open a conversation, a
 * QR code preview or the avatar viewer, each only once a model is loaded. When the id is the
 * current entity context, the screen opens the address info screen instead and closes.
 */
package com.taltevo.android.contacts.neighbors;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltevo.android.app.Constant;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.modual.address.AddressInfoActivity;
import com.taltevo.android.rest.family.GetRequest;
import com.taltevo.android.rest.family.JoinRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.support.qrcode.QRCodePreviewActivity;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.family.GetRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.common.FamilyDetailActionData;
import com.taltevo.rest.family.FamilyDTO;
import com.taltevo.rest.family.GetFamilyCommand;
import com.taltevo.rest.family.JoinFamilyCommand;
import com.taltevo.rest.launchpad.ActionType;

public class NEInfoFragment extends BaseFragment implements View.OnClickListener, RestCallback {
    
    /**
     * Names the intent extra that holds the family id, but actionActivity and initData use the
     * literal "family_id" rather than this constant, so all three must be kept equal by hand.
     */
    public static final String KEY_FAMILY_ID = "family_id";

    private LinearLayout mLlQrCode;
    private TextView mAddress;
    private TextView mDisplayName;
    private Button mBtnLeaveNote;
    private CircleImageView mIvPortrait;
    private View layoutLoading;
    private TextView tvRetry;
    private ProgressBar loadingProgress;
    private View settingAliasNameLayout;
    /**
     * Family loaded by the query request. It stays null until a GetRestResponse arrives, and
     * updateUI and the click handlers check it before use.
     */
    private FamilyDTO model;
    /**
     * Id read from the launching intent in initData, or 0 when the extra is absent. Retry clicks
     * reload with this id.
     */
    private long mFaimlyId;
    /**
     * Request ids are set on each request and matched in the RestCallback methods to tell query
     * replies from join replies.
     */
    private static final int NET_JOB_ID_QUERY_FAMILY = 1;
    private static final int NET_JOB_ID_JOIN_FAMILY = 2;
    
    /**
     * Opens this fragment inside the FragmentLaunch host, which gets this class name under
     * "fragment-name" and the family id under the key that initData reads.
     */
    public static void actionActivity(Context context, long familyId) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", NEInfoFragment.class.getName());
        intent.putExtra("family_id", familyId);
        context.startActivity(intent);
    }

    /**
     * Current loading state. Each change reaches the views only when updateUIStatus is called
     * after the assignment.
     */
    private UiScene uiScene = UiScene.LOADING;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(Res.layout(getActivity(), "contacts_search_detail_family"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views must be bound before initData, because initData calls updateUI and starts the
        // request whose callbacks toggle the loading views.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        layoutLoading = findViewById(Res.id(getActivity(), "layout_loading"));
        loadingProgress = (ProgressBar) findViewById(Res.id(getActivity(), "progress_loading"));
        tvRetry = (TextView) findViewById(Res.id(getActivity(), "tv_retry"));
        mIvPortrait = (CircleImageView) findViewById(Res.id(getActivity(), "detail_family_iv_avatar"));
        mDisplayName = (TextView) findViewById(Res.id(getActivity(), "displayName"));
        mAddress = (TextView) findViewById(Res.id(getActivity(), "address"));
        settingAliasNameLayout = findViewById(Res.id(getActivity(), "detail_family_ll_setting_alias_name"));
        mBtnLeaveNote = (Button)findViewById(Res.id(getActivity(), "detail_family_btn_leave_note"));
        
        mLlQrCode = (LinearLayout)findViewById(Res.id(getActivity(), "detail_family_ll_qrcode"));
        
        tvRetry.setOnClickListener(this);
        settingAliasNameLayout.setOnClickListener(this);
        findViewById(Res.id(getActivity(), "detail_family_ll_follow")).setOnClickListener(this);
    }
    
    private void initData() {
        // 获取参数
        mFaimlyId = getActivity().getIntent().getLongExtra("family_id", 0);
        // When the id is the current entity context, the address info screen is shown instead and
        // this screen finishes without sending any request.
        if (mFaimlyId == EntityHelper.getEntityContextId()) {
            AddressInfoActivity.actionActivity(getActivity());
            getActivity().finish();
        } else {
            // 先更新UI，再加载
            updateUI();
            // On first entry model is null, so the preceding updateUI does nothing and the content
            // appears only after the query completes.
            reload(mFaimlyId);
        }

    }
    
    private void updateUI() {
        if (model != null) {
            // Joins city, community and family name with no separator and drops any part that
            // Utils.isNullString flags. For example, city "X", no community and name "Y" give
            // "XY". The same text is used as the activity title and the address label.
            String address = (Utils.isNullString(model.getCityName()) ? "" : model.getCityName())
                    + (Utils.isNullString(model.getCommunityName()) ? "" : model.getCommunityName())
                    + (Utils.isNullString(model.getName()) ? "" : model.getName());
            getActivity().setTitle(address);
            if (model.getId() != null) {
                // The id picks a background entry by remainder. With 5 entries, id 12 gives 12 % 5
                // = 2, so a given family id maps to the same entry every time.
                int length = Constant.BACKGROUNDS.length;
                int index = model.getId().intValue() % length;
                RequestManager.applyPortrait(mIvPortrait,
                        Constant.BACKGROUNDS[index],
                        Res.drawable(getActivity(), "default_avatar_family"),
                        model.getAvatarUrl());
            }else {
                // Without an id there is no entry to pick, so only the default family avatar is
                // passed along with the URL.
                RequestManager.applyPortrait(mIvPortrait, Res.drawable(getActivity(), "default_avatar_family"), model.getAvatarUrl());
            }
            mAddress.setText(address);
        }
    }
    
    /**
     * Sends the family query tagged NET_JOB_ID_QUERY_FAMILY. Its result arrives in onRestComplete
     * or onRestError, and its running state arrives in onRestStateChanged.
     */
    private void reload(long familyId) {
        GetFamilyCommand cmd = new GetFamilyCommand();
        cmd.setId(familyId);
        GetRequest request = new GetRequest(getActivity(), cmd);
        request.setId(NET_JOB_ID_QUERY_FAMILY);
        request.setRestCallback(this);
        executeRequest(request.call());
    }
    
    /**
     * Follows the same flow as reload but sends a join command. Its reply only shows a
     * confirmation toast, and while it runs the generic progress indicator is shown.
     */
    private void requestToJoin(long familyId) {
        JoinFamilyCommand cmd = new JoinFamilyCommand();
        cmd.setId(familyId);
        JoinRequest request = new JoinRequest(getActivity(), cmd);
        request.setId(NET_JOB_ID_JOIN_FAMILY);
        request.setRestCallback(this);
        executeRequest(request.call());
    }
    
    private void initListener() {
        mBtnLeaveNote.setOnClickListener(this);
        mLlQrCode.setOnClickListener(this);
        mIvPortrait.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // A click can arrive after the fragment is detached, when getActivity() could not serve
        // the resource lookups below.
        if(!isAdded()) {
            return ;
        }
        // Ids are resolved by name through Res at runtime, so they are not constants and dispatch
        // has to use if/else chains instead of a switch.
        int detail_family_btn_leave_note = Res.id(getActivity(), "detail_family_btn_leave_note");
        int detail_family_ll_qrcode = Res.id(getActivity(), "detail_family_ll_qrcode");
        int detail_family_iv_avatar = Res.id(getActivity(), "detail_family_iv_avatar");
        int tv_retry = Res.id(getActivity(), "tv_retry");
        
        if (v.getId() == detail_family_btn_leave_note) {
            // model is null until the query has succeeded, so the click is ignored until then.
            if (model == null || model.getId() == null) {
                return;
            }
            // The conversation type passed depends on whether this family is the current entity
            // context.
            if (model.getId() == EntityHelper.getEntityContextId()) {
                ConversationActivity.actionConversation(getActivity(), 2, model.getId());
            } else {
                ConversationActivity.actionConversation(getActivity(), 6, model.getId());
            }
        } else if (v.getId() == detail_family_ll_qrcode) {
            if(model != null && model.getId() != null){
                FamilyDetailActionData data = new FamilyDetailActionData();
                data.setFamilyId(model.getId());
                // The QR payload carries the family id in a FamilyDetailActionData string, tagged
                // with the FAMILY_DETAILS action code.
                QRCodePreviewActivity.action(getActivity(), model.getName(), model.getAvatarUri(), "", null, ActionType.FAMILY_DETAILS.getCode(), data.toString());
            }
        } else if (v.getId() == detail_family_iv_avatar) {
            if (model != null) {
                ImageViewerActivity.activeActivity(getActivity(), model.getAvatarUrl());
            }
        } else if (v.getId() == tv_retry) {
            // Re-sends the query with the id from the intent. Because model is still null, the
            // RUNNING state switches the overlay back to the spinner.
            reload(mFaimlyId);
        }
    }
    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        if (request != null) {
            switch (request.getId()) {
            
            case NET_JOB_ID_JOIN_FAMILY:
                ToastManager.showToastShort(getActivity(),
                        Res.string(getActivity(), "apply_status_request_join_family"));
                return true;
            case NET_JOB_ID_QUERY_FAMILY:
                // The overlay is hidden on completion even if the response is not a
                // GetRestResponse. In that case model keeps its previous value and nothing is
                // redrawn.
                uiScene = UiScene.LOADING_SUCCESS;
                updateUIStatus();
                // 有网络数据
                if (null != response && response instanceof GetRestResponse) {
                    model = ((GetRestResponse) response).getResponse();
                    updateUI();// 更新UI
                }
                return true;
            }
        }

        return false;
    }
    
    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        switch (request.getId()) {
        case NET_JOB_ID_QUERY_FAMILY:
            // A failed query shows the retry text over the screen. Errors for other request ids
            // are not handled and return false.
            uiScene = UiScene.LOADING_FAILED;
            updateUIStatus();
            return true;
        }

        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
        case RUNNING:
            if (request != null) {
                // The full loading overlay appears only while no family has been loaded, so a
                // reload after success keeps the content visible. Join requests use the generic
                // progress indicator instead.
                if (request.getId() == NET_JOB_ID_QUERY_FAMILY && model == null) {
                    uiScene = UiScene.LOADING;
                    updateUIStatus();
                } else if (request.getId() == NET_JOB_ID_JOIN_FAMILY) {
                    showProgress();
                }
            }
            break;
        case DONE:
        case QUIT:
            // Runs for every request, so it also clears a join progress indicator shown above.
            hideProgress();
            break;
        }
    }
    
    // 改变界面显示状态
    private void updateUIStatus() {
        // Maps each state onto three views. LOADING shows the spinner, LOADING_FAILED shows the
        // retry text, LOADING_SUCCESS hides the overlay, and INVALID shows the overlay with
        // neither spinner nor retry text.
        switch (uiScene) {
            case LOADING:
                tvRetry.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                layoutLoading.setVisibility(View.VISIBLE);
                break;
            case LOADING_FAILED:
                loadingProgress.setVisibility(View.GONE);
                tvRetry.setVisibility(View.VISIBLE);
                layoutLoading.setVisibility(View.VISIBLE);
                break;
            case LOADING_SUCCESS:
                tvRetry.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                layoutLoading.setVisibility(View.GONE);
                break;
            case INVALID:
                tvRetry.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                layoutLoading.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
    
    private enum UiScene {
        LOADING, LOADING_FAILED, INVALID, LOADING_SUCCESS;
    }
}
