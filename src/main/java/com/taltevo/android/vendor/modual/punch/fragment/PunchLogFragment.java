/*
 * Shows a log of one punch-clock request. The command and response strings arrive through the
 * fragment arguments and are printed into a single text view. The fragment is also a REST
 * callback, so a completed, failed or quit request replaces those strings with JSON from
 * GsonHelper and prints the text again. Setup runs in a fixed order from onCreateView, and every
 * callback path ends in initData, which needs the text view to be bound already.
 */
package com.taltevo.android.vendor.modual.punch.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.techpark.punch.PunchClockRequest;
import com.taltevo.android.tools.NetHelper;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.punch.PunchClockCommand;

@SuppressWarnings("all")
public class PunchLogFragment extends BaseFragment implements RestCallback {

    private static final String TAG = "PunchLogFragment";

    private TextView mTvPunchLog;

    private String mCommand;
    private String mResponse;

    public PunchLogFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_punch_log, null);
        initialize(view);
        return view;
    }

    /**
     * Arguments and views must be ready before initData builds the text. Running these calls in
     * another order would print stale values or dereference an unbound view.
     */
    private void initialize(View view) {
        parseArguments();
        initViews(view);
        initListener();
        initData();
    }

    private void initData() {
        // A missing value shows as the text null, because string concatenation turns a null
        // reference into "null".
        mTvPunchLog.setText("请求参数:\n"+ mCommand +"\n\n\n请求结果:\n" + mResponse);
    }

    private void initListener() {
    }

    @SuppressWarnings("all")
    private void punchClock(Double latitude, Double longitude) {
        PunchClockCommand punchClockCommand = new PunchClockCommand();
        punchClockCommand.setEnterpriseId(EntityHelper.getEntityContextId());
        punchClockCommand.setIdentification(LocalPreferences.getDeviceID(getContext()));
        punchClockCommand.setLatitude(latitude);
        punchClockCommand.setLongitude(longitude);
        punchClockCommand.setWifiMac(NetHelper.getCurrentWifiMacAddress(getContext()));
        PunchClockRequest punchClockRequest = new PunchClockRequest(getContext(),punchClockCommand);
        punchClockRequest.setId(1000);
        punchClockRequest.setRestCallback(this);
        executeRequest(punchClockRequest.call());
    }

    private void initViews(View view) {
        mTvPunchLog = (TextView) view.findViewById(R.id.tv_punch_log);
    }

    private void parseArguments() {
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle. Absent keys leave the fields null.
        Bundle bundle = getArguments();
        mCommand = bundle.getString("command");
        mResponse = bundle.getString("response");
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        mCommand = GsonHelper.toJson(request.getCommand());
        mResponse = GsonHelper.toJson(response);
        initData();
        return false ;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        mCommand = GsonHelper.toJson(request.getCommand());
        // An error brings no response body, so the error code and description are formatted into
        // the response text instead.
        mResponse = "errCode = "+errorCode+" - errDesc = "+errorDescription;
        initData();
        return false ;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            // A quit request has no response, so only the command is refreshed and the response
            // shown before stays.
            case QUIT: {
                mCommand = GsonHelper.toJson(request.getCommand());
                initData();
            }break;
            default:
                break;
        }
    }
}
