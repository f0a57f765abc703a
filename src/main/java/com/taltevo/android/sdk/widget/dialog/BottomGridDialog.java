/*
 * Shows a title-less sheet anchored to the bottom of the window, with one horizontally scrolling
 * row of items per Column, dividers between the rows, and a cancel button. The constructors that
 * take a list build every view at once through initDialog. Each row's items go to their own
 * ImgtxtAdapter, together with this dialog and the click listener as it stands at that moment. The
 * cancel button reports CODE_CANCEL to the same listener and then dismisses.
 */
package com.taltevo.android.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.dialog.adapter.ImgtxtAdapter;
import com.taltevo.android.sdk.widget.dialog.model.Column;

import java.util.ArrayList;

public class BottomGridDialog extends Dialog {


    /**
     * Passed to BottomGridItemClickListener.onClick when the cancel button is tapped.
     */
    public static final int CODE_CANCEL = -100;    //取消

    //item列
    private ArrayList<Column> mData;

    //item点击事件
    BottomGridItemClickListener mBottomGridItemClickListener;


    /**
     * Does not call initDialog, so this class sets no content view, window gravity or animation
     * for a dialog built this way.
     */
    public BottomGridDialog(Context context) {
        super(context);
    }

    public BottomGridDialog(Context context, ArrayList<Column> data) {
        super(context);
        this.mData = data;
        initDialog(context);
    }

    public BottomGridDialog(Context context, ArrayList<Column> data, BottomGridItemClickListener bottomGridItemClickListener) {
        super(context);
        this.mData = data;
        this.mBottomGridItemClickListener = bottomGridItemClickListener;
        initDialog(context);
    }

    public ArrayList<Column> getmData() {
        return mData;
    }

    /**
     * Rows are built only in the constructor, so a list set here is returned by getmData but adds
     * no rows to the dialog.
     */
    public void setmData(ArrayList<Column> mData) {
        this.mData = mData;
    }

    /**
     * The adapters received the listener value when they were built, so a listener set here is
     * reached only by the cancel button, which reads the field at click time.
     */
    public void setmBottomGridItemClickListener(BottomGridItemClickListener mBottomGridItemClickListener) {
        this.mBottomGridItemClickListener = mBottomGridItemClickListener;
    }

    private void initDialog(Context context) {

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.x = 0;// 新位置X坐标
        layoutParams.y = -1000;// 新位置Y坐标
        layoutParams.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(layoutParams);// 执行改变
        setCanceledOnTouchOutside(true);// 点击外面区域让dialog消失


        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.bottom_dialog_anim);

        LinearLayout rootView = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_bottom_grid, null, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.setMinimumWidth(10000);
        setContentView(rootView);

        LinearLayout layout_content = (LinearLayout) rootView.findViewById(R.id.layout_content);
        final TextView btnCancel = (TextView) rootView.findViewById(R.id.btn_share_cancel);

        // A null or empty list leaves layout_content with no rows, so only the cancel button
        // shows.
        if (null == mData){

        } else if (mData.size() > 0){
            for (int i = 0; i < mData.size(); i++) {
                LinearLayout rootViewColumn = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_bottom_grid_column, null, false);
                RecyclerView recyclerView = (RecyclerView) rootViewColumn.findViewById(R.id.recycler_view);
                TextView tv_title = (TextView)rootViewColumn.findViewById(R.id.tv_title);
                // The listener is passed by its current value, so adapters built through the
                // two-argument constructor get null.
                ImgtxtAdapter adapter = new ImgtxtAdapter(this,mData.get(i).getItems(),mBottomGridItemClickListener);
                recyclerView.setAdapter(adapter);

                // Each row needs its own layout manager, since RecyclerView refuses one that is
                // already attached to another view.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);

                // An empty title hides tv_title; otherwise the title text is shown on it.
                if (TextUtils.isEmpty(mData.get(i).getTitle())){
                    tv_title.setVisibility(View.GONE);
                } else {
                    tv_title.setText(mData.get(i).getTitle());
                    tv_title.setVisibility(View.VISIBLE);
                }
                layout_content.addView(rootViewColumn);

                // Dividers go only between rows: three columns give dividers after rows 0 and 1
                // and none after row 2.
                if (i == mData.size() - 1) {

                } else {
                    View divider = View.inflate(getContext(), R.layout.divider, null);
                    layout_content.addView(divider);
                }
            }
        }


        btnCancel.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {

                // With no listener, the dialog still closes, but nobody is told.
                if(mBottomGridItemClickListener == null){

                }else{
                    mBottomGridItemClickListener.onClick(CODE_CANCEL);
                }

                dismiss();
            }
        });
    }

    /**
     * Sends the share id, channel key and status in a broadcast that is delivered only to
     * receivers inside this app's process.
     */
    private void shareNotifier(int shareId,String key,int status) {
        Intent intent = new Intent("com.taltevo.park.xmtec.localaction.wx_share");
        intent.putExtra("share_id_key", shareId);
        intent.putExtra("key_channel", key);
        intent.putExtra("share_status_key", status);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * The cancel button calls onClick with CODE_CANCEL, and each row adapter is given the same
     * instance.
     */
    public interface BottomGridItemClickListener {
        void onClick(int which);
    }

}
