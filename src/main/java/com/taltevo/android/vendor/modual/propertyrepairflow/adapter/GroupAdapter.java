/*
 * Binds a list of ChooseType entries to rows that show a label, a check image, an arrow image and
 * an optional count text. A display mode set through setType decides which of these appear. The
 * mode is one adapter-wide int that rows read at bind time, so a change reaches only rows bound
 * afterwards. getView inflates a row only when none is recycled, and getHolder finds or creates
 * the Holder cached in the row's tag. Holder.bindView first resets the three optional views and
 * then applies the mode and the entry. setData swaps the list reference, and a null list counts as
 * empty.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.vendor.modual.propertyrepairflow.model.ChooseType;

import java.util.List;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

public class GroupAdapter extends BaseAdapter {
    private static transient boolean[] $jacocoData = null;
    /**
     * Mode values tested in Holder.bindView; a value outside 0 to 4 keeps the reset state, with
     * arrow and check visible and the count hidden.
     */
    public static final int TYPE_CHECK_ARROW = 3;
    public static final int TYPE_NO_ARROW = 1;
    public static final int TYPE_NO_CHECK = 2;
    public static final int TYPE_NO_CHECK_NO_ARROW = 0;
    public static final int TYPE_WITH_NUM_CHECK = 4;
    /**
     * Current mode; an int field starts at 0 (TYPE_NO_CHECK_NO_ARROW), so before setType is called
     * rows show neither arrow nor check.
     */
    private int type;
    private Context mContext;
    private List<ChooseType> mData;
    private LayoutInflater mInflater;

    public GroupAdapter(Context context, List<ChooseType> data) {
        boolean[] $jacocoInit = $jacocoInit();
        this.mContext = context;
        $jacocoInit[0] = true;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mData = data;
        $jacocoInit[1] = true;
    }

    /**
     * Already shown rows keep their visibility until getView binds them again.
     */
    public void setType(int type) {
        boolean[] $jacocoInit = $jacocoInit();
        this.type = type;
        $jacocoInit[2] = true;
    }

    /**
     * Only the reference is replaced; rows change when the list view next calls getView.
     */
    public void setData(List<ChooseType> data) {
        boolean[] $jacocoInit = $jacocoInit();
        this.mData = data;
        $jacocoInit[3] = true;
    }

    public int getCount() {
        int count;
        boolean[] $jacocoInit = $jacocoInit();
        if (this.mData == null) {
            count = 0;
            $jacocoInit[4] = true;
        } else {
            count = this.mData.size();
            $jacocoInit[5] = true;
        }
        $jacocoInit[6] = true;
        return count;
    }

    /**
     * Returns null for a null list; on a non-null list the position goes straight to List.get,
     * which throws when it is out of range.
     */
    public ChooseType getChooseType(int position) {
        ChooseType chooseType;
        boolean[] $jacocoInit = $jacocoInit();
        if (this.mData == null) {
            chooseType = null;
            $jacocoInit[7] = true;
        } else {
            chooseType = this.mData.get(position);
            $jacocoInit[8] = true;
        }
        $jacocoInit[9] = true;
        return chooseType;
    }

    public Object getItem(int position) {
        boolean[] $jacocoInit = $jacocoInit();
        ChooseType chooseType = getChooseType(position);
        $jacocoInit[25] = true;
        return chooseType;
    }

    /**
     * Uses the entry's own id, or 0 when no entry can be fetched because the list is null.
     */
    public long getItemId(int position) {
        boolean[] $jacocoInit = $jacocoInit();
        ChooseType chooseType = getChooseType(position);
        $jacocoInit[10] = true;
        long id;
        if (chooseType == null) {
            id = 0;
            $jacocoInit[11] = true;
        } else {
            id = chooseType.getId();
            $jacocoInit[12] = true;
        }
        $jacocoInit[13] = true;
        return id;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        boolean[] $jacocoInit = $jacocoInit();
        if (convertView != null) {
            $jacocoInit[14] = true;
        } else {
            $jacocoInit[15] = true;
            // Inflating against the parent without attaching it keeps the root layout's layout_
            // attributes in effect.
            convertView = this.mInflater.inflate(R.layout.item_choose, parent, false);
            $jacocoInit[16] = true;
        }
        ChooseType chooseType = getChooseType(position);
        $jacocoInit[17] = true;
        // Any row view works here, because a view without a holder tag gets a new one.
        Holder holder = getHolder(convertView);
        $jacocoInit[18] = true;
        holder.bindView(chooseType);
        $jacocoInit[19] = true;
        return convertView;
    }

    /**
     * Creates and tags a Holder only on first use, so each row view does its findViewById lookups
     * once.
     */
    public Holder getHolder(View view) {
        boolean[] $jacocoInit = $jacocoInit();
        Holder holder = (Holder) view.getTag();
        if (holder != null) {
            $jacocoInit[20] = true;
        } else {
            $jacocoInit[21] = true;
            holder = new Holder(view);
            $jacocoInit[22] = true;
            view.setTag(holder);
            $jacocoInit[23] = true;
        }
        $jacocoInit[24] = true;
        return holder;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(2049003356380476031L,
                    "com/taltevo/android/vendor/modual/propertyrepairflow/adapter/GroupAdapter", 27);
            $jacocoData = probes;
        }
        return probes;
    }

    /**
     * Inner rather than static, so bindView can read the adapter's current mode.
     */
    private class Holder {
        private static transient boolean[] $jacocoData = null;
        TextView tvCategory;
        ImageView imgChecked;
        ImageView imgArrow;
        TextView tvNum;

        /**
         * Looks up the four child views of one row.
         */
        public Holder(View convertView) {
            boolean[] $jacocoInit = $jacocoInit();
            $jacocoInit[0] = true;
            this.tvCategory = (TextView) convertView.findViewById(R.id.tv_category);
            $jacocoInit[1] = true;
            this.imgChecked = (ImageView) convertView.findViewById(R.id.img_checked);
            $jacocoInit[2] = true;
            this.imgArrow = (ImageView) convertView.findViewById(R.id.img_arrow);
            $jacocoInit[3] = true;
            this.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            $jacocoInit[4] = true;
        }

        public void bindView(ChooseType chooseType) {
            boolean[] $jacocoInit = $jacocoInit();
            // Reset first, because recycled rows may still carry visibility from an earlier entry
            // or mode, for example a count text left visible by mode 4.
            this.imgArrow.setVisibility(View.VISIBLE);
            $jacocoInit[5] = true;
            this.imgChecked.setVisibility(View.VISIBLE);
            $jacocoInit[6] = true;
            this.tvNum.setVisibility(View.GONE);
            $jacocoInit[7] = true;
            // Mode 0 hides both images but keeps their space in the row.
            if (GroupAdapter.this.type == 0) {
                $jacocoInit[8] = true;
                this.imgArrow.setVisibility(View.INVISIBLE);
                $jacocoInit[9] = true;
                this.imgChecked.setVisibility(View.INVISIBLE);
                $jacocoInit[10] = true;
            } else if (GroupAdapter.this.type == 1) {
                $jacocoInit[11] = true;
                this.imgArrow.setVisibility(View.INVISIBLE);
                $jacocoInit[12] = true;
                if (chooseType.isChoosen()) {
                    $jacocoInit[13] = true;
                    this.imgChecked.setVisibility(View.VISIBLE);
                    $jacocoInit[14] = true;
                } else {
                    this.imgChecked.setVisibility(View.GONE);
                    $jacocoInit[15] = true;
                }
            } else if (GroupAdapter.this.type == 2) {
                $jacocoInit[16] = true;
                this.imgChecked.setVisibility(View.INVISIBLE);
                $jacocoInit[17] = true;
            } else if (GroupAdapter.this.type == 3) {
                $jacocoInit[18] = true;
                this.imgArrow.setVisibility(View.VISIBLE);
                $jacocoInit[19] = true;
                this.imgChecked.setVisibility(View.VISIBLE);
                $jacocoInit[20] = true;
            } else if (GroupAdapter.this.type != 4) {
                $jacocoInit[21] = true;
            } else {
                $jacocoInit[22] = true;
                // Mode 4 removes the arrow from the layout and treats the entry's object as a task
                // count. The count text appears only when the object is present and greater than
                // zero. For an object of 3, the text becomes "3" followed by the fixed suffix. For
                // null, 0 or a negative number it stays GONE.
                this.imgArrow.setVisibility(View.GONE);
                $jacocoInit[23] = true;
                // The object must be an Integer or null; any other type fails this cast.
                Integer num = (Integer) chooseType.getObject();
                $jacocoInit[24] = true;
                if (chooseType.getObject() == null) {
                    $jacocoInit[25] = true;
                } else {
                    $jacocoInit[26] = true;
                    if (num.intValue() <= 0) {
                        $jacocoInit[27] = true;
                    } else {
                        $jacocoInit[28] = true;
                        this.tvNum.setVisibility(View.VISIBLE);
                        $jacocoInit[29] = true;
                        this.tvNum.setText(num + "个任务");
                        $jacocoInit[30] = true;
                    }
                }
                // In mode 4 the check follows the chosen flag, as in mode 1.
                if (chooseType.isChoosen()) {
                    $jacocoInit[31] = true;
                    this.imgChecked.setVisibility(View.VISIBLE);
                    $jacocoInit[32] = true;
                } else {
                    this.imgChecked.setVisibility(View.GONE);
                    $jacocoInit[33] = true;
                }
            }
            // The label is set in every mode; a null type gets two spaces instead of null text.
            if (chooseType == null) {
                $jacocoInit[34] = true;
            } else {
                String label;
                $jacocoInit[35] = true;
                if (chooseType.getType() == null) {
                    label = "  ";
                    $jacocoInit[36] = true;
                } else {
                    label = chooseType.getType();
                    $jacocoInit[37] = true;
                }
                this.tvCategory.setText(label);
                $jacocoInit[38] = true;
            }
            $jacocoInit[39] = true;
        }

        /**
         * Fetches the Holder's JaCoCo probe array from the offline agent on first use and caches
         * it in the static field.
         */
        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(6392644392333121409L,
                        "com/taltevo/android/vendor/modual/propertyrepairflow/adapter/GroupAdapter$Holder", 40);
                $jacocoData = probes;
            }
            return probes;
        }
    }
}
