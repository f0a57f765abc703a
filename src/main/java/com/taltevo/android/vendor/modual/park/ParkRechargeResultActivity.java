/*
 * Confirmation page shown after a monthly-card recharge, titled from a string resource, whose only
 * action is a back button that closes it.
 */
package com.taltevo.android.vendor.modual.park;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.sdk.widget.Res;

/**
 * <ul>
 *  充值完成后的界面
 * </ul>
 *
 */
public class ParkRechargeResultActivity extends BaseFragmentActivity implements View.OnClickListener {

    private Button btnBack;

    public static void actionActivity(Context context){
        Intent intent = new Intent(context,ParkRechargeResultActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this,"activity_park_recharge_result"));
        if (getActionBar() != null) {
            getActionBar().setTitle(Res.string(this,"title_monthly_card_recharge"));
        }

        btnBack = (Button)findViewById(Res.id(this,"btn_back"));
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closing this page returns to whichever screen opened it.
        if(v.getId() == Res.id(this,"btn_back")){
            finish();
        }
    }
}
