/*
 * Shows a fixed array of report reason strings, one row each, in the item_select layout. A row is
 * inflated only when the list has no view to recycle. Each row's Holder is cached in its tag, so
 * the view lookups happen once per view.
 */
package com.taltevo.android.modual.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.sdk.widget.Res;

public class ReportListAdapter extends BaseAdapter {

    private String[] mReportItem;
    private Context mContext;
    private LayoutInflater mInflater;

    public ReportListAdapter(Context context, String[] reportItems) {
        mContext = context;
        mReportItem = reportItems;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mReportItem.length;
    }

    @Override
    public Object getItem(int position) {
        return mReportItem[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = mInflater.inflate(Res.layout(mContext, "item_select"), null);
        }
        Holder holder = getHolder(convertView);
        holder.tvItem.setText(mReportItem[position]);
        // Rows whose text ends with the fixed suffix get their check icon shown; this adapter
        // never hides the icon and leaves that to ReportAcitvity.onItemClick.
        if (mReportItem[position].endsWith("其他")) {
            holder.ivChecked.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public Holder getHolder(View view) {
        Holder holder = (Holder) view.getTag();
        if (null == holder) {
            holder = new Holder(view);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * Inner class, so it resolves ids through the adapter's mContext.
     */
    class Holder {
        public TextView tvItem;
        public ImageView ivChecked;

        public Holder(View view) {
            tvItem = (TextView) view.findViewById(Res.id(mContext, "select_item_tv"));
            ivChecked = (ImageView) view.findViewById(Res.id(mContext, "select_item_iv"));
        }
    }
}
