/*
 * Recharge-history screen: on creation it asks the server for the current community's recharge
 * records and, when the reply arrives, shows them in a list or shows an empty-state layout
 * instead. finish is overridden so the page slides out downward, matching the slide-in
 * ParkActivity uses when opening it.
 */
package com.taltevo.android.vendor.modual.park;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.rest.techpark.park.ListRechargeRecordRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.modual.park.adapter.RechargeRecordAdapter;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.park.RechargeRecordListCommand;
import com.taltevo.techpark.park.ParkListRechargeRecordRestResponse;

import org.apache.commons.collections.CollectionUtils;

/**
 * <ul>
 *  充值记录界面
 * </ul>
 *
 */
public class RechargeRecordActivity extends BaseFragmentActivity implements RestCallback {

    private ListView lvRechargeRecord;
    private LinearLayout rechargeRecordEmptyContainer;
    private RechargeRecordAdapter adapter;

    public static void actionActivity(Context context){
        Intent intent = new Intent(context,RechargeRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this,"activity_recharge_record"));
        if (getActionBar() != null) {
            getActionBar().setTitle(Res.string(this,"title_recharge_record"));
        }

        lvRechargeRecord = (ListView)findViewById(Res.id(this,"lv_recharge_record"));
        rechargeRecordEmptyContainer = (LinearLayout)findViewById(Res.id(this,"recharge_record_empty"));

        listRechargeRecord();

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(Res.anim(this,"nothing_anim"), Res.anim(this,"slide_out_to_bottom"));
    }

    private void listRechargeRecord(){
        RechargeRecordListCommand cmd = new RechargeRecordListCommand();
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        ListRechargeRecordRequest request = new ListRechargeRecordRequest(RechargeRecordActivity.this,cmd);
        // No id is set because this screen sends only one kind of request, so onRestComplete
        // handles every reply as a record list.
        request.setRestCallback(this);
        executeRequest(request.call());
    }


    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        ParkListRechargeRecordRestResponse restResponse = (ParkListRechargeRecordRestResponse)response;
        // A null or empty record list shows the empty container and hides the list.
        if(CollectionUtils.isNotEmpty(restResponse.getResponse().getRechargeRecord())){
            // A new adapter is built from each reply, so the list always shows exactly the latest
            // records.
            adapter = new RechargeRecordAdapter(restResponse.getResponse().getRechargeRecord());
            lvRechargeRecord.setAdapter(adapter);

            lvRechargeRecord.setVisibility(View.VISIBLE);
            rechargeRecordEmptyContainer.setVisibility(View.GONE);
        }else {
            lvRechargeRecord.setVisibility(View.GONE);
            rechargeRecordEmptyContainer.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // A failed request changes no view, so the list and empty container keep their layout
        // visibility.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {

    }
}
