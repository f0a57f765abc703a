/*
 * Binds a list of enterprise details to rows that show the name, the description and an avatar
 * image loaded through RequestManager. A row is inflated only when no recycled view is given, and
 * its child view lookups are cached in a Holder stored as the view tag.
 */
package com.taltevo.android.vendor.modual.communityenterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.rest.techpark.expansion.EnterpriseDetailDTO;

import java.util.List;

public class CommEnterpriseAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Caller's list, used as is; it and each item must be non-null, since getView dereferences the
	 * item.
	 */
	private List<EnterpriseDetailDTO> dataList;

	public CommEnterpriseAdapter(Context context, List<EnterpriseDetailDTO> enterpriseList) {
		this.context = context;
		this.dataList = enterpriseList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with attachToRoot false because the list attaches the row itself.
			convertView = LayoutInflater.from(context).inflate(Res.layout(context, "list_item_enterprise_detail"), parent,false);
		}

		EnterpriseDetailDTO data = dataList.get(position);
		Holder holder = getHolder(convertView, data);
		holder.title.setText(data.getEnterpriseName());
		// The description is cleared when absent, so a recycled row does not keep the previous
		// enterprise's text.
		if (!Utils.isNullString(data.getDescription())) {
			holder.desc.setText(data.getDescription());
		} else {
			holder.desc.setText("");
		}
		// Called on every bind, recycled rows included, with the current item's avatar URL.
		RequestManager.applyPortrait(holder.poster, data.getAvatarUrl());
		return convertView;
	}

	/**
	 * Returns the tagged Holder of a recycled view, creating it once; data reaches only the
	 * constructor.
	 */
	public Holder getHolder(View view, EnterpriseDetailDTO data) {
		Holder holder = (Holder) view.getTag();
		if (holder == null) {
			holder = new Holder(view, data);
			view.setTag(holder);
		}
		return holder;
	}

	/**
	 * Holds lookups done once per inflated row; option is never bound by getView.
	 */
	class Holder {
		public TextView title;
		public TextView desc;
		public TextView option;
		public NetworkImageView poster;

		public Holder(View view, EnterpriseDetailDTO data) {
			poster = (NetworkImageView) view.findViewById(Res.id(context, "img_enterprise"));
			title = (TextView) view.findViewById(Res.id(context, "showEnterpriseName"));
			desc = (TextView) view.findViewById(Res.id(context, "tv_desc"));
		}
	}
}
