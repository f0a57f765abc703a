/*
 * Feeds a list of address choices to an Android list view, showing each entry's address text and a
 * check image that is visible only for entries marked as chosen. The list reference given at
 * construction is kept as is, and a null list counts as empty in getCount and getItem. getView
 * reuses recycled rows through a holder kept in each row's tag. It inflates a row and looks up its
 * two child views only when the list view passes no recycled row.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.vendor.modual.propertyrepairflow.model.AddressCheck;

import java.util.List;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class ChooseAddressAdapter extends BaseAdapter {
    private static transient boolean[] $jacocoData = null;
    private LayoutInflater inflater;
    /**
     * Raw list whose elements getView casts to AddressCheck; any other element type fails at that
     * cast.
     */
    private List mData;

    public ChooseAddressAdapter(Context context, List data) {
        $jacocoInit()[0] = true;
        this.inflater = LayoutInflater.from(context);
        this.mData = data;
        $jacocoInit()[1] = true;
    }

    public int getCount() {
        int count;
        boolean[] $jacocoInit = $jacocoInit();
        if (this.mData == null) {
            count = 0;
            $jacocoInit[2] = true;
        } else {
            count = this.mData.size();
            $jacocoInit[3] = true;
        }
        $jacocoInit[4] = true;
        return count;
    }

    public Object getItem(int position) {
        Object item;
        boolean[] $jacocoInit = $jacocoInit();
        if (this.mData == null) {
            item = null;
            $jacocoInit[5] = true;
        } else {
            item = this.mData.get(position);
            $jacocoInit[6] = true;
        }
        $jacocoInit[7] = true;
        return item;
    }

    /**
     * The position is the id, so an entry's id changes whenever entries before it are added or
     * removed.
     */
    public long getItemId(int position) {
        $jacocoInit()[8] = true;
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        boolean[] $jacocoInit = $jacocoInit();
        ViewHolder holder;
        View view;
        // With no recycled row, a fresh row is inflated and its text and image views are cached in
        // a holder on its tag, so later reuse skips findViewById.
        if (convertView == null) {
            $jacocoInit[9] = true;
            holder = new ViewHolder();
            $jacocoInit[10] = true;
            // Inflating with a null parent means the root layout's own layout_ attributes are not
            // applied against the list.
            view = this.inflater.inflate(R.layout.list_item_choose_address, null);
            $jacocoInit[11] = true;
            holder.tv = (TextView) view.findViewById(R.id.tv_content);
            $jacocoInit[12] = true;
            holder.checkImg = (ImageView) view.findViewById(R.id.img_checked);
            $jacocoInit[13] = true;
            view.setTag(holder);
            $jacocoInit[14] = true;
        } else {
            // A recycled row was built by this method, so its tag already holds the holder set
            // above.
            holder = (ViewHolder) convertView.getTag();
            $jacocoInit[15] = true;
            view = convertView;
        }
        AddressCheck addressCheck = (AddressCheck) getItem(position);
        $jacocoInit[16] = true;
        String address;
        // A null or empty address becomes a single space, so the text view is never handed empty
        // text.
        if (TextUtils.isEmpty(addressCheck.getAddress())) {
            address = " ";
            $jacocoInit[17] = true;
        } else {
            address = addressCheck.getAddress();
            $jacocoInit[18] = true;
        }
        holder.tv.setText(address);
        $jacocoInit[19] = true;
        if (addressCheck.isChoosen()) {
            $jacocoInit[20] = true;
            holder.checkImg.setVisibility(View.VISIBLE);
            $jacocoInit[21] = true;
        } else {
            // INVISIBLE rather than GONE keeps the image's space in the row, so the text lines up
            // whether or not the entry is chosen.
            holder.checkImg.setVisibility(View.INVISIBLE);
            $jacocoInit[22] = true;
        }
        $jacocoInit[23] = true;
        return view;
    }

    /**
     * Fetches this class's JaCoCo probe array from the offline agent on first use and caches it in
     * the static field; each method marks its branches in it.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(8817775330160266914L,
                    "com/taltevo/android/vendor/modual/propertyrepairflow/adapter/ChooseAddressAdapter", 24);
            $jacocoData = probes;
        }
        return probes;
    }

    /**
     * Row cache stored in the view tag, holding the address text view and the check image.
     */
    private static class ViewHolder {
        private static transient boolean[] $jacocoData = null;
        ImageView checkImg;
        TextView tv;

        private ViewHolder() {
            $jacocoInit()[0] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(-6797028237305699384L,
                        "com/taltevo/android/vendor/modual/propertyrepairflow/adapter/ChooseAddressAdapter$ViewHolder",
                        2);
                $jacocoData = probes;
            }
            return probes;
        }
    }
}
