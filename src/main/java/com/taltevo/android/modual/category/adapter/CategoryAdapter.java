/*
 * Shows a list of categories, one row per CategoryDTO, with a check image visible only on the row
 * whose id matches the id given to setCheckId. Rows are inflated once and then recycled. Each
 * row's child views are looked up once and kept in a Holder stored on the row's tag.
 */
package com.taltevo.android.modual.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.rest.category.CategoryDTO;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

    private ArrayList<CategoryDTO> dataSet = new ArrayList<CategoryDTO>();
    private LayoutInflater mInflater;
    /**
     * Starts at 0, so before setCheckId is called any category whose id is 0 shows as checked.
     */
    private long checkedCategoryId;
    public CategoryAdapter(Context context, ArrayList<CategoryDTO> categories) {
        mInflater = LayoutInflater.from(context);
        // Keeps the caller's list itself, so later changes to that list show up here once the
        // adapter is notified.
        dataSet = categories;
    }

    /**
     * Only stores the id. Rows already on screen change only when getView runs again, for example
     * after notifyDataSetChanged.
     */
    public void setCheckId(long checkId){
        this.checkedCategoryId = checkId;
    }

    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public CategoryDTO getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id, not the category id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            convertView = mInflater.inflate(Res.layout(TaltevoApp.getContext(), "list_item_category"), parent, false);
        }

        Holder holder = getHolder(convertView);

        CategoryDTO categories = dataSet.get(position);
        // A null entry leaves the row's text and check image as they were.
        if(categories != null)
        {
            holder.tvDisplayName.setText(categories.getName());
            if(categories.getId()==checkedCategoryId) {
                holder.imgCheckable.setVisibility(View.VISIBLE);
            } else {
                holder.imgCheckable.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public Holder getHolder(View view) {
        Holder holder = (Holder) view.getTag();
        if (holder == null) {
            holder = new Holder(view);
            view.setTag(holder);
        }
        return holder;
    }

    class Holder {
        private TextView tvDisplayName;
        private ImageView imgCheckable;

        public Holder(View view) {
            tvDisplayName = (TextView) view.findViewById(Res.id(TaltevoApp.getContext(), "tv_display_name"));
            imgCheckable = (ImageView) view.findViewById(Res.id(TaltevoApp.getContext(), "img_checkable"));
        }
    }
}
