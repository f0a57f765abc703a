/*
 * Inflates a neighbor row with avatar, name, status, description and a checkbox, and binds a
 * Contact into it. Labels are hidden when their values are null or empty; the sub name goes to the
 * status label and the description to the description label. The contact decides whether the
 * checkbox shows at all. When it does, the choose controller sets its drawable and its tick state.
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

public class NeighborCheckableView extends BaseView{

	private CircleImageView imgAvatar;
	private TextView tvDisplayName;
	private TextView tvStatus;
	private TextView tvDesc;
	private CheckBox checkBox;

	public NeighborCheckableView(Context context) {
		super(context);
		mView = LayoutInflater.from(mContext).inflate(R.layout.list_item_contact_neighbor, null);
		mTvSection = (TextView) mView.findViewById(R.id.include_section);
		imgAvatar = (CircleImageView) mView.findViewById(R.id.img_avatar);
		tvDisplayName = (TextView) mView.findViewById(R.id.tv_display_name);
		tvStatus = (TextView) mView.findViewById(R.id.tv_status);
		tvDesc = (TextView) mView.findViewById(R.id.tv_desc);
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
			if(Utils.isNullString(contact.getSubName())){
				tvStatus.setVisibility(View.GONE);
			}else{
				tvStatus.setText(contact.getSubName());
				tvStatus.setVisibility(View.VISIBLE);
			}
			if(Utils.isNullString(contact.getDescription())){
				tvDesc.setVisibility(View.GONE);
			}else{
				tvDesc.setText(contact.getDescription());
				tvDesc.setVisibility(View.VISIBLE);
			}
			
			// A hidden checkbox keeps its old drawable and tick state, because they are only
			// updated while it is visible.
			if(!contact.isCheckBoxVisible()){
				checkBox.setVisibility(View.GONE);
			}else{
				checkBox.setVisibility(View.VISIBLE);
				if(mChooseController == null){
					
				}else{
					// Attached wins over checked: the attach drawable and a tick are set, and the
					// method returns before isChecked is asked.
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
				// With no controller, or with a contact neither attached nor checked, the box is
				// unticked and the common drawable is restored in case an earlier bind left the
				// attach drawable.
				checkBox.setButtonDrawable(R.drawable.checkbox_common_item);
				checkBox.setChecked(false);
			}
		}	
	}
	
}
