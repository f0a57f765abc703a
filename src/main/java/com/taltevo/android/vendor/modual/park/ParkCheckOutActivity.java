/*
 * Payment-method screen: it shows the amount passed by the caller, formatted to at most two
 * decimals, and either payment option opens the recharge result screen. The amount and a bill id
 * travel in the intent, and only the amount is read when the screen is built.
 */
package com.taltevo.android.vendor.modual.park;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.sdk.widget.Res;

import java.text.DecimalFormat;

/**
 * <ul>
 *  支付页面
 * </ul>
 *
 */
public class ParkCheckOutActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView tvTotal;
    private LinearLayout llPayWechat;
    private LinearLayout llPayAli;

    public static void actionActivity(Context context, double amount, long billId){
        Intent intent = new Intent(context,ParkCheckOutActivity.class);
        intent.putExtra("amount",amount);
        intent.putExtra("billId",billId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this,"activity_park_check_out"));
        if (getActionBar() != null) {
            getActionBar().setTitle("选择支付方式");
        }

        // A missing amount defaults to 0, which shows as "¥0".
        double amount = getIntent().getDoubleExtra("amount",0);

        tvTotal = (TextView)findViewById(Res.id(this,"tv_total"));

        // "#.##" keeps up to two decimals and drops trailing zeros, e.g. 30.0 gives "30", 12.5
        // gives "12.5", and 9.999 rounds to "10".
        DecimalFormat decimalFormat=new DecimalFormat("#.##");//最多保留两位小数
        String decimalFormatAmount=decimalFormat.format(amount);
        tvTotal.setText("¥"+decimalFormatAmount);
        llPayWechat = (LinearLayout)findViewById(Res.id(this,"pay_wechat"));
        llPayAli = (LinearLayout)findViewById(Res.id(this,"pay_ali"));

        llPayWechat.setOnClickListener(this);
        llPayAli.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both options lead straight to the same result screen; no payment call is made in this
        // class.
        if(v.getId() == Res.id(this,"pay_wechat")){
            ParkRechargeResultActivity.actionActivity(this);
        }else if(v.getId() == Res.id(this,"pay_ali")){
            ParkRechargeResultActivity.actionActivity(this);
        }
    }
}
