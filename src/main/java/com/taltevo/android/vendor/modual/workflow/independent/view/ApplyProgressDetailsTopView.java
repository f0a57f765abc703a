/*
 * Builds and fills the header panel for a parking-card request case. getView inflates the layout
 * once, caches its child views and wires a tap on the info row that opens VerifyInfoActivity with
 * the raw JSON. bindData parses the case's custom object into a ParkingCardRequestDTO and pushes
 * status, queue ranking, plate, brand and color into those views. The info row's visibility is
 * first set from the static ParkActivity.parkinglotMode in getView, then overridden in bindData by
 * whether the request has attachments. mJsonData is shared between bindData and the click handler,
 * so a tap before any data is read shows a toast instead.
 */
package com.taltevo.android.vendor.modual.workflow.independent.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.vendor.modual.park.ParkActivity;
import com.taltevo.android.vendor.modual.park.VerifyInfoActivity;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.flow.FlowCaseDetailDTO;
import com.taltevo.rest.parking.ParkingCardRequestDTO;
import com.taltevo.rest.parking.ParkingCardRequestStatus;
import com.taltevo.rest.parking.ParkingRequestFlowType;

public class ApplyProgressDetailsTopView extends BaseCaseInfoView {

    private static final String TAG = ApplyProgressDetailsTopView.class.getSimpleName();

    /**
     * Hides the base class's public mContext; the constructor sets both to the same context.
     */
    Context mContext;
    /**
     * Raw JSON from the case's custom object, stays null until bindData reads it and is passed
     * unparsed to VerifyInfoActivity on tap.
     */
    String mJsonData;
    private ParkingCardRequestDTO mData;
    private RelativeLayout mLayoutInfo;
    private View mLineInfo;
    private TextView mTvState;
    private LinearLayout mLayoutRanking;
    private View mDividerRanking;
    private TextView mTvRankingNum;
    private TextView mTvPlateNum;
    private TextView mTvBrand;
    private TextView mTvColor;

    public ApplyProgressDetailsTopView(Context context, Bundle bundle) {
        super(context, bundle);
        mContext = context;
    }


    @Override
    public View getView() {
        // Returning the cached container means inflation, view lookup and listener wiring happen
        // only on the first call.
        if (mContainer != null) {
            return mContainer;
        }

        // Inflated with a null parent, so the view is not attached here and the caller is expected
        // to add it.
        mContainer = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.view_apply_progress_details_top, null);

        mLayoutInfo = (RelativeLayout) mContainer.findViewById(R.id.layout_info);
        mLineInfo = mContainer.findViewById(R.id.line_info);
        mTvState = (TextView) mContainer.findViewById(R.id.tv_state);
        mLayoutRanking = (LinearLayout) mContainer.findViewById(R.id.layout_ranking);
        mDividerRanking = mContainer.findViewById(R.id.divider_ranking);
        mTvRankingNum = (TextView) mContainer.findViewById(R.id.tv_ranking_num);
        mTvPlateNum = (TextView) mContainer.findViewById(R.id.tv_plate_num);
        mTvBrand = (TextView) mContainer.findViewById(R.id.tv_brand);
        mTvColor = (TextView) mContainer.findViewById(R.id.tv_color);

        // Queue mode hides the info row, while semi-automatic and intelligent modes show it; any
        // other mode code keeps the layout's default visibility until bindData decides from
        // attachments.
        if(ParkActivity.parkinglotMode == ParkingRequestFlowType.QUEQUE.getCode()){
            mLayoutInfo.setVisibility(View.GONE);
            mLineInfo.setVisibility(View.GONE);
        }else if(ParkActivity.parkinglotMode == ParkingRequestFlowType.SEMI_AUTOMATIC.getCode() || ParkActivity.parkinglotMode == ParkingRequestFlowType.INTELLIGENT.getCode()){
            mLayoutInfo.setVisibility(View.VISIBLE);
            mLineInfo.setVisibility(View.VISIBLE);
        }

        mLayoutInfo.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                // mJsonData is still null only when bindData has not yet reached the custom-object
                // read, so a short toast with a fixed message is shown instead of opening the
                // screen.
                if(mJsonData == null){
                    ToastManager.showToastShort(mContext, "\u65E0\u76F8\u5173\u6570\u636E\u5305");
                    return;
                }

