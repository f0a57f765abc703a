/*
 * Shows a list of strings as rows in a list view, one row per string, each row built from the
 * ac_item_remote layout. getView inflates a row only when no recycled view is supplied, then
 * getHolder finds or creates the Holder stored in that view's tag, and bindView writes the string
 * into it. Because the Holder rides on the view's tag, the child views are looked up only once per
 * inflated row.
 */
package com.taltevo.android.plugin.accesscontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.MildClickListener;

import java.util.List;

public class RemotekeyAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<String> dataList;

    public RemotekeyAdapter(Context context, List<String> dataList) {
        this.context = context;
        mInflater = LayoutInflater.from(context);

        this.dataList = dataList;
    }

    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return (dataList == null) ? 0 : dataList.size();
    }

    public Object getItem(int position) {
        // With a list set, position must lie in 0..size-1, or List.get throws.
        return (dataList == null) ? null : dataList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids shift if the list is reordered.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params, while leaving it to the list view to add the row.
        if (view == null) {
            view = mInflater.inflate(R.layout.ac_item_remote, parent, false);
        }

        final String remote = (String) getItem(position);
        Holder holder = getHolder(view);
        holder.bindView(remote);
        return view;
    }

    public Holder getHolder(View convertView) {
        Holder holder = (Holder) convertView.getTag();
        if (null == holder) {
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    class Holder {
        TextView tvName;
        TextView tvState;
        Button btnOpen;

        public Holder(View itemView) {
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            btnOpen = (Button) itemView.findViewById(R.id.btn_open);
        }

        /**
         * Only the name text is set, so the state view keeps whatever the layout or an earlier
         * bind left in it. Each bind replaces the button's listener, so a recycled row never keeps
         * an earlier row's handler.
         */
        public void bindView(final String remote) {
            tvName.setText(remote);
            btnOpen.setOnClickListener(new MildClickListener() {
                @Override
                public void onMildClick(View v) {
                    // Clicking the open button currently does nothing.
                }
            });
        }
    }
}
