/*
 * Lists rentable site items, each with a name, a price and a count that can be changed with
 * decrease and increase buttons. Two identity-keyed maps on the adapter record each item's limit,
 * which is its counts value when first bound, and the count the user chose. A recycled row
 * therefore restores the right values for whatever item it shows. Each tap keeps the count within
 * 0 and the limit, writes it into the item and the chosen map, and updates the row price to unit
 * price times count. It then reports the signed unit price, the position and the new count to the
 * listener given to setListener.
 */
package com.taltevo.android.vendor.modual.conference.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.modual.conference.OnChangeListener;
import com.taltevo.rest.techpark.rental.SiteItemDTO;

import java.text.DecimalFormat;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class SiteItemAdapter extends BaseAdapter{
    private List<SiteItemDTO> remtalItems;
    private OnChangeListener listener;
    /**
     * Keys compare by reference, so two distinct but equal items keep separate limits. The limit
     * also survives onClick overwriting the item's counts.
     */
    private final Map<SiteItemDTO, Integer> limits = new IdentityHashMap<>();
    /**
     * An item with no entry here is shown with a count of 1.
     */
    private final Map<SiteItemDTO, Integer> chosen = new IdentityHashMap<>();
    public SiteItemAdapter(List<SiteItemDTO> remtalItems) {
        this.remtalItems = remtalItems;
    }

    @Override
    public int getCount() {
        return remtalItems.size();
    }

    @Override
    public SiteItemDTO getItem(int i) {
        return remtalItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if(convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(Res.layout(viewGroup.getContext(), "list_item_rental_site_item") , viewGroup, false);
        }
        ViewHolder holder = getHolder(convertView);
        SiteItemDTO siteItemDTO = getItem(position);
        holder.bindView(viewGroup.getContext() , siteItemDTO , position);
        return convertView;
    }

    public ViewHolder getHolder(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if(holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * count and maxCount are per-row copies loaded from the maps on each bind; the maps are what
     * persist across recycling.
     */
    private class ViewHolder implements View.OnClickListener {
        private TextView tvName;
        private TextView tvPrice;
        private TextView tvCount;
        private ImageView ivDecrease;
        private ImageView ivIncrease;
        private DecimalFormat format;
        private SiteItemDTO mSiteItemDTO;
        /**
         * The count starts at 1 for each item and is restored for the item on every bind.
         */
        private int count = 1;
        private int maxCount = 0;

        public ViewHolder(View view) {
            tvName = (TextView) view.findViewById(Res.id(view.getContext(), "tv_name"));
            tvPrice = (TextView) view.findViewById(Res.id(view.getContext(), "tv_price"));
            tvCount = (TextView) view.findViewById(Res.id(view.getContext(), "tv_count"));

            ivDecrease = (ImageView) view.findViewById(Res.id(view.getContext(), "iv_count_decrease"));
            ivIncrease = (ImageView) view.findViewById(Res.id(view.getContext(), "iv_count_increase"));

            setListener();
        }

        /**
         * Rebinding replaces the item, its limit, its count and the row tags.
         */
        public void bindView(Context context, SiteItemDTO siteItemDTO,int position) {
            mSiteItemDTO = siteItemDTO;
            // The limit is stored only on the first bind. For example, counts of 5 at first bind
            // keep maxCount at 5 even after a tap calls setCounts(2).
            if(!limits.containsKey(mSiteItemDTO)) limits.put(mSiteItemDTO, mSiteItemDTO.getCounts());
            maxCount = limits.get(mSiteItemDTO);
            // An untouched item starts at 1 even when its limit is 0; increase is then blocked
            // until the count goes below the limit.
            count = chosen.containsKey(mSiteItemDTO) ? chosen.get(mSiteItemDTO) : 1;
            tvCount.setText(String.valueOf(count));
            tvName.setText(mSiteItemDTO.getItemName());
            // onClick formats with this instance, and clicks can only follow a bind.
            format = new DecimalFormat("#.##");
            tvPrice.setText(context.getString(Res.string(context, "price"), format.format(mSiteItemDTO.getItemPrice())));

            // The tags carry the position that onClick passes to the listener.
            ivDecrease.setTag(position);
            ivIncrease.setTag(position);
        }

        private void setListener(){
            ivDecrease.setOnClickListener(this);
            ivIncrease.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if(v.getId() == Res.id(v.getContext(), "iv_count_decrease")) {  //减
                // The count can fall to 0 but no lower; at 0 the row price shows 0 and no callback
                // fires on further decreases.
                if(count != 0) {
                    tvCount.setText(String.valueOf(--count));
                    // The row shows the line total: unit 12.5 at count 3 shows "37.5".
                    tvPrice.setText(v.getContext().getString(Res.string(v.getContext(), "price"), format.format(mSiteItemDTO.getItemPrice().doubleValue() * count)));
                    // The new count is written back into the item; the limit was recorded when the
                    // item was first bound.
                    mSiteItemDTO.setCounts(count);
                    chosen.put(mSiteItemDTO, count);
                    // The listener receives the negative unit price as the change in total, along
                    // with the position and the new count.
                    listener.onChange(-mSiteItemDTO.getItemPrice().doubleValue(), (int)v.getTag(), count);
                }
            } else if(v.getId() == Res.id(v.getContext(), "iv_count_increase")) { //加
                // Increase stops at maxCount, which is the item's count recorded when first bound.
                if(count < maxCount) {
                    tvCount.setText(String.valueOf(++count));
                    tvPrice.setText(v.getContext().getString(Res.string(v.getContext(), "price"), format.format(mSiteItemDTO.getItemPrice().doubleValue() * count)));
                    mSiteItemDTO.setCounts(count);
                    chosen.put(mSiteItemDTO, count);
                    listener.onChange(mSiteItemDTO.getItemPrice().doubleValue(), (int) v.getTag(), count);
                }
            }
        }
    }

    /**
     * This must be called before any tap, because onClick calls the listener without a null check.
     */
    public void setListener(OnChangeListener listener) {
        this.listener = listener;
    }

}
