/*
 * Monthly-card parking screen. On creation it shows the card description passed in the intent and
 * asks the server which plates are already recharged, prefilling the number field from the first
 * one. The user picks the plate's first two parts from bottom grid dialogs and types up to six
 * more characters; the recharge button joins the three parts and sends a verification request.
 * Both requests come back through onRestComplete, which tells them apart by the ids 999 and 1000
 * set before sending. A valid plate opens the recharge screen, an expired one shows a toast, and
 * an unopened one offers the apply-card screen.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.techpark.park.GetRechargedPlateRequest;
import com.taltevo.android.rest.techpark.park.VerifyRechargedPlateRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.StringListRestResponse;
import com.taltevo.rest.techpark.park.PlateInfo;
import com.taltevo.rest.techpark.park.PlateNumberCommand;
import com.taltevo.techpark.park.ParkVerifyRechargedPlateRestResponse;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * <ul>
 *  园区停车
 * </ul>
 */
public class ParkActivity extends BaseFragmentActivity implements View.OnClickListener, RestCallback {

    /** The parking lot's request flow type (ParkingRequestFlowType code) that the apply-progress view reads. */
    public static byte parkinglotMode;

    /**
     * The text of this view and of tvCarAreaCode is chosen only through showDialog, and both are
     * put in front of etCarNo's text when a plate is verified.
     */
    private TextView tvCarAreaPrefex;
    private TextView tvCarAreaCode;
    private EditText etCarNo;
    private TextView tvTips;
    private RelativeLayout rechargeRecordContainer;
    private Button btnRecharge;
    private TextView tvCardDescription;

