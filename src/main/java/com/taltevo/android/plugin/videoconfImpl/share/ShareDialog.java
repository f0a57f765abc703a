/*
 * Shows a bottom-anchored dialog with a grid of share targets and a cancel button, and reports the
 * choice to a SelectShareListener as an int key. The ShareType given to the constructor picks one
 * of two fixed Item tables; the grid adapter reads that table to draw cells, and the click handler
 * reads the same table by position, so grid position i maps to table entry i. For either
 * ShareType, a cell tap or the cancel button calls the listener with a key and then dismisses the
 * dialog.
 */
package com.taltevo.android.plugin.videoconfImpl.share;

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

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;

public class ShareDialog extends Dialog {
    /**
     * 分享到微信朋友圈
     */
    public final static int SHARE_TO_MOMENTS = 2;
    /**
     * 分享到微信
     */
    public final static int SHARE_TO_WECHAT = 3;
    /**
     * 分享到微博
     */
    public final static int SHARE_TO_WEIBO = 4;
    /**
     * 分享到QQ
     */
    public final static int SHARE_TO_QQ = 5;
    /**
     * 分享到短信
     */
    public final static int SHARE_TO_SMS = 6;
    /**
     * 分享到邮件
     */
    public final static int SHARE_TO_MAIL = 7;
    /**
     * 其他分享
     */
    public final static int POST_OTHER = 0;
    /**
     * 转发
     */
    public final static int POST_TRANSPOND = 1;
    /**
     * 取消
     */
    public final static int POST_CANCEL = -1;
    /**
     * One grid cell: an icon drawable id, a label string id, and the key handed to the listener
     * when the cell is tapped.
     */
    private static class Item {
        int iconId;
        int textId;
        int key;
        public Item(int icon, int text, int key) {
            iconId = icon;
            textId = text;
            this.key = key;
        }
    }
    /**
     * Chooses the cell table: PostShare uses POST_SHARE_ITEMS, VmShare uses VM_SHARE_ITEMS.
     */
    public enum ShareType{
        PostShare,
        VmShare
    }
    /**
     * Resource ids are resolved once, when the class is first loaded, through
     * TaltevoApp.getContext(), so that context must already be available by then. Array order is
     * grid order: in PostShare, tapping position 1 sends SHARE_TO_MOMENTS (2) and position 4 sends
     * POST_OTHER (0).
     */
    private static final Item[] POST_SHARE_ITEMS = {
            new Item(Res.drawable(TaltevoApp.getContext(),"ic_transform"),Res.string(TaltevoApp.getContext(),"ne_contact_nc"),POST_TRANSPOND),
            new Item(Res.drawable(TaltevoApp.getContext(),"logo_wechatmoments"), Res.string(TaltevoApp.getContext(),"dialog_share_to_moments"),SHARE_TO_MOMENTS),
            new Item(Res.drawable(TaltevoApp.getContext(),"logo_wechat"), Res.string(TaltevoApp.getContext(),"dialog_share_to_wechat"),SHARE_TO_WECHAT),
            new Item(Res.drawable(TaltevoApp.getContext(),"logo_qq"), Res.string(TaltevoApp.getContext(),"dialog_share_to_qq"),SHARE_TO_QQ),
            new Item(Res.drawable(TaltevoApp.getContext(),"logo_other"), Res.string(TaltevoApp.getContext(),"dialog_share_to_other"),POST_OTHER)
    };


    /**
     * Same rules as POST_SHARE_ITEMS; here position 0 sends SHARE_TO_SMS (6) and position 2 sends
     * SHARE_TO_WECHAT (3), so one key can sit at different positions in the two tables.
     */
    private static final Item[] VM_SHARE_ITEMS = {

            new Item(Res.drawable(TaltevoApp.getContext(),"logo_sms"), Res.string(TaltevoApp.getContext(),"dialog_share_to_sms"),SHARE_TO_SMS),
            new Item(Res.drawable(TaltevoApp.getContext(),"logo_mail"), Res.string(TaltevoApp.getContext(),"dialog_share_to_mail"),SHARE_TO_MAIL),
            new Item(Res.drawable(TaltevoApp.getContext(),"logo_wechat"),  Res.string(TaltevoApp.getContext(),"dialog_share_to_wechat"),SHARE_TO_WECHAT),
            new Item(Res.drawable(TaltevoApp.getContext(),"logo_qq"),  Res.string(TaltevoApp.getContext(),"dialog_share_to_qq"),SHARE_TO_QQ),
            new Item(Res.drawable(TaltevoApp.getContext(),"logo_other"), Res.string(TaltevoApp.getContext(),"dialog_share_to_other"),POST_OTHER)
    };
    /**
     * Must be set through setSelectShareListener before the user taps anything, because both click
     * handlers call it directly.
     */
    private SelectShareListener selectShareListener;
    private GridView mGridView;
    private MyImageTextGridAdapter mAdapter;
    private ShareType shareType;

