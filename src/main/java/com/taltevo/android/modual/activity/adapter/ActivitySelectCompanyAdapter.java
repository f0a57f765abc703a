/*
 * Lists companies in a ListView and marks the single row whose id matches the selected company id.
 * Each recycled row keeps its Holder in the view tag, so the lookups for its views run only once.
 * setSelectCompanyId does not refresh the rows itself; visible rows show the new mark only after
 * they are rebound.
 */
package com.taltevo.android.modual.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.modual.activity.entity.ActivityCompanyEntity;

import java.util.ArrayList;

public class ActivitySelectCompanyAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ActivityCompanyEntity> mList;
    /**
     * Starts at 0, so at first a row is marked only if its entity id is 0.
     */
    private long mSelectCompanyId;

    public ActivitySelectCompanyAdapter(Context context, ArrayList<ActivityCompanyEntity> list) {
        mList =  new ArrayList<ActivityCompanyEntity>();
        this.mContext = context;
        this.mList = list;
    }

    public void setSelectCompanyId(long pSelectCompanyId){
        mSelectCompanyId = pSelectCompanyId;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ActivityCompanyEntity getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        ActivityCompanyEntity entity =  mList.get(i);
        // A null entry reports id 0.
        return entity != null ? entity.getId() : 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // A new view is inflated only when there is no recycled view to reuse.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_activity_select_company,viewgroup ,false);
        }
        Holder holder = getHolder(view);
        holder.bindView(getItem(i));
        return view;
    }

    public Holder getHolder(View view) {
        // A freshly inflated view has no tag yet, so a Holder is created and stored the first
        // time; later binds reuse it.
        Holder holder = (Holder) view.getTag();
        if (null == holder) {
            holder = new Holder(view);
            view.setTag(holder);
        }
        return holder;
    }

    class Holder {

        public TextView companyTv;
        public ImageView selectImg;

        public Holder(View view) {
            companyTv = (TextView) view.findViewById(R.id.company_tv);
            selectImg = (ImageView) view.findViewById(R.id.select_img);

        }

        public void bindView(ActivityCompanyEntity entity) {

            // A null entry leaves the row showing whatever it displayed before.
            if (null == entity) {
                return;
            }

            companyTv.setText(entity.getName());
            // The mark is visible only on the row whose id equals mSelectCompanyId; every other
            // row hides it with GONE.
            selectImg.setVisibility(mSelectCompanyId == entity.getId() ? View.VISIBLE : View.GONE);

        }
    }
}
