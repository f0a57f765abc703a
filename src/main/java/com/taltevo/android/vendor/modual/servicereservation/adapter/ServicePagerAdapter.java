/*
 * Splits a list of rental sites into pages of up to six, each shown as a GridView with its own
 * ServiceTypeAdapter over a subList of the sites. Tapping a grid cell opens the reservation screen
 * for that site, passing the site as JSON together with the owner name.
 */
package com.taltevo.android.vendor.modual.servicereservation.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.modual.servicereservation.ReservationAvtivity;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.techpark.rental.RentalSiteDTO;

import java.util.List;

public class ServicePagerAdapter extends PagerAdapter implements AdapterView.OnItemClickListener{

    private static final int PAGE_SIZE = 6;
    private List<RentalSiteDTO> rentalSiteDTOs;
    private String ownerName;

    public ServicePagerAdapter(List<RentalSiteDTO> rentalSiteDTOs, String ownerName) {
        this.rentalSiteDTOs = rentalSiteDTOs;
        this.ownerName = ownerName;
    }

    /**
     * Ceiling division: 14 sites give 13 / 6 + 1 = 3 pages, and 6 sites give 5 / 6 + 1 = 1. The
     * activity only builds this adapter for a non-empty list.
     */
    @Override
    public int getCount() {
        return (rentalSiteDTOs.size() - 1) / PAGE_SIZE + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the GridView itself, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView gridView = (GridView) LayoutInflater.from(container.getContext()).inflate(Res.layout(container.getContext(), "pager_item_grid"), null);
        int size;
        // A page is full when its end index (position + 1) * 6 does not pass the list size;
        // otherwise it holds the remainder. For 14 sites, page 2 gives 14 - 18 < 0, so its size is
        // 14 - 12 = 2 and the grid gets subList(12, 14).
        if ((rentalSiteDTOs.size() - (position + 1) * PAGE_SIZE) >= 0) {
            size = PAGE_SIZE;
        } else {
            size = (rentalSiteDTOs.size() - position * PAGE_SIZE);
        }
        if (size == PAGE_SIZE) {
            gridView.setAdapter(new ServiceTypeAdapter(rentalSiteDTOs.subList(position * PAGE_SIZE, (position + 1) * PAGE_SIZE)));
        } else {
            gridView.setAdapter(new ServiceTypeAdapter(rentalSiteDTOs.subList(position * PAGE_SIZE, rentalSiteDTOs.size())));
        }
        gridView.setOnItemClickListener(this);
        // The page is added to the container here and removed in destroyItem, as PagerAdapter
        // needs for pages that are plain views.
        container.addView(gridView);

        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the grid's adapter returning the RentalSiteDTO for the tapped cell.
        RentalSiteDTO rentalSiteDTO = (RentalSiteDTO) parent.getItemAtPosition(position);
        ReservationAvtivity.actionActivity(parent.getContext(), GsonHelper.toJson(rentalSiteDTO), ownerName);
    }
}
