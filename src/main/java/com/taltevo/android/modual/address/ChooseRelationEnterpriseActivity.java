/*
 * Shows the organizations matched to an email address and submits an application to join one of
 * them by that address. Callers start it through actionActivity with the address and a JSON copy
 * of a ListOrganizationsByEmailRestResponse. onCreate parses those extras and binds the views,
 * then initData either applies at once or lists the organizations for the user to tap. mDataList
 * is the same list the adapter holds, so each change to it must be followed by
 * notifyDataSetChanged. Both back paths also finish CommunityChooseActivity and
 * JoinEnterpriseByMailActivity through their static instance fields when those are set.
 */
package com.taltevo.android.modual.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.modual.address.adapter.ChooseEnterpriseAdapter;
import com.taltevo.android.modual.address.model.CheckOrganizationDTO;
import com.taltevo.android.modual.address.rest.ApplyForEnterpriseContactByEmailRequest;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.services.DataSync;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.organization.ApplyForEnterpriseContactByEmailCommand;
import com.taltevo.rest.organization.ListOrganizationsByEmailRestResponse;
import com.taltevo.rest.organization.OrganizationDTO;

import java.util.ArrayList;
import java.util.List;

public class ChooseRelationEnterpriseActivity extends BaseFragmentActivity {
    private final String TAG = ChooseRelationEnterpriseActivity.class.getSimpleName();

    /**
     * Extra keys written by actionActivity and read by parseArguments; the two must stay identical
     * or the screen opens with no mail and no data.
     */
    private static final String INTENT_MAIL = "intent_mail";
    private static final String INTENT_DATA = "intent_data";

    private LinearLayout mLayoutList;
    private LinearLayout mLayoutSend;
    private TextView tvTips;
    private Button btnBack;

    private ListView mListView;
    ChooseEnterpriseAdapter mAdapter;
    List<CheckOrganizationDTO> mDataList;

    String mMail;
    /**
     * Stays null when the extras or the JSON string are absent, which makes initData return after
     * the tips text.
     */
    private ListOrganizationsByEmailRestResponse mData;

