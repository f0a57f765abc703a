/*
 * Shows the active sub-areas of one parent city and reports the picked one to the caller. The
 * parent id arrives as an intent extra, the list adapter is attached in onPostCreate before
 * loadCitySub runs, and the RegionHandler's onComplete appends the returned areas. Tapping an area
 * returns RESULT_OK with its name and id, and an empty response returns RESULT_CANCELED. Back or
 * the home button returns RESULT_OK with no data.
 */
package com.taltevo.android.modual.region;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.modual.region.adapter.RegionListAdapter;
import com.taltevo.android.rest.RequestHandler;
import com.taltevo.android.rest.region.ListChildRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.region.RegionDTO;

import java.util.ArrayList;
import java.util.List;

public class RegionSubActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

	public static final String KEY_SUB_REGION_NAME = "sub_region_name";
	public static final String KEY_SUB_REGION_ID = "sub_region_id";
	
	/**
	 * Private extra key written only by request(), so callers must start this screen through
	 * request().
	 */
	private static final String KEY_PARENT_ID = "key_parent_id"; 
	
	private long parentId;
	private ListView listView;
	private RegionListAdapter adapter;
	private List<RegionDTO> regionDTOs = new ArrayList<RegionDTO>();
	private RegionHandler handler;

	/**
	 * to start the activity
	 * @param activity the activity launch this activity
	 * @param parentId the parent id of city whose sub list to be displayed
	 * @param requestCode the requestCode when request
	 */
	public static void request(Activity activity, long parentId, int requestCode) {
		Intent intent = new Intent(activity, RegionSubActivity.class);
		intent.putExtra(KEY_PARENT_ID, parentId);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.layout(this, "activity_sub_region"));
		listView = (ListView) findViewById(Res.id(this, "list_region"));
		// Defaults to 0 when the extra is missing.
		parentId = getIntent().getLongExtra(KEY_PARENT_ID, 0);
		prepare();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The adapter must exist before the load starts, because onComplete calls
		// notifyDataSetChanged on it.
		adapter = new RegionListAdapter(this, regionDTOs);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		handler.loadCitySub(parentId);
	}

	private void prepare() {
		handler = new RegionHandler(this) {
			@Override
			public void call(Request request) {
				RegionSubActivity.this.executeRequest(request);
			}

			@Override
			public void cancel(Request request) {
			}

			@Override
			public void progressShow() {
				RegionSubActivity.this.showProgress("");
			}

			@Override
			public void progressHide() {
				RegionSubActivity.this.hideProgress();
			}

			@Override
			public void onComplete(RestRequestBase request, RestResponseBase response) {
				// Results are appended to the existing list. With no areas the screen closes with
				// RESULT_CANCELED, which RegionActivity treats as choosing the parent city alone.
				if (request.getId() == RegionHandler.REST_ID_LOAD_CITY_SUB) {
					List<RegionDTO> dtos = ((ListChildRequest) request).getRegionDTOs();
					if (dtos != null && dtos.size() > 0) {
						regionDTOs.addAll(dtos);
						adapter.notifyDataSetChanged();
					}else{
						RegionSubActivity.this.setResult(RESULT_CANCELED);
						RegionSubActivity.this.finish();
					}
				}
			}

			@Override
			public boolean onError(RestRequestBase request, int errCode, String errDesc) {
				return false;
			}

			@Override
			public void requestForResult(RequestHandler.OnRequestForResultListener listener, Intent intent, int requestCode) {
			}
		};
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue;
		// The action bar home button behaves like the back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			retValue = true;
		} else {
			retValue = super.onOptionsItemSelected(item);
		}

		return retValue;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Returns the area's name and id under the KEY_SUB_REGION extras, which RegionActivity
		// reads into its subRegion.
		RegionDTO dto = (RegionDTO) listView.getItemAtPosition(position);
		if (dto != null) {
			Intent data = new Intent();
			data.putExtra(KEY_SUB_REGION_NAME, dto.getName());
			data.putExtra(KEY_SUB_REGION_ID, dto.getId());
			RegionSubActivity.this.setResult(Activity.RESULT_OK, data);
			RegionSubActivity.this.finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Sets RESULT_OK without an intent, so the caller's onActivityResult gets null data and
		// keeps its city list open instead of returning.
		setResult(Activity.RESULT_OK);
		super.onBackPressed();
	}
	
}
