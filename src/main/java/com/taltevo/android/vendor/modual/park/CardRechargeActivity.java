/*
 * Parking card recharge screen driven by a plate-info JSON passed in the "json" extra. It shows a
 * masked owner name, the plate, the validity date and the card type, plus a grid of charge options
 * with the first one preselected. Tapping an option replaces the stored selection. Confirm builds
 * a recharge order from the stored owner, plate and validity together with the selected option.
 * When the server returns an order, its fields go to the payment screen and this screen closes.
 */
package com.taltevo.android.vendor.modual.park;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.pay.zuolin.ZLPayActivity;
import com.taltevo.android.rest.techpark.park.RechargeRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.modual.park.adapter.ParkingRechargeAdapter;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.park.CreateRechargeOrderCommand;
import com.taltevo.rest.techpark.park.ParkingChargeDTO;
import com.taltevo.rest.techpark.park.PlateInfo;
import com.taltevo.rest.techpark.park.RechargeOrderDTO;
import com.taltevo.techpark.park.ParkRechargeRestResponse;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections.CollectionUtils;

/**
 * 停车卡充值
 */
public class CardRechargeActivity extends BaseFragmentActivity implements View.OnClickListener, RestCallback, AdapterView.OnItemClickListener {
    private TextView tvOwnerName;
    private TextView tvPlateNumber;
    private TextView tvValidityPeriod;
    private TextView tvCardType;
    private GridView gridCardRecharge;
    private Button btnConfirm;
    /**
     * Validity date format shown to the user, with Chinese year, month and day markers. The second
     * formatter produces the plain eight-digit form that is sent in the order.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    private static final SimpleDateFormat YYYYMMDD_FORMMATER = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    
    private String ownerName;
    private String plateNumber;
    /**
     * Kept as a field because recharge sends this value again, formatted differently from the
     * display.
     */
    private Timestamp validityPeriod;
    private ParkingChargeDTO parkingChargeDTO;
    private ParkingRechargeAdapter adapter;

    public static void actionActivity(Context context, String json) {
        Intent intent = new Intent(context, CardRechargeActivity.class);
        intent.putExtra("json", json);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(Res.layout(this, "activity_card_recharge"));
        if(getActionBar() != null) {
			getActionBar().setTitle(Res.string(this,"title_monthly_card_recharge"));
		}
        initView();
        initListener();
        initData();
    }

    private void initView() {
        tvOwnerName = (TextView) findViewById(Res.id(this, "tv_owner_name"));
        tvPlateNumber = (TextView) findViewById(Res.id(this, "tv_plate_number"));
        tvValidityPeriod = (TextView) findViewById(Res.id(this, "tv_validity_period"));
        tvCardType = (TextView) findViewById(Res.id(this, "tv_card_type"));
        gridCardRecharge = (GridView) findViewById(Res.id(this, "grid_card_recharge"));
        btnConfirm = (Button) findViewById(Res.id(this, "btn_confirm"));
    }

    private void initListener() {
        btnConfirm.setOnClickListener(this);
    }

    private void initData() {
        String json = getIntent().getStringExtra("json");
        PlateInfo plateInfo = GsonHelper.fromJson(json, PlateInfo.class);
        ownerName = plateInfo.getOwnerName();
        plateNumber = plateInfo.getPlateNumber();
        validityPeriod = plateInfo.getValidityPeriod();
        // replace swaps every occurrence of the first character, not only the first position, so
        // "ABA" shows as "*B*". An empty name makes charAt(0) throw.
        tvOwnerName.setText(ownerName.replace(ownerName.charAt(0), '*'));
        tvPlateNumber.setText(plateNumber);
        tvValidityPeriod.setText(sdf.format(validityPeriod));
        tvCardType.setText(plateInfo.getCardType());
        List<ParkingChargeDTO> parkingCharge = plateInfo.getParkingCharge();
        if (CollectionUtils.isNotEmpty(parkingCharge)) {
            adapter = new ParkingRechargeAdapter(parkingCharge);
            gridCardRecharge.setAdapter(adapter);
            // Position 0 is both checked in the grid and stored as the selection, so confirming
            // without a tap recharges with the first option. With a null or empty list nothing is
            // selected, and confirm does nothing.
            gridCardRecharge.setItemChecked(0, true);
            gridCardRecharge.setOnItemClickListener(this);
            parkingChargeDTO = parkingCharge.get(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Res.id(this, "btn_confirm")) {
            if (parkingChargeDTO != null) {
                recharge();
            }
        }
    }

    private void recharge() {
        CreateRechargeOrderCommand cmd = new CreateRechargeOrderCommand();
        cmd.setOwnerName(ownerName);
        cmd.setPlateNumber(plateNumber);
        cmd.setAmount(parkingChargeDTO.getAmount());
        cmd.setMonths(parkingChargeDTO.getMonths());
        // The same validity timestamp is sent as yyyyMMdd digits, unlike the dated text shown on
        // screen.
        cmd.setValidityPeriod(YYYYMMDD_FORMMATER.format(validityPeriod));
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setCardType(parkingChargeDTO.getCardType());
        RechargeRequest request = new RechargeRequest(this, cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The response is cast without checking an error code. A null order skips payment and
        // leaves this screen open.
        ParkRechargeRestResponse parkRechargeRestResponse = (ParkRechargeRestResponse) response;
        RechargeOrderDTO rechargeOrderDTO = parkRechargeRestResponse.getResponse();
        if (rechargeOrderDTO != null) {
            // Amount and bill id are turned into strings by concatenating with "", because the
            // payment screen takes them as text.
            ZLPayActivity.actionActivity(this, rechargeOrderDTO.getOrderType(), rechargeOrderDTO.getName(), rechargeOrderDTO.getDescription(), rechargeOrderDTO.getAmount() + "", rechargeOrderDTO.getBillId() + "", rechargeOrderDTO.getSignature(), rechargeOrderDTO.getAppKey(), rechargeOrderDTO.getTimestamp(), rechargeOrderDTO.getRandomNum());
            finish();
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition returns the adapter's item, so this cast requires
        // ParkingRechargeAdapter to hold ParkingChargeDTO objects.
        parkingChargeDTO = (ParkingChargeDTO) parent.getItemAtPosition(position);
    }
}
