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
		int i;
		if (jsonArray == null) {
			i = 0;
		} else {
			i = jsonArray.length();
		}
		return i;
	}
	
	@Override
	public long getItemId(int i) {
		JSONObject jsonItem = getItem(i);
		long j;
		if (jsonItem == null) {
			j = i;
		} else {
			// The id follows the JSON object's identity hash, so it is not stable across adapter
			// rebuilds; an absent item falls back to its position.
			j = jsonItem.hashCode();
		}
		return j;
	}
	
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_pay_style, viewGroup, false);
		}
		Holder holder = getHolder(view);
		JSONObject jSONObject = getItem(i);
		// Assumes every position passed in is in range; getItem returns null out of range and this
		// line would then throw.
		String optString = jSONObject.optString("styleLogo");
		RequestManager.applyPortrait(holder.icon, optString);
		String optString2 = jSONObject.optString("styleName");
		holder.title.setText(optString2);
		return view;
	}
	
	@Override
	public JSONObject getItem(int i) {
		JSONObject optJSONObject;
		// Null array, negative index and past-the-end index all yield null rather than throwing.
		if (jsonArray == null) {
			optJSONObject = null;
		} else if (i < 0) {
			optJSONObject = null;
		} else if (i < jsonArray.length()) {
			optJSONObject = jsonArray.optJSONObject(i);
		} else {
			optJSONObject = null;
		}
		return optJSONObject;
	}
	
	public Holder getHolder(View view) {
		// The holder is cached on the view's tag so recycled rows skip the findViewById lookups.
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
