/*
 * Lets the user edit nickname and gender, starting from the cached UserInfo. Gender is held as a
 * raw byte code in mGender; only a result from UserInfoSexActivity changes it, and Gender.fromCode
 * turns it into the label. Save checks the nickname and sends both in a SetUserInfoCommand. The
 * cache is written only in onRestComplete, and the screen closes then; an error keeps the screen
 * open with a toast.
 */
package com.taltevo.android.user.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.user.SetUserInfoRequest;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.SetUserInfoCommand;
import com.taltevo.rest.user.UserInfo;

/**
 * Editor of the signed-in user's own profile: nickname and gender (picked on UserInfoSexActivity).
 * Save sends them to the server and, once it answers, writes them to the cached user.
 */
public class MyProfileEditorActivity extends BaseFragmentActivity implements RestCallback, View.OnClickListener {

    private static final int REQUEST_CODE_GENDER = 1;

    private EditText mEtNickName;
    private TextView mTvGender;
    /**
     * Starts at 0, Gender.SECRET's code, so with no cached user the screen shows and sends the
     * secret gender.
     */
    private byte mGender;

    public static void actionActivity(Context context) {
        context.startActivity(new Intent(context, MyProfileEditorActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile_editor);
        setTitle(R.string.my_profile_editor_title);
        mEtNickName = (EditText) findViewById(R.id.et_nick_name);
        mTvGender = (TextView) findViewById(R.id.tv_gender);
        mTvGender.setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);

        UserInfo userInfo = UserCacheSupport.get(this);
        if (userInfo != null) {
            mEtNickName.setText(userInfo.getNickName());
            mGender = userInfo.getGender() == null ? Gender.SECRET.getCode() : userInfo.getGender();
        }
        updateGender();
    }

    private void updateGender() {
        Gender gender = Gender.fromCode(mGender);
        // Codes other than male or female, including unknown ones for which fromCode gives null,
        // show as secret.
        int text = gender == Gender.MALE ? R.string.male : gender == Gender.FEMALE ? R.string.female : R.string.secret;
        mTvGender.setText(text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_gender) {
            startActivityForResult(new Intent(this, UserInfoSexActivity.class), REQUEST_CODE_GENDER);
        } else if (v.getId() == R.id.btn_save) {
            // The nickname is trimmed; a blank one stops the save with a hint and sends nothing.
            String nickName = mEtNickName.getText().toString().trim();
            if (Utils.isNullString(nickName)) {
                ToastManager.showToastShort(this, R.string.nick_name_empty_hint);
                return;
            }
            SetUserInfoCommand cmd = new SetUserInfoCommand();
            cmd.setNickName(nickName);
            cmd.setGender(mGender);
            SetUserInfoRequest request = new SetUserInfoRequest(this, cmd);
            request.setRestCallback(this);
            executeRequest(request.call());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_GENDER && resultCode == Activity.RESULT_OK && data != null) {
            // If the result lacks the extra, the current code stays.
            mGender = data.getByteExtra(UserInfoSexActivity.KEY_SEX, mGender);
            updateGender();
        } else {
            // Any other request code, a cancelled pick or a missing intent goes to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        UserInfo userInfo = UserCacheSupport.get(this);
        // Only an existing cached user is updated; with none, the cache does not show the change
        // made on the server.
        if (userInfo != null) {
            // The nickname is read again from the field when the answer arrives, trimmed as it was
            // when sent.
            userInfo.setNickName(mEtNickName.getText().toString().trim());
            userInfo.setGender(mGender);
            UserCacheSupport.update(this, userInfo);
        }
        finish();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        ToastManager.showToastShort(this, R.string.info_editor_update_error);
        // True marks the error as handled here; the screen stays open so the user can save again.
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
    }
}
