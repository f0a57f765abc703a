/*
 * Handles taps on the attach panel's items, reading and writing the state of the
 * ConversationAttachView it holds. Album and camera start activities for result with that view's
 * request codes. They go through the attached fragment if there is one, else the activity, so the
 * result reaches whichever started it. The phone-number and address items append text to the
 * handle EditText rather than sending anything.
 */
package com.taltevo.android.message.conversation.ui;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.taltevo.android.R;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.core.utils.FileProviderUtil;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.gallery.ImageChooserActivity;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.user.UserInfo;

import java.util.List;

class AttachClickListener extends MildClickListener {
    /**
     * mActivity is used by every branch, so attachActivity must have been called on this view
     * before any tap; the phone and address branches also need setHandleView.
     */
    final ConversationAttachView attachView;

    AttachClickListener(ConversationAttachView attachView) {
        super();
        this.attachView = attachView;
    }

    @Override
    public void onMildClick(View v) {
        if (v.getId() == R.id.conversation_ll_album) {
            Intent request = new Intent(attachView.mActivity, ImageChooserActivity.class);
            // at most one image may be picked
            request.putExtra("img_request_num", 1);
            if (attachView.mFragment != null) {
               attachView.mFragment.startActivityForResult(request, ConversationAttachView.REQUEST_CODE_ALBUM);
            }else{
                attachView.mActivity.startActivityForResult(request, ConversationAttachView.REQUEST_CODE_ALBUM);
            }
        } else if (v.getId() == R.id.conversation_ll_camera) {
            // The path is created and stored on the view before launching, since the output URI is
            // built from it and the result handler reads it back from the view.
            attachView.cameraPicturePath = FileManager.createImagePath(attachView.mActivity);

            Intent request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            request.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.fromFile(attachView.getContext(), attachView.cameraPicturePath));
            if (attachView.mFragment != null) {
                attachView.mFragment.startActivityForResult(request, ConversationAttachView.REQUEST_CODE_CAMERA);
            }else{
                attachView.mActivity.startActivityForResult(request, ConversationAttachView.REQUEST_CODE_CAMERA);
            }
        } else if (v.getId() == R.id.conversation_ll_phone_num) {
            // With no cached user, or a null or empty phone list, the tap does nothing.
            UserInfo userInfo = UserCacheSupport.get(attachView.mActivity);
            if(userInfo == null){
                return;
            }
            List<String> phones = userInfo.getPhones();
            if (phones == null || phones.size() <= 0) {
                return;
            }
            // The loop only looks for the first non-empty phone. It then appends the stored
            // account name once, not the phone string: "Hi " with account "abc" becomes "Hi abc".
            // If every phone is empty, nothing is appended.
            for (String phone : phones) {
                if (Utils.isNullString(phone)) {
                    continue;
                }
                String handleStr = LocalPreferences.getAccount(attachView.mActivity);
                String showStr = attachView.mHandleView.getText().toString()+handleStr;
                attachView.mHandleView.setText(showStr);
                break;
            }
        } else if(v.getId() == R.id.conversation_ll_address){
            // For an active member, the scene display text is appended only when the entity
            // context id is non-zero; otherwise the text is set back to itself. When the member is
            // not active, the community name is appended.
            if(EntityHelper.isCurrentMemberActive()){
                long currentEntityId = EntityHelper.getEntityContextId();
                if(0 != currentEntityId){
                    String showStr = attachView.mHandleView.getText().toString() + SceneHelper.getDisplay();
                    attachView.mHandleView.setText(showStr);
                }else{
                    attachView.mHandleView.setText(attachView.mHandleView.getText().toString());
                }
            }else{
                String showStr = attachView.mHandleView.getText().toString() + EntityHelper.getCurrentCommunityName();
                attachView.mHandleView.setText(showStr);
            }
        }
    }

}
