/*
 * Adapts a list of CommunityDTO objects for a material spinner, showing each community's name in a
 * recycled row and marking one selected row. setCheckedCommunity records the selected position and
 * asks for a redraw, and getView compares each position with it to show the check mark and
 * background colour.
 */
package com.taltevo.android.vendor.modual.resourcereservation.adpter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.vendor.widget.spinner.MaterialSpinnerBaseAdapter;
import com.taltevo.rest.address.CommunityDTO;

import java.util.List;

public class SpinnerAdapter extends MaterialSpinnerBaseAdapter {

    /**
     * Starts at 0, so the first row is marked until setCheckedCommunity is called; it becomes -1
     * when the community is not in the list, and then no row matches.
     */
    private long checkedIndex = 0;
    private List<CommunityDTO> communityDTOs;

    public SpinnerAdapter(Context context, List<CommunityDTO> communityDTOs) {
        super(context);
        this.communityDTOs = communityDTOs;
    }

    @Override
    public CommunityDTO getItem(int index) {
        return communityDTOs.get(index);
    }

    @Override
    public int getCount() {
        return communityDTOs.size();
    }

    @Override
    public CommunityDTO get(int index) {
        return communityDTOs.get(index);
    }

    @Override
    public String getText(int pos) {
        return communityDTOs.get(pos).getName();
    }

    /**
     * Kept in the row's tag so recycled rows skip findViewById; on API 17 and up it forces
     * right-to-left text when the device layout is right-to-left.
     */
    private static class ViewHolder {
        private TextView textView;
        private View checkedFlag;

        private ViewHolder(Context context, View view) {
            checkedFlag = view.findViewById(R.id.view_checked_flag);
            textView = (TextView) view.findViewById(R.id.tv_tinted_spinner);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Configuration config = context.getResources().getConfiguration();
                if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    textView.setTextDirection(View.TEXT_DIRECTION_RTL);
                }
            }
        }
    }

    public void setCheckedCommunity(CommunityDTO communityDTO) {
        // A null community leaves the previous selection in place.
        if (communityDTO == null) {
            return;
        }
        // List.indexOf compares with equals; with communities [A, B, C], passing B sets the index
        // to 1, so only row 1 is drawn as checked.
        checkedIndex = communityDTOs.indexOf(communityDTO);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        View rowView;
        // A null view means no row to recycle, so one is inflated and its holder stored in the
        // tag; otherwise the holder from that earlier inflation is reused.
        if (view == null) {
            // Inflate the row view
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            rowView = inflater.inflate(R.layout.list_item_material_spinner, viewGroup, false);
            holder = new ViewHolder(context, rowView);

            rowView.setTag(holder);
        } else {
            rowView = view;
            holder = (ViewHolder) rowView.getTag();
        }

        holder.textView.setText(getText(position));
        //当前选中项显示， 并且背景显示其他颜色
        if (position == checkedIndex) {
            holder.checkedFlag.setVisibility(View.VISIBLE);
            rowView.setBackgroundColor(ContextCompat.getColor(context, R.color.sdk_color_003));

        } else {
            // Both branches reset the flag and background, because a recycled row keeps the look
            // of the row it last showed; INVISIBLE keeps the flag's space.
            holder.checkedFlag.setVisibility(View.INVISIBLE);
            rowView.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_white));
        }

        return rowView;
    }
}
