/*
 * Binds a list of OrganizationOwnerDTO to single-line rows that show each contact name. A null
 * list acts as an empty one. Rows are recycled through a ViewHolder kept in each row view's tag.
 */
package com.taltevo.android.plugin.propertyrepair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.rest.organization.OrganizationOwnerDTO;

import java.util.List;

/**
 * 联系人列表适配器。
 */
public class ContactAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<OrganizationOwnerDTO> organizationOwnerDTOs;

    public ContactAdapter(Context context, List<OrganizationOwnerDTO> organizationOwnerDTOs) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.organizationOwnerDTOs = organizationOwnerDTOs;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing.
        return organizationOwnerDTOs == null ? 0 : organizationOwnerDTOs.size();
    }

    @Override
    public OrganizationOwnerDTO getItem(int position) {
        // Returns null for a null list. Otherwise a position out of range throws, as List.get
        // does.
        return organizationOwnerDTOs == null ? null : organizationOwnerDTOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row is inflated with no parent, so the layout_* attributes on the row's root are
            // not applied.
            convertView = inflater.inflate(R.layout.simple_list_item_paddingleft_xl, null);
            viewHolder.tv = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(viewHolder);

        } else {
            // A recycled row already carries the holder set on it when it was first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrganizationOwnerDTO rganizationOwnerDTO = getItem(position);
        // A null item leaves a recycled row showing its old text.
        if (rganizationOwnerDTO == null) {
            return convertView;
        }

        // A null contact name is shown as a single space rather than passed to setText.
        viewHolder.tv.setText(rganizationOwnerDTO.getContactName() == null ? " " : rganizationOwnerDTO.getContactName());

        return convertView;
    }

    private class ViewHolder {
        TextView tv;
    }
}
