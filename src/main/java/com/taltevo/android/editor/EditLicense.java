/*
 * Builds a form section of car licence-plate rows and collects what was entered in them. getView
 * inflates the section once and adds licenseNumber rows. Each row has a prefix cell and a letter
 * cell that open a bottom grid picker through showDialog, plus a number field. checkValid and
 * getLicenses walk those same rows, so both rely on getView having run first.
 */
package com.taltevo.android.editor;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.tools.Utils;

import java.util.ArrayList;

public class EditLicense extends EditView {

    /**
     * Also serves as a cache: once it is set, getView returns it unchanged, so the rows are built
     * only once.
     */
    private LinearLayout licenseContainer;
    /**
     * Holds one child view per plate row; checkValid and getLicenses iterate its children rather
     * than keeping their own references.
     */
    private LinearLayout carNoInputContainer;
    Context context;
    private int licenseNumber;

    public EditLicense(Context context, String tagName, int licenseNumber) {
        super(tagName);
        this.context = context;
        this.licenseNumber = licenseNumber;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container) {
        if (licenseContainer != null) {
            return licenseContainer;
        }

        licenseContainer = (LinearLayout) inflater.inflate(R.layout.layout_container_license, container, false);
        carNoInputContainer = (LinearLayout) licenseContainer.findViewById(R.id.car_no_input_container);

        // With a licenseNumber of zero or less no rows are added, so checkValid returns true and
        // getLicenses returns an empty list.
        for (int i = 0; i < licenseNumber; i++) {
            View view = inflater.inflate(R.layout.view_car_license_no_input, carNoInputContainer, false);
            // Each row's listeners capture that row's own cells, so a pick made in the picker
            // lands only in the row that opened it.
            final TextView tv_car_prefix = (TextView) view.findViewById(R.id.tv_car_area_prefix);
            final TextView tv_car_code = (TextView) view.findViewById(R.id.tv_car_area_code);
            tv_car_prefix.setOnClickListener(new MildClickListener() {
                @Override
                public void onMildClick(View v) {
                    showDialog(tv_car_prefix, context.getResources().getStringArray(R.array.car_prefix_items));
                }
            });
            tv_car_code.setOnClickListener(new MildClickListener() {
                @Override
                public void onMildClick(View v) {
                    showDialog(tv_car_code, context.getResources().getStringArray(R.array.alphabet_items));
                }
            });
            carNoInputContainer.addView(view);
        }

        return licenseContainer;
    }

    /**
     * Opens a dialog whose grid lists items. Picking an entry writes it into view and dismisses
     * the dialog; touching outside cancels it and leaves the text unchanged.
     */
    final void showDialog(final TextView view, final String[] items) {
        final Dialog dialog = new Dialog(context, R.style.DataSheet);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myView = inflate.inflate(R.layout.dialog_car_prefix, null);

        GridView area_grid = (GridView) myView.findViewById(R.id.grid_card_prefix);
        // The column width is one eighth of the screen width, e.g. a 1080-pixel-wide screen gives
        // 135-pixel columns.
        int size = context.getResources().getDisplayMetrics().widthPixels / 8;
        area_grid.setColumnWidth(size);

        area_grid.setOnItemClickListener(new OnMildItemClickListener() {
            @Override
            public void onMildItemClick(AdapterView<?> parent, View view1, int position, long id) {
                // position indexes items directly because the adapter below is built from the same
                // array.
                view.setText(items[position]);
                dialog.dismiss();
            }
        });

        area_grid.setAdapter(new ArrayAdapter(context, R.layout.grid_item_car_prefix, items));
        area_grid.setMinimumWidth(10000);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.x = 0;
        p.y = -1000;
        // Anchors the dialog to the bottom of the screen; the attributes are pushed before the
        // content is set and the dialog is shown.
        p.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(p);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(myView);
        dialog.show();
    }

    @Override
    public boolean checkValid() {
        // Returns false at the first row whose number field Utils.isNullString flags, and true
        // when every row passes or there are no rows.
        for (int i = 0; i < carNoInputContainer.getChildCount(); i++) {
            TextView carNo = (TextView) carNoInputContainer.getChildAt(i).findViewById(R.id.et_car_no);
            // Children without a number field are skipped
            if (carNo != null && Utils.isNullString(carNo.getText().toString())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Licence rows save and restore no draft state; both draft hooks do nothing.
     */
    @Override
    public void useDraft(String filePrefix, SparseArray<String> drafts) {
    }

    @Override
    public void saveDraft(String filePrefix, SparseArray<String> drafts) {
    }

    /**
     * Joins each row's trimmed prefix, letter and number, e.g. "X", "B" and " 123 " give "XB123".
     * Rows whose number is blank after trimming are left out, so the list can be shorter than the
     * row count.
     */
    public ArrayList<String> getLicenses() {
        ArrayList<String> licenses = new ArrayList<>();
        TextView prfix;
        TextView code;
        TextView num;
        for (int i = 0; i < carNoInputContainer.getChildCount(); i++) {
            prfix = (TextView) carNoInputContainer.getChildAt(i).findViewById(R.id.tv_car_area_prefix);
            code = (TextView) carNoInputContainer.getChildAt(i).findViewById(R.id.tv_car_area_code);
            num = (TextView) carNoInputContainer.getChildAt(i).findViewById(R.id.et_car_no);
            if (TextUtils.isEmpty(num.getText().toString().trim())) {
                continue;
            } else {
                licenses.add(prfix.getText().toString().trim() + code.getText().toString().trim() + num.getText().toString().trim());
            }
        }

        return licenses;
    }
}
