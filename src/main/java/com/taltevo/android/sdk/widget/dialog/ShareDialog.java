/*
 * Shows a bottom-anchored share sheet whose grid of share targets is picked once in the main
 * constructor from the isWeb, showContacts and showOther flags. Tapping a target hands the share
 * to ShareActivity.action, either as the raw post JSON or as the separate id, channel, title,
 * summary, URL and image fields, then dismisses the dialog. The grid adapter reads the shared
 * items array for its count and its rows. The cancel button sends a local broadcast carrying the
 * id, channel and a status code instead of starting a share.
 */
package com.taltevo.android.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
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

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.tools.StringUtils;

public class ShareDialog extends Dialog {
	
	/**
	 * Keys stored in Item.key and passed on as the chosen target; only POST_OTHER, the two message
	 * and moments keys and POST_SHARE_TO_CONTACTS appear in the item arrays built here.
	 */
	public static final int POST_OTHER = -1;
	public static final int POST_TRANSPOND = 0;
	public static final int POST_SHARE_TO_MOMENTS = 1;
	public static final int POST_SHARE_TO_WECHAT = 2;
	public static final int POST_SHARE_TO_WEIBO = 3;
	public static final int POST_SHARE_TO_QQ = 4;
	public static final int POST_SHARE_TO_CONTACTS = 5;
	
    int id;
    String channel;
    String title;
    String subContent;
    String contentUrl;
    String imgUrl;
    boolean isWeb;
    
	private MyImageTextGridAdapter mAdapter;
	private GridView mGridView;
	Item[] items;
	String postJson;

	/**
	 * Goes through the chain with isWeb false and showOther true, so the grid shows three targets.
	 * postJson is set only after initDialog has run, which works because the click listener reads
	 * it at click time.
	 */
	public ShareDialog(Context context, String postJson) {
		this(context, 0, null, null, null, null, null, false);
		this.postJson = postJson;
	}
	
    public ShareDialog(Context context, int id,
   		 String channel, String title, String subContent,
   		 String contentUrl, String imgUrl, boolean isWeb) {
   		 this(context, id, channel, title, subContent, contentUrl, imgUrl, isWeb, true);
   	 }
   
   public ShareDialog(Context context, int id,
   		 String channel, String title, String subContent,
   		 String contentUrl, String imgUrl) {
   		 this(context, id, channel, title, subContent, contentUrl, imgUrl, false, true);
   	 }
   
    public ShareDialog(Context context, int id,
    		 String title, String subContent,
    		 String contentUrl, String imgUrl) {
    		 this(context, id, null, title, subContent, contentUrl, imgUrl, false, true);
    	 }
   
   public ShareDialog(Context context, int id, String channel,
   		 String title, String subContent, String contentUrl,
   		 String imgUrl, boolean isWeb, boolean showContacts){
   	   this(context, id, channel, title, subContent, contentUrl, imgUrl, isWeb, showContacts, true);
   }
   
   public ShareDialog(Context context, int id, String channel,
		 String title, String subContent, String contentUrl,
		 String imgUrl, boolean isWeb, boolean showContacts, boolean showOther) {
		super(context);
		this.id = id;
		this.channel = channel;
		this.title = title;
		// Normalises the summary to null or non-blank text: it is trimmed, passed through
		// StringUtils.stripTags, then trimmed again, so a value that ends up empty becomes null.
		if (TextUtils.isEmpty(subContent)){
   		 subContent = null;
   	 }else{
   		 String tmp = subContent.trim();
     	 tmp = StringUtils.stripTags(tmp).trim();
   		 subContent = TextUtils.isEmpty(tmp)? null :tmp;
   	 }
		this.subContent = subContent;
		this.contentUrl = contentUrl;
		this.imgUrl = imgUrl;
		this.isWeb = isWeb;
		// Picks the grid: isWeb with showContacts gives four targets, including contacts and
		// other. Otherwise showOther gives three and its absence gives two. showContacts has no
		// effect when isWeb is false.
		if (isWeb){
			   if (showContacts){
				   items = new Item[]{
						   new Item(R.drawable.selector_logo_wechat, R.string.dialog_share_to_wechat, POST_SHARE_TO_WECHAT),
						   new Item(R.drawable.selector_logo_wechatmoments, R.string.dialog_share_to_moments, POST_SHARE_TO_MOMENTS),
						   new Item(R.drawable.selector_logo_contacts, R.string.dialog_share_to_contacts, POST_SHARE_TO_CONTACTS),
						   new Item(R.drawable.selector_logo_other, R.string.dialog_share_to_other, POST_OTHER),
						    };
			   }else{
				   if (showOther){
					   items = new Item[]{
							   new Item(R.drawable.selector_logo_wechat, R.string.dialog_share_to_wechat, POST_SHARE_TO_WECHAT),
							   new Item(R.drawable.selector_logo_wechatmoments, R.string.dialog_share_to_moments, POST_SHARE_TO_MOMENTS),
							   new Item(R.drawable.selector_logo_other, R.string.dialog_share_to_other, POST_OTHER),
							    };
				   }else{
					   items = new Item[]{
							   new Item(R.drawable.selector_logo_wechat, R.string.dialog_share_to_wechat, POST_SHARE_TO_WECHAT),
							   new Item(R.drawable.selector_logo_wechatmoments, R.string.dialog_share_to_moments, POST_SHARE_TO_MOMENTS),
							    };
				   }
			   }
		   }else{
			   if (showOther){
				   items = new Item[]{
						   new Item(R.drawable.selector_logo_wechat, R.string.dialog_share_to_wechat, POST_SHARE_TO_WECHAT),
						   new Item(R.drawable.selector_logo_wechatmoments, R.string.dialog_share_to_moments, POST_SHARE_TO_MOMENTS),
						   new Item(R.drawable.selector_logo_other, R.string.dialog_share_to_other, POST_OTHER),
						    };
			   }else{
				   items = new Item[]{
						   new Item(R.drawable.selector_logo_wechat, R.string.dialog_share_to_wechat, POST_SHARE_TO_WECHAT),
						   new Item(R.drawable.selector_logo_wechatmoments, R.string.dialog_share_to_moments, POST_SHARE_TO_MOMENTS),
						    };
			   }
		   }
		
		
		initDialog(context);
    }

