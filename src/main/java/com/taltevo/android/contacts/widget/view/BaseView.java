/*
 * Holds what every contact list row shares: the context, the bound Contact, an optional tag, the
 * inflated row view, its section header and divider, and a choose controller. Subclasses inflate
 * their layout in the constructor and assign mView, mTvSection and divider, then override
 * bindView(Contact), calling super first so that mContact is stored. setSection and
 * setDividerVisibility do nothing when a subclass never assigned those views.
 */
package com.taltevo.android.contacts.widget.view;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.contacts.widget.controller.BaseChooseController;
import com.taltevo.android.contacts.widget.module.Contact;

public abstract class BaseView {
	private static final String TAG = BaseView.class.getSimpleName();

	protected Context mContext;
	protected Contact mContact;
	protected Object mTag = null;
	
	protected View mView;
	protected TextView mTvSection;
	protected View divider;
	protected BaseChooseController mChooseController;

	public BaseView(Context context){
		mContext = context;
	}
	
	public void bindView(Contact contact){
		mContact = contact;
	}
	
	/**
	 * Cursor binding does nothing here, and none of the subclasses shown override it.
	 */
	public void bindView(Cursor cursor){}
	
	public View getView(){
		return mView;
	}
	
	public BaseChooseController getChooseController(){
		return mChooseController;
	}
	
	public void setChooseController(BaseChooseController chooseController){
		this.mChooseController = chooseController;
	}

	public Contact getContact(){
		return mContact;
	}
	
	public Object getTag(){
		return mTag;
	}
	
	public void setTag(Object obj){
		this.mTag = obj;
	}
	
	/**
	 * A null section hides the header, and any other value, including an empty one, is written and
	 * shown.
	 */
	public void setSection(String section){
		if(mTvSection == null){
		}else{
			if(section == null){
				mTvSection.setVisibility(View.GONE);
			}else{
				mTvSection.setText(section);
				mTvSection.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void setDividerVisibility(int visibility){
		if(divider == null){
		}else{
			divider.setVisibility(visibility);
		}
	}
	
}
