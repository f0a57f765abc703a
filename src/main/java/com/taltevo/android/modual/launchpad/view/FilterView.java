/*
 * Shows a clickable bar with the chosen filter's name and an arrow, and drops a list of filter
 * items below it when tapped. reset loads items and picks the first. A row click stores the chosen
 * item, redraws the bar, closes the list and tells the OnFilterChanged listener. Every dismissal
 * runs resetPopup, which drops the window, so the popup and its adapter are rebuilt on each
 * opening. The adapter reads the same filterItems list this class holds and marks the row whose id
 * matches mCurentItem.
 */
package com.taltevo.android.modual.launchpad.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltevo.android.app.Constant;
import com.taltevo.android.forum.ForumHelper;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.StaticUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterView {

	private Context mContext;
	private View mView;
	private TextView tvDisplayName;
	private ImageView imgDetail;
	private PopupWindow filterPopupWindow;
	private View filterView;

	private FilterAdapter mAdapter;
	/**
	 * Handed to each new FilterAdapter by reference, so whatever reset puts here is what the next
	 * opened list shows.
	 */
	private ArrayList<FilterItem> filterItems = new ArrayList<>();
	/**
	 * Null until the first non-empty reset; update reads its name, so update must not run before
	 * then.
	 */
	private FilterItem mCurentItem;
	private ListView mListView;
	private OnFilterChanged mListener;
    /**
     * Read only when a row holder is first built, so a change shows up the next time the popup
     * opens and its rows are inflated anew.
     */
    private boolean avatarVisible = true;

	public interface OnFilterChanged {
		void onFilterChanged(FilterItem item);
	}

	public FilterView(Context context, OnFilterChanged listener) {
		mContext = context;
		mListener = listener;

		// Inflated without a parent; the caller places it through getView. A tap anywhere on it
		// toggles the popup.
		mView = LayoutInflater.from(context).inflate(Res.layout(context, "launchpad_layout_filter"), null);
		tvDisplayName = (TextView) mView.findViewById(Res.id(context, "tv_display_name"));
		imgDetail = (ImageView) mView.findViewById(Res.id(context, "img_detail"));

		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup();
			}
		});
	}

    public void setAvatarVisible(boolean avatarVisible) {
        this.avatarVisible = avatarVisible;
    }

    /**
     * A null or empty list is ignored and keeps the previous items and choice; otherwise the first
     * item becomes current and any open popup is closed before the bar is redrawn.
     */
    public void reset(List<FilterItem> sItems) {
		if (sItems == null || sItems.size() == 0) {
			return;
		}
		filterItems.clear();
		filterItems.addAll(sItems);
		mCurentItem = filterItems.get(0);
		resetPopup();
		update();
	}

	/**
	 * Shared by reset and row clicks; dismissing here fires the dismiss listener, which drops the
	 * window and turns the arrow back to collapsed.
	 */
	private void update() {
		tvDisplayName.setText(mCurentItem.name);
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		dismissPopup();
	}

	public View getView() {
		return mView;
	}

	public void show() {
		if (mView != null) {
			mView.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		if (mView != null) {
			mView.setVisibility(View.GONE);
		}
	}

	private void showPopup() {
		// Null on first use and after every dismissal or reset, so the window, its list and its
		// adapter are built here fresh each time the popup opens.
		if (null == filterPopupWindow) {
			filterView = View.inflate(mContext, Res.layout(mContext, "popup_post_filter"), null);
			// Focusable, with a transparent background and outside touches allowed, so a tap
			// outside dismisses it and goes through the same reset path as a pick.
			filterPopupWindow = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			filterPopupWindow.setTouchable(true);
			filterPopupWindow.setOutsideTouchable(true);
            filterPopupWindow.setAnimationStyle(Res.style(mContext,"Animation_Dialog"));
			filterPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					resetPopup();
				}
			});

			mListView = (ListView) filterView.findViewById(Res.id(mContext, "list_filter"));
			mAdapter = new FilterAdapter(mContext, filterItems);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The item comes from the list's adapter, which is the filterItems entry at
					// that row.
					mCurentItem = (FilterItem) mListView.getItemAtPosition(position);
					update();
					if (mListener != null) {
						mListener.onFilterChanged(mCurentItem);
					}
				}
			});
		}

		// Measures the content bounded by the screen size, then forces the window to the full
		// display width before anchoring it under the bar.
		int w = View.MeasureSpec.makeMeasureSpec(StaticUtils.getDisplayWidth(), View.MeasureSpec.AT_MOST);
		int h = View.MeasureSpec.makeMeasureSpec(StaticUtils.getDisplayHeight(), View.MeasureSpec.AT_MOST);
		filterView.measure(w, h);
		filterPopupWindow.setWidth(StaticUtils.getDisplayWidth());

		filterPopupWindow.showAsDropDown(mView);
		// Refreshes the rows so the check mark follows mCurentItem.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Toggles the popup: a showing window is closed and the arrow collapsed, otherwise the popup
	 * is built and shown and the arrow expanded.
	 */
	private void popup() {
		if (null != filterPopupWindow && filterPopupWindow.isShowing()) {
			filterPopupWindow.dismiss();
			expand(false);
		} else {
			showPopup();
			expand(true);
		}
	}

	private void dismissPopup(){
		if (filterPopupWindow != null) {
			filterPopupWindow.dismiss();
		}
	}

	/**
	 * Runs from reset and from the dismiss listener; nulling the window makes the next popup call
	 * rebuild it.
	 */
	private void resetPopup(){
		dismissPopup();
		filterPopupWindow = null;
		expand(false);
	}

	/** The item shown as chosen: the first after reset, then the last one picked. */
	public FilterItem getCurrentItem() {
		return mCurentItem;
	}

	/**
	 * Closes any open popup and drops the window; the bar view itself stays as it is.
	 */
	public void destroy() {
		dismissPopup();
		filterPopupWindow = null;
	}

	class FilterAdapter extends BaseAdapter {

		/**
		 * Set to the list passed in, not a copy, so it tracks FilterView's filterItems.
		 */
		private ArrayList<FilterItem> mList = new ArrayList<>();
		private LayoutInflater mInflater;
		private long defaultForumId;

		public FilterAdapter(Context context, ArrayList<FilterItem> dataSet) {
			mInflater = LayoutInflater.from(context);
			// Read once per adapter, and an adapter is built on each opening, so it reflects the
			// value at that time.
			defaultForumId = ForumHelper.getDefaultForumId();
			mList = dataSet;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public FilterItem getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id; rows are matched to the current item by
			// FilterItem.id instead.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(Res.layout(mContext, "list_item_post_filter"), parent, false);
			}
			Holder holder = getHolder(convertView);
			FilterItem item = getItem(position);
			holder.tvDisplayName.setText(item.name);

			// Both branches set the check mark and the background, so a recycled row never keeps
			// the previous row's state.
			if (mCurentItem != null && mCurentItem.id == item.id) {
				holder.imgChecked.setVisibility(View.VISIBLE);
				holder.layoutItem.setBackgroundColor(mContext.getResources().getColor(Res.color(mContext, "bg_post_filter_current")));
			} else {
                holder.imgChecked.setVisibility(View.GONE);
                holder.layoutItem.setBackgroundColor(mContext.getResources().getColor(Res.color(mContext, "bg_white")));
			}

            // For ordinary forums the placeholder background cycles by position: with four entries
            // in Constant.BACKGROUNDS, row 5 uses index 5 % 4 = 1.
            if(item.id == defaultForumId) {
                // 默认小区
                holder.imgAvatar.setImageResource(Res.drawable(mContext, "default_avatar_forum_community_around"));
                holder.imgAvatar.setBackgroundColor(mContext.getResources().getColor(Res.color(mContext, "bg_community_avatar")));
            } else if(item.id < 0) {
                //全部
                RequestManager.applyPortrait(holder.imgAvatar, Res.drawable(mContext, "ic_post_all"), null);
            } else {
                //其他小区
                RequestManager.applyPortrait(holder.imgAvatar, Constant.BACKGROUNDS[position % Constant.BACKGROUNDS.length], Res.drawable(mContext, "default_avatar_forum_community_around"),item.avatarUrl);
            }

			return convertView;
		}

		class Holder {
			private TextView tvDisplayName;
			private CircleImageView imgAvatar;
			private ImageView imgChecked;
			private LinearLayout layoutItem;

			public Holder(View view) {
				tvDisplayName = (TextView) view.findViewById(Res.id(mContext, "tv_display_name"));
				imgAvatar = (CircleImageView) view.findViewById(Res.id(mContext, "img_avatar"));
				imgChecked = (ImageView) view.findViewById(Res.id(mContext, "img_checked"));
				layoutItem = (LinearLayout) view.findViewById(Res.id(mContext, "layout_item"));
                imgAvatar.setVisibility(avatarVisible ? View.VISIBLE:View.GONE);
            }
		}

		public Holder getHolder(View view) {
			// Caches the holder in the view's tag, so the findViewById lookups run once per
			// inflated row.
			Holder holder = (Holder) view.getTag();
			if (holder == null) {
				holder = new Holder(view);
				view.setTag(holder);
			}
			return holder;
		}
	}

	/**
	 * true shows the expanded arrow while the popup is open, false shows the collapsed one.
	 */
	private void expand(boolean isExpending){
		if (isExpending) {
			imgDetail.setImageDrawable(mContext.getResources().getDrawable(Res.drawable(mContext, "ic_expend")));
		} else {
			imgDetail.setImageDrawable(mContext.getResources().getDrawable(Res.drawable(mContext, "ic_collapse")));
		}
	}

	/**
	 * id decides the check mark and the avatar choice; data is an opaque payload handed back to
	 * the listener with the item.
	 */
	public static class FilterItem {

		public FilterItem(String name, long id, String avatarUrl) {
			this(name, id, avatarUrl, null);
		}

		public FilterItem(String name, long id, String avatarUrl, Object data) {
			this.name = name;
			this.id = id;
			this.avatarUrl = avatarUrl;
			this.data = data;
		}

		public String name;
		public long id;
		public String avatarUrl;
		public Object data;

	}

}
