/*
 * Shows a bottom-anchored dialog with a grid of share targets. The ShareType given at construction
 * picks which fixed table, ITEMS1 or ITEMS2, both fills the grid and resolves a tapped position. A
 * tap reports that item's key to the SelectShareListener and dismisses; the cancel button reports
 * POST_CANCEL and dismisses. Both handlers call the listener directly, so it must be set before
 * the user can tap.
 */
package com.taltevo.android.plugin.videoconf.share;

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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.plugin.vedioconference.R;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;

/**
 * @类 名：ShareDialog
 * @功能描述:帖子分享、会议分享对话框
 */
public class ShareDialog extends Dialog {
    /**
     * Keys handed to the listener: POST_CANCEL comes only from the cancel button, the others from
     * grid items.
     */
    public static final int POST_CANCEL	    = -1;
    public static final int POST_OTHER	    = 0;
    public static final int POST_TRANSPOND  = 1;

    public static final int SHARE_TO_MOMENTS = 2;
    public static final int SHARE_TO_WECHAT  = 3;
    public static final int SHARE_TO_WEIBO   = 4;
    public static final int SHARE_TO_QQ      = 5;
    public static final int SHARE_TO_SMS   = 6;
    public static final int SHARE_TO_MAIL   = 7;

    private GridView mGridView;

    private SelectShareListener selectShareListener;

    /**
     * Table for PostShare; array order is grid order, so position 1 reports SHARE_TO_MOMENTS.
     */
    private static final Item[] ITEMS1 = {
            new Item(R.drawable.selector_logo_wechat, R.string.dialog_share_to_wechat, SHARE_TO_WECHAT),
            new Item(R.drawable.selector_logo_wechatmoments , R.string.dialog_share_to_moments, SHARE_TO_MOMENTS),
            new Item(R.drawable.selector_logo_other , R.string.dialog_share_to_other, POST_OTHER), };

    /**
     * Table for VmShare, four entries, so position 3 reports POST_OTHER and position 0
     * SHARE_TO_SMS.
     */
    private static final Item[] ITEMS2 = { new Item(R.drawable.selector_logo_sms, R.string.dialog_share_to_sms, SHARE_TO_SMS),
            new Item(R.drawable.selector_logo_mail, R.string.dialog_share_to_mail, SHARE_TO_MAIL),
            new Item(R.drawable.selector_logo_wechat,R.string.dialog_share_to_wechat, SHARE_TO_WECHAT),
            new Item(R.drawable.selector_logo_other , R.string.dialog_share_to_other, POST_OTHER),};

    private MyImageTextGridAdapter mAdapter;

    /**
     * Read by the adapter and the item-click handler on every call, so both always follow the same
     * table.
     */
    private ShareType shareType;

    public static enum ShareType {
        PostShare,   //帖子分享
        VmShare     //会议分享
    }

    /**
     * shareType is stored before initDialog so it is in place before the adapter or click handler
     * can read it.
     */
    public ShareDialog(Context context, ShareType shareType) {
        super(context);
        this.shareType = shareType;
        this.initDialog(context);
    }

    public void setSelectShareListener(SelectShareListener selectShareListener){
        this.selectShareListener = selectShareListener;
    }

    private void initDialog(Context context) {
        // Bottom gravity plus these offsets place the window, applied at once through
        // onWindowAttributesChanged.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;
        params.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(params);
        setCanceledOnTouchOutside(true);

        final Window window = getWindow();
        // Android requires window features to be requested before content is set, so this precedes
        // setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(R.color.bg_share_post);
        window.setWindowAnimations(R.style.bottom_dialog_anim);
        LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_post_share,null, false);
        // A minimum width far beyond the window makes the layout stretch across the whole width.
        root.setMinimumWidth(10000);
        setContentView(root);

        mGridView = (GridView) findViewById(R.id.share_grid);
        mAdapter = new MyImageTextGridAdapter(context);
        mGridView.setAdapter(mAdapter);
        // The position is looked up in the same table the adapter drew from; for a type other than
        // the two, no key is reported but the dialog still dismisses.
        mGridView.setOnItemClickListener(new OnMildItemClickListener() {
            @Override
            public void onMildItemClick(AdapterView<?> parent, View view,int position, long id) {
                    if(shareType == ShareType.PostShare){
                        selectShareListener.selectShareListener(ShareDialog.ITEMS1[position].key);
                    }else if(shareType == ShareType.VmShare){
                        selectShareListener.selectShareListener(ShareDialog.ITEMS2[position].key);
                    }
                    dismiss();
            }
        });

        Button btnCancel = (Button) findViewById(R.id.btn_share_cancel);
        btnCancel.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                selectShareListener.selectShareListener(ShareDialog.POST_CANCEL);
                dismiss();
            }
        });
    }

    /**
     * One grid cell: drawable and string resource ids for display, and the key reported when it is
     * tapped.
     */
    private static class Item {
        public Item(int iconId, int textId,int key) {
            this.iconId = iconId;
            this.textId = textId;
            this.key = key;
        }
        int iconId;
        int textId;
        int key;
    }

    class MyImageTextGridAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public MyImageTextGridAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Nested choice of length: PostShare gives 3, VmShare gives 4, any other type falls
            // back to ITEMS1's 3.
            return shareType == ShareType.PostShare ? ShareDialog.ITEMS1.length : shareType == ShareType.VmShare ? ShareDialog.ITEMS2.length : ShareDialog.ITEMS1.length;
        }

        @Override
        public Object getItem(int position) {
            return shareType == ShareType.PostShare ? ShareDialog.ITEMS1[position] : shareType == ShareType.VmShare ? ShareDialog.ITEMS2[position] : ShareDialog.ITEMS1[position];
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as id, since the tables are fixed arrays.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflate and look up the views only for a new cell; recycled cells reuse the
            // ViewHolder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.image_text_grid_item, parent, false);
                holder.img = (ImageView) convertView.findViewById(R.id.icon);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Same type-to-table choice as getCount and the click handler, so cell and reported
            // key match.
            Item item = null;
            if(shareType == ShareType.PostShare){
                item = ShareDialog.ITEMS1[position];
            }else if(shareType == ShareType.VmShare){
                item = ShareDialog.ITEMS2[position];
            }

            holder.img.setImageResource(item.iconId);
            holder.text.setText(item.textId);
            return convertView;
        }
    }
    /**
     * Caches a cell's icon and label views so recycling skips findViewById.
     */
    private class ViewHolder {
        ImageView img;
        TextView text;
    }

    /**
     * Receives one of the key constants above: an item's key or POST_CANCEL.
     */
    public static interface SelectShareListener{
        public void selectShareListener(int key);
    }

}
