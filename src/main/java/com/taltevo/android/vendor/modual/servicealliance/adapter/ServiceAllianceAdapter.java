/*
 * Binds a list of yellow page entries to list rows, each showing a poster image, the entry's name
 * and its service type. A row is inflated only when the list offers no recycled view. Each row
 * keeps a ViewHolder in its tag, so the three child lookups happen once per row view rather than
 * on every bind. getCount, getItem and getView all read the list passed to the constructor.
 */
package com.taltevo.android.vendor.modual.servicealliance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.rest.yellowPage.YellowPageDTO;

import java.util.List;

public class ServiceAllianceAdapter extends BaseAdapter{

    private List<YellowPageDTO> yellowPageDTOs;

    public ServiceAllianceAdapter(List<YellowPageDTO> yellowPageDTOs) {
        this.yellowPageDTOs = yellowPageDTOs;
    }

    @Override
    public int getCount() {
        return yellowPageDTOs.size();
    }

    @Override
    public YellowPageDTO getItem(int position) {
        return yellowPageDTOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow list order rather than the entries
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // attachToRoot is false because the list adds the returned row to itself.
            view = LayoutInflater.from(parent.getContext()).inflate(Res.layout(parent.getContext(), "list_item_service_alliance"), parent, false);
        }
        ViewHolder holder = getHolder(view);
        YellowPageDTO yellowPageDTO = yellowPageDTOs.get(position);
        holder.bindView(yellowPageDTO);
        return view;
    }

    private ViewHolder getHolder(View view) {
        // A recycled row already carries its holder in the tag, while a freshly inflated row gets
        // a new holder stored there for later reuse.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    static class ViewHolder {

        NetworkImageView img;
        TextView        title;
        TextView        content;

        public ViewHolder(View view) {
            img = (NetworkImageView) view.findViewById(Res.id(view.getContext(), "img"));
            title = (TextView) view.findViewById(Res.id(view.getContext(), "title"));
            content = (TextView) view.findViewById(Res.id(view.getContext(), "content"));
        }

        public void bindView(YellowPageDTO yellowPageDTO) {
            // Image, name and service type are all reset on every bind, because a recycled row
            // still shows the values of the entry it held before.
            RequestManager.applyPortrait(img, yellowPageDTO.getPosterUrl());
            title.setText(yellowPageDTO.getName());
            content.setText(yellowPageDTO.getServiceType());
        }
    }
}
