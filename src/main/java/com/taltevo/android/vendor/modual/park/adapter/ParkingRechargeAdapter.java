/*
 * Adapter for a grid of recharge options. Each list entry becomes a square card showing its amount
 * and month count, and every getView call inflates a new card instead of reusing the passed view.
 */
package com.taltevo.android.vendor.modual.park.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.widget.CheckableTextView;
import com.taltevo.rest.techpark.park.ParkingChargeDTO;

import java.text.DecimalFormat;
import java.util.List;

public class ParkingRechargeAdapter extends BaseAdapter {
	private List<ParkingChargeDTO> parkingCharge;
	/**
	 * Drops trailing zeros and keeps at most two decimals, so 30.0 prints "30" and 12.5 prints
	 * "12.5".
	 */
	private DecimalFormat format = new DecimalFormat("#.##");

	public ParkingRechargeAdapter(List<ParkingChargeDTO> parkingCharge) {
		this.parkingCharge = parkingCharge;
	}

	@Override
	public int getCount() {
		return parkingCharge.size();
	}

	@Override
	public ParkingChargeDTO getItem(int position) {
		return parkingCharge.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		view = LayoutInflater.from(parent.getContext()).inflate(Res.layout(parent.getContext(), "grid_item_card_recharge"), parent, false);
		CheckableTextView viewCard = (CheckableTextView) view.findViewById(Res.id(parent.getContext(), "tv_parking_recharge"));

		ParkingChargeDTO parkingChargeDTO = getItem(position);
		// Side of a square card is the screen width minus 80 px, split three ways: (1080 - 80) / 3
		// = 333 px.
		int width = (parent.getResources().getDisplayMetrics().widthPixels - 80) / 3;
		viewCard.setMinimumHeight(width);
		viewCard.setMinimumWidth(width);
		// The amount goes on the first line and the month count sits below it in a smaller font;
		// Html.fromHtml turns the br and small tags into styled text.
		viewCard.setText(Html.fromHtml("¥" + format.format(parkingChargeDTO.getAmount()) + "<br>" + "<small>"
				+ parkingChargeDTO.getMonths() + "个月" + "</small>"));
		return view;
	}
}