    /**
     * The description is stored under the "cardDescription" extra, which initData reads back and
     * shows unchanged in tvCardDescription.
     */
    public static void actionActivity(Context context, String cardDescription){
        Intent intent = new Intent(context,ParkActivity.class);
        intent.putExtra("cardDescription",cardDescription);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this,"activity_park"));
        if (getActionBar() != null) {
            getActionBar().setTitle(Res.string(this,"title_parking"));
        }
        // initView must run first, because the listener and data steps use the fields it fills;
        // initData also starts the first network request.
        initView();
        initListener();
        initData();
    }

    private void initView(){
        tvCarAreaPrefex = (TextView)findViewById(Res.id(this,"tv_car_area_prefex"));
        tvCarAreaCode = (TextView)findViewById(Res.id(this,"tv_car_area_code"));
        etCarNo = (EditText)findViewById(Res.id(this,"et_car_no"));
        tvTips = (TextView)findViewById(Res.id(this,"tv_tips"));
        rechargeRecordContainer = (RelativeLayout)findViewById(Res.id(this,"recharge_record_container"));
        btnRecharge = (Button)findViewById(Res.id(this,"btn_recharge"));
        tvCardDescription = (TextView)findViewById(Res.id(this,"tv_card_description"));
        // Typed letters become uppercase and input stops at six characters, so a full plate is
        // prefix + letter + at most six characters.
        etCarNo.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(6)});
    }

    private void initListener() {
        tvCarAreaPrefex.setOnClickListener(this);
        tvCarAreaCode.setOnClickListener(this);
        btnRecharge.setOnClickListener(this);
        rechargeRecordContainer.setOnClickListener(this);
    }

    private void initData(){
        String cardDescription = getIntent().getStringExtra("cardDescription");
        tvCardDescription.setText(cardDescription);
        //获取充值的车牌
        getRechargedPlate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(Res.menu(this,"menu_apply_card"), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bRet = false;
        // Only the apply-card item is handled here and opens the application screen; every other
        // item goes to the base class.
        if(item.getItemId() == Res.id(this,"menu_apply_card")) {
            ApplyCardActivity.actionActivity(this);
            bRet = true;
        } else {
            bRet = super.onOptionsItemSelected(item);
        }
        return bRet;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == Res.id(this,"tv_car_area_prefex")){
            showDialog(tvCarAreaPrefex,getResources().getStringArray(Res.array(this,"car_prefix_items")));
        }else if(v.getId() == Res.id(this,"tv_car_area_code")){
            showDialog(tvCarAreaCode,getResources().getStringArray(Res.array(this,"alphabet_items")));
        }else if(v.getId() == Res.id(this,"btn_recharge")){
            // Only the typed part is checked for emptiness; the two picked parts are sent with
            // whatever text they currently show.
            String carNo = etCarNo.getText().toString().trim();
            if(TextUtils.isEmpty(carNo)){
                tvTips.setText(Res.string(this,"car_no_input_tips"));
                tvTips.setVisibility(View.VISIBLE);
            }else {
                tvTips.setVisibility(View.GONE);
                // The plate is a plain concatenation, e.g. prefix "X", letter "A" and typed
                // "12345" give "XA12345".
                verifyRechargedPlate(tvCarAreaPrefex.getText().toString().trim() + tvCarAreaCode.getText().toString().trim() + carNo);
            }
        }else if(v.getId() == Res.id(this,"recharge_record_container")){
            RechargeRecordActivity.actionActivity(this);
            overridePendingTransition(Res.anim(this,"slide_in_from_bottom"), Res.anim(this,"nothing_anim"));
        }
    }

    /**
     * Opens a bottom-anchored dialog with a grid of the given items; tapping one writes it into
     * textView and closes the dialog, so the chosen value lives only in that view's text.
     */
    private void showDialog(final TextView textView,final String[] items){
        final Dialog dlg = new Dialog(this, Res.style(this,"DataSheet"));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(Res.layout(this,"dialog_car_prefix"), null);

        GridView grid_card_prefix = (GridView) layout.findViewById(Res.id(this,"grid_card_prefix"));
        // Columns are one eighth of the screen width, e.g. 1080 px wide gives 135 px columns.
        grid_card_prefix.setColumnWidth(getResources().getDisplayMetrics().widthPixels / 8);

        grid_card_prefix.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textView.setText(items[position]);
                dlg.dismiss();
            }
        });
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,Res.layout(this,"grid_item_car_prefix"),items);
        grid_card_prefix.setAdapter(adapter);
        grid_card_prefix.setMinimumWidth(10000);
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        // The window is anchored to the bottom edge, and the attributes are applied through
        // onWindowAttributesChanged before the content is set.
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        // Touching outside closes the dialog and leaves textView unchanged.
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
    }

    /**
     * 获取充值的车牌
     */
    private void getRechargedPlate(){
        GetRechargedPlateRequest request = new GetRechargedPlateRequest(ParkActivity.this);
        // Id 999 is what onRestComplete switches on to treat the reply as the recharged-plate
        // list, so it must differ from the verify request's id.
        request.setId(999);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * 充值/续费 的时候校验车牌
     */
    private void verifyRechargedPlate(String plateNumber){
        PlateNumberCommand cmd = new PlateNumberCommand();
        cmd.setPlateNumber(plateNumber);
        // The check is scoped to the current community, so the same plate may give different
        // results in another community.
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        VerifyRechargedPlateRequest request = new VerifyRechargedPlateRequest(ParkActivity.this,cmd);
        // Id 1000 routes the reply to the verification branch of onRestComplete.
        request.setId(1000);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()){
            case 999:
                StringListRestResponse stringListResponse = (StringListRestResponse)response;
                if(CollectionUtils.isNotEmpty(stringListResponse.getResponse())){
                    List<String> stringListResponseResponse = stringListResponse.getResponse();
                    // The first two characters of the first plate are dropped because they belong
                    // to the prefix and letter views, e.g. "XA12345" fills "12345"; those two
                    // views are not updated, and each entry must be at least two characters long.
                    etCarNo.setText(stringListResponseResponse.get(0).substring(2));
                }
                break;
            case 1000:
                ParkVerifyRechargedPlateRestResponse verifyRechargedPlateRestResponse = (ParkVerifyRechargedPlateRestResponse)response;
                PlateInfo plateInfo = verifyRechargedPlateRestResponse.getResponse();
               // A non-empty plate number means a card is open for this plate; null or empty means
               // no card, which goes to the else branch.
               if(!TextUtils.isEmpty(plateInfo.getPlateNumber())){//已开卡
                    // Validity is compared as text, so any value other than "true", including
                    // null, is treated as expired.
                    if("true".equals(plateInfo.getIsValid())){//未过有效期
                        // The whole PlateInfo is turned into JSON so it can travel to the recharge
                        // screen as an intent string.
                        String json = GsonHelper.toJson(plateInfo);
                        CardRechargeActivity.actionActivity(ParkActivity.this,json);
                    }else { //已过有效期
                        ToastManager.showToastShort(ParkActivity.this,Res.string(this,"expired_toast_msg"));
                    }
                }else {//未开卡
                   // Confirming opens the application screen; cancelling does nothing, while the
                   // tip below is shown either way.
                   ConfirmDialog cfm = new ConfirmDialog(this, Res.string(this,"dialog_title_hint"),
                           Res.string(this,"dialog_open_card_msg"),  new ConfirmDialog.OnConfirmClickedListener() {
                       @Override
                       public void onConfirmClicked() {
                           ApplyCardActivity.actionActivity(ParkActivity.this);
                       }

                       @Override
                       public void onCancelClicked() {

                       }
                   });
                   cfm.setConfirmHint(getString(Res.string(this,"dialog_open_card_confirm_tips")), true);
                   cfm.setCancelHint(getString(Res.string(this,"button_cancel")), false);
                   cfm.show();

                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText(Res.string(this,"not_open_card_tips"));
                }
                break;
        }
        // Every reply is reported as handled, including one with an id that matches neither case.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Errors from either request change no view, so the screen stays as it was after a
        // failure.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {

    }

}
