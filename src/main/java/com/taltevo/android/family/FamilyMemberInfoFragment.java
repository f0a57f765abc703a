/*
 * Shows one family member's profile in a fragment hosted by a generic launcher activity, which
 * reads the member id from the activity intent. Creating the activity runs initView and then
 * initData, which fires a REST request. The request's callbacks fill the views through display and
 * switch between loading, retry and content panels by setting uiScene and calling updateUIStatus.
 * The loaded userInfo is kept so that later taps on the avatar, phone row or retry text can act on
 * it.
 */
package com.taltevo.android.family;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.rest.user.GetFamilyMemberInfoRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.PhoneDialog;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.user.profile.Gender;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.GetFamilyMemberInfoCommand;
import com.taltevo.rest.user.UserInfo;
import com.taltevo.user.GetFamilyMemberInfoRestResponse;

/**
 * 查看家庭成员信息
 */

public class FamilyMemberInfoFragment extends BaseFragment implements View.OnClickListener, RestCallback {

    /**
     * Intent extra key shared by actionActivity, which writes the id, and initData, which reads it
     * back from the host activity.
     */
    private static final String KEY_USER_ID = "key_user_id";

    private LinearLayout mLlAvatar;
    private NetworkImageView avatar;
    private TextView name;
    private LinearLayout mLlPhone;
    private TextView phone;
    private TextView birthday;
    private TextView gender;
    private TextView profession;
    private TextView signature;

    private ScrollView layoutContent;
    private ProgressBar loadingProgress;
    private TextView tvRetry;
    private View layoutLoading;

    /**
     * Current screen state; it only changes what is visible when updateUIStatus runs after it is
     * set.
     */
    private UiScene uiScene = UiScene.LOADING;

    /**
     * Stays null until a successful response arrives; the avatar click checks it before opening
     * the viewer.
     */
    private UserInfo userInfo;
    private long userId;

