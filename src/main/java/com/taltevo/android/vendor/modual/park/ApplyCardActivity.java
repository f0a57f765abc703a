/*
 * Parking card application form. It shows the current enterprise's name, the user's nickname and
 * the account phone. The user picks a plate prefix and a letter from bottom grid dialogs and types
 * the rest of the plate. On apply, the three parts are joined and sent with the user and community
 * details. A response with code 200 opens the result screen with the waiting count and closes this
 * one. onCreate must call initView before initListener and initData, because both use the views it
 * looks up.
 */
package com.taltevo.android.vendor.modual.park;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.techpark.park.ApplyParkingCardRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.enterprise.EnterpriseDTO;
import com.taltevo.rest.techpark.park.PlateNumberCommand;
import com.taltevo.rest.techpark.park.WaitingLine;
import com.taltevo.techpark.park.ParkApplyParkingCardRestResponse;

public class ApplyCardActivity extends BaseFragmentActivity implements View.OnClickListener, RestCallback{
	private TextView tvCompanyName;
	private TextView tvUserName;
	private TextView tvMobile;
	private TextView tvCarAreaPrefex;
	private TextView tvCarAreaCode;
	private EditText etCarNo;
	private Button btnApply;
	private TextView tvTips;
	private EnterpriseDTO dto;

	/**
	 * Starts the form without any parking lot details in the intent.
	 */
	public static void actionActivity(Context context) {
		Intent intent = new Intent(context, ApplyCardActivity.class);
		context.startActivity(intent);

	}

	/** Opens the screen for a chosen lot; its flow mode becomes the one the progress view reads. */
	public static void actionActivity(Context context, long parkingLotId, String parkingLotName, String plateNumber, int flowMode) {
		// The cast keeps only the low eight bits, so flowMode must fit in a byte. The value lives
		// in a static field, so it outlasts this screen.
		ParkActivity.parkinglotMode = (byte) flowMode;
		Intent intent = new Intent(context, ApplyCardActivity.class);
		intent.putExtra("parkingLotId", parkingLotId);
		intent.putExtra("parkingLotName", parkingLotName);
		intent.putExtra("plateNumber", plateNumber);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(Res.layout(this, "activity_apply_card"));
		if(getActionBar() != null) {
			getActionBar().setTitle(Res.string(this,"title_apply_for_monthly_card"));
		}
		initView();
		initListener();
		initData();
	}

	private void initView(){
		tvCompanyName = (TextView)findViewById(Res.id(this, "tv_company_name"));
		tvUserName = (TextView)findViewById(Res.id(this, "tv_user_name"));
		tvMobile = (TextView)findViewById(Res.id(this, "tv_mobile"));
		tvCarAreaPrefex = (TextView)findViewById(Res.id(this, "tv_car_area_prefex"));
		tvCarAreaCode = (TextView)findViewById(Res.id(this, "tv_car_area_code"));
		etCarNo = (EditText)findViewById(Res.id(this, "et_car_no"));
		btnApply = (Button)findViewById(Res.id(this, "btn_apply"));
		tvTips = (TextView)findViewById(Res.id(this, "tv_tips"));
		// AllCaps uppercases typed letters, and LengthFilter limits the typed part to six
		// characters. The prefix and the letter come from the dialogs instead.
		etCarNo.setFilters(new InputFilter[]{
				new InputFilter.AllCaps(),
				new InputFilter.LengthFilter(6)
		});
	}

	private void initListener(){
		tvCarAreaPrefex.setOnClickListener(this);
		tvCarAreaCode.setOnClickListener(this);
		btnApply.setOnClickListener(this);
	}

