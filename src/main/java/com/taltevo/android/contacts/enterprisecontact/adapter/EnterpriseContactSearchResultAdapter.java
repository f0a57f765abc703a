/*
 * Lists enterprise contact search results from an in-memory list, with a call button on each row.
 * Rows are inflated once and reused. A holder kept in the view tag caches the child views and the
 * contact it last bound. The call button's listener is set once, when the holder is created, and
 * dials whichever contact that holder holds at click time. An empty name, department or phone
 * hides its text view.
 */
package com.taltevo.android.contacts.enterprisecontact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.support.utils.DeviceUtils;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.enterprise.EnterpriseContactDTO;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseContactSearchResultAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<EnterpriseContactDTO> dtos = new ArrayList<>();
	private Context mContext;
	
	public EnterpriseContactSearchResultAdapter(Context context, List<EnterpriseContactDTO> dtos) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
        // Keeps the caller's list itself, replacing the field initializer, so edits to that list
        // show after notifyDataSetChanged.
        this.dtos = dtos;
	}
	
	@Override
	public int getCount() {
		return dtos.size();
	}

	@Override
	public EnterpriseContactDTO getItem(int i) {
		return dtos.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids do not stay with a contact if the list is
		// reordered.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = mInflater.inflate(Res.layout(mContext, "list_item_enterprise_contact"), parent, false);
		}
		
		Holder holder = getHolder(convertView);
		holder.bindData(getItem(position));
		
		return convertView;
	}
	
	public Holder getHolder(View view) {
		Holder holder = (Holder) view.getTag();
        if (holder == null) {
            holder = new Holder(view);
            view.setTag(holder);
        }
        return holder;
	}
	
	class Holder {

		CircleImageView imgAvatar;
		TextView tvDisplayName;
		TextView tvPhoneNum;
		TextView tvDepartment;
		ImageView imgCall;
		
		/**
		 * Contact from the latest bindData. The call listener reads it when clicked, not when
		 * created, so a recycled row dials the number it currently shows.
		 */
		EnterpriseContactDTO contact;
		
		public Holder(View view){
			imgAvatar = (CircleImageView) view.findViewById(Res.id(mContext, "img_avatar"));
			tvDisplayName = (TextView) view.findViewById(Res.id(mContext, "tv_display_name"));
			tvPhoneNum = (TextView) view.findViewById(Res.id(mContext, "tv_phone_num"));
			tvDepartment = (TextView) view.findViewById(Res.id(mContext, "tv_department"));
			imgCall = (ImageView) view.findViewById(Res.id(mContext, "img_call"));
			imgCall.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DeviceUtils.call(mContext, contact.getPhone());
				}
			});
		}
		
		public void bindData(EnterpriseContactDTO contact){
			// Stored even when null; a null contact leaves the previous texts and avatar on the
			// reused row.
			this.contact = contact;
			if (null != contact) {
				if (Utils.isNullString(contact.getName())) {
					tvDisplayName.setVisibility(View.GONE);
				} else {
					tvDisplayName.setText(contact.getName());
					tvDisplayName.setVisibility(View.VISIBLE);
				}
				
				if(Utils.isNullString(contact.getGroupName())){
					 tvDepartment.setVisibility(View.GONE);
				} else {
					tvDepartment.setText(contact.getGroupName());
					 tvDepartment.setVisibility(View.VISIBLE);
				}

				if (Utils.isNullString(contact.getPhone())) {
					tvPhoneNum.setVisibility(View.GONE);
	            } 
	        	else {
	        		tvPhoneNum.setText(contact.getPhone());
	        		tvPhoneNum.setVisibility(View.VISIBLE);
	        	}

				// The default drawable is looked up by name on every bind and passed, with the
				// contact's avatar value, to RequestManager to fill imgAvatar.
				int defaultRes = Res.drawable(mContext, "default_avatar_person");
				RequestManager.applyPortrait(imgAvatar, defaultRes, contact.getAvatar());
			}	
		}
		
	}

}
