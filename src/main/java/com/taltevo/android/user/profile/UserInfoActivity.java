/*
 * Shows another user's profile, loaded by the user id passed as an intent extra. onCreate binds
 * the views and wraps the scroll content in a UiSceneView status layer. It then reads the id and
 * sends a snapshot request with this activity as the callback. onRestComplete keeps the returned
 * UserInfo and fills the views. An error or null data switches the scene to failed, and the retry
 * action sends the request again. The saved userInfo is used later by the avatar and
 * private-message clicks, so both must cope with it still being null.
 */
package com.taltevo.android.user.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.rest.user.GetUserSnapshotInfoRequest;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.GetUserSnapshotInfoCommand;
import com.taltevo.rest.user.GetUserSnapshotInfoRestResponse;
import com.taltevo.rest.user.UserInfo;

public class UserInfoActivity extends BaseFragmentActivity implements RestCallback, UiSceneView.OnUiSceneRetryListener {

    /**
     * Extra key written by actionActivity and read back in initData.
     */
    private static final String KEY_USER_ID = "key_user_id";

    /**
     * Starts the screen for one user; a uid of zero or less opens it without ever sending a
     * request.
     */
    public static void actionActivity(Context context, long uid) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra(KEY_USER_ID, uid);
        context.startActivity(intent);
    }

    private ViewGroup mRoot;
    private UiSceneView mUiSceneView;
    private ScrollView mContentView;

    private NetworkImageView avatar;
    private TextView name;
    private TextView address;
    private TextView profession;
    private TextView signature;
    private ImageView gender;

    /**
     * Zero when the extra is missing, which the request guard treats as "no user".
     */
    long userId;
    /**
     * Stays null until a response arrives and stays null if the response carries no data.
     */
    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_user_info);

        initView();
        initData();
    }

    private void initView() {
        // The root must be a FrameLayout so the status view added below can stack over the
        // content.
        mRoot = (FrameLayout) findViewById(R.id.layout_root);
        mContentView = (ScrollView) findViewById(R.id.layout_content);
        avatar = (NetworkImageView) findViewById(R.id.user_info_iv_avatar);
        name = (TextView) findViewById(R.id.user_info_tv_name);
        address = (TextView) findViewById(R.id.user_info_tv_address);
        profession = (TextView) findViewById(R.id.user_info_tv_profession);
        signature = (TextView) findViewById(R.id.user_info_tv_signature);
        gender = (ImageView) findViewById(R.id.user_info_iv_gender);

        findViewById(R.id.back).setOnClickListener(mMildClickListener);
        findViewById(R.id.user_info_iv_avatar).setOnClickListener(mMildClickListener);
        findViewById(R.id.btn_msg_private).setOnClickListener(mMildClickListener);

        mUiSceneView = new UiSceneView(this, mContentView);
        mUiSceneView.setOnRetryListener(this);
        // Starts in the success state so the content is visible before any request; the REST
        // callbacks change it afterwards.
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
        // With no status view to add, the layout stays as inflated, but the retry listener is
        // still registered.
        if (mUiSceneView.getView() == null) {
            return;
        }
        mRoot.addView(mUiSceneView.getView());
    }

    private void initData() {
        // With the default 0L, getUserSnapShotInfo returns at once and the screen keeps its
        // initial state.
        userId = getIntent().getLongExtra(KEY_USER_ID, 0L);
        getUserSnapShotInfo();
    }

    private void getUserSnapShotInfo() {
        // A nonpositive id sends nothing, and retry hits the same check, so retrying can never
        // recover from it.
        if (userId <= 0L) {
            return;
        }
        GetUserSnapshotInfoCommand command = new GetUserSnapshotInfoCommand();
        command.setUid(userId);
        GetUserSnapshotInfoRequest request = new GetUserSnapshotInfoRequest(this, command);
        request.setRestCallback(this);
        // The response or error comes back through this activity's onRestComplete or onRestError.
        executeRequest(request.call());
    }

    private void updateUI(UserInfo userInfo) {
        // A successful call whose payload is null is shown the same way as a network error.
        if (userInfo == null) {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
        } else {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
            //头像
            RequestManager.applyPortrait(avatar, R.color.bg_transparent, R.drawable.default_avatar_person, userInfo.getAvatarUrl());
            //名字
            if (Utils.isNullString(userInfo.getNickName())) {
                // An empty nickname falls back to the account name; a present nickname is trimmed
                // first.
                name.setText(userInfo.getAccountName());
            } else {
                name.setText(userInfo.getNickName().trim());
            }
            //地址
            String nowAddress = userInfo.getCommunityName();
            // A null or empty community name clears the field instead of leaving the previous
            // text.
            address.setText(Utils.isNullString(nowAddress) ? "" : nowAddress);
            //职业
            profession.setText(userInfo.getOccupation());
            //签名
            signature.setText(userInfo.getStatusLine());
            //性别
            Gender genderByCode = Gender.fromCode(userInfo.getGender());
            // The gender icon is hidden when the code maps to no Gender, or to any value other
            // than FEMALE and MALE.
            if (genderByCode == null) {
                gender.setVisibility(View.GONE);
            } else {
                switch (genderByCode) {
                    case FEMALE:
                        gender.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.ic_gender_female));
                        break;
                    case MALE:
                        gender.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.ic_gender_male));
                        break;
                    default:
                        gender.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The cast assumes this callback only receives snapshot responses, which holds because
        // only getUserSnapShotInfo registers it.
        GetUserSnapshotInfoRestResponse restResponse = (GetUserSnapshotInfoRestResponse) response;
        userInfo = restResponse.getResponse();
        updateUI(userInfo);
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int error, String message) {
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Every state is ignored; loading feedback comes only from the completion and error
        // callbacks.
        switch (state) {
            case RUNNING:
                break;
            case QUIT:
                break;
            case DONE:
                break;
        }
    }

    @Override
    public void onUiSceneRetry() {
        getUserSnapShotInfo();
    }

    private MildClickListener mMildClickListener = new MildClickListener() {

        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.user_info_iv_avatar:
                    // Before the profile loads, the viewer opens with an empty URL.
                    String imageUrl = "";
                    if (userInfo != null)
                        imageUrl = userInfo.getAvatarUrl();
                    ImageViewerActivity.activeActivity(UserInfoActivity.this, imageUrl);
                    break;
                case R.id.btn_msg_private:
                    // The nickname is passed as the conversation title when present; otherwise,
                    // for example before loading or with a blank nickname, the overload without a
                    // name is used. In both cases the same userId is passed.
                    if(userInfo != null && !Utils.isNullString(userInfo.getNickName())) {
                        ConversationActivity.actionConversation(UserInfoActivity.this, 5, userId, userInfo.getNickName());
                    } else {
                        ConversationActivity.actionConversation(UserInfoActivity.this, 5, userId);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
