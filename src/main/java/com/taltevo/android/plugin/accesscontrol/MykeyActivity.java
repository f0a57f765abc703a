/*
 * Shows a list of access keys in a pull-to-refresh list and lets one key be used to open its door
 * remotely. onCreate builds the views, then loadData fetches the keys. Its callback refills
 * dataList in place, since the adapter shares that list, and switches the scene view between
 * empty, success, failure and offline states. remoteOpenDoor sends an open command for one row's
 * key, sets that row's status while the request runs and resets it on success or error. The
 * options menu leads to the authorization record screen.
 */
package com.taltevo.android.plugin.accesscontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.accesscontrol.adapter.AvailablekeyAdapter;
import com.taltevo.android.plugin.accesscontrol.rest.AclinkRemoteOpenRequest;
import com.taltevo.android.plugin.accesscontrol.rest.ListAdminAesUserKeyRequest;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.main.view.UiSceneView.UiScene;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.RestRequestBase.RestState;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.aclink.AclinkRemoteOpenCommand;
import com.taltevo.rest.aclink.AesUserKeyDTO;
import com.taltevo.rest.aclink.ListAdminAesUserKeyRestResponse;

import java.util.ArrayList;

public class MykeyActivity extends BaseFragmentActivity {
    private static final String TAG = MykeyActivity.class.getName();
	private ListView listView;
	private AvailablekeyAdapter keyAdapter;
	private ArrayList<AesUserKeyDTO> dataList;
	
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private FrameLayout mTopLayout;
	private UiSceneView mUiSceneView;
	
	/**
	 * The context is cast to Activity to apply the open animation, so callers must pass an
	 * Activity or the cast throws ClassCastException.
	 */
	public static void actionActivity(Context context) {

		Intent intent = new Intent(context, MykeyActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accesscontrol_mykey);
		initView();
		// loadData must run after initView, because its callbacks use dataList, keyAdapter and
		// mUiSceneView, which stay null until initView assigns them.
		loadData();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_accesscontrol_mykey, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemMildSelected(MenuItem item) {
		// Only the record item is handled here; any other item falls through to the base class and
		// its result is returned.
		boolean result = true;
		int id = item.getItemId();
		if (id == R.id.action_record) {
			AuthorizerecordActivity.actionActivity(this);
		} else {
			result = super.onOptionsItemMildSelected(item);
		}
		return result;
	}

	private void initView() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color_scheme);
		listView = (ListView) findViewById(R.id.listView);
		// The adapter holds this same list instance, so later loads mutate it with clear and
		// addAll instead of reassigning it, then call notifyDataSetChanged.
		dataList = new ArrayList<AesUserKeyDTO>();
		keyAdapter = new AvailablekeyAdapter(this, dataList);
		listView.setAdapter(keyAdapter);
		
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
		});
		
		mTopLayout = (FrameLayout) findViewById(R.id.top_layout);
		// The scene view wraps the refresh layout and is placed into top_layout to show state
		// screens. Retry on failure is disabled, so the user reloads by pulling to refresh.
		mUiSceneView = new UiSceneView(this, mSwipeRefreshLayout);
		mUiSceneView.setEmptyMsg("暂无可用钥匙");
		mUiSceneView.setFailedMsg("数据加载失败");
		mUiSceneView.setFailedImage(R.drawable.img_loading_success_but_empty);
		mUiSceneView.setEmptyImage(R.drawable.img_loading_success_but_empty);
		mUiSceneView.setRetryOnFailEnable(false);
        mTopLayout.addView(mUiSceneView.getView());
	}
	
	public void loadData() {
		ListAdminAesUserKeyRequest request = new ListAdminAesUserKeyRequest(this);
		request.setRestCallback(new RestCallback() {
			@Override
			public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
				if (request == null) {
					return false;
				}
				if (response == null) {
					return false;
				}
				
				// If the response body or its key list is null, the previous rows are kept
				// unchanged. For example, 3 earlier keys and a null list still give a count of 3
				// and the success scene.
				if (((ListAdminAesUserKeyRestResponse) response).getResponse() == null) {
				}else if (((ListAdminAesUserKeyRestResponse) response).getResponse().getAesUserKeys() == null) {
				} else {
					dataList.clear();
					dataList.addAll(((ListAdminAesUserKeyRestResponse) response).getResponse().getAesUserKeys());
					keyAdapter.notifyDataSetChanged();
				}

				if (keyAdapter.getCount() == 0) {
					mUiSceneView.updateUIStatus(UiScene.EMPTY);
				} else {
					mUiSceneView.updateUIStatus(UiScene.LOADING_SUCCESS);
				}
				mSwipeRefreshLayout.setRefreshing(false);
				return true;
			}
			
			@Override
			public boolean onRestError(RestRequestBase request, int errorCode, String message) {
				// The failure scene is shown only when there is nothing to display; rows from an
				// earlier successful load stay visible after an error.
				if (keyAdapter.getCount() == 0) {
					mUiSceneView.updateUIStatus(UiScene.LOADING_FAILED);
				}
				mSwipeRefreshLayout.setRefreshing(false);
				return false;
			}
			
			@Override
			public void onRestStateChanged(RestRequestBase request, RestState state) {
				switch (state) {
				case QUIT:
					mSwipeRefreshLayout.setRefreshing(false);
					// The offline scene needs both no connection and an empty list; in every other
					// case QUIT falls back to the success scene.
					if (!TaltevoApp.getNetHelper().isConnected() && keyAdapter.getCount() == 0) {
						mUiSceneView.updateUIStatus(UiScene.NETWORK_UNAVAILABLE);
					} else {
						mUiSceneView.updateUIStatus(UiScene.LOADING_SUCCESS);
					}
					break;
				default:
					break;
				}
				
			}
		});
		executeRequest(request.call());
	}
	
	
	//远程开门
	public void remoteOpenDoor(final int position,final long authId){
		// An authId of 0 sends nothing and shows no progress.
		if(0L == authId){
			return;
		}
		showProgress("开始远程开门");
		AclinkRemoteOpenCommand clinkRemoteOpenCommand = new AclinkRemoteOpenCommand();
		clinkRemoteOpenCommand.setAuthId(authId);
		// Status 100 marks this row while the command is in flight, and both callbacks set it back
		// to 0. No notifyDataSetChanged follows here, so the row is redrawn only when the adapter
		// next refreshes. position must be a valid index into dataList.
		dataList.get(position).setStatus((byte)100);
		AclinkRemoteOpenRequest aclinkRemoteOpenRequest = new AclinkRemoteOpenRequest(this, clinkRemoteOpenCommand);
		aclinkRemoteOpenRequest.setRestCallback(new RestCallback() {
			@Override
			public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
				if (request == null) {
					return false;
				}
				if (response == null) {
					return false;
				}
				
				dataList.get(position).setStatus((byte)0);
				keyAdapter.notifyDataSetChanged();
				ToastManager.showToastShort(MykeyActivity.this, "开门指令发送成功");
				hideProgress();
				return true;
			}
			
			@Override
			public boolean onRestError(RestRequestBase request, int errorCode, String message) {
			  // The error path undoes the in-flight status and hides progress, but shows no toast,
			  // unlike the success path.
			  dataList.get(position).setStatus((byte)0);
		      keyAdapter.notifyDataSetChanged();
		      hideProgress();
				return false;
			}
			
			@Override
			public void onRestStateChanged(RestRequestBase request, RestState state) {
				
			}
		});
		
		executeRequest(aclinkRemoteOpenRequest.call());
		
	}
	
}
