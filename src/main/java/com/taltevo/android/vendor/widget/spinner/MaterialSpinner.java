/*
 * Turns a text view into a drop-down chooser backed by a ListPopupWindow anchored to it. A click
 * opens the popup when the adapter has rows. A row click sets the text, closes the popup and
 * reports the pick. mPicked links the two popup callbacks: it is cleared when the popup opens and
 * set by a row click. The dismiss callback runs on every close, so it reports nothing-selected
 * only when the list closed without a pick.
 */
package com.taltevo.android.vendor.widget.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A text view that opens a drop-down list of its adapter's rows when clicked; picking a row shows
 * its text and calls the OnItemSelectedListener, closing the list without a pick calls the
 * OnNothingSelectedListener.
 */
public class MaterialSpinner extends TextView {
    private ListPopupWindow mPopup;
    private MaterialSpinnerBaseAdapter mAdapter;
    private OnItemSelectedListener mOnItemSelectedListener;
    private OnNothingSelectedListener mOnNothingSelectedListener;
    private boolean mPicked;

    public MaterialSpinner(Context context) {
        super(context);
        init(context);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPopup = new ListPopupWindow(context);
        mPopup.setAnchorView(this);
        // A modal popup takes input focus from the rest of the window while it is shown.
        mPopup.setModal(true);
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This is set before dismiss so that the dismiss listener, which may run inside
                // dismiss, does not report nothing-selected.
                mPicked = true;
                // getText and get take the same row position as the list, so the shown text and
                // the reported item always come from the same row.
                setText(mAdapter.getText(position));
                mPopup.dismiss();
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(MaterialSpinner.this, position, id, mAdapter.get(position));
                }
            }
        });
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!mPicked && mOnNothingSelectedListener != null) {
                    mOnNothingSelectedListener.onNothingSelected(MaterialSpinner.this);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an adapter, or with zero rows, no popup opens and neither listener
                // fires.
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    mPicked = false;
                    mPopup.show();
                }
            }
        });
    }

    /**
     * One adapter feeds both the popup rows and the texts and items read back on a click. It must
     * be set before the first click, or the popup never opens.
     */
    public void setAdapter(MaterialSpinnerBaseAdapter adapter) {
        mAdapter = adapter;
        mPopup.setAdapter(adapter);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setOnNothingSelectedListener(OnNothingSelectedListener listener) {
        mOnNothingSelectedListener = listener;
    }

    public interface OnItemSelectedListener {
        /**
         * position and id come from the list click; with MaterialSpinnerBaseAdapter the id equals
         * the position.
         */
        void onItemSelected(MaterialSpinner view, int position, long id, Object item);
    }

    public interface OnNothingSelectedListener {
        void onNothingSelected(MaterialSpinner spinner);
    }
}
