/*
 * Management screen for a public group: it shows the cached group at once, then fetches it from
 * the server and writes the result back to the cache. Clicks on the avatar, QR, managers,
 * member-count, recommend and delete views go to their own screens or flows. Delete asks for
 * confirmation, sends a delete request and finishes the host activity when the request completes.
 * An avatar choice goes from a bottom dialog to PicturePicker, which writes to picPath, and
 * onActivityResult then decodes that file into the avatar view. Text editor results only update
 * the matching TextViews. Network callbacks are routed by request id in onRestComplete and
 * onRestStateChanged.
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
import android.widget.TextView;

import com.taltevo.android.app.Constant;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.forum.fragment.PostVisibleScopeChoosenFragment;
import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.gallery.picturepicker.PicturePicker;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.group.DeleteGroupByIdRequest;
import com.taltevo.android.rest.group.GetRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.support.qrcode.QRCodePreviewActivity;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.ImageUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.group.GetRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.common.GroupDetailActionData;
import com.taltevo.rest.group.DeleteGroupByIdCommand;
import com.taltevo.rest.group.GetGroupCommand;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.launchpad.ActionType;

import java.io.File;
import java.util.ArrayList;

/**
 * As RestCallback, every request issued here reports back through onRestComplete, onRestError and
 * onRestStateChanged.
 */