    public ShareDialog(Context context, final ShareType type) {
        super(context);
        this.shareType = type;
        initDialog(context);
    }

    /**
     * 设置分享监听器
     *
     * @param listener
     */
    public void setSelectShareListener(SelectShareListener listener) {
        this.selectShareListener = listener;
    }

    /**
     * requestFeature(FEATURE_NO_TITLE) must come before setContentView, since Android rejects
     * feature requests once content has been added.
     */
    private void initDialog(Context context) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(lp);
        // Touching outside closes the dialog without calling the listener, unlike the cancel
        // button.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(Res.color(context,"bg_share_post"));
		/*
		Translate-anim
		 */
        window.setWindowAnimations(Res.style(context,"bottom_dialog_anim"));
        LinearLayout dialogLayout = (LinearLayout) getLayoutInflater().inflate(Res.layout(context,"dialog_post_share"), null, false);
        dialogLayout.setMinimumWidth(10000);
        setContentView(dialogLayout);
        mGridView =  (GridView) findViewById(Res.id(context,"share_grid"));
        mAdapter = new MyImageTextGridAdapter(context);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the same table the adapter drew from; if shareType is null
                // neither branch runs, and the dialog closes without notifying the listener.
                if(shareType == ShareType.PostShare){
                    selectShareListener.selectShareListener(POST_SHARE_ITEMS[position].key);
                }else if(shareType == ShareType.VmShare){
                    selectShareListener.selectShareListener(VM_SHARE_ITEMS[position].key);
                }

                // Dismisses after the listener returns, so the listener runs while the dialog is
                // still showing.
                dismiss();
            }
        });
        Button btnCancel = (Button) findViewById(Res.id(context,"btn_share_cancel"));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports POST_CANCEL (-1) whichever ShareType is in use.
                selectShareListener.selectShareListener(POST_CANCEL);
                dismiss();
            }
        });
    }





    /**
     * 分享到的执行方法
     */
    public interface SelectShareListener {
        /**
         * 分享到的平台
         *
         * @param id SHARE_TO_MOMENTS、SHARE_TO_WECHAT、SHARE_TO_WEIBO、POST_OTHER、POST_TRANSPOND、SHARE_TO_QQ
         */
        void selectShareListener(int id);
    }

    /**
     * Inner (non-static) so it can read the dialog's shareType when counting and drawing cells.
     */
    class MyImageTextGridAdapter extends BaseAdapter {

        private LayoutInflater inflater;


        public MyImageTextGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Each adapter method branches on shareType the same way. Any other value falls back to
         * POST_SHARE_ITEMS.
         */
        @Override
        public int getCount() {
            if(shareType == ShareType.PostShare){
                return POST_SHARE_ITEMS.length;
            }else if(shareType == ShareType.VmShare){
                return VM_SHARE_ITEMS.length;
            }
            return POST_SHARE_ITEMS.length;
        }

        @Override
        public Object getItem(int position) {
            if(shareType == ShareType.PostShare){
                return POST_SHARE_ITEMS[position];
            }else if(shareType == ShareType.VmShare){
                return VM_SHARE_ITEMS[position];
            }
            return POST_SHARE_ITEMS[position];
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions; the click handler uses position, not this id, to find the
            // key.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means a fresh cell: inflate it and cache its two views in a
            // ViewHolder tag; a recycled cell reuses the cached views instead of searching again.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated against parent without attaching, so the GridView's layout parameters
                // apply while the GridView itself adds the view.
                convertView = inflater.inflate(Res.layout(TaltevoApp.getContext(),"image_text_grid_item"), parent, false);
                holder.img = (ImageView) convertView.findViewById(Res.id(TaltevoApp.getContext(),"icon"));
                holder.text = (TextView) convertView.findViewById(Res.id(TaltevoApp.getContext(),"text"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // This defaults to POST_SHARE_ITEMS and is replaced only for VmShare. It keeps the same fallback
            // as getCount.
            Item item = POST_SHARE_ITEMS[position];
            if(shareType == ShareType.PostShare){
                 item = POST_SHARE_ITEMS[position];
            }else if(shareType == ShareType.VmShare){
                 item = VM_SHARE_ITEMS[position];
            }
            // Both icon and label are set on every call, so a recycled cell never keeps the
            // content of its previous position.
            holder.img.setImageResource(item.iconId);
            holder.text.setText(item.textId);
            return convertView;
        }

        private class ViewHolder {
            ImageView img;
            TextView text;
        }
    }
}
