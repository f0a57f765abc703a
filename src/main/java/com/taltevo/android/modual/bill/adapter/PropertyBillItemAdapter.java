/*
 * Fills a list with bill entries, one row per PmBillItem. getView inflates a row or reuses a
 * recycled one, getHolder caches the row's three TextViews in a ViewHolder stored as the view's
 * tag, and bindData writes the item's name, creation time and amount into them. A null list counts
 * as empty, and an out-of-range position binds a placeholder row instead of throwing.
 */
package com.taltevo.android.modual.bill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.modual.bill.modual.PmBillItem;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;

import java.util.List;

public class PropertyBillItemAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Kept by reference, not copied, so changes the caller makes to this list show up after
	 * notifyDataSetChanged; null means zero rows.
	 */
	private List<PmBillItem> pmBillItemDTOList;

	public PropertyBillItemAdapter(Context context, List<PmBillItem> pmBillItemDTOList) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.pmBillItemDTOList = pmBillItemDTOList;
	}

	@Override
	public int getCount() {
		return pmBillItemDTOList == null ? 0 : pmBillItemDTOList.size();
	}

	@Override
	public PmBillItem getItem(int position) {
		// Returns null for a null list or any position outside 0..size-1, e.g. position 5 of a
		// 5-item list; bindData turns that null into a placeholder row.
		return pmBillItemDTOList == null ? null : 
			( 0 <= position && position < pmBillItemDTOList.size()) ? pmBillItemDTOList
							.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a new row is inflated; a recycled convertView already carries its holder in its
			// tag.
			convertView = mInflater.inflate(Res.layout(mContext, "list_item_property_bill"), null);
		}
		ViewHolder holder = getHolder(convertView);
		holder.bindData(getItem(position));

		return convertView;
	}

	public ViewHolder getHolder(View view) {
		ViewHolder holder = (ViewHolder) view.getTag();
		if (null == holder) {
			holder = new ViewHolder(view);
			view.setTag(holder);
		}

		return holder;
	}

	private class ViewHolder {
		TextView tvSumHint;
		TextView tvSumDatetime;
		TextView tvSum;

		public ViewHolder(View view) {
			if (null != view) {
				tvSumHint = (TextView) view
						.findViewById(Res.id(mContext, "tv_current_sum_hint"));
				tvSumDatetime = (TextView) view.findViewById(Res.id(mContext,
						"tv_current_sum_datetime"));
				tvSum = (TextView) view
						.findViewById(Res.id(mContext, "tv_current_sum"));
			}
		}

		public void bindData(PmBillItem pmBillItemDTO) {
			if (null == pmBillItemDTO) {
				// Every field is set in both branches, so a recycled row never keeps text from the
				// item it showed before.
				tvSumHint.setText("无效数据");
				tvSumDatetime.setText("");
				tvSum.setText("");
			} else {
				tvSumHint.setText(pmBillItemDTO.getItemName());
				// The time is wrapped in parentheses only when present, so a create time T shows
				// as "(T)"; when Utils.isNullString reports it missing the field is blanked.
				tvSumDatetime.setText(Utils.isNullString(pmBillItemDTO.getCreateTime()) ? "" : "("+pmBillItemDTO.getCreateTime()+")");
				tvSum.setText(pmBillItemDTO.getAmount());
			}
		}
	}
}
