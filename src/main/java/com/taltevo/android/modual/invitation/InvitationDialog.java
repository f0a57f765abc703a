/*
 * A bottom dialog that offers invitation channels in a grid, plus buttons to open the
 * invited-record screen or to cancel. Each grid tile comes from ITEMS. Tapping a tile launches
 * InvitationActivity with that item's key and closes the dialog. The inner adapter draws ITEMS in
 * order and reuses a Holder kept on each cell's tag.
 */
package com.taltevo.android.modual.invitation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;

public class InvitationDialog extends Dialog {

    /**
     * These keys are the values InvitationActivity.handleKey switches on: 0 for SMS through 3 for
     * Weibo.
     */
    public final static int SHARE_TO_SMS =0;
    public final static int SHARE_TO_WECHAT =1;
    public final static int SHARE_TO_WECHAT_MOMENTS =2;
    public final static int SHARE_TO_WEIBO = 3;

    private GridView mGridView;
    private MyImageTextGridAdapter mAdapter;

    /**
     * Resolved once, when the class loads, through the application context. The grid shows tiles
     * in this order, so tile n opens ITEMS[n].key. Only three channels are listed, so
     * SHARE_TO_WEIBO is not offered here.
     */
    private static final Item[] ITEMS = {
            new Item(Res.drawable(TaltevoApp.getContext(), "logo_shortmessage"), Res.string(TaltevoApp.getContext(), "dialog_share_to_sms"), SHARE_TO_SMS),
            new Item(Res.drawable(TaltevoApp.getContext(), "logo_wechat"), Res.string(TaltevoApp.getContext(), "dialog_share_to_wechat"), SHARE_TO_WECHAT),
            new Item(Res.drawable(TaltevoApp.getContext(), "logo_wechatmoments"), Res.string(TaltevoApp.getContext(), "dialog_share_to_moments"), SHARE_TO_WECHAT_MOMENTS),
    };


    public InvitationDialog(Context context) {
        super(context);


        initDialog(context);
    }


    private void initDialog(final Context context) {

        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // 取消边距
        layoutParams.x = 0;
        // Offset and bottom gravity are written into the window's attributes and applied at once
        // through onWindowAttributesChanged.
        layoutParams.y = - 1000;
        layoutParams.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(layoutParams);

        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        // The no-title feature has to be requested before setContentView, which comes below.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(Res.color(context, "bg_grey"));
        window.setWindowAnimations(Res.style(getContext(), "bottom_dialog_anim"));

        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(Res.layout(context, "dialog_invitation"), null, false);
        // 全屏
        layout.setMinimumWidth(10000);
        setContentView(layout);
        // The dialog's findViewById works only after setContentView, so these lookups follow it.
        mGridView = (GridView)findViewById(Res.id(context, "share_grid"));
        mAdapter = new MyImageTextGridAdapter(context);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // InvitationActivity acts on the key, not the position.
                InvitationActivity.action(context, ITEMS[position].key);

                dismiss();
            }
        });

        Button recordButton = (Button)findViewById(Res.id(context, "btn_share_record"));
        Button cancelButton = (Button)findViewById(Res.id(context, "btn_share_cancel"));

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the record screen is started.
                dismiss();
                context.startActivity(new Intent(context, InvitedRecordActivity.class));
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Finds the icon and text views once per cell and stores them on the cell's tag, so recycled
     * cells reuse them.
     */
    public Holder getHolder(View view) {
        Holder holder = (Holder) view.getTag();
        if (holder == null) {
            holder = new Holder(view);
            view.setTag(holder);
        }
        return holder;
    }
    private class Holder {
        ImageView img;
        TextView text;

        public Holder(View view) {
            img = (ImageView) view.findViewById(Res.id(getContext(), "icon"));
            text = (TextView) view.findViewById(Res.id(getContext(), "text"));
        }
    }

    // Adapter
    class MyImageTextGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        public MyImageTextGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }
        public int getCount() {
            return ITEMS.length;
        }
        public Item getItem(int position) {
            return ITEMS[position];
        }
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = inflater.inflate(Res.layout(context, "image_text_grid_item"), null);
            }

            Holder holder = getHolder(convertView);
            Item item = getItem(position);

            holder.img.setImageResource(item.iconId);
            // textId is a string resource id, so setText(int) looks up the text.
            holder.text.setText(item.textId);

            return convertView;
        }
    }

    /**
     * Holds the icon and text resource ids, and the key passed to InvitationActivity.
     */
    private static class Item{
        int iconId;
        int textId;
        int key;

        public Item(int iconId, int textId, int key) {
            this.iconId = iconId;
            this.textId = textId;
            this.key = key;
        }

    }

}
