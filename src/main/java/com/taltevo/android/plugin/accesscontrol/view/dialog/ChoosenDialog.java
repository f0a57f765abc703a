/*
 * Shows a centered, title-less dialog that lists floor numbers and reports the one the user taps.
 * The constructor sets up the window and views, binds an adapter to the caller's item list, then
 * sets the title; the dialog and its adapter share that same list object. A tap stores the floor
 * on the tapped item's attached DoorAccessQRKey, passes the floor to the callback and closes the
 * dialog. Rows flagged as chosen show a check icon.
 */
package com.taltevo.android.plugin.accesscontrol.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.plugin.accesscontrol.model.DoorAccessQRKey;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.tools.StaticUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoosenDialog extends Dialog {

    private Context mContext;
    private TextView mTvTitle;
    ListView mListView;
    private ChoosenAdapter mAdapter;
    List<ChoosenItem> mDataList = new ArrayList<>();
    ChoosenCallback mChoosenCallback;

    /**
     * The call order matters: initViews finds mListView and mTvTitle, which initData and setTitle
     * then use. dataList is kept by reference, so later changes to it reach the adapter.
     */
    public ChoosenDialog(Context context, String title, List<ChoosenItem> dataList, ChoosenCallback callback) {
        super(context);

        this.mContext = context;
        this.mDataList = dataList;
        this.mChoosenCallback = callback;

        initViews();
        initData();
        setTitle(title);
    }

    private void initViews() {
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        final Window window = getWindow();
        // requestFeature must come before setContentView, or Android throws; this is why the
        // window is set up before the layout is inflated.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_choosen, null);
        // The minimum width is three fifths of the display width, so a 1080 px wide display gives
        // 648 px.
        view.setMinimumWidth(3 * (StaticUtils.getDisplayWidth()) / 5);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mListView = (ListView) findViewById(R.id.list);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
    }

    private void initData() {
        mAdapter = new ChoosenAdapter(mContext, mDataList);
        mListView.setAdapter(mAdapter);
        // Each item's obj must be a DoorAccessQRKey and mChoosenCallback must be non-null.
        // Otherwise the cast or the callback call throws before dismiss runs.
        mListView.setOnItemClickListener(new OnMildItemClickListener() {
            @Override
            public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChoosenItem selectItem = (ChoosenItem) mListView.getItemAtPosition(position);
                DoorAccessQRKey dak = (DoorAccessQRKey) selectItem.getObj();
                dak.setChoosenFloor(mDataList.get(position).getFloor());
                mChoosenCallback.choosenChange(mDataList.get(position).getFloor());
                dismiss();
            }
        });
        // Limit the list height to six rows when there are more items
        if (mAdapter.getCount() > 6) {
            // The first row is inflated and measured with unspecified size specs to get its
            // natural height. The list is then made six rows tall and four fifths of the display
            // wide. For example, 48 px rows on a 1080 px display give an 864 by 288 px list. With
            // six or fewer items, the list keeps its layout size.
            View itemView = mAdapter.getView(0, null, mListView);
            itemView.measure(0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(StaticUtils.getDisplayWidth() * 4 / 5, itemView.getMeasuredHeight() * 6);
            mListView.setLayoutParams(params);
        }

    }

    private void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Reads the list passed to it, which is the dialog's own mDataList, so positions match those
     * used in the click handler.
     */
    class ChoosenAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<ChoosenItem> mDataList;

        public ChoosenAdapter(Context context, List<ChoosenItem> data) {
            this.mInflater = LayoutInflater.from(context);
            this.mDataList = data;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public ChoosenItem getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            ChoosenItem item = this.getItem(position);
            // The id comes from the item's identity hash, and a null entry gives 0.
            return item == null ? 0 : item.hashCode();
        }

        @Override
        public View getView(int position, View itemView, ViewGroup pParent) {
            if (itemView == null) {
                itemView = mInflater.inflate(R.layout.list_item_choosen, pParent, false);
            }

            ChoosenItem entry = this.getItem(position);

            Holder holder = getHolder(itemView);

            // Concatenating with an empty string turns the int floor into text.
            holder.tvDisplay.setText("" + entry.getFloor());
            if(mDataList.get(position).isChoosen()){
                holder.checkView.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE, unlike GONE, keeps the icon's space, so the text sits in the same
                // place on every row.
                holder.checkView.setVisibility(View.INVISIBLE);
            }
            return itemView;
        }

        /**
         * The Holder is cached in the row's tag, so a recycled row reuses its looked-up views
         * instead of searching the hierarchy again.
         */
        public Holder getHolder(View convertView) {
            Holder holder = (Holder) convertView.getTag();
            if (holder == null) {
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }

        class Holder {
            public TextView tvDisplay;
            public ImageView checkView;

            public Holder(View view) {
                tvDisplay = (TextView) view.findViewById(R.id.tv_display_content);
                checkView = (ImageView) view.findViewById(R.id.img_checked);
            }
        }
    }

    /**
     * Gets only the floor number; the chosen DoorAccessQRKey has already been updated by the time
     * this is called.
     */
    public interface ChoosenCallback {
        void choosenChange(int floor);
    }

    /**
     * A new item has floor 0, a null obj and is not chosen, so callers must set obj before the
     * dialog's click handler reads it.
     */
    public static class ChoosenItem {
        private int floor;
        private Object obj;
        private boolean isChoosen;

        public ChoosenItem() {

        }

        public boolean isChoosen() {
            return isChoosen;
        }

        public void setChoosen(boolean choosen) {
            isChoosen = choosen;
        }

        public int getFloor() {
            return floor;
        }

        public void setFloor(int floor) {
            this.floor = floor;
        }

        public Object getObj() {
            return obj;
        }

        public void setObj(Object obj) {
            this.obj = obj;
        }
    }
}
