/*
 * Renders a time hint row. The data object must be a Long millisecond timestamp, shown as the time
 * of day when it is at most a day old and as month-day plus time otherwise.
 */
package com.taltevo.android.message.conversation.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.message.conversation.Conversation;
import com.taltevo.android.sdk.widget.Res;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeHintHolder extends MessagePackageHolder {

    private SimpleDateFormat formatInDay, formatOutDay;
    /**
     * 86,400,000 ms; the int product stays below Integer.MAX_VALUE before it widens to long.
     */
    private final static long ONE_DAY = 24 * 60 * 60 * 1000;

    public TimeHintHolder(Conversation conversation) {
        super(conversation);
    }

    @Override
    public View render(Object data, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is given; otherwise the ViewHolder is
        // read from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(Res.layout(getContext(), "conversation_activity_list_item_system"), parent, false);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.textView = (TextView) convertView.findViewById(Res.id(getContext(), "message_item_content_text"));
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(formatTime(((Long) data).longValue()));
        return convertView;
    }

    private String formatTime(long datetime) {
        String temp;
        long now = System.currentTimeMillis();
        // The test is strictly greater than 24 h: a stamp 25 h old prints as MM-dd HH:mm, and one
        // exactly 24 h old, younger, or in the future prints HH:mm.
        if (now - datetime > ONE_DAY) {
            // Formatters are created lazily and kept per holder; they use the default locale and
            // time zone.
            if(formatOutDay == null){
                formatOutDay = new SimpleDateFormat("MM-dd HH:mm");
            }
            temp = formatOutDay.format(new Date(datetime));
        } else {
            if(formatInDay == null){
                formatInDay = new SimpleDateFormat("HH:mm");
            }
            temp = formatInDay.format(new Date(datetime));
        }
        return temp;
    }

    private class ViewHolder {
        TextView textView;
    }
}
