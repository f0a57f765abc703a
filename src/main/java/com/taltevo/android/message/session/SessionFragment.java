/*
 * Shows message snapshots read from the cache content provider as a sorted list, with alert rows
 * added as list headers above them. onViewCreated calls initData, which registers a ChangeNotifier
 * on the snapshot and alert URIs, sets up the adapter, adds alert headers and starts the first
 * load. loadData queries and sorts on the thread pool and hands the result to the adapter through
 * futureListener. onContentDirty reloads snapshots at once while the fragment is resumed,
 * otherwise sets a flag that onResume acts on, and rebuilds alert headers on alert changes.
 * Long-press menus pin, unpin or delete entries.
 */
package com.taltevo.android.message.session;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.Platform;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.cache.AlertCacheSupport;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.contacts.enterprisecontact.EnterpriseContactChoosenFragment;
import com.taltevo.android.contacts.neighbors.ContactsAllFragment;
import com.taltevo.android.core.threadpool.Future;
import com.taltevo.android.core.threadpool.FutureListener;
import com.taltevo.android.core.threadpool.ThreadPool;
import com.taltevo.android.message.Alert;
import com.taltevo.android.message.AlertController;
import com.taltevo.android.message.conversation.data.MessageSnapshot;
import com.taltevo.android.message.conversation.data.MessageSnapshotBuilder;
import com.taltevo.android.message.conversation.data.MessageSnapshotType;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.sdk.widget.Res;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class SessionFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ChangeNotifier.ContentListener{
	private static final String TAG = SessionFragment.class.getSimpleName();
	private SessionAdapter mAdapter;
	private ListView mListView;
	private ChangeNotifier mNoteObserver;
	private ContentResolver mContentResolver;
	/**
	 * Maps each alert key to its header view so removeAllAlert can take exactly those headers out
	 * and leave the empty spacer header alone.
	 */
	private HashMap<Long, View> mHeaderMap = new HashMap<>();
	/**
	 * Set when snapshots change while paused, so one reload runs in onResume instead of one per
	 * change.
	 */
	private boolean isMessageSnapshotChanged;
	private boolean isActive;
    /**
     * Newer time comes first, e.g. time 200 sorts before time 100; the remaining checks only apply
     * when two times are equal.
     */
    private Comparator comparator = new Comparator<MessageSnapshot>() {
        @Override
        public int compare(MessageSnapshot lhs, MessageSnapshot rhs) {
        	if (lhs.time != rhs.time) {
				return lhs.time > rhs.time ? -1 : 1;
			}else {
				// With equal times and equal unread counts, the higher _id comes first.
				if (lhs.unreadCount == rhs.unreadCount) {
					return lhs._id > rhs._id ? -1 : 1;
				}
				
				// With equal times, an entry with no unread messages goes after one that has some.
				if (lhs.unreadCount == 0) {
					return 1;
				}
				
				if (rhs.unreadCount == 0) {
					return -1;
				}
				
				// When both have unread messages, the higher pin weight wins, then the higher _id.
				if (lhs.weight != rhs.weight) {
					return lhs.weight > rhs.weight ? -1 : 1;
				} else {
					return lhs._id > rhs._id ? -1 : 1;
				}
			}
        }
    };
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(Res.layout(container.getContext(),"fragment_message"), container, false);
    	initViews(view);
    	return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	initData();
    }

    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(Res.menu(getActivity(), "menu_msg_new"), menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	boolean result = false;
    	if (item.getItemId() == Res.id(getActivity(), "menu_option_msg_new")) {
    		result = true;
    		// The build platform code picks which contact chooser opens; another platform opens
    		// nothing, yet the item still counts as handled.
    		switch (Platform.fromCode(TaltevoApp.getBuildConfigs().platform)){
    		case RESIDENT:
    			ContactsAllFragment.actionActivity(getActivity());
    			break;
    		case ENTERPRISE:
    			EnterpriseContactChoosenFragment.actionActivity(getActivity());
    			break;
    		}
    	}else{
    		result = super.onOptionsItemSelected(item);
    	}
		return result;
	}

	@Override
    public void onResume() {
    	super.onResume();
    	isActive = true;
    	// Passes false while the list is on screen; onPause passes true again.
    	TaltevoApp.getUserMessageApp().enableNotification(false);
    	// Catches up on snapshot changes that arrived while paused.
    	if (isMessageSnapshotChanged) {
    		isMessageSnapshotChanged = false;
    		loadData();
		}
    }

    @Override
	public void onPause() {
		super.onPause();
		TaltevoApp.getUserMessageApp().enableNotification(true);
		isActive = false;
	}

    @Override
	public void onDestroyView() {
		super.onDestroyView();
		// Null when the view was torn down before initData ran, since the observer is only created
		// there.
		if (mNoteObserver != null) {
			mNoteObserver.unregister();
		}
	}
    
	private void initViews(View view){
    	setTitle(getString(Res.string(getActivity(), "main_tab_msg")));
		mListView = (ListView) view.findViewById(Res.id(getActivity(), "fragment_main_note_listview"));
	}
	
	private void initData(){
		mContentResolver = getActivity().getContentResolver();
		// Listens on both URIs; onContentDirty tells them apart to decide between reloading
		// snapshots and rebuilding alert headers.
		mNoteObserver = new ChangeNotifier(getActivity(), new Uri[]{CacheProvider.CacheUri.MESSAGE_SNAPSHOT, CacheProvider.CacheUri.CONTENT_ALERT}, this).register();
		mAdapter = new SessionAdapter();
		// Empty, non-selectable header and footer pad the list; like every header they shift
		// positions, which is why the click handlers read items through
		// mListView.getItemAtPosition.
		mListView.addHeaderView(new LinearLayout(getActivity()), null, false);
		mListView.addFooterView(new LinearLayout(getActivity()), null, false);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		
		initAlerts();
    	loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header and footer rows carry null data, so the null check skips them, and only
		// session-type snapshots open a conversation.
		MessageSnapshot messageSnapshot = (MessageSnapshot) mListView.getItemAtPosition(position);
		if (messageSnapshot != null && messageSnapshot.type == MessageSnapshotType.MESSAGE_SESSION) {
			ConversationActivity.actionActivity(getActivity(), messageSnapshot.key, false);
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final MessageSnapshot messageSnapshot = (MessageSnapshot) mListView.getItemAtPosition(position);
		if (messageSnapshot != null) {
			CharSequence[] items;
			// A positive weight means pinned, so the first menu item offers unpinning; otherwise
			// it offers pinning.
			if (messageSnapshot.weight > 0) {
				items  = new CharSequence[]{getActivity().getString(Res.string(getActivity(), "msg_stick_cancel")), getActivity().getString(Res.string(getActivity(), "button_delete"))};
			} else {
				items  = new CharSequence[]{getActivity().getString(Res.string(getActivity(), "msg_stick")), getActivity().getString(Res.string(getActivity(), "button_delete"))};
			}
		    
	        new AlertDialog.Builder(getActivity()).setTitle(messageSnapshot.title)
	         .setItems(items, new DialogInterface.OnClickListener() {
	             @Override
	             public void onClick(DialogInterface dialog, int which) {
	                 // Index 0 is the pin toggle, index 1 is delete.
	                 if (which == 0) {
	                	 if (messageSnapshot.weight > 0) {
	                		 cancelStickyOnTop(messageSnapshot);
						} else {
							stickyOnTop(messageSnapshot);
						}
	                 }else{
	                	 deleteMessageSnapshot(messageSnapshot);
	                 }
	             }
	        }).create().show();
		}
		// Returns true even on header rows, so a long press never also fires an item click.
		return true;
	}
	
	private void deleteMessageSnapshot(MessageSnapshot messageSnapshot){
		// Snapshots of other types are left untouched.
		if (messageSnapshot.type == MessageSnapshotType.MESSAGE_SESSION) {
			TaltevoApp.getUserMessageApp().deleteMessage(messageSnapshot.key);
		}
	}

	private void cancelStickyOnTop(MessageSnapshot messageSnapshot){
		// Writes only this row by _id; the list refreshes when the provider reports the change
		// through onContentDirty.
		messageSnapshot.weight = 0;
		mContentResolver.update(CacheProvider.CacheUri.MESSAGE_SNAPSHOT, MessageSnapshotBuilder.toContentValues(messageSnapshot), "_id="+ messageSnapshot._id, null);
	}
	
	private void stickyOnTop(MessageSnapshot messageSnapshot){
		// Stays 0 when the cursor is null or has no row, so the first pinned entry gets weight 1.
		int maxWeight = 0;
		//toContentValues里的weight字段值最大化
		Cursor cursor = mContentResolver.query(CacheProvider.CacheUri.MESSAGE_SNAPSHOT, new String[]{"MAX(weight)"}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				maxWeight = cursor.getInt(0);
			}
			cursor.close();
		}
		// One above the current maximum ranks the newest pin highest, e.g. existing weights 0, 2
		// and 5 give 6.
		messageSnapshot.weight = maxWeight+1;
		mContentResolver.update(CacheProvider.CacheUri.MESSAGE_SNAPSHOT, MessageSnapshotBuilder.toContentValues(messageSnapshot), "_id="+ messageSnapshot._id, null);
	}
	
	private void initAlerts() {
		// A null or empty result adds no headers.
		ArrayList<Alert> alerts = AlertCacheSupport.getAll(getActivity(), true);
		if (alerts != null && alerts.size()>0){
			for (Alert alert : alerts) {
				addAlert(alert);
			}
		}
	}
	
	private void updateAlerts(){
		if (isAdded()) {
			ArrayList<Alert> alerts = AlertCacheSupport.getAll(getActivity(), true);
			// Old headers are removed before re-adding so the same alert is not shown twice.
			removeAllAlert();
			for (Alert alert : alerts) {
				addAlert(alert);
			}
		}
	}
	
    private void addAlert(final Alert alert){
		final View view = View.inflate(getActivity(), Res.layout(getActivity(), "list_header_alert"), null);
		TextView topicTitle = (TextView) view.findViewById(Res.id(getActivity(), "tv_name"));
        final LinearLayout layoutAlertItem = (LinearLayout)view.findViewById(Res.id(getActivity(), "layout_alert"));
        topicTitle.setText(alert.getBody());
        layoutAlertItem.setTag(alert);
        layoutAlertItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// The alert travels in the view's tag; it is marked read and saved before the
				// alert is acted on.
				final Alert currentAlert = (Alert)v.getTag();
				if (currentAlert != null){
					currentAlert.setIsRead(true);
					AlertCacheSupport.saveAlert(getActivity(), currentAlert);
					//跳转公告页面
					AlertController.dealAlert(getActivity(), alert);
                }
            }
        });

        layoutAlertItem.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                final Alert currentAlert = (Alert)v.getTag();
                if (currentAlert != null){
                    CharSequence[] items;
                    items  = new CharSequence[]{getActivity().getString(Res.string(getActivity(), "button_delete"))};
                    new AlertDialog.Builder(getActivity()).setTitle(Res.string(getActivity(), "prompt_dialog_title"))
                            .setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
										// Deletes from the cache, then removes this header and its
										// map entry so a later removeAllAlert does not try to
										// remove it again.
										AlertCacheSupport.deleteByKey(getActivity(), alert.getKey());
                                        mListView.removeHeaderView(view);
                                        if (mHeaderMap.containsKey(currentAlert.getKey())) {
                                            mHeaderMap.remove(currentAlert.getKey());
                                        }
                                    }
                                }
                            }).create().show();
                }
                return true;
            }
        });
		// Selectable header with null data: its own click listeners handle it, and onItemClick
		// ignores it.
		mListView.addHeaderView(view, null, true);
		mHeaderMap.put(alert.getKey(), view);
	}
	
	private void removeAllAlert(){
		// The header count includes the spacer header, so it is above zero whenever the list is
		// set up; only views held in mHeaderMap are removed.
		if (mListView != null && mListView.getHeaderViewsCount() > 0){
        	Collection<View> headers = mHeaderMap.values();
        	for(View v: headers) {
				mListView.removeHeaderView(v);
			}
        }
        // Cleared even when the list is null, so the map cannot keep views that are no longer
        // shown.
        mHeaderMap.clear();
	}
	
	private FutureListener futureListener = new FutureListener<ArrayList<MessageSnapshot>>() {
		@Override
		public void onFutureDone(Future<ArrayList<MessageSnapshot>> future) {
			// Results that arrive after the fragment is detached are dropped rather than given to
			// a dead adapter.
			if (isAdded()) {
				mAdapter.setMessageSnapshots(future.get());
			}
		}
	};
	
	private void loadData(){
		//加载通知列表
		TaltevoApp.getThreadPool().submit(new ThreadPool.Job<ArrayList<MessageSnapshot>>() {
			@Override
			public ArrayList<MessageSnapshot> run(ThreadPool.JobContext jobContext) {
				ArrayList<MessageSnapshot> list = new ArrayList<>();
				// Relies on mContentResolver from initData, so loadData must not run before
				// initData.
				Cursor cursor = mContentResolver.query(CacheProvider.CacheUri.MESSAGE_SNAPSHOT, MessageSnapshotBuilder.PROJECTION, null, null, null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						MessageSnapshot snapshot = MessageSnapshotBuilder.build(cursor);
						list.add(snapshot);
					}
					cursor.close();
				}
				// Sorting here, on the worker, keeps the comparator work off the main thread.
				Collections.sort(list, comparator);
				return list;
			}
		}, futureListener, true);
	}

	@Override
	public void onContentDirty(Uri uri) {
		// Changes reported after detach are ignored.
		if (isAdded()) {
			if (CacheProvider.CacheUri.MESSAGE_SNAPSHOT.equals(uri)) {
				if (mAdapter != null) {
					// mAdapter is null until initData, so changes before that are skipped; while
					// paused only the flag is set, and onResume reloads once.
					if (isActive) {
						loadData();
					} else {
						isMessageSnapshotChanged = true;
					}
				}
			}else if (CacheProvider.CacheUri.CONTENT_ALERT.equals(uri)){
				// Alert headers are rebuilt at once, even while paused.
				updateAlerts();
			}
		}
	}
}