    /**
     * context is cast to Activity to set the transition, so it must be an Activity; any other
     * Context throws ClassCastException after the activity has already been started.
     */
    public static void actionActivity(Context context, String mail, String data){
        Intent intent = new Intent(context, ChooseRelationEnterpriseActivity.class);
        intent.putExtra(INTENT_MAIL, mail);
        intent.putExtra(INTENT_DATA, data);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_relation_enterprise);
        // initView must run before initData, which writes to tvTips, the layouts and the adapter;
        // parseArguments must run before initData, which reads mMail and mData.
        parseArguments();
        initView();
        initData();
    }

    private void parseArguments(){
        Bundle bundle = getIntent().getExtras();
        // With no extras, both mMail and mData keep their null defaults.
        if(bundle == null){
            return;
        }

        mMail = bundle.getString(INTENT_MAIL);

        String data = bundle.getString(INTENT_DATA);
        if(data == null){
            return;
        }

        mData = GsonHelper.fromJson(data, ListOrganizationsByEmailRestResponse.class);
    }

    private void initView(){
        mLayoutList = (LinearLayout) findViewById(R.id.layout_list);
        mLayoutSend = (LinearLayout) findViewById(R.id.layout_send);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        btnBack = (Button) findViewById(R.id.btn_back);
        mListView = (ListView) findViewById(R.id.listView);

        mDataList = new ArrayList<CheckOrganizationDTO>();
        // The adapter is given this same list instance, so rows are added to mDataList and then
        // announced with notifyDataSetChanged, never replaced by a new list.
        mAdapter = new ChooseEnterpriseAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new OnMildItemClickListener() {
            @Override
            public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap flips the row's choosen flag and then sends an application for that
                // row's organization, so tapping two rows sends two applications.
                mDataList.get(position).setChoosen(!mDataList.get(position).isChoosen());
                mAdapter.notifyDataSetChanged();

                requestSendMail(mMail, mDataList.get(position).getOrganizationDTO().getId());
            }
        });
        btnBack.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                // Each static instance may be null; finishing the ones that exist closes the
                // earlier screens of this flow together with this one.
                if (null != CommunityChooseActivity.instance) {
                    CommunityChooseActivity.instance.finish();
                }
                if (null != JoinEnterpriseByMailActivity.instance) {
                    JoinEnterpriseByMailActivity.instance.finish();
                }
                finish();
            }
        });
    }

    private void initData(){
        if(mMail != null){
            // The tips text is set in both branches; the user sees it once the send layout becomes
            // visible.
            tvTips.setText("我们向"+mMail+"发送了一封验证邮件，请点击邮件中的确认完成验证");
        }

        if(mData == null){
            return;
        }

        List<OrganizationDTO> tempList = mData.getResponse();
        if(tempList == null){
            return;
        }

        // A single matching organization is applied to directly; otherwise let the user choose
        if(tempList.size()==1){
            mLayoutList.setVisibility(View.GONE);
            mLayoutSend.setVisibility(View.VISIBLE);
            setTitle("邮箱验证");
            // For example, a response holding one organization with id 12 sends the application
            // for id 12 at once, and mDataList stays empty.
            requestSendMail(mMail, tempList.get(0).getId());
        }else{
            setTitle("选择企业");
            mLayoutList.setVisibility(View.VISIBLE);
            mLayoutSend.setVisibility(View.GONE);
            // Each organization is wrapped unchecked, in response order, before the adapter is
            // told to redraw.
            for(int i=0; i<tempList.size(); i++){
                CheckOrganizationDTO dto = new CheckOrganizationDTO();
                dto.setChoosen(false);
                dto.setOrganizationDTO(tempList.get(i));
                mDataList.add(dto);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    final void requestSendMail(String mail, long organizationId){
        // A null or blank mail logs a message and returns before any progress is shown, leaving
        // the layouts unchanged.
        if(Utils.isNullString(mail)){
            Log.i(TAG, "参数mail为null");
            return;
        }

        // The progress indicator is shown here, and both the success and the error callbacks hide
        // it again.
        showProgress("正在加入...");
        ApplyForEnterpriseContactByEmailCommand command = new ApplyForEnterpriseContactByEmailCommand();
        command.setOrganizationId(organizationId);
        command.setEmail(mail);

        ApplyForEnterpriseContactByEmailRequest request = new ApplyForEnterpriseContactByEmailRequest(this, command);
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                hideProgress();
                // On success, the screen switches from the list layout to the send layout,
                // whichever branch started the request.
                mLayoutList.setVisibility(View.GONE);
                mLayoutSend.setVisibility(View.VISIBLE);
                setTitle("邮箱验证");
                // After success, DataSync is started with argument 4.
                DataSync.startService(ChooseRelationEnterpriseActivity.this, 4);
                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase request, int errorCode, String message) {
                hideProgress();
                // Only error code 600004 opens a dialog, and its confirm button finishes this
                // activity; any other error only hides the progress and leaves the current layout
                // in place.
                if(errorCode == 600004){
                    new AlertDialog.Builder(ChooseRelationEnterpriseActivity.this)
                            .setMessage("邮件发送失败，请检查一下输入的邮箱是否正确")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).create().show();
                }
                return true;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

            }
        });
        executeRequest(request.call());
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        // The toolbar home button finishes the same screens as btnBack; any other item is passed
        // to the base class.
        if(item.getItemId() == android.R.id.home) {
            if (null != CommunityChooseActivity.instance) {
                CommunityChooseActivity.instance.finish();
            }
            if (null != JoinEnterpriseByMailActivity.instance) {
                JoinEnterpriseByMailActivity.instance.finish();
            }
            finish();
            return true;
        }
        return super.onOptionsItemMildSelected(item);
    }

}
