/*
 * Backs a list of payment styles with a JSON array. Each element is an object whose styleLogo is
 * loaded into an image view and whose styleName fills a text view. A null array counts as an empty
 * list. Inflated rows keep their child views in a holder stored in the view's tag.
 */
package com.taltevo.android.pay.zuolin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付类型适配器
 */
public class PayStyleAdapter extends BaseAdapter {
	private JSONArray jsonArray;
	
	public PayStyleAdapter(JSONArray jsonArray) {
		this.jsonArray = jsonArray;
	}
	
	@Override
	public int getCount() {
		int count;
		if (jsonArray == null) {
			count = 0;
		} else {
			count = jsonArray.length();
		}
		return count;
	}
	
	@Override
	public long getItemId(int position) {
		JSONObject jsonItem = getItem(position);
		long itemId;
		// Positions without an object fall back to the position itself as the id.
		if (jsonItem == null) {
			itemId = position;
		} else {
			itemId = jsonItem.hashCode();
		}
		return itemId;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_pay_style, viewGroup, false);
		}
		Holder holder = getHolder(view);
		JSONObject payStyle = getItem(position);
		String styleLogo = payStyle.optString("styleLogo");
		RequestManager.applyPortrait(holder.icon, styleLogo);
		String styleName = payStyle.optString("styleName");
		holder.title.setText(styleName);
		return view;
	}
	
	@Override
	public JSONObject getItem(int position) {
		// Out-of-range positions and non-object elements give null instead of throwing, because
		// optJSONObject returns null for them.
		JSONObject item;
		if (jsonArray == null) {
			item = null;
		} else if (position < 0) {
			item = null;
		} else if (position < jsonArray.length()) {
			item = jsonArray.optJSONObject(position);
		} else {
			item = null;
		}
		return item;
	}
	
	public Holder getHolder(View view) {
		// A recycled row already carries its holder in the tag, so the child view lookups run only
		// once per inflated row.
		Holder holder = (Holder) view.getTag();
		if (holder == null) {
			holder = new Holder(view);
			view.setTag(holder);
		}
		return holder;
	}
	
	static class Holder {
		NetworkImageView icon;
		TextView title;
		
		public Holder(View view) {
			this.icon = (NetworkImageView) view.findViewById(R.id.icon);
			this.title = (TextView) view.findViewById(R.id.title);
		}
	}
}
