/*
 * Issues region list requests and routes their outcome to abstract callbacks that the hosting
 * screen implements. Each loader builds a ListRegionCommand limited to ACTIVE status and one
 * scope, wraps it in a request type, tags it with a REST_ID constant, registers this object as its
 * RestCallback and passes request.call() to the subclass's call(). Completion and errors come back
 * through onRestComplete and onRestError, which forward to onComplete and onError, so subclasses
 * tell requests apart by getId().
 */
package com.taltevo.android.modual.region;

import android.app.Activity;

import com.taltevo.android.rest.RequestHandler;
import com.taltevo.android.rest.region.ListActiveRegionRequest;
import com.taltevo.android.rest.region.ListChildRequest;
import com.taltevo.android.rest.region.ListRegionByKeywordRequest;
import com.taltevo.android.rest.region.ListRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.region.ListRegionCommand;
import com.taltevo.rest.region.RegionAdminStatus;
import com.taltevo.rest.region.RegionScope;

public abstract class RegionHandler extends RequestHandler implements RestCallback {

	/**
	 * Request ids read back by subclasses in onComplete to decide how to handle each response.
	 */
	public static final int REST_ID_LOAD_ALL_CITIES = 1;
	public static final int REST_ID_LOAD_CITY_SUB = 2;
	public static final int REST_ID_SEARCH = 3;
	public static final int REST_ID_NEARBY_COMMUNITIES = 4;
	public static final int REST_ID_LOAD_COMMUNITIES = 5;
	public static final int REST_ID_LOAD_ACTIVE_CITY = 6;

	public RegionHandler(Activity context) {
		super(context);
	}

	/**
	 * 加载所有城市
	 */
	public void loadAllCities() {
		ListRegionCommand region = new ListRegionCommand();
		region.setScope(RegionScope.CITY.getCode());
		region.setStatus(RegionAdminStatus.ACTIVE.getCode());
		
		ListRequest request = new ListRequest(context, region);
		request.setId(REST_ID_LOAD_ALL_CITIES);
		request.setRestCallback(this);
		call(request.call());
	}
	
	/**
	 * 加载子区域
	 */
	public void loadCitySub(long parentId) {
		// Lists the AREA-scope children of the given parent city, tagged REST_ID_LOAD_CITY_SUB.
		ListRegionCommand region = new ListRegionCommand();
		region.setParentId(parentId);
		region.setScope(RegionScope.AREA.getCode());
		region.setStatus(RegionAdminStatus.ACTIVE.getCode());
		
		ListChildRequest request = new ListChildRequest(context, region);
		request.setId(REST_ID_LOAD_CITY_SUB);
		request.setRestCallback(this);
		call(request.call());
	}
	
	public void loadActivecities() {
		// Same command as loadAllCities, but sent as a ListActiveRegionRequest and tagged
		// REST_ID_LOAD_ACTIVE_CITY.
		ListRegionCommand region = new ListRegionCommand();
		region.setScope(RegionScope.CITY.getCode());
		region.setStatus(RegionAdminStatus.ACTIVE.getCode());
		
		ListActiveRegionRequest request = new ListActiveRegionRequest(context, region);
		request.setId(REST_ID_LOAD_ACTIVE_CITY);
		request.setRestCallback(this);
		call(request.call());
	}
	
	public void search(String keyword) {
		// City-scope keyword search; the keyword stays on the command, which RegionActivity reads
		// back to discard responses to older keywords.
		ListRegionCommand region = new ListRegionCommand();
		region.setScope(RegionScope.CITY.getCode());
		region.setStatus(RegionAdminStatus.ACTIVE.getCode());
		region.setKeyword(keyword);
		ListRegionByKeywordRequest request = new ListRegionByKeywordRequest(context, region);
		request.setId(REST_ID_SEARCH);
		request.setRestCallback(this);
		call(request.call());
	}	

	@Override
	public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
		// Returns true after forwarding every completion to onComplete.
		onComplete(request, response);
		return true;
	}

	@Override
	public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
	}

	@Override
	public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
		// The subclass's onError decides the value returned to the REST layer.
		return onError(request, errCode, errDesc);
	}

}
