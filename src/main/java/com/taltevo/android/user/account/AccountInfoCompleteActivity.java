/*
 * Lets a user finish their profile by picking and uploading an avatar, entering a nickname and
 * choosing a gender, then saving these to the server. The form starts from the cached user info. A
 * new avatar goes through this path: bottom dialog, PicturePicker writing to avatarPath,
 * onActivityResult, uploadAvatar, then onUploadComplete storing uploadedAvatarUri. The done menu
 * action runs check() and then setUserInfo(). When the update succeeds, the same values are
 * written back to the user cache and the activity finishes with RESULT_OK. The upload and update
 * callbacks both come back into this activity through the RestCallback and UploadRestCallback
 * interfaces.
 */
package com.taltevo.android.user.account;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.gallery.picturepicker.PicturePicker;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.user.SetUserInfoRequest;
import com.taltevo.android.sdk.widget.CleanableEditText;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.user.profile.Gender;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.UploadRequest;
import com.taltevo.android.volley.vendor.UploadRestCallback;
import com.taltevo.android.volley.vendor.response.UploadRestResponse;
import com.taltevo.android.volley.vendor.storage.UploadedUri;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.SetUserInfoCommand;
import com.taltevo.rest.user.UserInfo;

import java.io.File;
import java.util.ArrayList;

public class AccountInfoCompleteActivity extends BaseFragmentActivity implements RestCallback, UploadRestCallback {

    /**
     * Request code passed to PicturePicker; onActivityResult only starts an upload for this code.
     */
    private static final int REQUEST_CODE_PORTRAIT = 1;

