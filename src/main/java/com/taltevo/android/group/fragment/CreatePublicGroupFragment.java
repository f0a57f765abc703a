/*
 * Collects the fields for a new public group (avatar, name, category, keywords, description and an
 * admin-only posting flag) and submits them in two chained network steps. Tapping a row opens a
 * text editor, the category chooser or the avatar dialog for a result, and onActivityResult copies
 * each returned value into its TextView or field. The avatar is picked into a fresh temp file by
 * AvatarListener and promoted to avatarPath only once that file exists. On Done, checked()
 * validates, the avatar file is uploaded, and only onUploadComplete builds the CreateGroupCommand
 * with the returned URI. A confirm dialog on success then opens the new group's forum and closes
 * the screen.
 */
package com.taltevo.android.group.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taltevo.android.Platform;
import com.taltevo.android.app.Constant;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.forum.activity.ForumActivity;
import com.taltevo.android.gallery.picturepicker.PicturePicker;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.modual.category.CategoryChoosenFragment;
import com.taltevo.android.rest.group.CreateRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.ImageUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.UploadRequest;
import com.taltevo.android.volley.vendor.UploadRestCallback;
import com.taltevo.android.volley.vendor.response.UploadRestResponse;
import com.taltevo.android.volley.vendor.storage.UploadedUri;
import com.taltevo.group.CreateRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.CreateGroupCommand;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupPostFlag;
import com.taltevo.rest.group.GroupPrivacy;
import com.taltevo.rest.visibility.VisibilityScope;
import com.taltevo.rest.visibility.VisibleRegionType;

import java.io.File;
import java.util.ArrayList;

