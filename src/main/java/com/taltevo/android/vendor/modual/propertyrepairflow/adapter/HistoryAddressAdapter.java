/*
 * Backs a list of addresses where each row shows the address text and a check image that is
 * visible only for entries marked as chosen. getView reuses a recycled row when it can and
 * inflates a new one otherwise. getHolder caches the row's child views in the row's tag, so they
 * are looked up only once per row view. getCount and getItem both read the list given to the
 * constructor.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.vendor.modual.propertyrepairflow.model.AddressCheck;

import java.util.ArrayList;
import java.util.List;

public class HistoryAddressAdapter extends BaseAdapter {
    private List<AddressCheck> historyAddresses = new ArrayList<AddressCheck>();

    /**
     * The field's initial empty list is replaced by the caller's list reference.
     */
    public HistoryAddressAdapter(List<AddressCheck> historyAddresses) {
        this.historyAddresses = historyAddresses;
    }

    @Override
	public int getCount() {
        return historyAddresses.size();
    }

    @Override
	public AddressCheck getItem(int position) {
        return historyAddresses.get(position);
    }

    @Override
	public long getItemId(int position) {
        // The id is just the row index, so it changes whenever entries are inserted or removed
        // ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            convertView = mInflater.inflate(R.layout.list_item_history_address, parent,
                    false);
        }

        AddressCheck addressCheck = this.getItem(position);
        final Holder holder = getHolder(convertView);
        holder.textView.setText(addressCheck.getAddress());
        // Re-tagged on every bind so that a recycled row carries its current index rather than the
        // one it had before.
        holder.imageView.setTag(position);
        // Both branches set visibility because a recycled row could still show the previous
        // entry's check; INVISIBLE keeps the image's space so the text does not shift.
        if (addressCheck.isChoosen()) {
        	holder.imageView.setVisibility(View.VISIBLE);
        }else{
        	holder.imageView.setVisibility(View.INVISIBLE);
        }


        return convertView;
    }

    public Holder getHolder(View convertView) {
        // A freshly inflated row has no tag yet, so its first bind creates the holder and stores
        // it.
        Holder holder = (Holder) convertView.getTag();
        if (null == holder) {
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    private class Holder {
    	TextView textView;
        ImageView imageView;

        public Holder(View convertView) {
        	textView = (TextView) convertView.findViewById(R.id.text);
            imageView = (ImageView) convertView.findViewById(R.id.img_checked);
        }
    }

}