public class PublicGroupInfoForCreatorFragment extends BaseFragment implements
		View.OnClickListener, RestCallback, Constant {
	private static final String KEY_PNC_ID = "key_pnc_id";
	/**
	 * Request ids set on each request and matched in the callbacks; they must stay distinct from
	 * each other.
	 */
	private final static int NET_JOB_GET_DETAIL = 1;
	private final static int REST_DELETE_GROUP_BY_ID = 2;
	private CircleImageView imgAvatar;

	private TextView tvName;
	private TextView tvCategory;
	private TextView tvKeywords;
	private TextView tvDesc;
	private TextView tvSubscribedCount;

	/**
	 * Activity request codes. They share values with the request ids above, but the two are
	 * matched in different callbacks.
	 */
	private static final int REQUEST_PORTRAIT = 1;
	private static final int REQUEST_NAME = 2;
	private static final int REQUEST_KEY_WORDS = 3;
	private static final int REQUEST_DESC = 4;

	/**
	 * Set when a picker is launched and read back in applyPortrait, so it must still hold the same
	 * path when the result arrives.
	 */
	private String picPath;
	private String portraitKey;
	/**
	 * Ids of the bottom dialog items, compared against item.id in AvatarListener.
	 */
	private static final int INDEX_CAMERA = 0;
	private static final int INDEX_ALBUM = 1;
	private static final int INDEX_CANCEL = 2;

	/**
	 * Zero when the intent carries no group id.
	 */
	private long mNcId;
	private GroupDTO mGroupDTO;

	/**
	 * Built on first use and reused for later avatar taps.
	 */
	private BottomDialog avatarDialog;

	public static void actionActivity(Context context, long pncId) {
		Intent i = new Intent(context, FragmentLaunch.class);
		i.putExtra("fragment-name",
				PublicGroupInfoForCreatorFragment.class.getName());
		i.putExtra(KEY_PNC_ID, pncId);
		context.startActivity(i);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(Res.layout(getActivity(), "fragment_public_uc_manager"), container, false);
		parseArguments();
		initViews(view);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after initViews has bound the TextViews, because updateUI writes into them.
		initData();
	}

	private void parseArguments() {
		Intent i = getActivity().getIntent();
		mNcId = i.getLongExtra(KEY_PNC_ID, 0);
	}

	private void initViews(View contentView) {
		imgAvatar = (CircleImageView) contentView
				.findViewById(Res.id(getActivity(), "img_avatar"));
		tvName = (TextView) contentView.findViewById(Res.id(getActivity(), "tv_name"));
		tvCategory = (TextView) contentView.findViewById(Res.id(getActivity(), "tv_category"));
		tvKeywords = (TextView) contentView.findViewById(Res.id(getActivity(), "tv_keywords"));
		tvDesc = (TextView) contentView.findViewById(Res.id(getActivity(), "tv_desc"));
		tvSubscribedCount = (TextView) contentView
				.findViewById(Res.id(getActivity(), "tv_subscribed_count"));

		imgAvatar.setOnClickListener(this);
		contentView.findViewById(Res.id(getActivity(), "layout_qr"))
				.setOnClickListener(this);
		contentView.findViewById(Res.id(getActivity(), "layout_managers"))
				.setOnClickListener(this);
		contentView.findViewById(Res.id(getActivity(), "layout_subscribed_count"))
				.setOnClickListener(this);
		contentView.findViewById(Res.id(getActivity(), "btn_suggest"))
				.setOnClickListener(this);
		contentView.findViewById(Res.id(getActivity(), "btn_delete"))
				.setOnClickListener(this);
	}

	private void initData() {
		// May be null on a cache miss. updateUI then does nothing, and the network response fills
		// the views later.
		mGroupDTO = GroupCacheSupport.getByGroupId(getActivity(), mNcId);
		updateUI();
		// Sent even on a cache hit, so the cached values show first and the server values replace
		// them.
		loadGroupInfo(mNcId);
	}
	private void loadGroupInfo(long ncId) {
		GetGroupCommand cmd = new GetGroupCommand();
		cmd.setGroupId(ncId);
		GetRequest req = new GetRequest(getActivity(), cmd);
		req.setId(NET_JOB_GET_DETAIL);
		req.setRestCallback(this);
		executeRequest(req.call());
	}

	private void updateUI() {
		// Each field is written only when it has a value, so an empty server value leaves the
		// earlier text in place. For example, a null name leaves both the title and tvName
		// unchanged.
		if (mGroupDTO != null) {
			RequestManager.applyPortrait(imgAvatar, Res.color(getActivity(), "bg_green"), Res.drawable(getActivity(), "default_avatar_forum_community_around"), mGroupDTO.getAvatarUrl());
			if (!Utils.isNullString(mGroupDTO.getName())) {
				setTitle(mGroupDTO.getName());
				tvName.setText(mGroupDTO.getName());
			}
			if (!Utils.isNullString(mGroupDTO.getDescription())) {
				tvDesc.setText(mGroupDTO.getDescription());
			}
			// memberCount is boxed, so a null check comes first. Zero shows "0" and negative
			// counts are skipped.
			if (mGroupDTO.getMemberCount() != null && mGroupDTO.getMemberCount() >= 0) {
				tvSubscribedCount.setText(String.valueOf(mGroupDTO.getMemberCount()));
			}
			if (!Utils.isNullString(mGroupDTO.getCategoryName())) {
				tvCategory.setText(mGroupDTO.getCategoryName());
			}
			if (!Utils.isNullString(mGroupDTO.getTag())) {
				tvKeywords.setText(mGroupDTO.getTag());
			}
			if (!Utils.isNullString(mGroupDTO.getDescription())) {
				tvDesc.setText(mGroupDTO.getDescription());
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Ids are looked up by name on every click and are not compile-time constants, so an
		// if-chain is used instead of a switch.
		int id_img_avatar = Res.id(getActivity(), "img_avatar");
		int id_layout_avatar = Res.id(getActivity(), "layout_avatar");
		int id_layout_keywords = Res.id(getActivity(), "layout_keywords");
		int id_layout_desc = Res.id(getActivity(), "layout_desc");
		int id_layout_qr = Res.id(getActivity(), "layout_qr");
		int id_layout_managers = Res.id(getActivity(), "layout_managers");
		int id_layout_subscribed_count = Res.id(getActivity(), "layout_subscribed_count");
		int id_btn_suggest = Res.id(getActivity(), "btn_suggest");
		int id_btn_delete = Res.id(getActivity(), "btn_delete");

		int id = v.getId();
		if (id == id_img_avatar && mGroupDTO != null) {
			// Like the QR branch, this branch and the delete branch below act only once mGroupDTO
			// is set, whether from the cache or from the response.
			ImageViewerActivity.activeActivity(getActivity(),
					mGroupDTO.getAvatarUrl());
		} else if (id == id_layout_avatar) {// 头像
			if (avatarDialog == null) {
				ArrayList<BottomDialogItem> items = new ArrayList<BottomDialogItem>();
				items.add(new BottomDialogItem(INDEX_CAMERA, Res.string(getActivity(), "picture_camera")));
				items.add(new BottomDialogItem(INDEX_ALBUM, Res.string(getActivity(), "picture_album")));
				items.add(new BottomDialogItem(INDEX_CANCEL, Res.string(getActivity(), "button_cancel"), BottomDialogItem.ItemStyle.STYLE_GREY));
				avatarDialog = new BottomDialog(getActivity(), items, new AvatarListener());
			}
			avatarDialog.show();
		} else if (id == id_layout_keywords) {// 关键词
			// Passes the current keywords as the editor's initial text, with "" when the view has
			// none; the result returns under REQUEST_KEY_WORDS.
			startActivityForResult(TextEditorFragment.buildIntent(getActivity(), getString(Res.string(getActivity(), "pnc_keywords")),
					tvKeywords.getText() == null ? "" : tvKeywords.getText().toString(), getString(Res.string(getActivity(), "pnc_keywords_hint")),
					0)
					, REQUEST_KEY_WORDS);
		} else if (id == id_layout_desc) {// 介绍
			startActivityForResult(TextEditorFragment.buildIntent(getActivity(), getString(Res.string(getActivity(), "pnc_desc")),
					tvDesc.getText() == null ? "" : tvDesc.getText().toString(),
					getString(Res.string(getActivity(), "pnc_desc_hint")),
					0), REQUEST_DESC);
		} else if (id == id_layout_qr) {// 二维码
			if (mGroupDTO != null) {
				// Packs the group id, its privacy flag and the current user as inviter; the
				// object's toString form goes to the QR preview as its payload.
				GroupDetailActionData actionData = new GroupDetailActionData();
				actionData.setGroupId(mGroupDTO.getId());
				actionData.setPrivateFlag(mGroupDTO.getPrivateFlag());
				actionData.setInviterId(LocalPreferences.getUid(getActivity()));
				QRCodePreviewActivity.action(getActivity(), mGroupDTO.getName(), mGroupDTO.getAvatarUrl(), "", null,
						ActionType.GROUP_DETAILS.getCode(),actionData.toString());
			}
		} else if (id == id_layout_managers) {// 管理员
			// Uses mNcId rather than mGroupDTO, so this works before any group data has loaded.
			PublicGroupManagersFragment.actionActivity(getActivity(), mNcId);
		} else if (id == id_layout_subscribed_count) {// 成员名单
			PublicGroupMemberListFragment.actionActivity(getActivity(), mNcId);
		} else if (id == id_btn_suggest) {// 推荐
			PostVisibleScopeChoosenFragment.actionActivity(getActivity(), 2, mNcId);
		} else if (id == id_btn_delete && mGroupDTO != null) {// 删除
			// Falls back to a localized default name when the group's name is empty.
			String itemName = Utils.isNullString(mGroupDTO.getName()) ? getActivity().
				getString(Res.string(getActivity(), "pnc_default_item_name")) 
					: mGroupDTO.getName();
			String content = String.format(getActivity().getString(Res.string(getActivity(), "pnc_dialog_title_delete_item")), itemName);
			String title = getActivity().getString(Res.string(getActivity(), "prompt_dialog_title"));
			ConfirmDialog cfm = new ConfirmDialog(getActivity(), title, content, new ConfirmDialog.OnConfirmClickedListener() {
					
					@Override
					public void onConfirmClicked() {
						// Reads mGroupDTO when the user confirms, so it may be the object a later
						// detail response put there; only its id is used.
						delete(mGroupDTO);
					}
					
					@Override
					public void onCancelClicked() {
						
					}
				});
			cfm.setConfirmHint(getActivity().getString(Res.string(getActivity(), "button_confirm")), true);
			cfm.setCancelHint(getActivity().getString(Res.string(getActivity(), "button_cancel")), true);
			cfm.show();
		}
	}

	private void delete(GroupDTO family){
		DeleteGroupByIdCommand cmd = new DeleteGroupByIdCommand();
		cmd.setGroupId(family.getId());
		DeleteGroupByIdRequest req = new DeleteGroupByIdRequest(getActivity(), cmd);
		req.setId(REST_DELETE_GROUP_BY_ID);
		req.setRestCallback(this);
		executeRequest(req.call());
	}

	private class AvatarListener implements
			BottomDialog.OnBottomDialogClickListener {

		@Override
		public void onClick(BottomDialogItem item) {
			// Cancel does nothing. Each other choice makes a fresh timestamped temp file name, so
			// repeated picks never share a path.
			if (item.id != INDEX_CANCEL) {
				File filePath = FileManager.getTempFile(TaltevoApp.getContext(),
						"portrait_tmp_" + System.currentTimeMillis() + ".jpg");
				picPath = filePath.toString();
				if (item.id == INDEX_CAMERA) {
					PicturePicker.action(
							PublicGroupInfoForCreatorFragment.this,
							REQUEST_PORTRAIT, PicturePicker.TYPE.TYPE_CAMERA,
							400, 400, picPath);
				} else if (item.id == INDEX_ALBUM) {
					PicturePicker.action(
							PublicGroupInfoForCreatorFragment.this,
							REQUEST_PORTRAIT, PicturePicker.TYPE.TYPE_ALBUM,
							400, 400, picPath);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK are dropped entirely, including for request codes the
		// default branch would pass to super.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PORTRAIT:
				applyPortrait();
				break;
			case REQUEST_NAME:
				handleTextChange(tvName, data.getExtras().getString("result"));
				break;
			case REQUEST_KEY_WORDS:
				handleTextChange(tvKeywords,
						data.getExtras().getString("result"));
				break;
			case REQUEST_DESC:
				handleTextChange(tvDesc, data.getExtras().getString("result"));
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}

	/**
	 * Writes only when the text really changed, and clears any error shown on the view. For
	 * example, returning "a" to a view already showing "a" changes nothing.
	 */
	private void handleTextChange(TextView editText, String newText) {
		String oldText = editText.getText().toString();
		if (!oldText.equals(newText)) {
			editText.setError(null);
			editText.setText(newText);
		}
	}

	private void applyPortrait() {
		// If the picker produced no file, the avatar keeps its current image. Otherwise it is
		// decoded at the avatar_height_84 dimension in pixels.
		File file = new File(picPath);
		if (file.exists()) {
			Bitmap bitmap = ImageUtils
					.decodeThumbnail(
							picPath,
							getResources().getDimensionPixelOffset(
									Res.dimen(getActivity(), "avatar_height_84")));
			imgAvatar.setImageBitmap(bitmap);
		}
	}

	@Override
	public boolean onRestComplete(RestRequestBase request,
			RestResponseBase response) {
		switch (request.getId()) {
		case NET_JOB_GET_DETAIL:
			// check response
			if (null == response || !(response instanceof GetRestResponse)) {
				break;
			}
			GetRestResponse restResponse = (GetRestResponse) response;
			if (null == restResponse.getResponse()) {
				break;
			}
			// Replaces the shown data and writes it back to the cache, so the next initData starts
			// from the fresher copy.
			mGroupDTO = restResponse.getResponse();
			updateUI();
			GroupCacheSupport.update(getActivity(), mGroupDTO);
			break;
		case REST_DELETE_GROUP_BY_ID:
			// Reaching this callback for the delete request finishes the host activity.
			getActivity().finish();
		default:
			break;
		}
		// Returns true for every request id.
		return true;
	}

	@Override
	public boolean onRestError(RestRequestBase request, int errorCode,
			String errorDescription) {
		return false;
	}

	@Override
	public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
		if (request != null) {
			switch (state) {
				case RUNNING:
					// The background detail load runs without a progress indicator, while the
					// delete request shows one. DONE and QUIT hide it for every request.
					if (request.getId() != NET_JOB_GET_DETAIL)
						showProgress();
					break;
				case DONE:
				case QUIT:
					hideProgress();
					break;
				default:
					break;
			}
		}
	}

}
