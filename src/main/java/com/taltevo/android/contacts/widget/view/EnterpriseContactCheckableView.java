/*
 * Inflates an enterprise contact row with avatar, name, department, description and a checkbox,
 * and binds a Contact into it. Each text label is hidden when Utils.isNullString reports its value
 * null or empty and is shown otherwise, so a reused row keeps no stale text on screen. The
 * checkbox state comes from the choose controller, and an attached contact takes precedence over a
 * checked one.
 */
package com.taltevo.android.contacts.widget.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.contacts.widget.module.Contact;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.Utils;

public class EnterpriseContactCheckableView extends BaseView{

	private CircleImageView imgAvatar;
	private TextView tvDisplayName;
	private TextView tvPhoneNum;
	private TextView tvDepartment;
	private CheckBox checkBox;

	public EnterpriseContactCheckableView(Context context) {
		super(context);
		mView = LayoutInflater.from(mContext).inflate(R.layout.list_item_contact_enterprise_checkable, null);
		mTvSection = (TextView) mView.findViewById(R.id.include_section);
		imgAvatar = (CircleImageView) mView.findViewById(R.id.img_avatar);
		tvDisplayName = (TextView) mView.findViewById(R.id.tv_display_name);
		tvPhoneNum = (TextView) mView.findViewById(R.id.tv_phone_num);
		tvDepartment = (TextView) mView.findViewById(R.id.tv_department);
		checkBox = (CheckBox) mView.findViewById(R.id.check_box);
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
			// The sub name fills the department label, and the description fills the phone number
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
			if(mChooseController == null){
				
			}else{
				// An attached contact gets the attach drawable and a ticked box, and the method
				// returns early so the checked test below is skipped.
				if(mChooseController.isAttached(contact)){
					checkBox.setButtonDrawable(R.drawable.checkbox_attach_item);
					checkBox.setChecked(true);
					return;
				}
			}
			
			if(mChooseController == null){
				
			}else{
				if(mChooseController.isChecked(contact)){
					checkBox.setButtonDrawable(R.drawable.checkbox_common_item);
					checkBox.setChecked(true);
					return;
				}
			}
			// Reached when there is no controller or the contact is neither attached nor checked;
			// the drawable is reset as well because an earlier bind may have left the attach
			// drawable in place.
			checkBox.setButtonDrawable(R.drawable.checkbox_common_item);
			checkBox.setChecked(false);
		}	
	}
	
}
