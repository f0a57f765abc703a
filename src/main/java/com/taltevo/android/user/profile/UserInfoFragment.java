/*
 * Shows another user's profile. The fragment is started through FragmentLaunch with a user id
 * extra and reads that id once the host activity exists. It then requests the user's snapshot over
 * REST with itself as the callback, and fills the avatar, name, community, occupation, status line
 * and gender icon from the reply. A UiSceneView wrapped around the scroll content shows loading
 * success or failure, and its retry hook sends the same request again. The loaded UserInfo is kept
 * in a field so the private-message and avatar buttons can use its nickname and avatar URL; until
 * a reply arrives, those buttons fall back to the id alone or an empty URL.
 */
package com.taltevo.android.user.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.group.fragment.RelatedGroupsForOthersFragment;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.rest.user.GetUserSnapshotInfoRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.GetUserSnapshotInfoCommand;
import com.taltevo.rest.user.UserInfo;
import com.taltevo.user.GetUserSnapshotInfoRestResponse;

public class UserInfoFragment extends BaseFragment implements View.OnClickListener, RestCallback, UiSceneView.OnUiSceneRetryListener {

    /**
     * Extra key under which actionActivity stores the user id and initData reads it back from the
     * host activity's intent.
     */
    private static final String KEY_USER_ID = "key_user_id";

    private ScrollView mContentView;
    private ViewGroup mRoot;
    private UiSceneView mUiSceneView;
    private NetworkImageView avatar;
    private TextView name;
    private TextView address;
    private TextView profession;
    private TextView signature;
    private ImageView gender;

    /**
     * Id of the profile being shown; it is 0 when the intent carries no id extra, and it is sent
     * as is in that case.
     */
    private long userId;
    /**
     * Last reply from onRestComplete. It is null before any reply and after a reply with no body,
     * and onClick checks for that before using it.
     */
    private UserInfo userInfo;

    /**
     * Launches the generic FragmentLaunch host and names this class in the fragment-name extra.
     * The id goes onto the activity intent, not onto fragment arguments, which is why initData
     * reads getActivity().getIntent().
     */
    public static void actionActivity(Context context, long userId) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", UserInfoFragment.class.getName());
        intent.putExtra(KEY_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast means the layout's root must be a FrameLayout. mRoot is kept so initView can
        // add the scene view as a further child of that root.
        mRoot = (FrameLayout)inflater.inflate(Res.layout(getContext(), "fragment_user_info"), container, false);
        return mRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound before the request is sent, because the callbacks write into them and
        // into mUiSceneView.
        initView();
        initData();
    }

    private void initView() {
        // Hides the host's action bar; going back is handled by the layout's own back view, wired
        // below.
        getActivity().setTitle(Res.string(getContext(), "others_account_title"));
        getActivity().getActionBar().hide();
        mContentView = (ScrollView) findViewById(Res.id(getContext(), "layout_content"));
        avatar = (NetworkImageView) findViewById(Res.id(getContext(), "user_info_iv_avatar"));
        name = (TextView) findViewById(Res.id(getContext(), "user_info_tv_name"));
        address = (TextView) findViewById(Res.id(getContext(), "user_info_tv_address"));
        profession = (TextView) findViewById(Res.id(getContext(), "user_info_tv_profession"));
        signature = (TextView) findViewById(Res.id(getContext(), "user_info_tv_signature"));
        gender = (ImageView) findViewById(Res.id(getContext(), "user_info_iv_gender"));

        findViewById(Res.id(getContext(), "back")).setOnClickListener(this);
        findViewById(Res.id(getContext(), "user_info_iv_avatar")).setOnClickListener(this);
        findViewById(Res.id(getContext(), "btn_msg_private")).setOnClickListener(this);
        findViewById(Res.id(getContext(), "btn_subscribed_group")).setOnClickListener(this);

        // The scene view is built around the scroll content and added to the root only if it
        // supplies a view; updateUI and onRestError then switch it between the loading outcomes.
        mUiSceneView = new UiSceneView(getActivity(), mContentView);
        mUiSceneView.setOnRetryListener(this);
        if (mUiSceneView.getView() != null) {
            mRoot.addView(mUiSceneView.getView());
        }
    }

