/*
 * Backs a list view of printers: getCount, getItem and getItemId all read the shared printers list
 * through getPrinter, which yields null for any position at or past the end. getView reuses a
 * recycled row when one is passed in and fills its name and address fields from the printer at
 * that position. The coverage probe array is fetched once from the JaCoCo offline runtime and
 * cached in a static field that every method reads.
 */
package com.taltevo.android.vendor.modual.printer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.vendor.modual.printer.model.Printer;

import java.util.List;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class PrinterAdapter extends BaseAdapter {
    private static transient boolean[] $jacocoData = null;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Held by reference as passed in; a null list is treated as empty rather than rejected.
     */
    private List<Printer> printers;

    public PrinterAdapter(Context context, List<Printer> list) {
        boolean[] zArr = $jacocoInit();
        this.mContext = context;
        zArr[0] = true;
        this.inflater = LayoutInflater.from(this.mContext);
        this.printers = list;
        zArr[1] = true;
    }

    public int getCount() {
        int count;
        boolean[] zArr = $jacocoInit();
        // A null list counts as zero rows, so a list view stays empty instead of failing.
        if (this.printers == null) {
            count = 0;
            zArr[2] = true;
        } else {
            count = this.printers.size();
            zArr[3] = true;
        }
        zArr[4] = true;
        return count;
    }

    public Printer getPrinter(int position) {
        Printer printer = null;
        boolean[] zArr = $jacocoInit();
        // With a list of 3, position 3 or higher returns null; positions 0 to 2 go to List.get.
        if (this.printers == null || position >= this.printers.size()) {
            zArr[5] = true;
        } else {
            if (this.printers == null) {
                zArr[6] = true;
            } else {
                printer = this.printers.get(position);
                zArr[7] = true;
            }
            zArr[8] = true;
        }
        return printer;
    }

    public Object getItem(int position) {
        boolean[] zArr = $jacocoInit();
        Printer printer = getPrinter(position);
        zArr[32] = true;
        return printer;
    }

    /**
     * The id is the printer's hashCode, or 0 when the position has no printer, so two equal
     * printers share an id.
     */
    public long getItemId(int position) {
        long hashCode;
        boolean[] zArr = $jacocoInit();
        Printer printer = getPrinter(position);
        zArr[9] = true;
        if (printer == null) {
            hashCode = 0;
            zArr[10] = true;
        } else {
            hashCode = printer.hashCode();
            zArr[11] = true;
        }
        zArr[12] = true;
        return hashCode;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        String name;
        String macAddress;
        boolean[] zArr = $jacocoInit();
        // A fresh row is inflated only when no recycled view is given; its two TextViews are
        // looked up once and stored as the tag so later calls skip findViewById.
        if (view == null) {
            zArr[13] = true;
            viewHolder = new ViewHolder();
            zArr[14] = true;
            // The row is inflated with no parent, so its root is not attached to viewGroup here.
            view = this.inflater.inflate(R.layout.item_list_printer, null);
            zArr[15] = true;
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
            zArr[16] = true;
            viewHolder.tvMac = (TextView) view.findViewById(R.id.tv_mac);
            zArr[17] = true;
            view.setTag(viewHolder);
            zArr[18] = true;
        } else {
            viewHolder = (ViewHolder) view.getTag();
            zArr[19] = true;
        }
        Printer printer = getPrinter(position);
        // With no printer at this position the row is returned as it is, so a recycled row keeps
        // the text and colour it was last given.
        if (printer == null) {
            zArr[20] = true;
        } else {
            zArr[21] = true;
            // The colour is set on both branches because a recycled row may still carry the other
            // colour.
            if (printer.isInNew()) {
                zArr[22] = true;
                viewHolder.tvName.setTextColor(Color.parseColor("#8F8F95"));
                zArr[23] = true;
            } else {
                viewHolder.tvName.setTextColor(ContextCompat.getColor(this.mContext, R.color.sdk_color_black_light));
                zArr[24] = true;
            }
            // A null name or address is shown as a single space rather than passed to setText as
            // null.
            if (printer.getName() == null) {
                name = " ";
                zArr[25] = true;
            } else {
                name = printer.getName();
                zArr[26] = true;
            }
            viewHolder.tvName.setText(name);
            zArr[27] = true;
            if (printer.getMacAddress() == null) {
                macAddress = " ";
                zArr[28] = true;
            } else {
                macAddress = printer.getMacAddress();
                zArr[29] = true;
            }
            viewHolder.tvMac.setText(macAddress);
            zArr[30] = true;
        }
        zArr[31] = true;
        return view;
    }

    /**
     * Caches one row's two TextViews in the row's tag; getView fills them afresh on every call.
     */
    private static class ViewHolder {
        private static transient boolean[] $jacocoData = null;
        TextView tvMac;
        TextView tvName;

        private ViewHolder() {
            boolean[] $jacocoInit = $jacocoInit();
            $jacocoInit[0] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] zArr = $jacocoData;
            if (zArr != null) {
                return zArr;
            }
            // The probe array is created on first use and cached, so later calls return the same
            // array.
            boolean[] probes = Offline.getProbes(7122989786050443970L, "com/taltevo/android/vendor/modual/printer/adapter/PrinterAdapter$ViewHolder", 2);
            $jacocoData = probes;
            return probes;
        }
    }

    /**
     * Fetches this class's 33-slot probe array on first call and caches it in $jacocoData.
     */
    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        boolean[] probes = Offline.getProbes(6744695049270286239L, "com/taltevo/android/vendor/modual/printer/adapter/PrinterAdapter", 33);
        $jacocoData = probes;
        return probes;
    }

    /**
     * Holds only a zero-length probe array and is not referenced elsewhere in this class.
     */
    static class EmptyProbeHolder {
        private static transient boolean[] $jacocoData = null;

        private static boolean[] $jacocoInit() {
            boolean[] zArr = $jacocoData;
            if (zArr != null) {
                return zArr;
            }
            boolean[] probes = Offline.getProbes(-8026197865002629973L, "com/taltevo/android/vendor/modual/printer/adapter/PrinterAdapter$1", 0);
            $jacocoData = probes;
            return probes;
        }
    }
}
