/*
 * Result page after a monthly-card application: the caller passes the number of people still
 * queued ahead, which is put into a success message, and the back button simply closes the page.
 */
package com.taltevo.android.vendor.modual.park;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.sdk.widget.Res;

/**
 * <ul>
 *  申请月卡后的结果页面
 * </ul>
 *
 */
public class ParkApplyResultActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView tvSuccessTips;
    private Button btnBack;

    public static void actionActivity(Context context,String waitingPeople){
        Intent intent = new Intent(context,ParkApplyResultActivity.class);
        intent.putExtra("waitingPeople",waitingPeople);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this,"activity_park_apply_result"));

        initView();
        initListener();
        initData();
    }

    private void initView(){
        tvSuccessTips = (TextView)findViewById(Res.id(this,"tv_success_tips"));
        btnBack = (Button)findViewById(Res.id(this,"btn_back"));
    }

    private void initListener(){
        btnBack.setOnClickListener(this);
    }

    private void initData(){
        String waitingPeople = getIntent().getStringExtra("waitingPeople");
        // The count is inserted as given, e.g. "3" shows three people ahead; a missing extra is
        // null and appears as the text "null" through string concatenation.
        tvSuccessTips.setText("申报成功！\n前面还有"+waitingPeople+"人排队");
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == Res.id(this,"btn_back")){
            finish();
        }
    }
}
