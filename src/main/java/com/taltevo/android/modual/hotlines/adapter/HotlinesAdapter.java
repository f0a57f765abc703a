/*
 * Adapts a list of hotline records to rows showing name, description and contact number. Rows are
 * reused through convertView, so every text and the click listener are set again on each getView
 * call. Tapping the number opens the dialer with it filled in, and placing the call is left to the
 * user.
 */
package com.taltevo.android.modual.hotlines.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.rest.servicehotline.HotlineDTO;

import java.util.List;

/**
 * 服务热线列表：名称、说明和号码，点拨号按钮打开拨号界面。
 */
public class HotlinesAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<HotlineDTO> mHotlines;
    private final Byte mLayoutType;

    public HotlinesAdapter(Context context, List<HotlineDTO> hotlines, Byte layoutType) {
        mContext = context;
        mHotlines = hotlines;
        mLayoutType = layoutType;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the screen shows no rows instead of failing.
        return mHotlines == null ? 0 : mHotlines.size();
    }

    @Override
    public HotlineDTO getItem(int position) {
        return mHotlines.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, because the records supply no stable id here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_hotline, parent, false);
        }
        final HotlineDTO dto = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_hotline_name)).setText(dto.getName());
        ((TextView) convertView.findViewById(R.id.tv_hotline_desc)).setText(dto.getDescription());
        TextView contact = (TextView) convertView.findViewById(R.id.tv_hotline_contact);
        contact.setText(dto.getContact());
        // A fresh listener is set on each bind so a recycled row dials its current record, not the
        // one it showed before.
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null contact makes the tap do nothing.
                if (dto.getContact() != null) {
                    // For example, a contact of 12345 gives the URI tel:12345. ACTION_DIAL only
                    // opens the dialer and needs no call permission.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dto.getContact()));
                    // NEW_TASK lets the start succeed when mContext is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }
}
