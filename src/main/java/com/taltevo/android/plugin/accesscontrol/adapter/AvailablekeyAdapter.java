/*
 * Lists the user's door keys (AesUserKeyDTO), each with a door name, a slide control for remote
 * opening and an authorize action. Each row's Holder wires two callbacks. Tapping the authorized
 * area opens a bottom dialog offering SMS or app authorization, which starts AuthorizeActivity for
 * that door. Unlocking the slide control calls remoteOpenDoor on the hosting MykeyActivity with
 * the row position and the key's auth id, so the context given to the constructor has to be a
 * MykeyActivity.
 */
package com.taltevo.android.plugin.accesscontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.plugin.accesscontrol.AuthorizeActivity;
import com.taltevo.android.plugin.accesscontrol.MykeyActivity;
import com.taltevo.android.plugin.accesscontrol.view.UnlockView;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.rest.aclink.AesUserKeyDTO;

import java.util.ArrayList;
import java.util.List;

public class AvailablekeyAdapter extends BaseAdapter {

    Context mContext;
    private LayoutInflater mInflater;
    private List<AesUserKeyDTO> dataList;
    /**
     * Refers only to the most recently shown dialog; each tap builds a new one and replaces it.
     */
    private BottomDialog mBottomDialog;

    public AvailablekeyAdapter(Context context, List<AesUserKeyDTO> dataList){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }


    @Override
    public int getCount() {
        return dataList==null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList==null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.ac_item_availablekey, parent, false);
        }
        // The listeners bound below capture this dto and position as finals, so rebinding a
        // recycled view replaces them with the new row's values.
        final AesUserKeyDTO dto = (AesUserKeyDTO) getItem(position);
        Holder holder = getHolder(view);
        holder.bindView(position, dto);
        return view;
    }

    public Holder getHolder(View view) {
        Holder holder = (Holder) view.getTag();
        if (holder == null) {
            holder = new Holder(view);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * The dialog is built for each row tapped, so its listener acts on that row's door id and name.
     */
    final void handleAuthorize(final Context context, final long doorId, final String doorName){
        // The item ids 0 and 1 are what the click listener branches on.
        ArrayList<BottomDialogItem> mItems = new ArrayList<>();
        mItems.add(new BottomDialogItem(0, R.string.sms_authorize, BottomDialogItem.ItemStyle.STYLE_NORMAL));
        mItems.add(new BottomDialogItem(1, R.string.app_authorize, BottomDialogItem.ItemStyle.STYLE_NORMAL));
        mBottomDialog = new BottomDialog(context, mItems, new BottomDialog.OnBottomDialogClickListener() {
            @Override
            public void onClick(BottomDialogItem item) {
                // The SMS choice (id 0) passes mode 1 and the app choice (id 1) passes mode 0 to
                // AuthorizeActivity.
                if (item.id == 0) {
                    AuthorizeActivity.actionActivity(context, 1, doorId, doorName);
                }else if (item.id == 1){
                    AuthorizeActivity.actionActivity(context, 0, doorId, doorName);
                }
            }
        });
        mBottomDialog.show();
    }

    class Holder{
        TextView tvName;
        UnlockView unlockView;
        LinearLayout linearAuthorized;
        public Holder(View view){
            tvName = (TextView)view.findViewById(R.id.tv_name);
            unlockView = (UnlockView)view.findViewById(R.id.view_unlock);
            linearAuthorized = (LinearLayout)view.findViewById(R.id.linear_authorized);
        }

        public void bindView(final int position, final AesUserKeyDTO dto) {
            if (dto != null) {
                tvName.setText(dto.getDoorName()==null?" ":dto.getDoorName());
                // Each bind sets a new listener, replacing the one left from the row this view
                // showed before.
                linearAuthorized.setOnClickListener(new MildClickListener() {
                    @Override
                    public void onMildClick(View view) {
                        // A null door id is sent as 0 and a null name as a single space.
                        handleAuthorize(mContext, dto.getDoorId()==null?0:dto.getDoorId(), dto.getDoorName()==null?" ":dto.getDoorName());
                    }
                });
            }

            // Status 100 calls setStateUnlock(false) and any other status calls
            // setStateLock(true), so every bind resets the control a recycled view carries over.
            if(dto.getStatus() == (byte)100){
                unlockView.setStateUnlock(false);
            }else{
                unlockView.setStateLock(true);
            }
            // Only unlocking acts; the lock callback does nothing.
            unlockView.setOnUnlockListener(new UnlockView.OnUnlockListener() {
                @Override
                public void onLock() {
                }

                // mContext is cast to MykeyActivity here, so with any other host context the cast
                // throws ClassCastException at unlock time.
                @Override
                public void onUnlock() {
                    ((MykeyActivity) mContext).remoteOpenDoor(position, dto.getAuthId());
                }
            });
        }
    }
}
