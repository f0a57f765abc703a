/*
 * Lists one day's punch times as a vertical timeline, one row per PunchLogDTO in the given order.
 * Each row shows the time in 24-hour HH:mm form plus an AM or PM label worked out from the same
 * timestamp. Rows are styled by position: the first or only row is blue in the theme colour and
 * the rest are grey. The connector line below a row is hidden on the last row. View holders are
 * cached in each row view's tag so recycled rows skip the view lookups.
 */
package com.taltevo.android.vendor.modual.punch.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.sdk.widget.Res;
import com.taltevo.rest.techpark.punch.PunchLogDTO;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class PunchDateAttendAdapter extends BaseAdapter {

    /**
     * A single static formatter shared by all rows. A punch at 14:05 shows "14:05" here, and
     * bindView adds the PM label.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * Held by reference; getCount calls size() with no null check, so a null list must not be
     * passed.
     */
    private List<PunchLogDTO> punchLogs;

    public PunchDateAttendAdapter(List<PunchLogDTO> punchLogs) {
        this.punchLogs = punchLogs;
    }

    @Override
    public int getCount() {
        return punchLogs.size();
    }

    @Override
    public PunchLogDTO getItem(int position) {
        return punchLogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list's order or contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // There is a single row layout, so any recycled view can be reused without checking its
        // type.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(Res.layout(parent.getContext(), "list_item_punch_date_attend"), parent, false);
        }

        ViewHolder holder = getHolder(convertView);
        final PunchLogDTO punchLogDTO = getItem(position);
        holder.bindView(parent.getContext(), position, punchLogDTO);

        return convertView;
    }

    /**
     * Creates the holder on the first use of a view and stores it in the view's tag; later calls
     * return that holder.
     */
    public ViewHolder getHolder(View view) {

        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        return holder;
    }

    class ViewHolder {
        ImageView timeLineIcon;
        View bottomLine;
        TextView punchTime;
        TextView tvAmPm;

        private ViewHolder(View view) {
            timeLineIcon = (ImageView) view.findViewById(Res.id(view.getContext(), "time_line_icon"));
            bottomLine = view.findViewById(Res.id(view.getContext(), "bottom_line"));
            punchTime = (TextView) view.findViewById(Res.id(view.getContext(), "punch_time"));
            tvAmPm = (TextView) view.findViewById(Res.id(view.getContext(), "tv_am_pm"));
        }

        public void bindView(Context context, int position, PunchLogDTO punchLogDTO) {

            // Uses the device's default time zone, matching sdf. AM covers hours 0 to 11, so 09:30
            // is AM and 12:00 is PM.
            final GregorianCalendar ca = new GregorianCalendar();
            ca.setTimeInMillis(punchLogDTO.getPunchTime());
            if (ca.get(Calendar.AM_PM) == Calendar.AM) {
                tvAmPm.setText(Res.string(context, "AM"));
            } else {
                tvAmPm.setText(Res.string(context, "PM"));
            }

            punchTime.setText(sdf.format(punchLogDTO.getPunchTime()));
            // With one entry there is nothing below it, so it is blue and has no line.
            if (getCount() == 1) {
                timeLineIcon.setImageResource(Res.drawable(context, "ic_time_line_blue"));
                punchTime.setTextColor(ContextCompat.getColor(context, Res.color(context, "sdk_text_color_theme")));
                tvAmPm.setTextColor(ContextCompat.getColor(context, Res.color(context, "sdk_text_color_theme")));
                bottomLine.setVisibility(View.GONE);
            } else if (getCount() != 1) {
                // First entry is highlighted, later ones are grey; the last one has no line below
                if (position == 0) {
                    timeLineIcon.setImageResource(Res.drawable(context, "ic_time_line_blue"));
                    punchTime.setTextColor(ContextCompat.getColor(context, Res.color(context, "sdk_text_color_theme")));
                    tvAmPm.setTextColor(ContextCompat.getColor(context, Res.color(context, "sdk_text_color_theme")));
                    bottomLine.setVisibility(View.VISIBLE);
                } else if (position == getCount() - 1) {
                    timeLineIcon.setImageResource(Res.drawable(context, "ic_time_line_grey"));
                    punchTime.setTextColor(ContextCompat.getColor(context, Res.color(context, "sdk_text_color_grey")));
                    tvAmPm.setTextColor(ContextCompat.getColor(context, Res.color(context, "sdk_text_color_grey")));
                    bottomLine.setVisibility(View.GONE);
                } else {
                    timeLineIcon.setImageResource(Res.drawable(context, "ic_time_line_grey"));
                    punchTime.setTextColor(ContextCompat.getColor(context, Res.color(context, "sdk_text_color_grey")));
                    tvAmPm.setTextColor(ContextCompat.getColor(context, Res.color(context, "sdk_text_color_grey")));
                    bottomLine.setVisibility(View.VISIBLE);
                }
            }

        }

    }
}