	private void initDialog(final Context context) {
		// Anchors the window to the bottom of the screen, and the attributes change is pushed
		// through onWindowAttributesChanged so it takes effect at once.
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.x = 0;
		wl.y = -1000;
		wl.gravity = Gravity.BOTTOM;
		this.onWindowAttributesChanged(wl);

		setCanceledOnTouchOutside(true);
		
		final Window window = getWindow();
		// requestFeature must come before setContentView, or Android throws, so this has to stay
		// ahead of the inflate and setContentView below.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setWindowAnimations(R.style.bottom_dialog_anim);
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_post_share,null,false);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The oversized minimum width makes the sheet stretch across the full width the window
		// allows instead of wrapping its content.
		layout.setMinimumWidth(10000);
		setContentView(layout);
		
		mGridView = (GridView) findViewById(R.id.share_grid);
		mAdapter = new MyImageTextGridAdapter(context);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new OnMildItemClickListener() {
			@Override
			public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
				// When built with post JSON, the tapped key and the JSON go straight to
				// ShareActivity and the field-based path below is skipped.
				if (postJson != null){
					ShareActivity.action(context, items[position].key, postJson);
				    ShareDialog.this.dismiss();
				    return;
				}
				
				// Replaces the channel field with the string for the tapped target. POST_OTHER
				// leaves it unchanged, so it keeps the constructor value or the value from an
				// earlier tap.
				switch (items[position].key) {					
				case POST_SHARE_TO_WECHAT:
							channel = "wechatMessage";
							break;
				case POST_SHARE_TO_MOMENTS:
							channel = "wechatTimeline";
							break;
				case POST_SHARE_TO_CONTACTS:
					        channel = "contacts";
					        break;
				default:
						break;
				}
				ShareActivity.action(context, isWeb, ShareDialog.this.id, items[position].key, channel,
   					 title, subContent, 
   					 contentUrl, imgUrl);
				ShareDialog.this.dismiss();
			}
		});

		Button cancel = (Button) findViewById(R.id.btn_share_cancel);
		cancel.setOnClickListener(new MildClickListener() {
			@Override
			public void onMildClick(View v) {
				// -3: share cancelled by the user
				shareNotifier(id, channel, -3);
				ShareDialog.this.dismiss();
			}
		});
	}

	/**
	 * One grid cell: a drawable id, a string id and the share key reported on click.
	 */
	static class Item {
		public Item(int iconId, int textId, int key) {
			this.iconId = iconId;
			this.textId = textId;
			this.key = key;
		}

		int iconId;
		int textId;
		int key;
	}

	private class ViewHolder {
		ImageView img;
		TextView text;
	}

	/**
	 * Serves the items array built in the constructor, so the count and the positions passed to
	 * the click listener index the same array.
	 */
	class MyImageTextGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyImageTextGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			// Inflates and looks up the views only for a new cell, keeping them in a ViewHolder
			// tag. A recycled convertView reuses its holder and only gets a new icon and label.
			if (view == null) {
				holder = new ViewHolder();

				view = inflater.inflate(com.taltevo.android.sdk.widget.R.layout.image_text_grid_item, parent, false);
				holder.img = (ImageView) view.findViewById(com.taltevo.android.sdk.R.id.icon);
				holder.text = (TextView) view.findViewById(com.taltevo.android.sdk.widget.R.id.text);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			Item item = items[position];
			holder.img.setImageResource(item.iconId);
			holder.text.setText(item.textId);

			return view;
		}
	}
	
	/**
	 * Sends the id, channel and status through LocalBroadcastManager, so only receivers registered
	 * in this app process for the same action string get it.
	 */
	final void shareNotifier(int id, String channel, int status) {
		Intent data = new Intent("com.taltevo.park.xmtec.localaction.wx_share");
		data.putExtra("share_id_key", id);
		data.putExtra("key_channel", channel);
		data.putExtra("share_status_key", status);
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(data);
	}

}
