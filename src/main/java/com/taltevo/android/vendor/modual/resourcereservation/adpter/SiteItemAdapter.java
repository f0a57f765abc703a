/*
 * Shows rental site items with a name, a price and a chosen count, and turns taps on each row's
 * decrease and increase icons into count changes. The counts live in selected, which is indexed
 * like siteItems and padded with zeros by selectedCount. notifyDataSetChanged clears it, which
 * sets every count back to 0. Each change gives the listener the signed price delta, the position
 * and the new count.
 */
package com.taltevo.android.vendor.modual.resourcereservation.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.modual.resourcereservation.OnChangeListener;
import com.taltevo.rest.rentalv2.SiteItemDTO;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the goods that can be added to a rental: each row has its own chosen count, from 0 up
 * to the item's stock (counts), and every change tells the listener the price to add.
 */
public class SiteItemAdapter extends BaseAdapter {
    private final Context context;
    private final List<SiteItemDTO> siteItems;
    /**
     * May be shorter than siteItems until selectedCount pads it.
     */
    private final List<Integer> selected = new ArrayList<>();
    /**
     * Shows at most two decimals with no trailing zeros: 12.0 shows as 12, and 3.456 as 3.46.
     */
    private final DecimalFormat format = new DecimalFormat("#.##");
    private OnChangeListener listener;

    public SiteItemAdapter(Context context, List<SiteItemDTO> siteItems) {
        this.context = context;
        this.siteItems = siteItems;
    }

    public void setListener(OnChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // There is no null check here, so siteItems must not be null.
        return siteItems.size();
    }

    @Override
    public SiteItemDTO getItem(int position) {
        return siteItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int selectedCount(int position) {
        // With 3 items and an empty list, this pads selected to [0, 0, 0]; a position past
        // siteItems still throws.
        while (selected.size() < siteItems.size()) {
            selected.add(0);
        }
        return selected.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing zeroes every count even if the items are the same, and the listener is not
        // called for this reset.
        selected.clear();
        super.notifyDataSetChanged();
    }

    /** The items with a chosen count above 0, each a copy whose counts is the chosen count. */
    public List<SiteItemDTO> getUserSelectedSiteItems() {
        List<SiteItemDTO> list = new ArrayList<>();
        for (int i = 0; i < siteItems.size(); i++) {
            int count = selectedCount(i);
            if (count > 0) {
                SiteItemDTO src = siteItems.get(i);
                // The copy keeps only id, name and price, and its counts holds the chosen number
                // rather than the stock.
                SiteItemDTO dto = new SiteItemDTO();
                dto.setId(src.getId());
                dto.setItemName(src.getItemName());
                dto.setItemPrice(src.getItemPrice());
                dto.setCounts(count);
                list.add(dto);
            }
        }
        return list;
    }

    private double price(SiteItemDTO item) {
        // A missing price counts as 0, so it adds nothing to the total.
        return item.getItemPrice() == null ? 0 : item.getItemPrice().doubleValue();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(Res.layout(context, "list_item_rental_site_item"), parent, false);
        }
        final SiteItemDTO item = getItem(position);
        // The views are looked up by name through Res on every call, because no holder caches
        // them.
        final TextView tvName = (TextView) convertView.findViewById(Res.id(context, "tv_name"));
        final TextView tvPrice = (TextView) convertView.findViewById(Res.id(context, "tv_price"));
        final TextView tvCount = (TextView) convertView.findViewById(Res.id(context, "tv_count"));
        ImageView ivDecrease = (ImageView) convertView.findViewById(Res.id(context, "iv_count_decrease"));
        ImageView ivIncrease = (ImageView) convertView.findViewById(Res.id(context, "iv_count_increase"));

        tvName.setText(item.getItemName());
        // The count comes from selected by position, so a recycled row shows the count for its new
        // position.
        tvCount.setText(String.valueOf(selectedCount(position)));
        tvPrice.setText(context.getString(Res.string(context, "price"), format.format(price(item))));

        // A new listener is made on each bind, and it captures this position and item.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = selectedCount(position);
                // A null stock gives a max of 0, so increase never raises the count.
                int max = item.getCounts() == null ? 0 : item.getCounts();
                double delta;
                // Any view other than the decrease icon is treated as increase.
                if (v.getId() == Res.id(context, "iv_count_decrease")) {
                    // With count 0, decrease is ignored; with price 9.5, count 1 and stock 2,
                    // increase gives count 2 and a delta of 9.5, and a further increase is
                    // ignored.
                    if (count <= 0) {
                        return;
                    }
                    count--;
                    delta = -price(item);
                } else {
                    if (count >= max) {
                        return;
                    }
                    count++;
                    delta = price(item);
                }
                // The set cannot fail here, because selectedCount has already padded selected past
                // this position.
                selected.set(position, count);
                tvCount.setText(String.valueOf(count));
                if (listener != null) {
                    listener.onChange(delta, position, count);
                }
            }
        };
        ivDecrease.setOnClickListener(onClick);
        ivIncrease.setOnClickListener(onClick);
        return convertView;
    }
}
