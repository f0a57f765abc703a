/*
 * Adds nothing of its own: the constructor passes the car series list to SubBrandCategoryAdapter,
 * so row changes made there apply here too.
 */
package com.taltevo.android.vendor.modual.park.adapter;

import com.taltevo.rest.parking.ParkingCarSerieDTO;

import java.util.List;

/**
 * The category column of the brand screen: the same rows of car series names as
 * SubBrandCategoryAdapter.
 */
public class BrandCategoryAdapter extends SubBrandCategoryAdapter {

    public BrandCategoryAdapter(List<ParkingCarSerieDTO> carSeries) {
        super(carSeries);
    }
}
