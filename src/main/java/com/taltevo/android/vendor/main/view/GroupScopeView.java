/*
 * Header with a drop-down for choosing where posts are shown: all, the user's own community, or
 * one of the public groups. reset rebuilds the choices from the fixed entries plus the cached
 * public groups and selects the first one. Tapping the header opens a PopupWindow list; picking an
 * entry updates the label, closes the popup and reports the forum id and visibility scope to
 * OnScopeChanged. Every dismissal discards the popup, so the next open inflates it again. The
 * arrow icon follows whether the list is open.
 */
package com.taltevo.android.vendor.main.view;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.Platform;
import com.taltevo.android.app.Constant;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.forum.ForumHelper;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.visibility.VisibilityScope;

import java.util.ArrayList;
import java.util.List;

public class GroupScopeView {
	/**
	 * Id of the "all" entry. The adapter treats any negative id as this entry when it picks the
	 * icon.
	 */
	public final static int SCOPE_ALL = -1;
	private Context mContext;
	private PopupWindow filterPopupWindow;
	private View filterView;
	private ListView mListView;
	private FilterAdapter mAdapter;
	private View mView;
	private OnScopeChanged mListener;
	private ScopeItem mCurentItem;
	/**
	 * scopeItems is what the list shows and is rebuilt by reset. sItems holds only the fixed
	 * entries, "all" first, then community.
	 */
	private ArrayList<ScopeItem> scopeItems = new ArrayList<>();
	private ArrayList<ScopeItem> sItems = new ArrayList<>();

	private RelativeLayout layoutScope;
	private TextView tvDisplayName;
	private ImageView imgDetail;
	
