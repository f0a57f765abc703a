/*
 * Feeds a RecyclerView with a list of service alliance entries followed by one footer row holding
 * a loading-more progress bar. The item count is the list size plus one, so the last position is
 * always the footer. Each entry row shows a poster, a name, an optional discount line and an apply
 * button. Tapping the button routes by the entry's support type and jump type. Callers show or
 * hide the footer through setStopLoadingMore, which refreshes every row; setIsShowButton does not
 * notify, so it only affects rows bound afterwards.
 */
package com.taltevo.android.vendor.modual.servicealliance.adapter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.router.Router;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.servicealliance.ServiceAllianceApplyActivity;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.yellowPage.JumpType;
import com.taltevo.rest.yellowPage.ServiceAllianceDTO;

import java.util.ArrayList;
import java.util.List;

public class ServiceAllianceImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private final static String TAG = ServiceAllianceImageAdapter.class.getSimpleName();
    /**
     * The constructor replaces this empty list with the caller's list by reference, so later
     * changes by the caller appear after a notify call. A null list would fail in getItemCount.
     */
    private List<ServiceAllianceDTO> mServiceAllianceDTOs = new ArrayList<>();

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Passed unchanged to ServiceAllianceApplyActivity when a template entry is tapped; setType
     * widens its int argument into this long.
     */
    private long type;
    private boolean isShowButton; //是否显示服务联盟的申请按钮
    /**
     * Starts true, so the footer's progress bar stays hidden until a caller turns loading on.
     */
    private boolean isStopLoadingMore = true;

    public ServiceAllianceImageAdapter(List<ServiceAllianceDTO> serviceAllianceDTOs, long type) {
        this.mServiceAllianceDTOs = serviceAllianceDTOs;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_ITEM:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_service_alliance_type, parent, false);
                viewHolder = new ViewHolder(view);
                break;
            case TYPE_FOOTER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_more, parent, false);
                viewHolder = new FooterViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 entries the count is 4, so position 3 is the footer. An empty list still yields
        // one row, the footer at position 0.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    public void setStopLoadingMore(boolean stopLoadingMore){
        isStopLoadingMore = stopLoadingMore;
        // Rebinding every row is what makes the footer pick up the new visibility.
        notifyDataSetChanged();
    }

    public void setType(int type) {
        this.type = type;
    }
    public long getType() {
        return type;
    }

    public void setIsShowButton(boolean isShowButton) {
        // Already visible rows keep their old button state until they are rebound.
        this.isShowButton = isShowButton;
    }

    public boolean getIsShowButton() {
       return isShowButton;
    }

    public boolean isStopLoadingMore(){
        return isStopLoadingMore;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Position is always below the list size here, because the last position is taken by
            // the footer.
            ServiceAllianceDTO dto = mServiceAllianceDTOs.get(position);
            ((ViewHolder) holder).bindView(dto, type);
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // The progress bar is shown only while loading more has not been stopped.
            footerHolder.setVisibility(isStopLoadingMore?View.GONE:View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mServiceAllianceDTOs.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView logo;
        TextView title; //标题名字
        TextView apply; //申请title
        TextView discountDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            logo = (NetworkImageView)itemView.findViewById(R.id.logo);
            title = (TextView)itemView.findViewById(R.id.title);
            apply = (TextView)itemView.findViewById(R.id.apply);
            discountDesc = (TextView) itemView.findViewById(R.id.discount_desc);
        }

        public void bindView(final ServiceAllianceDTO dto, final long type) {
            RequestManager.applyPortrait(logo, R.drawable.default_bg, dto.getPosterUrl());
            // An empty string is set explicitly so a recycled row does not keep the previous
            // entry's name.
            if(!TextUtils.isEmpty(dto.getName())){
                title.setText(dto.getName());
            } else {
                title.setText("");
            }
            final Long jumpType = dto.getJumpType();
            JumpType getJumpType = null;
            // A missing jump type is treated as NONE, which hides the button and makes a tap do
            // nothing.
            if (jumpType == null) {
                getJumpType  = JumpType.NONE;
            } else
                getJumpType = JumpType.fromCode(jumpType);
            // The button is visible only when the adapter allows buttons and the entry has a jump
            // type other than NONE.
            if (!isShowButton) { //不需要显示服务联盟的按钮
               apply.setVisibility(View.GONE);
            } else if (isShowButton) {//需要显示服务联盟的按钮
                if (getJumpType == JumpType.NONE) {
                    apply.setVisibility(View.GONE);
                } else {
                    apply.setVisibility(View.VISIBLE);
                }
            }
            // The text is set even when the button is hidden, so it is ready if a later bind shows
            // it.
            apply.setText(dto.getButtonTitle());
            // getJumpType is reassigned above, so it is copied into a final local that the
            // anonymous listener can capture.
            final JumpType jumpType1 = getJumpType;
            apply.setOnClickListener(new MildClickListener() {
                @Override
                public void onMildClick(View v) {
                    // Case 0 has no break and falls into case 2, so both route by jump type. Case
                    // 1 shows a refusal dialog, and any other value does nothing.
                    switch (dto.getSupportType()) {
                         case 0:

                         case 2:
                             switch (jumpType1) {
                                 case NONE:
                                     break;
                                 case MODULE:
                                     String moduleUrl = dto.getModuleUrl(); //由moduleUrl进入模块门户
                                     Router.open(apply.getContext(), moduleUrl);
                                     break;
                                 case TEMPLATE:
                                     // The whole entry is serialized to JSON for the apply screen,
                                     // together with the adapter's type.
                                     String json = GsonHelper.toJson(dto);
                                     ServiceAllianceApplyActivity.actionActivity(apply.getContext(), json, type);
                                     break;
                             }
                             break;
                        case 1:
                            //不能跳转,弹出对话框
                            AlertDialog dialog = new AlertDialog.Builder(apply.getContext())
                                    .setTitle("")
                                    .setMessage(R.string.service_alliance_can_not_apply)
                                    .setNegativeButton(R.string.service_alliance_ok, new DialogInterface.OnClickListener() {
                                        // The handler is empty; the dialog button only closes the
                                        // dialog.
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .create();
                            dialog.show();
                            break;
                    }

                }
            });
            // Visibility is set in both branches because a recycled row may still show the
            // previous entry's discount line.
            if (!Utils.isNullString(dto.getDiscountDesc())){
                discountDesc.setVisibility(View.VISIBLE);
                discountDesc.setText(discountDesc.getContext().getString(R.string.service_alliance_discount, dto.getDiscountDesc()));
            } else {
                discountDesc.setVisibility(View.GONE);

            }
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder{
        private ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            // Only the bar itself is toggled by setVisibility below; the footer row stays in the
            // list.
            progressBar = (ProgressBar)itemView.findViewById(R.id.loading_more);
        }

        public void setVisibility(int visible){
            progressBar.setVisibility(visible);
        }

    }
}
