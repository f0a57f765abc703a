/*
 * Shows business categories as list rows, each with a network-loaded icon, a name and a
 * description taken from a CategoryDTO. getView reuses a recycled row when it can. getHolder keeps
 * one Holder per row view in its tag, so the three child views are looked up only once. bindView
 * then copies the item into them.
 */
package com.taltevo.android.modual.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.rest.category.CategoryDTO;

import java.util.List;

public class BusinessCategoryAdapter extends BaseAdapter{
	
	Context mContext;

	LayoutInflater mInflater;

	/**
	 * Held by reference, not copied; a null list gives zero rows.
	 */
	List<CategoryDTO> list;

	public BusinessCategoryAdapter(Context context, List<CategoryDTO> list){
		mContext = context;

		mInflater = LayoutInflater.from(mContext);

		this.list = list;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public CategoryDTO getItem(int position) {
		// Unlike getCount, this has no range check: position must lie in 0..size-1 or List.get
		// throws.
		return null == list ? null : list.get(position);
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(null == view){
			// Inflating against parent with attachToRoot false applies the parent's layout params
			// without adding the row to it, since the list view adds rows itself.
			view = mInflater.inflate(Res.layout(mContext, "list_item_business_category"), parent, false);
		}

		Holder holder = getHolder(view);
		CategoryDTO dto = getItem(position);
		holder.bindView(dto);

		return view;
	}

	private Holder getHolder(View view){
		Holder holder = (Holder) view.getTag();
		if(null == holder){
			holder = new Holder(view);
			view.setTag(holder);
		}
		return holder;
	}

	/**
	 * ViewHold绑定
	 */
	private class Holder{
		private NetworkImageView icon;
		private TextView tvCategory;
		private TextView tvDesc;

		public Holder(View view){
			icon = (NetworkImageView) view.findViewById(Res.id(mContext, "icon"));
			tvCategory = (TextView) view.findViewById(Res.id(mContext, "tv_category"));
			tvDesc = (TextView) view.findViewById(Res.id(mContext, "tv_desc"));
		}

		public void bindView(CategoryDTO categoryDTO){
			// A null item clears both texts and passes an empty URL in place of an icon URL, so a
			// recycled row keeps nothing from its earlier item.
			if(null == categoryDTO) {
				tvCategory.setText("");
				tvDesc.setText("");
				RequestManager.applyPortrait(icon, "");
			}else{
				tvCategory.setText(categoryDTO.getName());
				tvDesc.setText(categoryDTO.getDescription());
				RequestManager.applyPortrait(icon, categoryDTO.getIconUrl());
			}
		}
	}
}
