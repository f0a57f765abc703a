/*
 * Shows rental sites in a grid, one cell per RentalSiteDTO, with only the site name on each cell.
 * getView inflates and sizes a cell only when no recycled view is given. getHolder then reuses or
 * creates the ViewHolder kept in the view's tag, and bindView writes the name.
 */
package com.taltevo.android.vendor.modual.servicereservation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.rest.techpark.rental.RentalSiteDTO;

import java.util.List;

public class ServiceTypeAdapter extends BaseAdapter{

    private List<RentalSiteDTO> rentalSiteDTOs;

    public ServiceTypeAdapter(List<RentalSiteDTO> rentalSiteDTOs) {
        this.rentalSiteDTOs = rentalSiteDTOs;
    }

    @Override
    public int getCount() {
        return rentalSiteDTOs.size();
    }

    @Override
    public Object getItem(int position) {
        return rentalSiteDTOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id stays tied to a site only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(Res.layout(parent.getContext(), "grid_item_service_type"), parent, false);
            // The size is set only when a cell is inflated, and recycled cells keep it. For
            // example, on a 1080 px display where 45 dp is 135 px, the width is (1080 − 135) / 2 =
            // 472, because integer division drops the half. With 90 dp as 270 px, the height is
            // (1080 − 270) / 3 = 270.
            convertView.getLayoutParams().width = (StaticUtils.getDisplayWidth() - DensityUtils.dip2px(parent.getContext(), 45)) / 2;
            convertView.getLayoutParams().height = (StaticUtils.getDisplayWidth() - DensityUtils.dip2px(parent.getContext(), 90)) / 3;
        }
        ServiceTypeAdapter.ViewHolder holder = getHolder(convertView);
        RentalSiteDTO rentalSiteDTO = rentalSiteDTOs.get(position);
        holder.bindView(rentalSiteDTO);
        return convertView;
    }

    /**
     * A fresh view has no tag, so a holder is built, finds the name view once and is stored in the
     * tag. Later binds of that view reuse it.
     */
    public ViewHolder getHolder(View view){
        ViewHolder holder = (ViewHolder)view.getTag();
        if(null == holder){
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    static class ViewHolder {
        TextView tvSiteName;

        public ViewHolder(View view) {
            tvSiteName = (TextView) view.findViewById(Res.id(view.getContext(), "tv_site_name"));
        }

        public void bindView(RentalSiteDTO rentalSiteDTO) {
            tvSiteName.setText(rentalSiteDTO.getSiteName());
        }
    }
}
