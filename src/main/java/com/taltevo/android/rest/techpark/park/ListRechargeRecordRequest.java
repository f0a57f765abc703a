/*
 * Builds a request that sends a RechargeRecordListCommand to the listRechargeRecord path and names
 * ParkListRechargeRecordRestResponse as the reply class.
 */
package com.taltevo.android.rest.techpark.park;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.park.RechargeRecordListCommand;
import com.taltevo.techpark.park.ParkListRechargeRecordRestResponse;

public class ListRechargeRecordRequest extends RestRequestBase {

	/**
	 * The caller's command goes straight to the base class; this class adds only the path and
	 * reply class.
	 */
	public ListRechargeRecordRequest(Context context, RechargeRecordListCommand command) {
		super(context, command);

		setApi("/techpark/park/listRechargeRecord");
		
		setResponseClazz(ParkListRechargeRecordRestResponse.class);
	}
}
