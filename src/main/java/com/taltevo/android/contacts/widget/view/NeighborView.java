/*
 * Builds one contact-list row from the neighbor item layout and fills its avatar, name and
 * description from a Contact on each bind. The constructor inflates the layout and stores the
 * section header and divider in base-class fields, and bindView hands the contact to the base
 * class before filling the row's own views. A null contact returns after the base call, so the
 * row's views keep whatever an earlier bind put there.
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

public class NeighborView extends BaseView {
    
    private CircleImageView imgAvatar;
    private TextView tvDisplayName;
    private TextView tvDesc;
    
    public NeighborView(Context context){
        super(context);
        
        // Inflating with a null parent means the root layout parameters from the XML are not
        // applied until the row is attached to a list.
        mView = LayoutInflater.from(mContext).inflate(R.layout.list_item_neighbor, null);
        
        mTvSection= (TextView) mView.findViewById(R.id.include_section);
        
        imgAvatar = (CircleImageView) mView.findViewById(R.id.img_avatar);
        tvDisplayName = (TextView) mView.findViewById(R.id.tv_display_name);
        tvDesc = (TextView) mView.findViewById(R.id.tv_desc);
        
        divider = mView.findViewById(R.id.divider);
    }
    
    @Override
    public void bindView(Contact contact) {
        super.bindView(contact);
        
        if (contact == null) {
            return;
        }
        
        RequestManager.applyPortrait(imgAvatar, R.drawable.default_avatar_person, contact.getAvatar());
        
        // A missing name uses GONE and gives up its space, while a missing description below uses
        // INVISIBLE and keeps its space in the layout.
        if(Utils.isNullString(contact.getDisplayName())){
            tvDisplayName.setVisibility(View.GONE);
        }else {
            tvDisplayName.setText(contact.getDisplayName());
            tvDisplayName.setVisibility(View.VISIBLE);
        }
        
        if(Utils.isNullString(contact.getDescription())){
            tvDesc.setVisibility(View.INVISIBLE);
        } else {
            tvDesc.setText(contact.getDescription());
            tvDesc.setVisibility(View.VISIBLE);
        }
    }
}