    /**
     * Starts the shared launcher activity and names this fragment in "fragment-name"; the member
     * id travels in the same intent, so opening the fragment any other way leaves initData reading
     * the default 0.
     */
    public static void actionActivity(Context context, long userId) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", FamilyMemberInfoFragment.class.getName());
        intent.putExtra(KEY_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Res.layout(getContext(), "fragment_family_member_info"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are looked up here rather than in onCreateView because the inflated layout must
        // already exist; initView has to run before initData so the callbacks find non-null views.
        super.onActivityCreated(savedInstanceState);

        initView();
        initData();
    }

    private void initView() {
        layoutLoading = findViewById(Res.id(getContext(), "layout_loading"));
        layoutContent = (ScrollView) findViewById(Res.id(getContext(), "layout_content"));
        loadingProgress = (ProgressBar) findViewById(Res.id(getContext(), "progress_loading"));
        tvRetry = (TextView) findViewById(Res.id(getContext(), "tv_retry"));
        avatar = (NetworkImageView) findViewById(Res.id(getContext(), "user_info_iv_avatar"));
        name = (TextView) findViewById(Res.id(getContext(), "user_info_tv_name"));
        phone = (TextView) findViewById(Res.id(getContext(), "user_info_tv_phone"));
        birthday = (TextView) findViewById(Res.id(getContext(), "user_info_tv_birthday"));
        gender = (TextView) findViewById(Res.id(getContext(), "user_info_tv_genger"));
        profession = (TextView) findViewById(Res.id(getContext(), "user_info_tv_profession"));
        signature = (TextView) findViewById(Res.id(getContext(), "user_info_tv_signature"));
        mLlPhone = (LinearLayout) findViewById(Res.id(getContext(), "user_info_ll_phone"));
        mLlAvatar = (LinearLayout) findViewById(Res.id(getContext(), "user_info_ll_avatar"));

        // The phone row, avatar row and retry text all share this fragment as listener, and
        // onClick tells them apart by view id.
        mLlPhone.setOnClickListener(this);
        mLlAvatar.setOnClickListener(this);
        tvRetry.setOnClickListener(this);

    }

    private void initData() {
        // Falls back to 0 when the extra is absent, and that 0 is still sent as the uid.
        userId = getActivity().getIntent().getLongExtra(KEY_USER_ID, 0);

        getActivity().setTitle(Res.string(getContext(), "left_family_member"));

        getFamilyMemberInfo();
    }

    /**
     * Also called again from the retry click; each call builds a fresh command and request with
     * this fragment as callback.
     */
    private void getFamilyMemberInfo() {
        GetFamilyMemberInfoCommand cmd = new GetFamilyMemberInfoCommand();
        cmd.setUid(userId);
        GetFamilyMemberInfoRequest request = new GetFamilyMemberInfoRequest(getActivity(), cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * A null userInfo leaves every view untouched.
     */
    private void display(UserInfo userInfo) {
        if (userInfo != null) {
            RequestManager.applyPortrait(avatar, Res.color(getContext(), "bg_transparent"), Res.drawable(getContext(), "default_avatar_person"), userInfo.getAvatarUrl());
            // A nickname equal to the text "null" in any case, such as "NULL", is shown as empty,
            // the same as a real null.
            name.setText(userInfo.getNickName() != null && !userInfo.getNickName().equalsIgnoreCase("null") ? userInfo.getNickName() : "");
            // Shows the first non-empty number; for phones ["", "123"] the text becomes "123", and
            // if every entry is empty the phone view keeps its earlier text.
            if (userInfo.getPhones() != null && userInfo.getPhones().size() > 0) {
                for (String phoneNumber : userInfo.getPhones()) {
                    if (!Utils.isNullString(phoneNumber)) {
                        phone.setText(phoneNumber);
                        break;
                    }
                }
            }
            birthday.setText(Utils.isNullString(userInfo.getBirthday()) ? "" : userInfo.getBirthday());
            profession.setText(Utils.isNullString(userInfo.getOccupation()) ? "" : userInfo.getOccupation());
            signature.setText(Utils.isNullString(userInfo.getStatusLine()) ? "" : userInfo.getStatusLine());
            // Any code that Gender does not map to MALE or FEMALE falls to the default branch and
            // shows the "secret" string.
            switch (Gender.fromCode(userInfo.getGender())) {
                case MALE:
                    gender.setText(Res.string(getContext(), "male"));
                    break;
                case FEMALE:
                    gender.setText(Res.string(getContext(), "female"));
                    break;
                default:
                    gender.setText(Res.string(getContext(), "secret"));
                    break;
            }
        }
    }

    private enum UiScene {
        LOADING, LOADING_FAILED, INVALID, LOADING_SUCCESS;
    }

    /**
     * Each state sets all four views so none keeps a visibility left over from the previous state.
     */
    private void updateUIStatus() {
        switch (uiScene) {
            case LOADING:
                tvRetry.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                layoutLoading.setVisibility(View.VISIBLE);
                layoutContent.setVisibility(View.GONE);
                break;
            // Failure keeps the loading panel but swaps the spinner for the retry text.
            case LOADING_FAILED:
                loadingProgress.setVisibility(View.GONE);
                tvRetry.setVisibility(View.VISIBLE);
                layoutLoading.setVisibility(View.VISIBLE);
                layoutContent.setVisibility(View.GONE);
                break;
            case LOADING_SUCCESS:
                tvRetry.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                layoutLoading.setVisibility(View.GONE);
                layoutContent.setVisibility(View.VISIBLE);
                break;
            case INVALID:
                tvRetry.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                layoutLoading.setVisibility(View.VISIBLE);
                layoutContent.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at runtime through Res, so they are compared with if chains
        // rather than a switch on constants.
        if (v.getId() == Res.id(getContext(), "user_info_ll_avatar")) {
            if (userInfo != null) {
                ImageViewerActivity.activeActivity(getActivity(),
                        userInfo.getAvatarUrl());
            }
            return;
        }

        if (v.getId() == Res.id(getContext(), "user_info_ll_phone")) {
            // Reads the number from the displayed text, so the dialog only opens once display has
            // set a non-empty value.
            if (phone != null && !Utils.isNullString(phone.getText().toString())) {
                new PhoneDialog(getActivity(), phone.getText().toString()).show();
            }
            return;
        }

        // Shows the spinner before the new request so the user sees progress instead of the retry
        // text.
        if (v.getId() == Res.id(getContext(), "tv_retry")) {
            uiScene = UiScene.LOADING;
            updateUIStatus();
            getFamilyMemberInfo();
            return;
        }
    }

    /**
     * Returns true only when the response is the expected type and has been shown; a null request
     * or response returns false without changing the screen.
     */
    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        if (request == null || response == null) {
            return false;
        }

        // The payload is stored and displayed even if it is null, and the state is still set to
        // success.
        if (response instanceof GetFamilyMemberInfoRestResponse) {
            GetFamilyMemberInfoRestResponse restResponse = (GetFamilyMemberInfoRestResponse) response;
            userInfo = restResponse.getResponse();
            display(userInfo);
            uiScene = UiScene.LOADING_SUCCESS;
            updateUIStatus();
            return true;
        }
        // Any other response type counts as a failure and shows retry.
        uiScene = UiScene.LOADING_FAILED;
        updateUIStatus();
        return false;
    }

    /**
     * Every error code and message is handled the same way, by switching to the retry state.
     */
    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String restError) {
        uiScene = UiScene.LOADING_FAILED;
        updateUIStatus();
        return true;
    }

    /**
     * State changes are not acted on; the switch only has a default branch.
     */
    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            default:
                break;
        }
    }
}
