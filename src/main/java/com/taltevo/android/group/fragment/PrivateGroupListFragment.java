/*
 * Shows the signed-in user's private groups, read from the local group cache, in a list with a
 * fixed footer hint. The host activity's intent extras set the action type before any view or menu
 * logic reads it. mNCList is the one list the adapter was built with, and loadData clears, refills
 * and re-notifies it. A ChangeNotifier on two cache URIs calls onContentDirty, which posts a
 * delayed reload on mMainHandler. Tapping a row opens a conversation for that group. The "new"
 * menu item opens contact multi-selection to create a group, but only when the access check
 * passes.
 */
package com.taltevo.android.group.fragment;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.contacts.groups.ContactsMultiChoosenActivity;
import com.taltevo.android.contacts.groups.adapter.NCListAdapter;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupPrivacy;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ContentListener so the ChangeNotifier built in registerContentListener can call back
 * onContentDirty.
 */
public class PrivateGroupListFragment extends BaseFragment implements ChangeNotifier.ContentListener {
	private static final String KEY_FROM_NC_ID = "key_from_nc_id";
	public static final String KEY_NC_TYPE = "key_nc_type";
	public static final String KEY_POST_ITEM = "key_post_item";
	public static final int TYPE_NC = 1;
	public static final int TYPE_NC_FOR_MSG = 2;

	/**
	 * Only a default; parseArgument overwrites it from the intent each time the view is created.
	 */
	private int mActionType = TYPE_NC;
	private long mFromNCId = 0;
	/**
	 * loadData mutates this same instance and never reassigns it, so the adapter built with it in
	 * onCreateView sees each refill.
	 */
	private ArrayList<GroupDTO> mNCList = new ArrayList<GroupDTO>();
	private NCListAdapter mAdater;
	private ListView mListview;
	private ChangeNotifier mChangeNotifier;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
	 * reloads run on that thread.
	 */
	private Handler mMainHandler = new Handler();
	private Runnable mReloadRunnable = new Runnable() {

		@Override
		public void run() {
			loadData();
		}
	};

	
	/**
	 * The fragment reads its extras from the host activity's intent, not from fragment arguments,
	 * so callers must start it through FragmentLaunch this way.
	 */
	public static void actionActivity(Context context, int actionType) {
		Intent intent = new Intent(context, FragmentLaunch.class);
		intent.putExtra("fragment-name", PrivateGroupListFragment.class.getName());
		intent.putExtra(KEY_NC_TYPE, actionType);
		context.startActivity(intent);
	}
	
