/*
 * Inflates a read-only enterprise contact row with avatar, name, department and description
 * labels, and fills them from a Contact on bind. Unlike the checkable variant, it has no checkbox
 * and never consults the choose controller. A null contact leaves every label as it was, and only
 * the stored contact becomes null.
 */
package com.taltevo.android.contacts.widget.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.contacts.widget.module.Contact;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.Utils;

public class EnterpriseContactView extends BaseView{

	private CircleImageView imgAvatar;
	private TextView tvDisplayName;
	private TextView tvPhoneNum;
	private TextView tvDepartment;

	public EnterpriseContactView(Context context) {
		super(context);
		mView = LayoutInflater.from(mContext).inflate(R.layout.list_item_contact_enterprise, null);
		mTvSection = (TextView) mView.findViewById(R.id.include_section);
		imgAvatar = (CircleImageView) mView.findViewById(R.id.img_avatar);
		tvDisplayName = (TextView) mView.findViewById(R.id.tv_display_name);
		tvPhoneNum = (TextView) mView.findViewById(R.id.tv_phone_num);
		tvDepartment = (TextView) mView.findViewById(R.id.tv_department);
		divider = mView.findViewById(R.id.divider);
	}
	
	@Override
	public void bindView(Contact contact){
		super.bindView(contact);
		if(contact == null){
		}else{
			RequestManager.applyPortrait(imgAvatar, R.drawable.default_avatar_person, contact.getAvatar());
			// Each label is hidden when Utils.isNullString reports its value null or empty, so a
			// recycled row shows no text from an earlier contact.
			if(Utils.isNullString(contact.getDisplayName())){
				tvDisplayName.setVisibility(View.GONE);
			}else{
				tvDisplayName.setText(contact.getDisplayName());
				tvDisplayName.setVisibility(View.VISIBLE);
			}
			// getSubName feeds the department label, and getDescription feeds the phone number
			// label.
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
		}	
	}
	
}
