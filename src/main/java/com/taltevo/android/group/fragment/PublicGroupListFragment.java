/*
 * Lists the cached active public groups and keeps the list current while it is shown. onCreateView
 * wires an adapter over mGroupList and registers a ChangeNotifier on the entity and group cache
 * URIs. Each change report schedules one delayed reload on the main handler, and loadData refills
 * the same list in place and tells the adapter. onDestroyView unregisters the notifier, which
 * pairs with the register call in onCreateView.
 */
package com.taltevo.android.group.fragment;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.contacts.groups.adapter.NCListAdapter;
import com.taltevo.android.forum.activity.ForumActivity;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupPrivacy;

import java.util.ArrayList;

/**
 * Lists the user's active public groups from the local cache; a tap opens the group's forum and
 * the new menu adds a public group. Reloads whenever the entity or group cache changes.
 */
public class PublicGroupListFragment extends BaseFragment implements ChangeNotifier.ContentListener {

	/**
	 * The adapter holds this same list object, so loadData must clear and refill it rather than
	 * replace it.
	 */
	private ArrayList<GroupDTO> mGroupList = new ArrayList<GroupDTO>();
	private NCListAdapter mAdapter;
	private ChangeNotifier mChangeNotifier;
	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that creates
	 * the fragment.
	 */
	private Handler mMainHandler = new Handler();
	private Runnable mReloadRunnable = new Runnable() {

		@Override
		public void run() {
			loadData();
		}
	};

	public static void actionActivity(Context context) {
		Intent intent = new Intent(context, FragmentLaunch.class);
		intent.putExtra("fragment-name", PublicGroupListFragment.class.getName());
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so that onCreateOptionsMenu is called and the new item appears.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(Res.layout(getActivity(), "fragment_nc_list"), null);
		ListView listView = (ListView) view.findViewById(Res.id(getActivity(), "list_nc"));
		mAdapter = new NCListAdapter(getActivity(), mGroupList);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				GroupDTO group = mAdapter.getItem(position);
				// A group with no owning forum opens forum id 0.
				ForumActivity.actionActivity(getActivity(), group.getOwningForumId() == null ? 0 : group.getOwningForumId(),
						ForumActivity.DefinedForumCase.PUBLIC_GROUP);
			}
		});
		ActionBar actionBar = getActivity().getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(true);
		}
		setTitle(Res.string(getActivity(), "title_enterprise_public_group"));
		// Made only once per fragment; a recreated view reuses the notifier and registers it
		// again.
		if (mChangeNotifier == null) {
			mChangeNotifier = new ChangeNotifier(getActivity(),
					new Uri[] {CacheProvider.CacheUri.ENTITY, CacheProvider.CacheUri.CONTENT_NGROUP}, this);
		}
		mChangeNotifier.register();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadData();
	}

	@Override
	public void onDestroyView() {
		mChangeNotifier.unregister();
		super.onDestroyView();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(Res.menu(getActivity(), "menu_new"), menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == Res.id(getActivity(), "menu_new")) {
			AddGroupFragment.actionActivity(getActivity());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void loadData() {
		// The delayed reload can fire after the fragment is detached, when getActivity would give
		// no context for the cache query.
		if (!isAdded()) {
			return;
		}
		mGroupList.clear();
		mGroupList.addAll(GroupCacheSupport.getActiveGroup(getActivity(), GroupPrivacy.PUBLIC));
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onContentDirty(Uri uri) {
		if (getActivity() == null) {
			return;
		}
		// Removing the pending reload before posting collapses a burst of changes into one load
		// 200 ms after the last one. For example, three changes 50 ms apart give a single reload.
		mMainHandler.removeCallbacks(mReloadRunnable);
		mMainHandler.postDelayed(mReloadRunnable, 200);
	}
}