public class CreatePublicGroupFragment extends BaseFragment implements View.OnClickListener,
        RestCallback, UploadRestCallback, Constant{

    /**
     * Activity request codes: each one routes a picker or editor result to its case in
     * onActivityResult.
     */
    private static final int REQUEST_PORTRAIT = 1;
    private static final int REQUEST_NAME     = 2;
    private static final int REQUEST_CATEGORY     = 3;
    private static final int REQUEST_KEY_WORDS = 4;
    private static final int REQUEST_DESC     = 5;

    /**
     * Ids given to the avatar dialog items and compared in AvatarListener; the dialog lists album
     * first, then camera, then cancel, whatever these values are.
     */
    private static final int INDEX_CAMERA = 0;
    private static final int INDEX_ALBUM  = 1;
    private static final int INDEX_CANCEL = 2;

    private CircleImageView imgAvatar;

    private TextView tvName;

    private TextView tvCategory;

    private TextView tvKeywords;

    private TextView tvDesc;

    private CheckBox cbPostOnlyAdmin;

    private String avatarPath;

    private String pendingAvatarPath;

    private BottomDialog avatarDialog;

    private Long mCategoryId;

    private String mCategoryName;

    private String avatarUri;

    /**
     * Matched against request.getId() in onRestComplete, not against activity request codes, so
     * sharing the value 2 with REQUEST_NAME causes no clash.
     */
    private static final int NET_JOB_CREATE_PUBLIC_NC = 2;//创建公共圈网络数据

    /**
     * Starts the FragmentLaunch host with this class's name as the "fragment-name" extra; no other
     * extras are passed.
     */
    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", CreatePublicGroupFragment.class.getName());
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout, title and every view id are looked up by name through Res at run time rather
        // than through generated R constants.
        View view = inflater.inflate(Res.layout(getActivity(), "fragment_uc_create") ,container,false);
        getActivity().setTitle(getString(Res.string(getActivity(), "title_create_public_uc")));
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Each tappable row, not the TextView inside it, gets this fragment as click listener, so
     * every tap lands in onClick.
     */
    private void initViews(View view) {
        imgAvatar = (CircleImageView) view.findViewById(Res.id(getActivity(), "img_avatar"));
        tvName = (TextView) view.findViewById(Res.id(getActivity(), "tv_name"));
        tvCategory = (TextView) view.findViewById(Res.id(getActivity(), "tv_category"));
        tvKeywords = (TextView) view.findViewById(Res.id(getActivity(), "tv_keywords"));
        tvDesc = (TextView) view.findViewById(Res.id(getActivity(), "tv_desc"));
        cbPostOnlyAdmin = (CheckBox) view.findViewById(Res.id(getActivity(), "checkbox_post_only_admin"));

        view.findViewById(Res.id(getActivity(), "layout_avatar")).setOnClickListener(this);
        view.findViewById(Res.id(getActivity(), "layout_name")).setOnClickListener(this);
        view.findViewById(Res.id(getActivity(), "layout_category")).setOnClickListener(this);
        view.findViewById(Res.id(getActivity(), "layout_keywords")).setOnClickListener(this);
        view.findViewById(Res.id(getActivity(), "layout_desc")).setOnClickListener(this);
        view.findViewById(Res.id(getActivity(), "btn_done")).setOnClickListener(this);

        // Shows the default community placeholder until applyPortrait replaces it with a picked
        // picture.
        RequestManager.applyPortrait(imgAvatar, Res.color(getActivity(),"attention_family_background_4"),
                Res.drawable(getActivity(), ("default_avatar_forum_community_around")), null);
    }

    @Override
    public void onClick(View v) {
        // Ids come from Res lookups at run time, so they are not compile-time constants and cannot
        // serve as switch labels; hence the if/else chain below.
        final int layout_avatar = Res.id(getActivity(), "layout_avatar");
        final int layout_name = Res.id(getActivity(), "layout_name");
        final int layout_category = Res.id(getActivity(), "layout_category");
        final int layout_keywords = Res.id(getActivity(), "layout_keywords");
        final int layout_desc = Res.id(getActivity(), "layout_desc");
        final int btn_done = Res.id(getActivity(), "btn_done");


        int id = v.getId();
        if(id == layout_avatar){
            // The dialog and its three items are built on the first tap only and reused
            // afterwards.
            if(avatarDialog == null){
                ArrayList<BottomDialogItem> items = new ArrayList<>();
                items.add(new BottomDialogItem(INDEX_ALBUM, Res.string(getActivity(),"picture_album")));
                items.add(new BottomDialogItem(INDEX_CAMERA, Res.string(getActivity(),"picture_camera")));
                items.add(new BottomDialogItem(INDEX_CANCEL, Res.string(getActivity(),"button_cancel"), BottomDialogItem.ItemStyle.STYLE_GREY));
                avatarDialog = new BottomDialog(getActivity(), items, new AvatarListener());
            }
            avatarDialog.show();
        }else if(id == layout_name){
            // The editor is seeded with the row's current text, so a reopened editor shows what
            // was entered before.
            Intent intent = TextEditorFragment.buildIntent(CreatePublicGroupFragment.this.getActivity(),
                    getString(Res.string(getActivity(),"pnc_name")),
                    tvName.getText() == null ? "" : tvName.getText().toString(),
                    getString(Res.string(getActivity(),"pnc_name_hint")),
                    0);
            startActivityForResult(intent, REQUEST_NAME);
        }else if(id == layout_category){
            // Passes the current mCategoryId, which is null until a category has been picked.
            Intent intent = CategoryChoosenFragment.buildIntent(CreatePublicGroupFragment.this.getActivity(),1, 0L, mCategoryId,false);
            startActivityForResult(intent, REQUEST_CATEGORY);
        } else if(id == layout_keywords){
            Intent intent = TextEditorFragment.buildIntent(CreatePublicGroupFragment.this.getActivity(),
                    getString(Res.string(getActivity(),"pnc_keywords")),
                    tvKeywords.getText() == null ? "" : tvKeywords.getText().toString(),
                    getString(Res.string(getActivity(),"pnc_keywords_hint")),
                    0);
            startActivityForResult(intent, REQUEST_KEY_WORDS);
        } else if(id == layout_desc){
            Intent intent = TextEditorFragment.buildIntent(CreatePublicGroupFragment.this.getActivity(),
                    getString(Res.string(getActivity(),"pnc_desc")),
                    tvDesc.getText() == null ? "" : tvDesc.getText().toString(),
                    getString(Res.string(getActivity(),"pnc_desc_hint")),
                    0,5);
            startActivityForResult(intent, REQUEST_DESC);
        } else if(id == btn_done){
            // Done does nothing more when validation fails; on success the upload runs first and
            // group creation follows from onUploadComplete.
            if(checked()){
                uploadAvatar();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers and editors leave the current values untouched, including avatarPath.
        if (Activity.RESULT_OK != resultCode) {
            return ;
        }
        switch (requestCode) {
            case REQUEST_PORTRAIT:
                // pendingAvatarPath was set by AvatarListener before the picker started; the picker
                // writes the image to that path.
                if (pendingAvatarPath != null && new File(pendingAvatarPath).exists()) {
                    avatarPath = pendingAvatarPath;
                }
                // Runs even when the new file is missing; it re-checks avatarPath itself, so a
                // previously picked picture stays on screen.
                applyPortrait();
                break;
            case REQUEST_NAME:
                handleTextChange(tvName, data.getExtras().getString("result"));
                break;
            case REQUEST_CATEGORY:
                // The chosen id and name are kept in fields because createPublicNC needs the id,
                // while the TextView only shows the name.
                mCategoryId = data.getExtras().getLong("key_category_id");
                mCategoryName = data.getExtras().getString("key_category_name");
                handleTextChange(tvCategory, mCategoryName);
                break;
            case REQUEST_KEY_WORDS:
                handleTextChange(tvKeywords, data.getExtras().getString("result"));
                break;
            case REQUEST_DESC:
                handleTextChange(tvDesc, data.getExtras().getString("result"));
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first one missing: avatar, name, category,
     * keywords, description. A missing avatar gets a toast, while a missing text field gets an
     * empty error marker on its TextView. Returns true only when every check passes.
     */
    private boolean checked(){
        boolean isChecked = false;

        // The avatar is required: avatarPath is set only once the album or camera has written a
        // picture.
        if(Utils.isNullString(avatarPath)){
            ToastManager.showToastShort(getActivity(), Res.string(getActivity(),"toast_set_group_avatar"));
        }else if(Utils.isNullString(tvName.getText().toString())){
            tvName.setError("");
        }else if(Utils.isNullString(tvCategory.getText().toString())){
            tvCategory.setError("");
        }else if(Utils.isNullString(tvKeywords.getText().toString())){
            tvKeywords.setError("");
        }else if(Utils.isNullString(tvDesc.getText().toString())){
            tvDesc.setError("");
        }else{
            isChecked = true;
        }
        return isChecked;
    }

    /**
     * The second argument is the new value, not a hint. The view is touched only when the value
     * differs, which also clears the error marker left by checked(). For example, if the editor
     * returns the same name that was already shown, any error on that row stays.
     */
    private  void  handleTextChange( TextView textView,String hint){
        if(!textView.getText().toString().equals(hint)){
            textView.setError(null);
            textView.setText(hint);
        }
    }


    /**
     * Quietly returns without progress or toast if the file has disappeared since validation.
     * Otherwise the progress shown here stays up until onUploadFailed, or until the create request
     * reports DONE or QUIT.
     */
    private void uploadAvatar() {
        if(avatarPath == null)
            return ;
        if(! new File(avatarPath).exists())
            return ;

        showProgress();
        UploadRequest uploadRequest = new UploadRequest(getActivity(), avatarPath, this);
        uploadRequest.call();
    }

    /**
     * avatarUri may still be null here if the upload response carried no URI; the command is sent
     * anyway.
     */
    private void createPublicNC(){
        CreateGroupCommand cmd = new CreateGroupCommand();
        cmd.setAvatar(avatarUri);
        cmd.setCategoryId(mCategoryId);
        cmd.setDescription(tvDesc.getText().toString());
        cmd.setName(tvName.getText().toString());
        // The group is always created as PUBLIC with visibility scope ALL in the current
        // community. The post flag follows the checkbox: ADMIN_ONLY when it is ticked, ALL
        // otherwise.
        cmd.setPrivateFlag(GroupPrivacy.PUBLIC.getCode());
        cmd.setTag(tvKeywords.getText().toString());
        cmd.setVisibilityScope(VisibilityScope.ALL.getCode());
        cmd.setVisibilityScopeId(EntityHelper.getCurrentCommunityId());
        cmd.setPostFlag(cbPostOnlyAdmin.isChecked() ? GroupPostFlag.ADMIN_ONLY.getCode() : GroupPostFlag.ALL.getCode());
        // Only enterprise and resident builds add a visible region tied to the current community;
        // other platforms leave both region fields unset.
        if(TaltevoApp.getBuildConfigs().platform == Platform.ENTERPRISE.getCode()
                || TaltevoApp.getBuildConfigs().platform == Platform.RESIDENT.getCode()){
            //企业版、住宅版
            cmd.setVisibleRegionType(VisibleRegionType.COMMUNITY.getCode());
            cmd.setVisibleRegionId(EntityHelper.getCurrentCommunityId());
        }
        cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);

        CreateRequest createRequest = new CreateRequest(getActivity(), cmd);
        // Tagging the request with this id is what lets onRestComplete recognise the response and
        // show the success dialog.
        createRequest.setId(NET_JOB_CREATE_PUBLIC_NC);
        createRequest.setRestCallback(this);
        executeRequest(createRequest.call());
    }

    /**
     * Does nothing unless a picked file exists on disk. The picture is decoded as a thumbnail
     * sized by the avatar_height_84 dimension and set on the view directly, after the local path
     * has been registered with RequestManager.
     */
    private void applyPortrait() {
        if(avatarPath == null || !new File(avatarPath).exists())
            return ;
        Bitmap bitmap = ImageUtils.decodeThumbnail(avatarPath,
                getResources().getDimensionPixelOffset(Res.dimen(getActivity(), "avatar_height_84")));
        RequestManager.setImageUrl(imgAvatar,avatarPath);
        imgAvatar.setImageBitmap(bitmap);
    }

    /**
     * Each non-cancel choice gets a new timestamped temp file, so a picker that is cancelled or
     * fails never overwrites the picture already held in avatarPath.
     */
    private class AvatarListener implements BottomDialog.OnBottomDialogClickListener{

        @Override
        public void onClick(BottomDialogItem item) {
            if (item.id != INDEX_CANCEL) {
                File tmpFile = FileManager.getTempFile(TaltevoApp.getContext(), "portrait_tmp_" + System.currentTimeMillis() + ".jpg");
                pendingAvatarPath = tmpFile.toString();
                if (item.id == INDEX_CAMERA) {
                    // Both sources request a 400x400 crop written to pendingAvatarPath.
                    PicturePicker.action(CreatePublicGroupFragment.this, REQUEST_PORTRAIT, PicturePicker.TYPE.TYPE_CAMERA, 400, 400, pendingAvatarPath);
                } else if (item.id == INDEX_ALBUM) {
                    PicturePicker.action(CreatePublicGroupFragment.this, REQUEST_PORTRAIT, PicturePicker.TYPE.TYPE_ALBUM, 400, 400, pendingAvatarPath);
                }
            }
        }
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        return false;
    }

    /**
     * Only the create request is handled. Cancelling the dialog does nothing more, while
     * confirming opens the group's forum when the response carries an owning forum id. Confirming
     * then finishes the activity in every case, even when no forum id was returned.
     */
    @Override
    public boolean onRestComplete(RestRequestBase request, final RestResponseBase response) {
        boolean isHandled = true;
        if (request != null) {
            switch (request.getId()) {
                case NET_JOB_CREATE_PUBLIC_NC:
                    String alertHintString = getActivity().getString(Res.string(getActivity(), "dialog_title_hint"));
                    String aletMessString = getActivity().getString(Res.string(getActivity(), "ng_create_success"));
                    new ConfirmDialog(getActivity(), alertHintString , aletMessString , new ConfirmDialog.OnConfirmClickedListener() {
                        @Override
                        public void onCancelClicked() {
                        }

                        @Override
                        public void onConfirmClicked() {
                            if(response != null){
                                if(response instanceof CreateRestResponse){
                                    CreateRestResponse restResponse = (CreateRestResponse) response;
                                    GroupDTO groupDTO = restResponse.getResponse();
                                    if(groupDTO != null){
                                        if(groupDTO.getOwningForumId() != null){
                                            ForumActivity.actionActivity(getActivity(), groupDTO.getOwningForumId(),ForumActivity.DefinedForumCase.PUBLIC_GROUP);
                                        }
                                    }
                                }
                            }
                            getActivity().finish();
                        }
                    }).show();
                    break;
                default:
                    isHandled = false;
                    break;
            }
        }
        return isHandled;
    }

    /**
     * Drives the progress indicator from request state: RUNNING shows it, while DONE and QUIT both
     * hide it.
     */
    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING: {
                showProgress();
                break;
            }
            case DONE:
            case QUIT: {
                hideProgress();
                break;
            }
        }
    }

    /**
     * Progress stays visible here because creation follows straight away. A null URI leaves
     * avatarUri as it was, and the group is still created.
     */
    @Override
    public void onUploadComplete(UploadRequest request, UploadRestResponse response) {
        final UploadedUri uploadedAvatarUri = response.getResponse();
        if(uploadedAvatarUri != null){
            avatarUri = uploadedAvatarUri.getUri();
        }
        createPublicNC();
    }

    @Override
    public void onUploadFailed(UploadRequest request, String errDesc) {
        hideProgress();
        ToastManager.showToastShort(getActivity(), Res.string(getActivity(),"file_upload_failed"));
    }
}