    private void initData() {
        Intent intent = getActivity().getIntent();
        // A missing extra yields 0.
        userId = intent.getLongExtra(KEY_USER_ID, 0);
        getUserSnapShotInfo();
    }

    private void getUserSnapShotInfo() {
        GetUserSnapshotInfoCommand cmd = new GetUserSnapshotInfoCommand();
        cmd.setUid(userId);
        GetUserSnapshotInfoRequest request = new GetUserSnapshotInfoRequest(getActivity(), cmd);
        request.setRestCallback(this);
        // The request reports back through onRestComplete or onRestError; onRestStateChanged
        // receives state changes but does nothing with them.
        executeRequest(request.call());
    }

    /**
     * A null userInfo means the call succeeded without a payload, which is shown as a loading
     * failure rather than as an empty profile.
     */
    private void updateUI(UserInfo userInfo) {
        if (userInfo == null) {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
        } else {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
            // Passes a transparent background colour and the default person drawable along with
            // the avatar URL.
            RequestManager.applyPortrait(avatar, Res.color(getContext(), "bg_transparent"), Res.drawable(getContext(), "default_avatar_person"), userInfo.getAvatarUrl());
            // The nickname is used when Utils.isNullString accepts it, and it is trimmed, so "
            // Ann " shows as "Ann". Otherwise the account name is shown untrimmed.
            if (Utils.isNullString(userInfo.getNickName())) {
                name.setText(userInfo.getAccountName());
            } else {
                name.setText(userInfo.getNickName().trim());
            }
            String addressStr = userInfo.getCommunityName();
            // A community name that Utils.isNullString rejects becomes an empty string, so the
            // address line is blanked.
            address.setText(Utils.isNullString(addressStr)? "" : addressStr);

            profession.setText(userInfo.getOccupation());
            signature.setText(userInfo.getStatusLine());

            // Gender.fromCode maps the raw code. A null result or SECRET hides the icon, while
            // MALE and FEMALE set the matching drawable as its background.
            Gender genderValue = Gender.fromCode(userInfo.getGender());
            if (genderValue == null) {
                gender.setVisibility(View.GONE);
            } else {
                switch (genderValue) {
                    case FEMALE:
                        gender.setBackgroundDrawable(getResources().getDrawable(Res.drawable(getContext(), "ic_gender_female")));
                        break;
                    case MALE:
                        gender.setBackgroundDrawable(getResources().getDrawable(Res.drawable(getContext(), "ic_gender_male")));
                        break;
                    case SECRET:
                    default:
                        gender.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch compares against resource ids resolved through Res at click time; these
        // match the four views wired in initView.
        if (null != v) {
            if (v.getId() == Res.id(getContext(), "back")) {
                getActivity().finish();
            } else if (v.getId() == Res.id(getContext(), "btn_subscribed_group")) {
                // 订阅的小组
                RelatedGroupsForOthersFragment.actionActivity(getActivity(), userId);
            } else if (v.getId() == Res.id(getContext(), "btn_msg_private")) {
                // Uses the id-only overload when the profile hasn't loaded or has no nickname, so
                // the button works even before the reply arrives; 5 is passed through unchanged.
                if (userInfo == null || Utils.isNullString(userInfo.getNickName())) {
                    ConversationActivity.actionConversation(getActivity(), 5, userId);
                } else {
                    ConversationActivity.actionConversation(getActivity(), 5, userId, userInfo.getNickName());
                }

            } else if (v.getId() == Res.id(getContext(), "user_info_iv_avatar")) {
                // If the profile hasn't loaded yet, the viewer is opened with an empty URL.
                ImageViewerActivity.activeActivity(getActivity(), userInfo==null ? "" : userInfo.getAvatarUrl());
            }
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The cast relies on this fragment being registered as callback only by
        // getUserSnapShotInfo, so every response here is a snapshot response.
        GetUserSnapshotInfoRestResponse restResponse = (GetUserSnapshotInfoRestResponse) response;
        userInfo = restResponse.getResponse();
        updateUI(userInfo);
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Any error code shows the failure scene, whose retry leads back through onUiSceneRetry.
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            default:
                break;
        }
    }

    @Override
    public void onUiSceneRetry() {
        // Retry doesn't read the intent again; it resends with the userId captured in initData.
        getUserSnapShotInfo();
    }
}
