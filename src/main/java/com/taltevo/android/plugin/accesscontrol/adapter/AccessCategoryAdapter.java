/*
 * Feeds a list widget with AccessCategory rows from a list held by reference, inflating
 * ac_item_accessgroup and caching a Holder in each row view's tag so recycled views skip the
 * findViewById lookups. getView fetches the category, gets or creates the holder, then binds it.
 * Binding reads the adapter-wide type set by setType, so setType has to be called before the rows
 * are drawn, or followed by a redraw. A null list counts as zero rows.
 */
package com.taltevo.android.plugin.accesscontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.plugin.accesscontrol.model.AccessCategory;

import java.util.List;

public class AccessCategoryAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<AccessCategory> dataList;
    /**
     * Display mode shared by every row: 0, the default, shows the arrow and leaves the check mark
     * untouched; any other value hides the arrow and sets the check mark per category.
     */
    private int type;

    public AccessCategoryAdapter(Context context, List<AccessCategory> dataList){
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    public void setType(int type){
        this.type = type;
    }

    @Override
    public int getCount() {
        return dataList==null ? 0 : dataList.size();
    }

    public AccessCategory getCategory(int position){
       // Only a null list yields null; a position outside the list throws from List.get.
       return dataList==null ? null : dataList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        AccessCategory category = getCategory(position);
        // The category's own id serves as the row id, with 0 when there is no list.
        return category==null ? 0 : category.getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.ac_item_accessgroup, parent, false);
        }
        AccessCategory category = getCategory(position);
        Holder holder = getHolder(view);
        holder.bindView(category);
        return view;
    }

    public Holder getHolder(View view) {
        // The tag holds a Holder set by an earlier call, or null for a freshly inflated view,
        // which then gets its Holder created and stored.
        Holder holder = (Holder) view.getTag();
        if (holder == null) {
            holder = new Holder(view);
            view.setTag(holder);
        }
        return holder;
    }

    private class Holder {
        TextView tvCategory;
        ImageView imgChecked, imgArrow;

        public Holder(View view) {
            tvCategory = (TextView) view.findViewById(R.id.tv_category);
            imgChecked = (ImageView)view.findViewById(R.id.img_checked);
            imgArrow = (ImageView)view.findViewById(R.id.img_arrow);
        }

        public void bindView(AccessCategory dto) {
            // type 0 shows a navigation arrow, other types show the selection mark
            if (type == 0) {
                imgArrow.setVisibility(View.VISIBLE);
            } else {
                imgArrow.setVisibility(View.GONE);
                // The selection mark is read before the null check below, so a null category in a
                // non-zero type hides the mark here.
                if (dto != null && dto.isSelect()) {
                    imgChecked.setVisibility(View.VISIBLE);
                } else {
                    imgChecked.setVisibility(View.GONE);
                }
            }

            if (dto == null) return;

            // A null name is written as two spaces, so a recycled row never keeps the previous
            // row's text.
            tvCategory.setText(dto.getName() == null ? "  " : dto.getName());
        }
    }
}
