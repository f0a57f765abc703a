/*
 * One counter row: a title, a number, and minus and plus buttons that change an in-memory count
 * between 0 and a maximum. The row inflates its own layout into itself, shows the starting count,
 * and updates the number on each press; getCount returns the current value for the owning dialog
 * to read.
 */
package com.taltevo.android.sdk.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;

public class GetCountDialogItem extends LinearLayout {
    private Context mContext;
    private TextView mTvTitle;
    private ImageButton mBtnMinus;
    private TextView mTvNum;
    private ImageButton mBtnPlus;
    private LinearLayout mLayout;

    private int count = 0;
    /**
     * Ceiling used when the three-argument constructor is called.
     */
    private int max = 99;
    private boolean pressFlag;

    public GetCountDialogItem(Context context, String title, int count) {
        super(context);
        mContext = context;
        this.count = count;
        // Inflating with this as root attaches the layout's views under this LinearLayout, so
        // findViewById in initView finds them.
        LayoutInflater.from(mContext).inflate(Res.layout(mContext,"dialog_get_count_item"),this);
        initView(title, count);
    }

    public GetCountDialogItem(Context context, String title, int count, int max) {
        super(context);
        mContext = context;
        this.count = count;
        this.max = max;
        LayoutInflater.from(mContext).inflate(Res.layout(mContext,"dialog_get_count_item"),this);
        initView(title, count);
    }

    private void initView(String title, int count) {
        mLayout = (LinearLayout) findViewById(Res.id(mContext,"ll_get_count_item_content"));
        mTvTitle = (TextView) findViewById(Res.id(mContext,"tv_get_count_item_count"));
        mBtnMinus = (ImageButton) findViewById(Res.id(mContext,"count_view_minus"));
        mTvNum = (TextView) findViewById(Res.id(mContext,"count_view_num"));
        mBtnPlus = (ImageButton) findViewById(Res.id(mContext,"count_view_plus"));

        mBtnMinus.setOnClickListener(mClickListener);
        mBtnPlus.setOnClickListener(mClickListener);

        mTvTitle.setText(title);
        mTvNum.setText(String.valueOf(count));
    }

    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ids are looked up by name on each click through the application context.
            int mCountViewMinus = Res.id(TaltevoApp.getContext(),"count_view_minus");
            int mCountViewPlus = Res.id(TaltevoApp.getContext(),"count_view_plus");
            if (v.getId() == mCountViewMinus) {
                // Decrement stops at 0 and increment stops at max: with max 99 and count 98, plus
                // shows 99, and further presses leave it at 99.
                if(count!=0) {
                    count--;
                    mTvNum.setText(String.valueOf(count));
                }

            } else if (v.getId() == mCountViewPlus) {
                if(count!=max) {
                    count++;
                    mTvNum.setText(String.valueOf(count));
                }
            }
        }
    };

    /**
     * Only stores the value; the shown number changes on the next button press.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

}
