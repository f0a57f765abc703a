/*
 * Backs a list of organization owners: getCount and getOwner read the list given to the
 * constructor, getItem delegates to getOwner, and getView inflates or reuses a row and writes the
 * owner's contact name into it. Each row keeps its TextView in a ViewHolder stored as the view's
 * tag, so the lookup runs only when the row is first inflated. Every method marks slots in a
 * shared boolean array, which $jacocoInit fetches once and caches.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.rest.organization.OrganizationOwnerDTO;

import java.util.List;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

/**
 * List adapter showing each organization owner's contact name as a single text row.
 */
public class ContactAdapter extends BaseAdapter {
    /**
     * Shared by every instance; it stays null until the first $jacocoInit call fills and caches
     * it.
     */
    private static transient boolean[] $jacocoData = null;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held as the caller's own list reference and may be null; getCount and getOwner both treat
     * null as an empty list.
     */
    private List<OrganizationOwnerDTO> organizationOwnerDTOs;

    public ContactAdapter(Context context, List<OrganizationOwnerDTO> organizationOwnerDTOs) {
        boolean[] $jacocoInit = $jacocoInit();
        this.context = context;
        $jacocoInit[0] = true;
        // Built once here so that getView reuses it instead of looking it up for each row.
        this.inflater = LayoutInflater.from(context);
        this.organizationOwnerDTOs = organizationOwnerDTOs;
        $jacocoInit[1] = true;
    }

    public int getCount() {
        int count;
        boolean[] $jacocoInit = $jacocoInit();
        // A null owner list reads as zero rows instead of throwing.
        if (this.organizationOwnerDTOs == null) {
            count = 0;
            $jacocoInit[2] = true;
        } else {
            count = this.organizationOwnerDTOs.size();
            $jacocoInit[3] = true;
        }
        $jacocoInit[4] = true;
        return count;
    }

    /**
     * Returns null only when the list itself is null; an out-of-range position throws from
     * List.get.
     */
    public OrganizationOwnerDTO getOwner(int position) {
        OrganizationOwnerDTO organizationOwnerDTO;
        boolean[] $jacocoInit = $jacocoInit();
        if (this.organizationOwnerDTOs == null) {
            organizationOwnerDTO = null;
            $jacocoInit[5] = true;
        } else {
            organizationOwnerDTO = this.organizationOwnerDTOs.get(position);
            $jacocoInit[6] = true;
        }
        $jacocoInit[7] = true;
        return organizationOwnerDTO;
    }

    public Object getItem(int position) {
        boolean[] $jacocoInit = $jacocoInit();
        // Keeps getOwner's null and out-of-range behaviour, so a null list gives a null item.
        OrganizationOwnerDTO organizationOwnerDTO = getOwner(position);
        $jacocoInit[21] = true;
        return organizationOwnerDTO;
    }

    public long getItemId(int position) {
        $jacocoInit()[8] = true;
        // Ids are just row positions, so an owner's id changes whenever it moves in the list.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        boolean[] $jacocoInit = $jacocoInit();
        ViewHolder holder;
        View view;
        if (convertView == null) {
            $jacocoInit[9] = true;
            holder = new ViewHolder();
            $jacocoInit[10] = true;
            // Uses the platform text1 id, so the layout must contain a TextView with that id.
            view = this.inflater.inflate(R.layout.simple_list_item_paddingleft_xl, null);
            $jacocoInit[11] = true;
            holder.tv = (TextView) view.findViewById(android.R.id.text1);
            $jacocoInit[12] = true;
            view.setTag(holder);
            $jacocoInit[13] = true;
        } else {
            // Relies on every recycled view having come from the branch above, so that its tag is
            // a ViewHolder.
            holder = (ViewHolder) convertView.getTag();
            $jacocoInit[14] = true;
            view = convertView;
        }
        // Read only after the holder is ready, so an inflated row is returned even when the owner
        // is null.
        OrganizationOwnerDTO organizationOwnerDTO = getOwner(position);
        // A null owner leaves the recycled row's previous text in place, since nothing is cleared
        // here.
        if (organizationOwnerDTO == null) {
            $jacocoInit[15] = true;
        } else {
            $jacocoInit[16] = true;
            String contactName;
            if (organizationOwnerDTO.getContactName() == null) {
                // A single space stands in for a missing name so the row keeps its height; an
                // empty string is shown as is.
                contactName = " ";
                $jacocoInit[17] = true;
            } else {
                contactName = organizationOwnerDTO.getContactName();
                $jacocoInit[18] = true;
            }
            holder.tv.setText(contactName);
            $jacocoInit[19] = true;
        }
        $jacocoInit[20] = true;
        return view;
    }

    /**
     * Fetches the probe array on first use and stores it in the static field, so later calls skip
     * Offline.getProbes.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            // The 22 is the slot count; this class uses indexes 0 to 21.
            probes = Offline.getProbes(-246884978328501676L,
                    "com/taltevo/android/vendor/modual/propertyrepairflow/adapter/ContactAdapter", 22);
            $jacocoData = probes;
        }
        return probes;
    }

    /**
     * Caches the row's TextView so findViewById runs once per inflated view.
     */
    private static class ViewHolder {
        private static transient boolean[] $jacocoData = null;
        TextView tv;

        private ViewHolder() {
            $jacocoInit()[0] = true;
        }

        /**
         * Same lazy lookup as the outer class, with its own two-slot array.
         */
        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(-8890348425300909197L,
                        "com/taltevo/android/vendor/modual/propertyrepairflow/adapter/ContactAdapter$ViewHolder", 2);
                $jacocoData = probes;
            }
            return probes;
        }
    }
}