    /**
     * Opens the screen for a result, so the caller gets RESULT_OK in onActivityResult only after
     * the profile update has succeeded.
     */
    public static void request(Activity context, int requestCode) {
        Intent intent = new Intent(context, AccountInfoCompleteActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Resolved once at construction through the application context, so getGender can compare them
     * with the checked radio button id without looking them up again.
     */
    final int rbtnMale     = Res.id(TaltevoApp.getContext(), "rbtn_male");
    final int rbtnFemale   = Res.id(TaltevoApp.getContext(), "rbtn_female");

    private BottomDialog avatarDialog;
    private CircleImageView imgAvatar;
    private CleanableEditText etAlias;
    private RadioGroup radioGroup;

    /**
     * Item ids used by the avatar dialog; AvatarListener branches on them and not on list
     * position, so the album entry can come first in the list even though its id is 1.
     */
    private static final int INDEX_CAMERA = 0;
    private static final int INDEX_ALBUM = 1;
    private static final int INDEX_CANCEL = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_account_accomplete"));

        // Hides both the home and the up affordance and stops the base class from finishing on
        // home, so the user leaves this screen only through the done action.
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        setSupportHomeButtonFinish(false);

        imgAvatar = (CircleImageView) findViewById(Res.id(this, "img_avatar"));
        etAlias = (CleanableEditText) findViewById(Res.id(this, "et_alias"));
        radioGroup = (RadioGroup) findViewById(Res.id(this, "radio_group"));

        // Gaining focus clears any error shown on the nickname field.
        etAlias.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etAlias.setError(null);
                }
            }
        });

        imgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the first tap only and reused after that, so its three
                // items are created a single time.
                if (avatarDialog == null) {
                    ArrayList<BottomDialogItem> items = new ArrayList<>();
                    items.add(new BottomDialogItem(INDEX_ALBUM, Res.string(AccountInfoCompleteActivity.this, "picture_album")));
                    items.add(new BottomDialogItem(INDEX_CAMERA, Res.string(AccountInfoCompleteActivity.this, "picture_camera")));
                    items.add(new BottomDialogItem(INDEX_CANCEL, Res.string(AccountInfoCompleteActivity.this, "button_cancel"), BottomDialogItem.ItemStyle.STYLE_GREY));
                    avatarDialog = new BottomDialog(AccountInfoCompleteActivity.this, items, new AvatarListener());
                }
                avatarDialog.show();
            }
        });

        // Must run after the views are bound, since it writes into etAlias and radioGroup.
        fillInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(Res.menu(this, "menu_action_done"), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The done item is consumed whether or not validation passes; any other item goes to the
        // base class.
        boolean handled  = false;
        if (item.getItemId() == Res.id(this, "menu_action_done")) {
            handled = true;
            if (check()) {
                setUserInfo();
            }
        }
        return handled ? handled : super.onOptionsItemSelected(item);
    }

    private void fillInfo() {
        // With no cached user the form stays empty; otherwise the nickname is trimmed and the
        // cursor is put at its end.
        UserInfo userInfo = UserCacheSupport.get(AccountInfoCompleteActivity.this);
        if (userInfo != null) {
            String nickName = userInfo.getNickName();
            if (!Utils.isNullString(nickName)) {
                etAlias.setText(nickName.trim());
                etAlias.setSelection(nickName.trim().length());
            }

            Byte gender = userInfo.getGender();
            if (gender != null) {
                // Only MALE and FEMALE preselect a button; any other code leaves the group
                // unchecked, and getGender then reports SECRET.
                switch (Gender.fromCode(gender)) {
                    case MALE:
                        radioGroup.check(Res.id(this, "rbtn_male"));
                        break;
                    case FEMALE:
                        radioGroup.check(Res.id(this, "rbtn_female"));
                        break;
                }
            }
        }
    }

    /**
     * Handles the avatar dialog's choices. Cancel does nothing, while camera and album both launch
     * PicturePicker at 400 by 400 into a fresh temp file.
     */
    private class AvatarListener implements BottomDialog.OnBottomDialogClickListener {
        @Override
        public void onClick(BottomDialogItem item) {
            // cancel
            if (item.id == INDEX_CANCEL) {
                return;
            }

            // The timestamp in the name gives each pick its own file, so a later pick does not
            // overwrite an earlier one.
            File file = FileManager.getTempFile(TaltevoApp.getContext(), "portrait_tmp_" + System.currentTimeMillis() + ".jpg");
            // Stored before the picker starts because uploadAvatar reads this path once the picker
            // result arrives.
            avatarPath = file.toString();
            if (item.id == INDEX_CAMERA) {
                PicturePicker.action(AccountInfoCompleteActivity.this,
                                    REQUEST_CODE_PORTRAIT,
                                    PicturePicker.TYPE.TYPE_CAMERA,
                                    400,
                                    400,
                                    avatarPath);
            } else if (item.id == INDEX_ALBUM) {
                PicturePicker.action(AccountInfoCompleteActivity.this,
                                    REQUEST_CODE_PORTRAIT,
                                    PicturePicker.TYPE.TYPE_ALBUM,
                                    400,
                                    400,
                                    avatarPath);
            }
        }
    }

    /**
     * Runs the checks in order and stops at the first failure, showing one toast: an uploaded
     * avatar, a non-blank nickname, at most 32 characters (33 fails), and a gender other than
     * SECRET. It returns true only when every check passes.
     */
    private boolean check() {
        boolean next = false;

        if (uploadedAvatarUri == null) {
            ToastManager.showToastShort(this, getString(Res.string(this, "avatar_hint")));
        } else if (null == etAlias.getText() || Utils.isNullString(etAlias.getText().toString())) {
            ToastManager.showToastShort(this, getString(Res.string(this, "nick_name_empty_hint")));
        } else if (etAlias.getText().toString().length() > 32) {
            ToastManager.showToastShort(this, getString(Res.string(this, "info_editor_error")));
        } else if (Gender.SECRET.getCode() == getGender()) {
            ToastManager.showToastShort(this, getString(Res.string(this, "user_info_sex_input_hint")));
        } else {
            next = true;
        }

        return next;
    }

    /**
     * getCheckedRadioButtonId gives -1 when nothing is checked, which matches neither id, so the
     * result falls back to SECRET and check() rejects it.
     */
    private byte getGender() {
        int id = radioGroup.getCheckedRadioButtonId();
        byte gender = Gender.SECRET.getCode();
        if(id == rbtnMale) {
            gender = Gender.MALE.getCode();
        } else if(id == rbtnFemale) {
            gender = Gender.FEMALE.getCode();
        }
        return gender;
    }

    /**
     * Request id used by onRestComplete to recognise the profile update.
     */
    private static final int REST_UPLOAD_AVATAR = 1;
    private static final int REST_UPDATE_USER_INFO = 2;

    private String avatarPath;
    /**
     * Set only by onUploadComplete and cleared after a successful update; check() requires it to
     * be set.
     */
    private UploadedUri uploadedAvatarUri;

    /**
     * Only uploads when the picker actually produced the file; if the path is unset or the file is
     * missing, nothing happens and no progress is shown.
     */
    private void uploadAvatar() {
        if (avatarPath != null) {
            File file = new File(avatarPath);
            if (file.exists()) {
                UploadRequest request = new UploadRequest(this, avatarPath, this);
                request.call();
                // Stays visible until onUploadComplete or onUploadFailed hides it.
                showProgressDialog(REST_UPDATE_USER_INFO);
            }
        }
    }

    private void setUserInfo() {
        SetUserInfoCommand cmd = new SetUserInfoCommand();
        // The avatar fields are sent only when an upload has finished; the nickname and gender are
        // always sent.
        if (uploadedAvatarUri != null) {
            cmd.setAvatarUri(uploadedAvatarUri.getUri());
            cmd.setAvatarUrl(uploadedAvatarUri.getUrl());
        }
        cmd.setNickName(etAlias.getText().toString());
        cmd.setGender(getGender());

        SetUserInfoRequest request = new SetUserInfoRequest(this, cmd);
        // The id makes onRestComplete route the response to the REST_UPDATE_USER_INFO branch.
        request.setId(REST_UPDATE_USER_INFO);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Writes the values just sent into the cached user rather than reading them from the
        // response. It then clears the upload so a later save would need a new avatar, reports
        // RESULT_OK and closes.
        switch (request.getId()) {
            case REST_UPDATE_USER_INFO:
                UserInfo userInfo = UserCacheSupport.get(AccountInfoCompleteActivity.this);
                userInfo.setGender(getGender());
                userInfo.setNickName(etAlias.getText().toString());
                if (uploadedAvatarUri != null) {
                    userInfo.setAvatarUri(uploadedAvatarUri.getUri());
                    userInfo.setAvatarUrl(uploadedAvatarUri.getUrl());
                }
                UserCacheSupport.update(AccountInfoCompleteActivity.this, userInfo);
                uploadedAvatarUri = null;
                setResult(RESULT_OK);
                finish();
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Any update failure shows the same toast and leaves the form open, so the user can retry
        // with done.
        ToastManager.showToastShort(this, Res.string(this, "info_editor_update_error"));
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Shows progress while a request runs and hides it when the request quits or finishes.
        switch (state) {
            case RUNNING:
                showProgressDialog(3);
                break;
            case QUIT:
            case DONE:
                hideProgress();
                break;
        }
    }

    @Override
    public void onUploadComplete(UploadRequest request, UploadRestResponse response) {
        // This is the value check() requires, and the portrait view is refreshed from its URL.
        uploadedAvatarUri = response.getResponse();
        RequestManager.applyPortrait(imgAvatar, uploadedAvatarUri.getUrl());
        hideProgress();
    }

    @Override
    public void onUploadFailed(UploadRequest request, String errDesc) {
        hideProgress();
        ToastManager.showToastShort(this, getString(Res.string(this, "upload_failed")));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick returns early, so no upload starts and any earlier uploaded
        // avatar is kept.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PORTRAIT:
                uploadAvatar();
                break;
            default:
                break;
        }
    }
}
