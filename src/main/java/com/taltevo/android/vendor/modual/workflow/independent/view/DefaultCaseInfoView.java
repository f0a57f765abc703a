/*
 * Renders a generic case: module name and create time at the top, then one row per case entity in
 * a vertical container. bindData maps each entity's type code to an item view class and a
 * KeyValueType, wraps the entity's key and value in a KeyValue, adds the view and then binds it.
 * All image entities share one PictureView kept across binds, so each rebuild first clears the
 * container and that view's data.
 */
package com.taltevo.android.vendor.modual.workflow.independent.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.vendor.modual.workflow.view.BaseItemView;
import com.taltevo.android.vendor.modual.workflow.view.FlowCaseFileView;
import com.taltevo.android.vendor.modual.workflow.view.KeyValueView;
import com.taltevo.android.vendor.modual.workflow.view.MultiLineView;
import com.taltevo.android.vendor.modual.workflow.view.PictureView;
import com.taltevo.android.vendor.modual.workflow.view.TextContentView;
import com.taltevo.android.vendor.modual.workflow.view.UnsupportItemView;
import com.taltevo.rest.flow.FlowCaseDetailDTO;
import com.taltevo.rest.flow.FlowCaseEntity;
import com.taltevo.rest.flow.FlowCaseEntityType;

import java.sql.Timestamp;
import java.util.List;

public class DefaultCaseInfoView extends BaseCaseInfoView {

    private static final String TAG = DefaultCaseInfoView.class.getSimpleName();

    /**
     * Holds the entity rows; each bindData call that has a non-null entity list empties and
     * refills it.
     */
    private LinearLayout mContentContainer;

    /**
     * Created on the first image entity and reused for every later image entity and every later
     * bind.
     */
    private PictureView mPictureView;

    private TextView mTitle;

    private TextView mCreateTime;


    public DefaultCaseInfoView(Context context, Bundle bundle) {
        super(context, bundle);
    }


    @Override
    public View getView() {
        if (mContainer != null) {
            return mContainer;
        }

        mContainer = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.view_case_info_default, null);

        mContentContainer = (LinearLayout) mContainer.findViewById(R.id.content_container);
        mTitle = (TextView) mContainer.findViewById(R.id.case_title);
        mCreateTime = (TextView) mContainer.findViewById(R.id.case_create_time);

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

        mTitle.setText(flowCaseDetailDTO.getModuleName());
        Timestamp createTime = flowCaseDetailDTO.getCreateTime();
        // A null timestamp sets empty text so a time from an earlier bind is not left showing.
        if(createTime != null){
            String s = DateUtils.formatTime2String(createTime.getTime(), mContext);
            mCreateTime.setText(s);
        }else {
            mCreateTime.setText("");
        }

        List<FlowCaseEntity> entities = flowCaseDetailDTO.getEntities();
        // A null entity list returns before clearing, so rows from an earlier bind stay while
        // title and time are already updated.
        if (entities == null) {
            return;
        }

        // Clearing before the rebuild prevents duplicate rows, and the PictureView is reset
        // because it still holds images from the previous bind.
        mContentContainer.removeAllViews();
        if(mPictureView != null){
            mPictureView.clearData();
        }

        for (FlowCaseEntity flowCaseEntity : entities) {
            String type = flowCaseEntity.getEntityType();
            FlowCaseEntityType flowCaseEntityType = FlowCaseEntityType.fromCode(type);

            BaseItemView itemView;
            BaseItemView.KeyValue keyValue = new BaseItemView.KeyValue();
            keyValue.setKey(flowCaseEntity.getKey());
            keyValue.setValue(flowCaseEntity.getValue());

            // Entity types outside the five listed cases fall back to UnsupportItemView with the
            // UNSUPPORT type.
            switch (flowCaseEntityType) {
                case TEXT:
                    itemView = new TextContentView(mContext);
                    keyValue.setType(BaseItemView.KeyValueType.TEXT);
                    break;
                case MULTI_LINE:
                    itemView = new MultiLineView(mContext);
                    keyValue.setType(BaseItemView.KeyValueType.MULTI_LINE);
                    break;
                case LIST:
                    itemView = new KeyValueView(mContext);
                    keyValue.setType(BaseItemView.KeyValueType.KEY_VALUE);
                    break;
                case IMAGE:
                    // All image entities are collected in one shared PictureView
                    if(mPictureView == null){
                        mPictureView = new PictureView(mContext);
                    }
                    itemView = mPictureView;
                    keyValue.setType(BaseItemView.KeyValueType.IMAGE);
                    break;
                case FILE:
                    itemView = new FlowCaseFileView(mContext);
                    keyValue.setType(BaseItemView.KeyValueType.FILE);
                    break;
                default:
                    itemView = new UnsupportItemView(mContext);
                    keyValue.setType(BaseItemView.KeyValueType.UNSUPPORT);
                    break;
            }

            View view = itemView.getView();


                // Only the shared PictureView's view can already be a child, so it is added once
                // at the place of the first image entity; for TEXT, IMAGE, TEXT, IMAGE the rows
                // are text, pictures, text, and the second image binds into the existing picture
                // row.
                int index = mContentContainer.indexOfChild(view);
                if (index < 0) {
                    mContentContainer.addView(view);
                }

            // Binding happens after the view is in the container, and every image entity's key and
            // value go to the same PictureView.
            itemView.bindData(keyValue);
        }

    }
}