                VerifyInfoActivity.actionActivity(mContext,mJsonData);
            }
        });

        return mContainer;
    }

    @Override
    public void bindData(FlowCaseDetailDTO flowCaseDetailDTO) {
        // Building the view first keeps binding before getView from touching null view fields.
        if (null == mContainer) {
            this.getView();
        }

        if (flowCaseDetailDTO == null) {
            return;
        }

        mJsonData = flowCaseDetailDTO.getCustomObject();

        // Null or empty JSON, like a null parse result below, returns early and leaves every view
        // as it was.
        if (TextUtils.isEmpty(mJsonData)) {
            return;
        }

        mData = GsonHelper.fromJson(mJsonData, ParkingCardRequestDTO.class);
        if (mData == null) {
            return;
        }

        // A missing status becomes 0, which selects a branch below only if some
        // ParkingCardRequestStatus code is 0; otherwise the state text and ranking row keep
        // whatever they showed before.
        byte status;
        if(mData.getStatus() == null){
            status = 0;
        }else {
            status = mData.getStatus();
        }

        // A missing ranking is displayed as "0".
        int rankingNum ;

        if(mData.getRanking() == null){
            rankingNum = 0;
        }else {
            rankingNum = mData.getRanking();
        }

        String plateNum = mData.getPlateNumber();
        String carBrandSerie = (mData.getCarBrand() == null ? "" : mData.getCarBrand()) + (mData.getCarSerieName() == null ? "" : mData.getCarSerieName());
        // A null or empty color is replaced with fixed fallback text.
        String carColor = TextUtils.isEmpty(mData.getCarColor()) ? "\u65E0" : mData.getCarColor();


        // Of the listed statuses, only queueing shows the ranking row and its divider; each other
        // one hides both.
        if(status == ParkingCardRequestStatus.INACTIVE.getCode()){
            mTvState.setText("\u5DF2\u53D6\u6D88");
            mLayoutRanking.setVisibility(View.GONE);
            mDividerRanking.setVisibility(View.GONE);
        }else if(status == ParkingCardRequestStatus.AUDITING.getCode()){
            mTvState.setText("\u5F85\u5BA1\u6838");
            mLayoutRanking.setVisibility(View.GONE);
            mDividerRanking.setVisibility(View.GONE);
        }else if (status == ParkingCardRequestStatus.QUEUEING.getCode()){
            mTvState.setText("\u6392\u961F\u4E2D");
            mLayoutRanking.setVisibility(View.VISIBLE);
            mDividerRanking.setVisibility(View.VISIBLE);
        }else if(status == ParkingCardRequestStatus.PROCESSING.getCode()){
            mTvState.setText("\u5F85\u529E\u7406");
            mLayoutRanking.setVisibility(View.GONE);
            mDividerRanking.setVisibility(View.GONE);
        }else if(status == ParkingCardRequestStatus.SUCCEED.getCode()){
            mTvState.setText("\u529E\u7406\u6210\u529F");
            mLayoutRanking.setVisibility(View.GONE);
            mDividerRanking.setVisibility(View.GONE);
        }else if(status == ParkingCardRequestStatus.OPENED.getCode()){
            mTvState.setText("\u5DF2\u5F00\u901A");
            mLayoutRanking.setVisibility(View.GONE);
            mDividerRanking.setVisibility(View.GONE);
        }

        // The ranking number is written even when its row is hidden.
        mTvRankingNum.setText("" + rankingNum);
        mTvPlateNum.setText(plateNum);
        mTvBrand.setText(TextUtils.isEmpty(carBrandSerie) ? "\u65E0" : carBrandSerie);
        mTvColor.setText(carColor);

        // Attachments decide the info row here, overriding the mode-based visibility set in
        // getView: a null or empty list hides the row and its line, and any attachment shows them.
        if (mData.getAttachments() == null){
            mLayoutInfo.setVisibility(View.GONE);
            mLineInfo.setVisibility(View.GONE);
            return;
        }

        if(mData.getAttachments().size() == 0){
            mLayoutInfo.setVisibility(View.GONE);
            mLineInfo.setVisibility(View.GONE);
        }else {
            mLayoutInfo.setVisibility(View.VISIBLE);
            mLineInfo.setVisibility(View.VISIBLE);
        }

    }
}