	public static void actionActivity(Context context, int actionType, long fromNCId) {
		Intent intent = new Intent(context, FragmentLaunch.class);
		intent.putExtra("fragment-name", PrivateGroupListFragment.class.getName());
		intent.putExtra(KEY_NC_TYPE, actionType);
		intent.putExtra(KEY_FROM_NC_ID, fromNCId);
		context.startActivity(intent);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(Res.layout(getActivity(), "fragment_nc_list"), null);
		// Must run before the footer and menu checks below, which branch on mActionType.
		parseArgument();

		mListview = (ListView)view.findViewById(Res.id(getActivity(), "list_nc"));
		mAdater = new NCListAdapter(getActivity(), mNCList);
		mListview.setFastScrollEnabled(true);
		TextView tv = new TextView(getActivity());
		tv.setText(getString(Res.string(getActivity(), "blank_private_nc")));
		tv.setTextColor(getResources().getColor(Res.color(getActivity(), "text_grey")));
		tv.setTextSize(14);
		tv.setPadding(20, 20, 20, 20);
		tv.setGravity(Gravity.CENTER);
		if(mActionType == TYPE_NC || mActionType == TYPE_NC_FOR_MSG) {
			// Added before setAdapter, which older platform versions require, and as
			// non-selectable so taps on it never reach the item listener.
			mListview.addFooterView(tv, null, false);
		}
		mListview.setAdapter(mAdater);
		mListview.setOnItemClickListener(mOnItemSelectedListener);
		setActionBar();
		// Paired with unregisterContentListener in onDestroyView, so each created view registers
		// once.
		registerContentListener();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView, so mAdater already exists when loadData notifies it.
		loadData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the framework never calls onCreateOptionsMenu for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onDestroyView() {
		// Unregistering before super stops further dirty notifications once the view is torn down.
		unregisterContentListener();
		super.onDestroyView();
	}
	
	public void setActionBar()
	{
		ActionBar actionBar= getActivity().getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setIcon(Res.drawable(getActivity(), "ic_zuolin_branding"));
		setTitle(Res.string(getActivity(), "ne_contact_nc"));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if(mActionType == TYPE_NC || mActionType == TYPE_NC_FOR_MSG) {
			inflater.inflate(Res.menu(getActivity(), "menu_new"), menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handle = false;
		if(item.getItemId() == Res.id(getActivity(), "menu_new")) {
			handle = true;
			switch (mActionType) { 
			case TYPE_NC:
			case TYPE_NC_FOR_MSG:
				// Group creation starts only when verify returns true, and the item still counts
				// as handled either way.
				if(AccessController.verify(getActivity(), Access.SERVICE)) {
					ContactsMultiChoosenActivity.actionActivity(getActivity(), 0, ContactsMultiChoosenActivity.ACTION_CREATE_GROUP);
				}
				break;

			default:
				break;
			}
		}else{
			handle = super.onOptionsItemSelected(item);
		}
		return handle;
	}


	private void parseArgument() {
		Intent i = getActivity().getIntent();
		// Missing extras fall back to TYPE_NC and 0.
		mActionType = i.getIntExtra(KEY_NC_TYPE, TYPE_NC);
		mFromNCId = i.getLongExtra(KEY_FROM_NC_ID, 0);
	}

	private void loadData() {
		// The delayed reload can fire after the fragment is detached, and getActivity would then
		// be unusable here.
		if(!isAdded()) {
			return ;
		}
		mNCList.clear();
		// Any other action type leaves the list empty, so only the footer shows.
		if(mActionType == TYPE_NC || mActionType == TYPE_NC_FOR_MSG) {
			List<GroupDTO> groups = GroupCacheSupport.getActiveGroup(getActivity(), GroupPrivacy.PRIVATE);
			mNCList.addAll(groups);
		}
		
		mAdater.notifyDataSetChanged();
	}

	private AdapterView.OnItemClickListener mOnItemSelectedListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions map straight to adapter items because the only footer comes after them and
			// cannot be clicked.
			GroupDTO nc = mAdater.getItem(position);
			switch (mActionType) {
			case TYPE_NC:
				if(nc.getPrivateFlag()==GroupPrivacy.PRIVATE.getCode()) {
					ConversationActivity.actionConversation(getActivity(), 2, nc.getId());
				}else {
					ToastManager.showToastShort(getActivity(), "what's this?");
				}
				break;
				
			case TYPE_NC_FOR_MSG:
				// Unlike TYPE_NC, this mode opens the conversation without checking the privacy
				// flag.
				ConversationActivity.actionConversation(getActivity(), 2, nc.getId());
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onContentDirty(Uri uri) {
		if(getActivity() == null) {
			return;
		}
		// Debounces bursts of cache changes. Two notifications 50 ms apart cancel the first post,
		// so one reload runs 200 ms after the second.
		mMainHandler.removeCallbacks(mReloadRunnable);
		mMainHandler.postDelayed(mReloadRunnable, 200);
	}

	private void registerContentListener() {
		// Created lazily once and reused, so a recreated view registers the same notifier again
		// instead of making a new one.
		if(mChangeNotifier == null) {
			Uri[] uris = new Uri[2];
			uris[0] = CacheProvider.CacheUri.ENTITY;
			uris[1] = CacheProvider.CacheUri.CONTENT_NGROUP;
			mChangeNotifier = new ChangeNotifier(getActivity(), uris, this);
		}
		mChangeNotifier.register();
	}

	private void unregisterContentListener() {
		if(mChangeNotifier != null) {
			mChangeNotifier.unregister();
		}
	}
}
