/*
 * Shows a bottom-anchored grid of share targets for one post. Tapping a cell launches
 * PostShareActivity with that cell's action key and the post JSON, then dismisses the dialog,
 * while the cancel button only dismisses. The cells come from the static ITEMS array, so array
 * order is grid order and position n maps to ITEMS[n].key.
 */
package com.taltevo.android.sdk.widget.dialog;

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

/**
 * 帖子分享对话框
 */
public class PostShareDialog extends Dialog {

    /**
     * Passed unchanged to PostShareActivity as the post JSON.
     */
    private String postJson;

    public PostShareDialog(Context context, String postJson) {
        super(context);
        this.postJson = postJson;
        initDialog(context);
    }

	/**
	 * Keys passed as PostShareActivity's action type. In its post mode, 1, 2 and 4 go through the
	 * social SDK, 3 goes to Weibo, 0 to forwarding, and any other value, such as POST_OTHER, to
	 * the system text share.
	 */
	public final static int POST_TRANSPOND = 0;
	public final static int POST_SHARE_TO_MOMENTS = 1;
	public final static int POST_SHARE_TO_WECHAT = 2;
	public final static int POST_SHARE_TO_WEIBO = 3;
	public final static int POST_SHARE_TO_QQ = 4;
	//系统的分享
	public final static int POST_OTHER = -1;

	/**
	 * Resolved once when the class loads, so the application context must already exist by then.
	 * Grid order is forward, Moments, WeChat, QQ, other; for example, position 3 yields key 4, a
	 * QQ share.
	 */
	private static final Item[] ITEMS = {
		new Item(Res.drawable(TaltevoApp.getContext(), "ic_transform"), Res.string(TaltevoApp.getContext(), "ne_contact_nc"), POST_TRANSPOND),
		new Item(Res.drawable(TaltevoApp.getContext(), "logo_wechatmoments"), Res.string(TaltevoApp.getContext(), "dialog_share_to_moments"), POST_SHARE_TO_MOMENTS),
		new Item(Res.drawable(TaltevoApp.getContext(), "logo_wechat"), Res.string(TaltevoApp.getContext(), "dialog_share_to_wechat"), POST_SHARE_TO_WECHAT),
		new Item(Res.drawable(TaltevoApp.getContext(), "logo_qq"), Res.string(TaltevoApp.getContext(), "dialog_share_to_qq"), POST_SHARE_TO_QQ),
		new Item(Res.drawable(TaltevoApp.getContext(), "logo_other"), Res.string(TaltevoApp.getContext(), "dialog_share_to_other"), POST_OTHER) };
	
	private GridView mGridView;
	private MyImageTextGridAdapter mAdapter;

    private void initDialog(final Context context) {
		// These are the window's own attributes, and with BOTTOM gravity the dialog sits at the
		// bottom edge.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.x = 0;// 设置x坐标
		params.y = -1000;// 设置y坐标
		params.gravity = Gravity.BOTTOM;
		this.onWindowAttributesChanged(params);
		this.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog

		Window dialogWindow = getWindow();
		// Requested before setContentView, as window features require.
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setBackgroundDrawableResource(Res.color(context, "bg_share_post"));
		dialogWindow.setWindowAnimations(Res.style(context, "bottom_dialog_anim"));
		LinearLayout layout = (LinearLayout) this.getLayoutInflater().inflate(Res.layout(context, "dialog_post_share"), null, false);
		// A minimum width wider than any screen makes the sheet fill the window's width.
		layout.setMinimumWidth(10000);
		// Must precede the findViewById lookups below, which search the dialog's content.
		this.setContentView(layout);
		
		//gridview
		mGridView = (GridView) findViewById(Res.id(context, "share_grid"));
		mAdapter = new MyImageTextGridAdapter(context);
		mGridView.setAdapter(mAdapter);
		 
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes ITEMS directly, matching getItem, and the activity is
				// started from the dialog's context before the dialog closes.
				PostShareActivity.action(context, ITEMS[position].key, postJson);
				PostShareDialog.this.dismiss();
			}
		});
		
		//Button
		Button btnCancel = (Button) findViewById(Res.id(context, "btn_share_cancel"));
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PostShareDialog.this.dismiss();
			}
		});
	}
	
	/**
	 * Serves ITEMS in array order, and each cell shows the icon and label resource ids of its
	 * Item.
	 */
	class MyImageTextGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public MyImageTextGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return ITEMS.length;
        }

        @Override
        public Object getItem(int position) {
            return ITEMS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	ViewHolder holder;
            // New cells are inflated once and keep their icon and text views in a ViewHolder tag
            // that recycled cells reuse. Both kinds get the icon and text reset for the current
            // position.
            if (convertView == null) {
            	holder = new ViewHolder();
                convertView = inflater.inflate(Res.layout(TaltevoApp.getContext(), "image_text_grid_item"), parent, false);
                holder.img  = (ImageView)convertView.findViewById(Res.id(TaltevoApp.getContext(), "icon")); 
                holder.text = (TextView)convertView.findViewById(Res.id(TaltevoApp.getContext(), "text")); 
                convertView.setTag(holder);
            }else{
            	holder = (ViewHolder)convertView.getTag();
            }
            
            Item item = ITEMS[position];
            holder.img.setImageResource(item.iconId);
            // textId is a string resource id, so setText loads the label text.
            holder.text.setText(item.textId);
            return convertView;
        }
    }
	
	private class ViewHolder{
		ImageView img;
		TextView text;
	}
	
	/**
	 * Resource ids and action key for one grid cell, where the key is one of the constants above.
	 */
	private static class Item {
		// 图片资源key
		int iconId;
		// 文字资源key
		int textId;
		// 动作key
		int key;
		
		public Item(int iconId,int textId,int actionKey){
			this.iconId = iconId;
			this.textId = textId;
			this.key    = actionKey;
		}
	}
}
