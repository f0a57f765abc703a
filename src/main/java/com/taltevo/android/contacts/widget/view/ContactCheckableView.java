/*
 * Inflates a selection row with a name label and a check mark, writes the contact's display name
 * on bind, and shows the check mark when the choose controller reports the contact as checked or
 * as attached.
 */
package com.taltevo.android.contacts.widget.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.contacts.widget.module.Contact;

public class ContactCheckableView extends BaseView{

	private static final String TAG = ContactCheckableView.class.getSimpleName();

	private TextView mTvSectionName;
	private TextView mTvCheckbox;

	public ContactCheckableView(Context context) {
		super(context);
		mView = LayoutInflater.from(mContext).inflate(R.layout.list_item_contact_select, null);
		mTvSectionName = (TextView) mView.findViewById(R.id.tv_section_name);
		mTvCheckbox = (TextView) mView.findViewById(R.id.checkbox);
		mTvSection = (TextView) mView.findViewById(R.id.include_section);
		divider = mView.findViewById(R.id.divider);
	}
	
	@Override
	public void bindView(Contact contact){
		super.bindView(contact);
		// A null contact keeps whatever name the label last showed.
		if(contact == null){
		}else{
			mTvSectionName.setText(contact.getDisplayName());
		}

		// The check mark shows for checked as well as attached contacts
		if(mChooseController.isChecked(contact)){
			mTvCheckbox.setVisibility(View.VISIBLE);
		}else if(contact == null || !mChooseController.isAttached(contact)){
			mTvCheckbox.setVisibility(View.GONE);
		}else{
			mTvCheckbox.setVisibility(View.VISIBLE);
		}	
	}
	
}