	public GroupScopeView(Context context, OnScopeChanged listener) {
		mContext = context;
		mListener = listener;
		mView = LayoutInflater.from(mContext).inflate(Res.layout(mContext, "list_header_post_filter"), null);
		
		layoutScope = (RelativeLayout) mView.findViewById(Res.id(mContext, "layout_scope"));
		tvDisplayName = (TextView) mView.findViewById(Res.id(mContext, "tv_display_name"));
		imgDetail = (ImageView) mView.findViewById(Res.id(mContext, "img_detail"));
		layoutScope.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popup();
			}
		});

		String send_target_nearby = "";
		String send_target_community = "";

		// Only the labels differ by platform: ENTERPRISE uses the enterprise wording, and every
		// other platform uses the resident wording.
		switch (Platform.fromCode(TaltevoApp.getBuildConfigs().platform)) {
		case ENTERPRISE:
			send_target_nearby = context.getString(Res.string(mContext, "topic_enterprise_community_around"));
			send_target_community = context.getString(Res.string(mContext, "topic_enterprise_community_own"));
			break;
		case RESIDENT:
		default:
			send_target_nearby = context.getString(Res.string(mContext, "topic_send_target_around"));
			send_target_community = context.getString(Res.string(mContext, "topic_send_target_own"));
			break;
		}

		ScopeItem all = new ScopeItem(context.getString(Res.string(mContext, "topic_send_target_all")) , SCOPE_ALL,
				VisibilityScope.ALL, null);
		// The nearby scope is built but not offered in the list
		ScopeItem nearby = new ScopeItem(send_target_nearby,
				ForumHelper.getDefaultForumId(), VisibilityScope.NEARBY_COMMUNITIES, null);
		ScopeItem community = new ScopeItem(send_target_community, ForumHelper.getDefaultForumId(),
				VisibilityScope.COMMUNITY, null);
		
		sItems.add(all);
		sItems.add(community);
		
		reset();
		
	}

	/**
	 * Clearing and refilling keeps the same list object, which the adapter holds directly, so the
	 * adapter sees the new entries. The selection always returns to the "all" entry at index 0.
	 */
	public void reset() {
		scopeItems.clear();
		scopeItems.addAll(sItems);
		mCurentItem = scopeItems.get(0);
		
		resetPopup();
		bindData();
		update();
	}

	private void bindData() {
		// Each public group becomes an entry with its owning forum id and scope ALL, appended
		// after the fixed entries. An empty cache leaves only the fixed entries.
		List<GroupDTO> groups = GroupCacheSupport.getGroups(mContext, GroupCacheSupport.GroupOption.PUBLIC);
		ScopeItem item;
		for (GroupDTO g : groups) {
			item = new ScopeItem(g.getName(), g.getOwningForumId(),
					VisibilityScope.ALL, g.getAvatarUrl());
			scopeItems.add(item);
		}
	}	
	
	private void update(){
		// Refreshes the label and the check marks, then closes the popup. Called from reset and
		// after a list selection.
		tvDisplayName.setText(mCurentItem.name);
		if(mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		dismissPopup();
	}
	
	public View getView(){
		return mView;
	}

	private void showPopup(){
		// The listener is told to scroll to the top before the popup opens.
		if(mListener != null){
			mListener.onScrollTop();
		}
		
		// The window is built only when it is null. Because resetPopup nulls it on every
		// dismissal, each opening normally builds a fresh window and adapter.
		if(filterPopupWindow == null){
			filterView = View.inflate(mContext, Res.layout(mContext, "popup_post_filter"), null);
			// A width and height of -1 mean MATCH_PARENT, and true makes the window focusable. The
			// transparent background drawable lets outside touches dismiss it.
			filterPopupWindow = new PopupWindow(filterView, -1, -1, true);
			filterPopupWindow.setTouchable(true);
			filterPopupWindow.setOutsideTouchable(true);
			filterPopupWindow.setAnimationStyle(Res.style(mContext, "Animation_Dialog"));
			filterPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					resetPopup();
				}
			});
			mListView = (ListView) filterView.findViewById(Res.id(mContext, "list_filter"));
			mAdapter = new FilterAdapter(mContext, scopeItems);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The selection follows this order: store the item, refresh the label and
					// check marks, close the popup, then notify the listener with the item's forum
					// id and scope.
					mCurentItem = (ScopeItem) mListView.getItemAtPosition(position);
					update();
					if(mListener != null){
						mListener.onScopeChanged(mCurentItem.id, mCurentItem.scope);
					}
				}
			});
			// A tap on the popup's root view outside the list closes it.
			filterView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissPopup();
				}
			});
		}
		
		// The view is measured with the display size as the upper bound, then the window is
		// widened to the full display width and anchored below the scope row.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(StaticUtils.getDisplayWidth(), View.MeasureSpec.AT_MOST);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(StaticUtils.getDisplayHeight(), View.MeasureSpec.AT_MOST);
		filterView.measure(widthMeasureSpec, heightMeasureSpec);
		filterPopupWindow.setWidth(StaticUtils.getDisplayWidth());
		filterPopupWindow.showAsDropDown(layoutScope);
		mAdapter.notifyDataSetChanged();
	}

	private void popup(){
		// Tapping the row toggles the list: an open popup is closed, otherwise one is shown. The
		// arrow icon is switched to match.
		if(filterPopupWindow != null
				&& filterPopupWindow.isShowing()) {
			filterPopupWindow.dismiss();
			expand(false);
		} else {
			showPopup();
			expand(true);
		}
	}

	private void dismissPopup(){
		if(filterPopupWindow != null){
			filterPopupWindow.dismiss();
		}
	}
	
	private void resetPopup(){
		dismissPopup();
		// Nulling the window forces showPopup to build a new one. This method also runs from
		// onDismiss, so every dismissal, including a back press or an outside touch, passes
		// through here.
		filterPopupWindow = null;
		expand(false);
	}

	/**
	 * Call this when the owner goes away, so the popup is closed along with its host.
	 */
	public void destroy(){
		dismissPopup();
		filterPopupWindow = null;
	}

	class FilterAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		private ArrayList<ScopeItem> mList = new ArrayList<GroupScopeView.ScopeItem>();
		/**
		 * Read once at construction. Entries with this id get the community icons in getView.
		 */
		private long defaultForumId;

		public FilterAdapter(Context context, ArrayList<ScopeItem> dataSet) {
			mInflater = LayoutInflater.from(context);
			this.mList = dataSet;
			this.defaultForumId = ForumHelper.getDefaultForumId();
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public ScopeItem getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = mInflater.inflate(Res.layout(mContext, "list_item_post_filter"), parent, false);
			}
			
			Holder holder = getHolder(convertView);
			final ScopeItem item = getItem(position);
			holder.tvDisplayName.setText(item.name);
			// Both fields are compared because the community entry and a group entry could share a
			// forum id while differing in scope.
			if(mCurentItem != null
					&& mCurentItem.id == item.id
					&& mCurentItem.scope == item.scope) {
				holder.imgChecked.setVisibility(View.VISIBLE);
			} else {
				holder.imgChecked.setVisibility(View.GONE);
			}
			// The default forum id picks a fixed icon by scope; a group entry with that id and
			// scope ALL falls through to its portrait. A negative id gets the "all" icon. Every
			// other group loads its avatar URL over a placeholder background chosen by position;
			// for example, position 5 with a four-entry BACKGROUNDS array uses index 1.
			if (item.id == defaultForumId) {
				if(item.scope == VisibilityScope.NEARBY_COMMUNITIES) {
					holder.imgAvatar.setImageResource(Res.drawable(mContext, "ic_post_scope_community_around"));
				} else if(item.scope == VisibilityScope.COMMUNITY) {
					holder.imgAvatar.setImageResource(Res.drawable(mContext, "ic_post_scope_community"));
				} else {
					RequestManager.applyPortrait(holder.imgAvatar, Constant.BACKGROUNDS[position % Constant.BACKGROUNDS.length],Res.drawable(mContext, "default_avatar_forum_community_around"), item.avatarUrl);
				}
			} else if(item.id < 0) {
				RequestManager.applyPortrait(holder.imgAvatar, Res.drawable(mContext, "ic_post_scope_all"), null);
			} else {
				RequestManager.applyPortrait(holder.imgAvatar, Constant.BACKGROUNDS[position % Constant.BACKGROUNDS.length],Res.drawable(mContext, "default_avatar_forum_community_around"), item.avatarUrl);
			}
			return convertView;
		}
		
		/**
		 * The Holder is stored in the row's tag, so findViewById runs only once per inflated row
		 * and recycled rows reuse it.
		 */
		public Holder getHolder(View view){
			Holder holder = (Holder) view.getTag();
			if(null == holder){
				holder = new Holder(view);
				view.setTag(holder);
			}
			
			return holder;
		}
		
		class Holder{
			private TextView tvDisplayName;
			private CircleImageView imgAvatar;
			private ImageView imgChecked;
			private LinearLayout layoutItem;
			
			public Holder(View view){
				tvDisplayName = (TextView) view.findViewById(Res.id(mContext, "tv_display_name"));
				imgAvatar = (CircleImageView) view.findViewById(Res.id(mContext, "img_avatar"));
				imgChecked = (ImageView) view.findViewById(Res.id(mContext, "img_checked"));
				layoutItem = (LinearLayout) view.findViewById(Res.id(mContext, "layout_item"));
			}
		}
	}

	
	/**
	 * A single selectable entry: a display name, the forum id sent to the listener, the visibility
	 * scope, and an avatar URL that is null for the fixed entries.
	 */
	class ScopeItem{
		public String name;
		public long id;
		public VisibilityScope scope;
		public String avatarUrl;

		public ScopeItem(String name, long id, VisibilityScope scope, String avatarUrl) {
			this.name = name;
			this.id = id;
			this.scope = scope;
			this.avatarUrl = avatarUrl;
		}
	}
	
	/**
	 * onScopeChanged receives the chosen forum id and scope. onScrollTop fires each time the popup
	 * is about to open.
	 */
	public interface OnScopeChanged{
		public void onScopeChanged(long id, VisibilityScope scopeName);
		public void onScrollTop();
	}
	
	private void expand(boolean expand){
		if(expand){
			// ic_expend is shown while the list is open, and ic_collapse while it is closed.
			imgDetail.setImageDrawable(mContext.getResources().getDrawable(Res.drawable(mContext, "ic_expend")));
		} else {
			imgDetail.setImageDrawable(mContext.getResources().getDrawable(Res.drawable(mContext, "ic_collapse")));
		}
	}
}
