/*
 * Adapts one page's slice of rental sites to a GridView, showing each site's name in a cell sized
 * from the screen width. Views are recycled through convertView. A ViewHolder is cached in each
 * view's tag, so the name TextView is looked up only once per view.
 */
package com.taltevo.android.vendor.modual.resourcereservation.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.rest.rentalv2.RentalSiteDTO;

import java.util.List;

public class ResourceTypeAdapter extends BaseAdapter {
    private List<RentalSiteDTO> rentalSiteDTOs;

    public ResourceTypeAdapter (List<RentalSiteDTO> rentalSiteDTOs) {
        this.rentalSiteDTOs = rentalSiteDTOs;
    }

    @Override
    public int getCount() {
        return rentalSiteDTOs.size();
    }

    @Override
    public RentalSiteDTO getItem(int position) {
        return rentalSiteDTOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        RentalSiteDTO rentalSiteDTO = getItem(position);
        // Falls back to 0 when the entry or its id is null, so all such entries share id 0.
        return rentalSiteDTO == null ? 0 : rentalSiteDTO.getRentalSiteId() != null ? rentalSiteDTO.getRentalSiteId() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_service_type, parent, false);
            // The size is set only on first inflation, and recycled cells keep it. On a 1080 px
            // wide screen, if dip2px gives 135 px for 45 dp and 270 px for 90 dp, the width is
            // (1080 - 135) / 2 = 472 and the height is (1080 - 270) / 3 = 270.
            convertView.getLayoutParams().width = (StaticUtils.getDisplayWidth() - DensityUtils.dip2px(parent.getContext(), 45)) / 2;
            convertView.getLayoutParams().height = (StaticUtils.getDisplayWidth() - DensityUtils.dip2px(parent.getContext(), 90)) / 3;
        }

        ViewHolder holder = getHolder(convertView);
        RentalSiteDTO rentalSiteDTO = rentalSiteDTOs.get(position);
        holder.bindView(rentalSiteDTO);
        return convertView;
    }

    public ViewHolder getHolder(View view) {
        // A view without a holder in its tag gets one created and stored, so later calls for the
        // same view reuse it.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    static class ViewHolder {
        TextView tvSiteName;

        public ViewHolder(View view) {
            tvSiteName = (TextView) view.findViewById(R.id.tv_site_name);
        }

        public void bindView(RentalSiteDTO rentalSiteDTO) {
            tvSiteName.setText(rentalSiteDTO.getSiteName());
        }
    }
}
