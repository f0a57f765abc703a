/*
 * Shows an enterprise contact row with avatar, name, department, description and a call icon, and
 * fills the labels from a Contact on bind. Binding a non-null contact attaches one shared click
 * listener to the call icon. The listener reads mContact when the click happens, so it dials
 * whichever contact was bound last. The phone number is not taken from the displayed labels but
 * from the contact's JSON, parsed into a SceneContactDTO.
 */
package com.taltevo.android.contacts.widget.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.contacts.widget.module.Contact;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.support.utils.DeviceUtils;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.ui.user.SceneContactDTO;

public class EnterpriseContactWithCallView extends BaseView{

	private CircleImageView imgAvatar;
	private TextView tvDisplayName;
	private TextView tvPhoneNum;
	private TextView tvDepartment;
	private ImageView imgCall;

	public EnterpriseContactWithCallView(Context context) {
		super(context);
		mView = LayoutInflater.from(mContext).inflate(R.layout.list_item_contact_enterprise_with_call, null);
		imgAvatar = (CircleImageView) mView.findViewById(R.id.img_avatar);
		mTvSection = (TextView) mView.findViewById(R.id.include_section);
		tvDisplayName = (TextView) mView.findViewById(R.id.tv_display_name);
		tvPhoneNum = (TextView) mView.findViewById(R.id.tv_phone_num);
		tvDepartment = (TextView) mView.findViewById(R.id.tv_department);
		imgCall = (ImageView) mView.findViewById(R.id.img_call);
		divider = mView.findViewById(R.id.divider);
	}
	
	@Override
	public void bindView(Contact contact){
		super.bindView(contact);
		if(contact == null){
		}else{
			RequestManager.applyPortrait(imgAvatar, R.drawable.default_avatar_person, contact.getAvatar());
			if(Utils.isNullString(contact.getDisplayName())){
				tvDisplayName.setVisibility(View.GONE);
			}else{
				tvDisplayName.setText(contact.getDisplayName());
				tvDisplayName.setVisibility(View.VISIBLE);
			}
			if(Utils.isNullString(contact.getSubName())){
				tvDepartment.setVisibility(View.GONE);
			}else{
				tvDepartment.setText(contact.getSubName());
				tvDepartment.setVisibility(View.VISIBLE);
			}
			if(Utils.isNullString(contact.getDescription())){
				tvPhoneNum.setVisibility(View.GONE);
			}else{
				tvPhoneNum.setText(contact.getDescription());
				tvPhoneNum.setVisibility(View.VISIBLE);
			}
			// The listener is set only for non-null contacts. After a null bind, the icon keeps
			// the listener from an earlier bind, which then finds mContact null and shows the
			// toast.
			imgCall.setOnClickListener(mMildClickListener);
		}	
	}

	// Dials the contact's phone from its stored JSON, or shows a toast when there is none
	private MildClickListener mMildClickListener = new MildClickListener() {
		@Override
		public void onMildClick(View v) {
			// Switching on the view id lets one listener serve several views, but only the call
			// icon is handled.
			switch (v.getId()) {
			case R.id.img_call:
				if(mContact == null){
					ToastManager.showToastShort(mContext, "无效的号码！");
					return;
				}
				// Every failure path shows the same short toast and dials nothing: no contact,
				// empty JSON, or an empty phone in the parsed DTO.
				String contactJson = mContact.getContactJson();
				if(Utils.isNullString(contactJson)){
					ToastManager.showToastShort(mContext, "无效的号码！");
					return;
				}
				SceneContactDTO dto = GsonHelper.fromJson(contactJson, SceneContactDTO.class);
				if(!Utils.isNullString(dto.getContactPhone())){
					DeviceUtils.call(mContext, dto.getContactPhone());
				}else{
					ToastManager.showToastShort(mContext, "无效的号码！");
				}
				break;
			}
		}
	};

}