	private void initData(){
		Entity entity = EntityHelper.getEntityContext();
		// dto is kept as a field because applyParkingCard later sends its name as the company
		// name.
		dto = GsonHelper.fromJson(entity.getEntityJson(), EnterpriseDTO.class);
		tvCompanyName.setText(dto.getName());

		tvUserName.setText(UserCacheSupport.get(this).getNickName());
		tvMobile.setText(LocalPreferences.getAccount(this));
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name through Res.id on each click, so each branch compares against a
		// runtime lookup rather than a constant.
		if (v.getId() == Res.id(this, "tv_car_area_prefex")) {
			showDialog(tvCarAreaPrefex, getResources().getStringArray(Res.array(this, "car_prefix_items")));
		} else if (v.getId() == Res.id(this, "tv_car_area_code")){
			showDialog(tvCarAreaCode, getResources().getStringArray(Res.array(this, "alphabet_items")));
		} else if (v.getId() == Res.id(this, "btn_apply")){
			// Only the typed part is checked for emptiness. The prefix and letter texts are joined
			// as they are, so prefix "X", letter "A" and "12345" give "XA12345".
			String carNo = etCarNo.getText().toString().trim();
			if (TextUtils.isEmpty(carNo)){
				tvTips.setText(Res.string(this, "please_enter_license_plate_number"));
				tvTips.setVisibility(View.VISIBLE);
			} else {
				tvTips.setVisibility(View.GONE);
				applyParkingCard(tvCarAreaPrefex.getText().toString().trim() + tvCarAreaCode.getText().toString().trim() + carNo);
			}
		}
	}
	

	/**
	 * Builds a picker grid over items that is anchored to the bottom of the screen. Tapping a cell
	 * writes that string into textView and dismisses the dialog. Tapping outside dismisses it with
	 * no change.
	 */
	private void showDialog(final TextView textView, final String[] items) {
		final Dialog dlg = new Dialog(this, Res.style(this,"DataSheet"));

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(Res.layout(this,"dialog_car_prefix"), null);

		GridView listView = (GridView) layout
				.findViewById(Res.id(this,"grid_card_prefix"));

		// Each column is one eighth of the screen width, so a 1080 px wide screen gives 135 px
		// columns.
		listView.setColumnWidth(getResources().getDisplayMetrics().widthPixels / 8);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				textView.setText(items[position]);
				dlg.dismiss();
			}
		});
		listView.setAdapter(new ArrayAdapter<String>(this, Res.layout(this, "grid_item_car_prefix"), items));

		// The oversized minimum width makes the grid request as much width as its parent allows.
		listView.setMinimumWidth(10000);

		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		// With BOTTOM gravity the dialog attaches to the bottom edge. onWindowAttributesChanged
		// then pushes these params to the dialog's window before it is shown.
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);

		dlg.setContentView(layout);
		dlg.show();
	}

	/**
	 * 申请停车卡
	 */
	private void applyParkingCard(String carNo){
		// Phone, nickname and user id are read again from preferences and the user cache at send
		// time, not from the labels filled in initData.
		PlateNumberCommand cmd = new PlateNumberCommand();
		cmd.setPlateNumber(carNo);
		cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
		cmd.setCompanyName(dto.getName());
		cmd.setPhoneNumber(LocalPreferences.getAccount(this));
		cmd.setUserName(UserCacheSupport.get(this).getNickName());
		cmd.setUserId(UserCacheSupport.get(this).getId());
		ApplyParkingCardRequest request = new ApplyParkingCardRequest(this, cmd);
		request.setRestCallback(this);
		executeRequest(request.call());
	}

	@Override
	public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

	}

	@Override
	public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
		// Only code 200 moves on to the result screen. Any other code leaves the form open for
		// another attempt. The method returns true either way.
		if (response.getErrorCode() == 200) {
			ParkApplyParkingCardRestResponse restResponse = (ParkApplyParkingCardRestResponse) response;
			WaitingLine waitingLine = restResponse.getResponse();
			ParkApplyResultActivity.actionActivity(ApplyCardActivity.this, waitingLine.getWaitingPeople());
			finish();
		}
		return true;
	}

	@Override
	public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
		// Returns false for every error and does not change the form, so the user's input stays in
		// place.
		return false;
	}
}
