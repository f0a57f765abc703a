/*
 * Shows the messages of a punch exception as a chat-style list. Entries whose request type is 0
 * use the right-aligned row layout, and all others use the left-aligned one. Each row shows the
 * comment, the creation time as MM-dd HH:mm, and the name. Two view types are reported so the list
 * recycles a row only into a view of the same layout.
 */
package com.taltevo.android.vendor.modual.punch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.sdk.widget.Res;
import com.taltevo.rest.techpark.punch.PunchExceptionDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PunchExceptionAdapter extends BaseAdapter {

    /**
     * View type values must lie in 0 to getViewTypeCount() - 1, so these are 0 and 1.
     */
    private static final int REQUEST_ITEM_VIEW_TYPE = 0;
    private static final int APPROVAL_ITEM_VIEW_TYPE = 1;

    private static final SimpleDateFormat MMDDHHMMFORMAT = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

    /**
     * The empty default is replaced by the constructor argument, which may be null; getCount then
     * reports zero rows.
     */
    private List<PunchExceptionDTO> punchExceptionDTOs = new ArrayList<>();

    public PunchExceptionAdapter(List<PunchExceptionDTO> punchExceptionDTOs) {
        this.punchExceptionDTOs = punchExceptionDTOs;
    }

    @Override
    public int getCount() {
        return punchExceptionDTOs == null ? 0 : punchExceptionDTOs.size();
    }

    @Override
    public Object getItem(int position) {
        return punchExceptionDTOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only request type 0 maps to the request layout; any other value, for example 1, gets the
        // approval layout.
        if (punchExceptionDTOs.get(position).getRequestType().byteValue() == 0) {
            return REQUEST_ITEM_VIEW_TYPE;
        } else {
            return APPROVAL_ITEM_VIEW_TYPE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled convertView always comes from the same view type, so it already has the
            // right layout and only new views need this choice.
            if (getItemViewType(position) == REQUEST_ITEM_VIEW_TYPE) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(Res.layout(parent.getContext(), "list_item_reason_right"), parent, false);
            } else if (getItemViewType(position) == APPROVAL_ITEM_VIEW_TYPE) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(Res.layout(parent.getContext(), "list_item_reason_left"), parent, false);
            }
        }
        ViewHolder holder = getHolder(convertView);

        PunchExceptionDTO punchExceptionDTO = (PunchExceptionDTO) getItem(position);

        holder.bindView(punchExceptionDTO);

        return convertView;
    }

    public ViewHolder getHolder(View view) {

        // The holder is kept in the view's tag, so the three view lookups happen once per row
        // view.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        return holder;
    }

    static class ViewHolder {
        TextView tvReason;
        TextView tvTime;
        TextView tvName;

        public ViewHolder(View view) {
            tvReason = (TextView) view.findViewById(Res.id(view.getContext(), "tv_reason"));
            tvTime = (TextView) view.findViewById(Res.id(view.getContext(), "tv_time"));
            tvName = (TextView) view.findViewById(Res.id(view.getContext(), "tv_name"));
        }

        public void bindView(PunchExceptionDTO punchExceptionDTO) {
            tvReason.setText(punchExceptionDTO.getExceptionComment());
            // A creation time in March on day 7 at 14:05 shows as "03-07 14:05".
            tvTime.setText(MMDDHHMMFORMAT.format(punchExceptionDTO.getCreateTime()));
            tvName.setText(punchExceptionDTO.getName());
        }

    }
}
