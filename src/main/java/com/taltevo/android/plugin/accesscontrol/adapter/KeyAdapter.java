/*
 * Binds a list of LockDevice rows to a ListView, each row showing the name, network icon, upgrade
 * icon, visitor validity and a slide-to-unlock view whose look depends on the device type. getView
 * reuses one Holder per row view, cached in the view's tag, and bindView resets every part of that
 * view each time because views are recycled. refreshItem swaps in an updated device found by
 * address and, only for a device that is opening, posts its position to the handler, which runs
 * updateItem to slide that visible row back to locked. setListView must be called before
 * updateItem runs, or it only shows a toast.
 */
package com.taltevo.android.plugin.accesscontrol.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.accesscontrol.AccesscontrolActivity;
import com.taltevo.android.plugin.accesscontrol.model.LockDevice;
import com.taltevo.android.plugin.accesscontrol.view.UnlockView;
import com.taltevo.android.sdk.widget.MildClickListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class KeyAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	Context context;

	// ViewType种类(0:其他, 1:role为1且没有升级, 2:role为1且有升级)
	private final int VIEW_TYPE_COUNT = 3;

	private List<LockDevice> dataList;

	/**
	 * Set only through setListView; updateItem needs it to reach on-screen row views.
	 */
	private ListView mListView;

	/**
	 * Turns millisecond timestamps into "yyyy-MM-dd HH:mm" text for the visitor validity line.
	 */
	private DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Handler() binds to the Looper of the thread that builds the adapter, so updateItem runs
	 * there no matter which thread calls refreshItem.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			updateItem(msg.arg1);
		}
	};

	public KeyAdapter(Context context, List<LockDevice> dataList) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList == null ? null : dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		LockDevice lockDevice = (LockDevice) getItem(position);

		if (lockDevice == null) {
			return 0;
		}
		if (lockDevice.getRole() == (byte) 1) {
			if (lockDevice.getNewVersion() != null
					&& ((lockDevice.getLockVersion() == null && lockDevice.getNewVersion().compareTo("1.1.0.0") > 0)
					|| (lockDevice.getLockVersion() != null && lockDevice.getNewVersion().compareTo(lockDevice.getLockVersion()) > 0)))
				return 2;
			else {
				return 1;
			}
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The same layout is inflated for all three view types.
			convertView = mInflater.inflate(R.layout.item_list_app, parent, false);
		}
		final LockDevice lockDevice = (LockDevice) getItem(position);
		Holder holder = getHolder(convertView);
		holder.bindView(lockDevice, position);

		return convertView;
	}

	public void setListView(ListView listView) {
		this.mListView = listView;

	}

	public void refreshItem(LockDevice lockDevice) {
		if (lockDevice != null) {
			// Rows are matched by device address, and the first match wins.
			int pos = -1;
			for (int i = 0; i < dataList.size(); i++) {
				if (lockDevice.getDeviceAddress().equals(dataList.get(i).getDeviceAddress())) {
					pos = i;
					break;
				}
			}
			if (pos < 0 || pos >= dataList.size()) {
				return;
			}

			// A device that is not opening returns here, before dataList.set, so its row keeps the
			// old object.
			if (!lockDevice.isOpening()) {
				return;
			}

			Message msg = Message.obtain();
			msg.arg1 = pos;
			// The list entry is replaced before the message is sent, so a later rebind uses the
			// new device.
			dataList.set(pos, lockDevice);
			handler.sendMessage(msg);
		}
	}

	final void updateItem(int pos) {
		if (mListView == null) {
			ToastManager.showToastShort(context, "请设置ListView");
			return;
		}

		int visibleIndex = mListView.getFirstVisiblePosition();
		// The child index is the adapter position minus the first visible position plus one. For
		// example, pos 5 with first visible 3 reads child 3. A row that is off screen gives null
		// and is skipped.
		View wkView = mListView.getChildAt(pos - visibleIndex + 1);
		if (wkView == null) {
			return;
		}

		UnlockView unlockLayout = (UnlockView) wkView.findViewById(R.id.view_unlock);
		if (unlockLayout == null) {
			return;
		}
		if (unlockLayout.isLocked()) {
			return;
		}
		// Only a row that is not already locked is switched, so calling this twice does nothing
		// more.
		unlockLayout.setStateLock(true);
	}

	public Holder getHolder(View convertView) {
		// The first bind of an inflated view builds the Holder and stores it in the tag. Later
		// binds of that recycled view skip every findViewById.
		Holder holder = (Holder) convertView.getTag();

		if (holder == null) {
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}
		return holder;
	}

	/**
	 * list item
	 * 
	 */
	class Holder {
		LinearLayout itemLayout;
		TextView tvName, tvTips, tvCircle, tvExpirydate;
		TextView activeBtn;
		ImageView wifiImg, upgradeImage;
		UnlockView unlockView;
		RelativeLayout layoutActive;

		public Holder(View convertView) {
			// Views are looked up once per inflated row and kept for the life of that row view.
			itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_item);
			tvName = (TextView) convertView.findViewById(R.id.tv_name);
			unlockView = (UnlockView) convertView.findViewById(R.id.view_unlock);
			wifiImg = (ImageView) convertView.findViewById(R.id.img_wifi);
			upgradeImage = (ImageView) convertView.findViewById(R.id.img_upgrade);
			tvTips = (TextView) convertView.findViewById(R.id.tv_tips);
			tvCircle = (TextView) convertView.findViewById(R.id.tv_circle);
			tvExpirydate = (TextView) convertView.findViewById(R.id.tv_expirydate);
			layoutActive =(RelativeLayout)convertView.findViewById(R.id.layout_active);
			activeBtn =(TextView)convertView.findViewById(R.id.btn_active);

		}

		public void bindView(final LockDevice lockDevice, final int position) {
			if (lockDevice != null) {
			//显示设备名称
			tvName.setText(lockDevice.getDeviceName() == null ? lockDevice.getDeviceAddress() : lockDevice.getDeviceName().trim());
			//显示wifi状态
			if (lockDevice.isConnectNet()) {
				wifiImg.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ac_wifi_yes));
			} else {
				wifiImg.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ac_wifi_no));
			}
			//显示是否可以升级
			if (lockDevice.getUpgradePermissions() != 1) {
				upgradeImage.setVisibility(View.INVISIBLE);
			} else {
				if (lockDevice.getNewVersion() != null
						&& ((lockDevice.getLockVersion() == null && lockDevice.getNewVersion().compareTo("1.1.0.0") > 0)
						|| (lockDevice.getLockVersion() != null && lockDevice.getNewVersion().compareTo(lockDevice.getLockVersion()) > 0))) {
					upgradeImage.setVisibility(View.VISIBLE);
				} else {
					upgradeImage.setVisibility(View.INVISIBLE);
				}
			}
			//显示访客有效期
			if (lockDevice.getKeyType() == 3) {
				tvExpirydate.setVisibility(View.VISIBLE);
				tvExpirydate.setText("访客有效期:" + sdf.format(lockDevice.getStartTimeMills()) + ".." + sdf.format(lockDevice.getEndTimeMills()));
			} else {
				tvExpirydate.setVisibility(View.INVISIBLE);
			}
			//初始化slide状态，未在开门时设为锁住
			if (lockDevice.isOpening()) {
				// The slide state is set on every bind so a recycled view does not keep another
				// device's open state.
				unlockView.setStateUnlock(false);
			} else {
				unlockView.setStateLock(true);
			}

			// A new listener is set on each bind so it captures this row's device. Context must be
			// an AccesscontrolActivity or the cast fails when the slide is used.
			unlockView.setOnUnlockListener(new UnlockView.OnUnlockListener() {
				@Override
				public void onUnlock() {
					lockDevice.setOpening(true);
					((AccesscontrolActivity) context).getIntelligenceAccessFragment().openDoor(lockDevice);
				}

				@Override
				public void onLock() {
					lockDevice.setOpening(false);
				}
			});
			//显示slide不同状态的状态
            unlockView.setEnabled(true);
			// Enabled is reset to true first because types 6–8 disable the slide and the view may
			// be reused. Types 2–5 get the active swipe style. Types 6 and 8 read "not activated"
			// and type 7 reads "not authorized". Type 1 shows the activation panel instead. Any
			// other type leaves these views as the last bind set them.
			if(lockDevice.getDeviceType() == 2 || lockDevice.getDeviceType() == 3|| lockDevice.getDeviceType() == 4||
					lockDevice.getDeviceType() == 5){
				layoutActive.setVisibility(View.GONE);
				unlockView.setVisibility(View.VISIBLE);
				tvName.setTextColor(ContextCompat.getColor(context, R.color.sdk_color_black_light));
				tvTips.setText("滑动开门");
                tvCircle.setBackgroundResource(R.drawable.ac_swipe_dot);
				unlockView.setSlideBackgroundColor("#EFEFF4");

			}else if(lockDevice.getDeviceType() == 6 || lockDevice.getDeviceType() == 7|| lockDevice.getDeviceType() == 8){
                unlockView.setEnabled(false);
				layoutActive.setVisibility(View.GONE);
				unlockView.setVisibility(View.VISIBLE);
				tvName.setTextColor(ContextCompat.getColor(context, R.color.sdk_color_gray_light));
				if(lockDevice.getDeviceType() == 6){
					tvTips.setText("尚未激活");
				}else if(lockDevice.getDeviceType() == 8){
					tvTips.setText("尚未激活");
				}else{
					tvTips.setText("尚未授权");
				}

                tvCircle.setBackgroundResource(R.drawable.ac_swipe_dot_light);
				unlockView.setSlideBackgroundColor("#F8F8F8");
            } else if(lockDevice.getDeviceType() == 1) {
				layoutActive.setVisibility(View.VISIBLE);
				unlockView.setVisibility(View.GONE);

			}

			//点击激活按钮加载园区数据
			activeBtn.setOnClickListener(new MildClickListener() {
				// Loads community data for this row's device address through the activity's
				// fragment.
				@Override
				public void onMildClick(View v) {
					((AccesscontrolActivity) context).getIntelligenceAccessFragment().loadCommunitiesData(lockDevice.getDeviceAddress());
				}
			});
			}
            //点击设备名称加载园区数据
            tvName.setOnClickListener(new MildClickListener() {
                // This listener is set even when the device is null, after the null check block
                // ends.
                @Override
                public void onMildClick(View v) {
                    ((AccesscontrolActivity) context).getIntelligenceAccessFragment().loadCommunitiesData(lockDevice.getDeviceAddress());
                }
            });
		}
	}
}
