/*
 * Attachment panel for the conversation input bar. The album and camera rows launch an image
 * picker or the camera with public request codes the host can match. The phone and address rows
 * append text to an EditText supplied by the host. The host must call setHandleView before phone
 * or address clicks, and setItemVisibility before the view is created, because onCreateView is the
 * only place the flags are read.
 */
package com.taltevo.android.message.conversation.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.gallery.ImageChooserActivity;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.user.UserInfo;

import java.io.File;
import java.util.List;

public class ConversationAttachFragment extends Fragment implements View.OnClickListener {

    public static final String INDEX_CAMERA_PATH = "camera_image_path";

    private LinearLayout mLlAlbum;

    private LinearLayout mLlCamera;

    private LinearLayout mLlAddress;

    private LinearLayout mLlPhoneNum;

    //相机拍摄照片临时存放路径
    private String cameraPicturePath;

    public static final int REQUEST_CODE_CAMERA = 1001;

    public static final int REQUEST_CODE_ALBUM = 1002;

    public static final int ACTION_TYPE_CONVERSATION = 1;
    public static final int ACTION_TYPE_COMMENT = 2;

    /**
     * The album picker is asked for at most one image per pick.
     */
    private static final int IMG_MAX_NUM = 1;

    private EditText mHandleView;

    /**
     * Read only in onCreateView; setItemVisibility sets both flags.
     */
    boolean phoneFlag;

    boolean addressFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(getActivity(), "conversation_fragment_others"), container, false);
        mLlAlbum = (LinearLayout) view.findViewById(Res.id(getActivity(), "conversation_ll_album"));
        mLlCamera = (LinearLayout) view.findViewById(Res.id(getActivity(), "conversation_ll_camera"));
        mLlPhoneNum = (LinearLayout) view.findViewById(Res.id(getActivity(), "conversation_ll_phone_num"));
        mLlAddress = (LinearLayout) view.findViewById(Res.id(getActivity(), "conversation_ll_address"));

        mLlAlbum.setOnClickListener(this);
        mLlCamera.setOnClickListener(this);
        mLlPhoneNum.setOnClickListener(this);
        mLlAddress.setOnClickListener(this);
        if (phoneFlag) {
            mLlPhoneNum.setVisibility(View.VISIBLE);
        } else {
            mLlPhoneNum.setVisibility(View.GONE);
        }

        if (addressFlag) {
            mLlAddress.setVisibility(View.VISIBLE);
        } else {
            mLlAddress.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Row ids are resolved by name through Res on each click, matching how the rows were
        // looked up in onCreateView.
        int conversation_ll_album = Res.id(getActivity(), "conversation_ll_album");
        int conversation_ll_camera = Res.id(getActivity(), "conversation_ll_camera");
        int conversation_ll_phone_num = Res.id(getActivity(), "conversation_ll_phone_num");
        int conversation_ll_address = Res.id(getActivity(), "conversation_ll_address");

        if (v.getId() == conversation_ll_album) {
            Intent i = new Intent(getActivity(), ImageChooserActivity.class);
            i.putExtra("img_request_num", IMG_MAX_NUM);
            startActivityForResult(i, REQUEST_CODE_ALBUM);
        } else if (v.getId() == conversation_ll_camera) {
            // Each capture gets a new file path, stored before launch and passed as the camera's
            // output, so getCameraPicturePath can find the photo afterwards.
            cameraPicturePath = FileManager.createImagePath(getActivity());
            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPicturePath)));
            startActivityForResult(intentCamera, REQUEST_CODE_CAMERA);
        } else if (v.getId() == conversation_ll_phone_num) {
            String phoneNumber = "";
            UserInfo userInfo = UserCacheSupport.get(getActivity());
            if (null != userInfo) {
                List<String> plist = userInfo.getPhones();
                // A non-empty phone in the cached user info only serves as a check; the text
                // appended is the stored account, added once before returning. Without a cached
                // user or a non-empty phone, the field is left unchanged.
                if (null != plist && plist.size() > 0) {
                    for (String phone :
                            plist) {
                        if (!Utils.isNullString(phone)) {
                            phoneNumber = LocalPreferences.getAccount(getActivity());
                            mHandleView.setText(mHandleView.getText().toString() + phoneNumber);
                            return;
                        }
                    }
                }
            }
        } else if (v.getId() == conversation_ll_address) {
            final String communityName;
            // An active member with a nonzero context id gets the current address appended, and
            // with id 0 nothing visible. Otherwise the current community name is appended.
            if (EntityHelper.isCurrentMemberActive()) {
                long organizationId = EntityHelper.getEntityContextId();
                if (0 != organizationId) {
                    communityName = EntityHelper.getCurrentAddress();
                    mHandleView.setText(mHandleView.getText().toString() + communityName);
                } else {
                    communityName = "";
                    mHandleView.setText(mHandleView.getText().toString() + "");
                }
            } else {
                communityName = EntityHelper.getCurrentCommunityName();
                mHandleView.setText(mHandleView.getText().toString() + communityName);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Null until the camera row has been clicked.
     */
    public String getCameraPicturePath() {
        return cameraPicturePath;
    }

    public void setCameraPicturePath(String cameraPicturePath) {
        this.cameraPicturePath = cameraPicturePath;
    }

    /**
     * Target field for the phone and address text; it must be set before those rows are clicked.
     */
    public void setHandleView(EditText valueTextView) {
        this.mHandleView = valueTextView;
    }

    /**
     * Must be called before the view is created to have any effect.
     */
    public void setItemVisibility(boolean phoneFlag, boolean addressFlag) {
        this.phoneFlag = phoneFlag;
        this.addressFlag = addressFlag;
    }
}
