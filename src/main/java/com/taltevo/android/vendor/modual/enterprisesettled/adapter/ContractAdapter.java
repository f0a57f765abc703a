/*
 * Shows contracts in a RecyclerView, one item per contract with its number, end date and the
 * building and apartment pairs it leases. setData fills the adapter's own list, onBindViewHolder
 * fills each item through bindData, and a click hands the bound contract to the hosting activity
 * when that activity is a ContractChooseActivity. The activity passed to the constructor serves
 * both as the inflation context and as the click target.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.vendor.modual.enterprisesettled.ContractChooseActivity;
import com.taltevo.rest.contract.BuildingApartmentDTO;
import com.taltevo.rest.contract.ContractDTO;

import java.util.ArrayList;
import java.util.List;

public class ContractAdapter extends RecyclerView.Adapter {
    private static final String TAG = "ContractAdapter";
    // 合同、楼栋门牌 数据集合
    private List<ContractDTO> mContractDTOList;
    /**
     * Host activity; used for inflating items and, when it is a ContractChooseActivity, for
     * reporting selections.
     */
    Activity mActivity;

    public ContractAdapter(Activity context) {

        // Owned by the adapter and never replaced, so setData only changes its contents and the
        // list is never null.
        mContractDTOList = new ArrayList<ContractDTO>();
        mActivity = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.recycler_item_contract, parent, false);
        return new ContractViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ContractDTO contractDTO = mContractDTOList.get(position);
        ContractViewHolder contractViewHolder = (ContractViewHolder) holder;
        contractViewHolder.bindData(contractDTO);
        // The listener captures the contract bound at this position, and each bind sets a new
        // listener, so a recycled view reports its current contract.
        contractViewHolder.mView.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                // Any other host activity makes the click do nothing.
                if (mActivity instanceof ContractChooseActivity) {
                    ((ContractChooseActivity) mActivity).selected(contractDTO);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mContractDTOList.size();
    }

    /**
     * 刷新数据
     */
    public void setData(List<ContractDTO> data) {
        // Null input leaves the current rows as they are; otherwise the list is cleared and
        // refilled with the given items, so later changes to the caller's list do not alter the
        // rows.
        if (data == null) {
            return;
        }
        mContractDTOList.clear();
        mContractDTOList.addAll(data);
    }

    private static class ContractViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        private TextView mTvTitle;
        private TextView mTvDateTitle;
        private TextView mTvDate;
        private TextView mTvLeaseSpace;
        private TextView mTvLeaseDetail;

        public ContractViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvDateTitle = (TextView) itemView.findViewById(R.id.tv_date_title);
            mTvDate = (TextView) itemView.findViewById(R.id.tv_date);
            mTvLeaseSpace = (TextView) itemView.findViewById(R.id.tv_lease_space);
            mTvLeaseDetail = (TextView) itemView.findViewById(R.id.tv_lease_detail);
        }

        public void bindData(ContractDTO contractDTO) {
            mTvTitle.setText("租赁合同: " + contractDTO.getContractNumber());
            mTvDateTitle.setText("到期时间:");
            mTvDate.setText(DateUtils.changeDate2String1(contractDTO.getContractEndDate()));
            mTvLeaseSpace.setText("租赁空间:");
            // The buildings list must be non-null; an empty one leaves the lease detail blank.
            List<BuildingApartmentDTO> buildings = contractDTO.getBuildings();
            int size = buildings.size();
            StringBuffer stringBuffer = new StringBuffer();
            // Each entry joins building name and apartment name with no separator; for two
            // entries, building A apartment 101 and building B apartment 202, the text is
            // "A101\nB202".
            for (int i = 0; i < size; ++i) {
                BuildingApartmentDTO buildingApartmentDTO = buildings.get(i);
                stringBuffer.append(buildingApartmentDTO.getBuildingName());
                stringBuffer.append(buildingApartmentDTO.getApartmentName());
                // The newline goes only between entries, so there is none after the last one.
                if (i < size - 1) {
                    stringBuffer.append("\n");
                }
            }
            mTvLeaseDetail.setText(stringBuffer);
        }
    }
}
