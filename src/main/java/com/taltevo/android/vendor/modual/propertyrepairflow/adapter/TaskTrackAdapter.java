/*
 * Renders a list of task log entries as a timeline in which each row shows marker circles, a
 * formatted time and the entry text, with phone numbers in that text turned into tappable links
 * that open the dialer. getView inflates a row or reuses a recycled one, and getHolder caches the
 * row's child views in its tag. Holder.bindView then fills those views, reading both the row
 * position and the adapter's whole list to decide which markers and dividers show.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.pmtask.PmTaskLogDTO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaskTrackAdapter extends BaseAdapter {

    private List<PmTaskLogDTO> mData;
    /**
     * Formats operator times as "yyyy-MM-dd HH:mm" in the default locale and time zone; one
     * instance is built in the constructor and used for every row.
     */
    private DateFormat sdf;
    Context mContext;
    private LayoutInflater mInflater;

    public TaskTrackAdapter(Context context , List<PmTaskLogDTO> data){
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mData = data;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return mData == null? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not a particular log entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list view has no recycled row to hand back; a recycled
        // row already carries its Holder in its tag.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.list_item_task_track, parent, false);
        }
        PmTaskLogDTO mTrack= (PmTaskLogDTO) getItem(position);
        Holder holder = getHolder(convertView);
        holder.bindView(position , mTrack);
        return convertView;
    }

    public Holder getHolder(View view) {
        // Keeping the Holder in the tag means findViewById runs once per inflated row rather than
        // on every bind.
        Holder holder = (Holder) view.getTag();
        if (holder == null) {
            holder = new Holder(view);
            view.setTag(holder);
        }
        return holder;
    }

    private class Holder {
        View viewCircle1 , viewCircle2 , viewCircle3 , blankView , downDividerView;
        TextView tvTime , tvContent;

        public Holder(View view){
            blankView = view.findViewById(R.id.view_blank);
            downDividerView = view.findViewById(R.id.view_down_divider);
            tvTime = (TextView) view.findViewById(R.id.tv_showtime);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            viewCircle1 = view.findViewById(R.id.view_circle1);
            viewCircle2 = view.findViewById(R.id.view_circle2);
            viewCircle3 = view.findViewById(R.id.view_circle3);
        }

        public void bindView(int position , PmTaskLogDTO mData){

            // The first row shows the first two markers and hides the third; every later row shows
            // only the third marker.
            if(position == 0){
                viewCircle1.setVisibility(View.VISIBLE);
                viewCircle2.setVisibility(View.VISIBLE);
                viewCircle3.setVisibility(View.GONE);
            }else{
                viewCircle1.setVisibility(View.GONE);
                viewCircle2.setVisibility(View.GONE);
                viewCircle3.setVisibility(View.VISIBLE);
            }

            // The last row, or the only row when the list has one entry, shows the blank spacer
            // and hides the lower divider so the timeline ends there; with four entries only
            // position 3 takes this branch.
            if(1 == TaskTrackAdapter.this.mData.size() || TaskTrackAdapter.this.mData.size() > 1 && position == (TaskTrackAdapter.this.mData.size() - 1)){
                blankView.setVisibility(View.VISIBLE);
                downDividerView.setVisibility(View.INVISIBLE);
            }else{
                blankView.setVisibility(View.GONE);
                downDividerView.setVisibility(View.VISIBLE);
            }

            // A null time skips formatting, since formatting null would throw.
            if (mData.getOperatorTime() != null){
                String timeStr = sdf.format(mData.getOperatorTime());
                tvTime.setText(timeStr);
            }

            String content = mData.getText();
            if(!Utils.isNullString(content)){
                // LinkMovementMethod passes touches on to the ClickableSpans; without it, taps on
                // the numbers do nothing.
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                tvContent.setText(filterPhoneClick(content), TextView.BufferType.SPANNABLE);
            }


        }
    }

    // Makes mobile and landline numbers in the text clickable, opening the dialer
    private SpannableStringBuilder filterPhoneClick(String content) {
        SpannableStringBuilder webcontent = null;
        if (content != null) {
            webcontent = new SpannableStringBuilder(content);
            ArrayList<String> list = new ArrayList<String>();
            String regex = "";
            // The three patterns join into one alternation that is tried left to right at each
            // position, so where the first pattern fits, its match is used.
            String strRegex = "(?:((13[0-9]{1})|(15[0-9]{1})|(18[0,5-9]{1}))+\\d{8})";
            String strRegex1 = "(?:(\\(\\+?86\\))(0[0-9]{2,3}\\-?)?([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?)";
            String strRegex2 = "(?:(86-?)?(0[0-9]{2,3}\\-?)?([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?)";
            regex += "(?:" + strRegex + "|" + strRegex1 + "|" + strRegex2 + ")";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(content);
            // All matches are collected first, and then each one is located in the text again to
            // place its spans.
            while (m.find()) {
                list.add(m.group());
            }
            for (int i = 0; i < list.size(); i++) {
                final int j = i;
                // indexOf gives the first occurrence of the matched string; webcontent was built
                // from content, so the indices are the same in both.
                int start = content.indexOf(list.get(j));
                int end = start + list.get(j).length();
                ClickableSpan clickSpan = new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call; the number is looked up through the captured index j
                        // when the span is tapped.
                        Intent sx = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + list.get(j)));
                        mContext.startActivity(sx);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false); // 去掉下划线
                    }

                };
                webcontent.setSpan(clickSpan, start, start + list.get(j).length(), 0);
                // Colours the same range with the theme colour, which marks the number as a link
                // now that the underline is off.
                webcontent.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.sdk_color_theme)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        // Returns null only when content is null; bindView calls this only after its own empty
        // check.
        return webcontent;
    }
}
