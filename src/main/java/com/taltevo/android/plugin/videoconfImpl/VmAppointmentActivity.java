/*
 * Shows a paged list of video meeting reservations. Each request fetches 15 reservations from
 * ListReservationConfRequest, and the results are appended to dataList behind an animated card
 * adapter. The first page loads in onCreate. Later pages load from onScroll when a finger-driven
 * scroll reaches the end of the list. A local broadcast restarts paging and replaces the list.
 * mFirstPageAnchor and mFirstHasNext carry paging state between requests, and the footer's state
 * both shows progress and decides whether another load may start. uiSence records the outcome of
 * the last load, and updateUi turns it into the empty-or-error panel.
 */
package com.taltevo.android.plugin.videoconfImpl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.plugin.videoconfImpl.adapter.AppointmentMeetingAdapter;
import com.taltevo.android.plugin.videoconfImpl.rest.ListReservationConfRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.listviewanimation.AnimationAdapter;
import com.taltevo.android.sdk.widget.listviewanimation.CardsAnimationAdapter;
import com.taltevo.android.tools.ListViewUtils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.videoconf.ConfReservationsDTO;
import com.taltevo.rest.videoconf.ListReservationConfCommand;
import com.taltevo.rest.videoconf.ListReservationConfRestResponse;

import java.util.ArrayList;

public class VmAppointmentActivity extends BaseFragmentActivity implements OnScrollListener {

	private final String TAG = VmAppointmentActivity.class.getName();

	private ListView listView;
	/**
	 * Set when a touch scroll starts and cleared when the list comes to rest; onScroll only pages
	 * while it is true, so programmatic scrolls such as the scroll to top do not fetch pages.
	 */
	private boolean isFirstUserOperation;
	private LoadingFooter mFirstLoadingFooter;
	/**
	 * Anchor sent with the next request; null asks for the first page, and a null anchor in a
	 * response marks the last page.
	 */
	private Long mFirstPageAnchor = null;
	private boolean mFirstHasNext = true;
	private ArrayList<ConfReservationsDTO> dataList;
	private AppointmentMeetingAdapter appointmentMeetingAdapter;
	private LinearLayout layoutEmpty;
	private TextView tvHint;
	private enum UiSence {
		LOADING,
		LOADING_EMPTY,
		LOADING_SUCCESS,
		LOADING_FAILED
	}
	private UiSence uiSence = UiSence.LOADING;
	/**
	 * Registered in onCreate and unregistered in onDestroy; every update broadcast resets paging,
	 * and the current items are replaced when the new first page arrives.
	 */
	private BroadcastReceiver dataUpdateReceiver = new BroadcastReceiver() {
		@Override public void onReceive(Context context, Intent intent) {
			// 预约数据更新执行刷新
			loadFirstPageAndScrollToTop(true);

		}
	};

	public static void actionActivity(Context context) {
		Intent intent = new Intent(context, VmAppointmentActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.layout(this, "activity_videomeeting_appointment"));

		// 关联数据变化的广播
		LocalBroadcastManager.getInstance(this).registerReceiver(dataUpdateReceiver,
				new IntentFilter("com.taltevo.park.xmtec.localaction.videomeeting_update"));
		initView();
		loadFirstPageAndScrollToTop(false);
	}

	private void initView() {
		layoutEmpty = (LinearLayout) findViewById(Res.id(this, "layout_empty"));
		tvHint = (TextView) findViewById(Res.id(this, "tv_hint"));
		listView = (ListView) findViewById(Res.id(this, "listView"));

		dataList = new ArrayList<>();
		appointmentMeetingAdapter = new AppointmentMeetingAdapter(this, dataList);
		listView.setAdapter(appointmentMeetingAdapter);

		mFirstLoadingFooter = new LoadingFooter(this);
		// Marked not selectable, so taps on the footer never reach the item click listener; it is
		// still counted in totalItemCount during onScroll.
		listView.addFooterView(mFirstLoadingFooter.getView(), null, false);

		AnimationAdapter animationAdapter = new CardsAnimationAdapter(appointmentMeetingAdapter);
		animationAdapter.setListView(listView);
		// Replaces the plain adapter set above; the card animation adapter wraps
		// appointmentMeetingAdapter, which stays the one that is notified and counted.
		listView.setAdapter(animationAdapter);

		listView.setOnScrollListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// initView adds no header views, so position indexes dataList directly; the tapped
				// reservation's fields are handed one by one to the detail screen.
				VmMeetingdetailsActivity.actionActivity(VmAppointmentActivity.this, dataList.get(position).getId(),
						dataList.get(position).getSubject(),
						dataList.get(position).getTimeZone(),
						dataList.get(position).getStartTime().getTime(),
						dataList.get(position).getDuration(),
						dataList.get(position).getConfHostKey(),
						dataList.get(position).getDescription());
			}
		});

	}


	/**
	 * With isRefresh true, the old items stay on screen until the first page arrives and clears
	 * them; if the request fails they are left in place.
	 */
	public void loadFirstPageAndScrollToTop(boolean isRefresh) {
		ListViewUtils.smoothScrollListViewToTop(listView);
		mFirstLoadingFooter.setState(LoadingFooter.State.Idle);
		mFirstPageAnchor = null;
		mFirstHasNext = true;
		loadData(isRefresh);
	}

	public void loadData(final boolean isRefresh) {
		final ListReservationConfCommand cmd = new ListReservationConfCommand();
		cmd.setPageSize(15);
		cmd.setPageAnchor(mFirstPageAnchor);

		final ListReservationConfRequest request = new ListReservationConfRequest(this, cmd);
		request.setRestCallback(new RestCallback() {

			@Override
			public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
				if(request == null || response == null) {
					return false;
				}
				// A response with a null body yields a null anchor, which is treated as the last page.
				mFirstHasNext = true;
				mFirstPageAnchor = ((ListReservationConfRestResponse) response).getResponse() != null
						? ((ListReservationConfRestResponse) response).getResponse().getNextPageAnchor() : null;
				if (mFirstPageAnchor == null) {
					mFirstHasNext = false;
				}

				// Only a reload from the first page clears the list; paging from onScroll passes
				// false, so new items are appended.
				if(isRefresh) {
					dataList.clear();
				}
				if(((ListReservationConfRestResponse) response).getResponse() != null ) {
					if(((ListReservationConfRestResponse) response).getResponse().getReserveConf() != null) {
						dataList.addAll(((ListReservationConfRestResponse) response).getResponse().getReserveConf());
					}
				}
				appointmentMeetingAdapter.notifyDataSetChanged();

				// getCount covers loaded reservations only, not the footer, so a first page with
				// no reservations shows the empty hint.
				if(appointmentMeetingAdapter.getCount() == 0) {
					uiSence = UiSence.LOADING_EMPTY;
				} else {
					uiSence = UiSence.LOADING_SUCCESS;
				}
				updateUi();

				// TheEnd stops onScroll from requesting more; Idle lets the next scroll to the end
				// fetch the following page.
				if(mFirstHasNext) {
					mFirstLoadingFooter.setState(LoadingFooter.State.Idle);
				} else {
					mFirstLoadingFooter.setState(LoadingFooter.State.TheEnd);
				}

				return true;
			}

			@Override
			public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
				// The Error state still allows a retry by scrolling, since onScroll only blocks
				// Loading and TheEnd.
				mFirstLoadingFooter.setState(LoadingFooter.State.Error);
				uiSence = UiSence.LOADING_FAILED;
				updateUi();
				Log.i(TAG, "onRestError.." + errCode + "..."+ errDesc);
				return false;
			}

			@Override
			public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
				switch (state) {
					case RUNNING:
						mFirstLoadingFooter.setState(LoadingFooter.State.Loading);
						break;
					case QUIT:
					case DONE:
						mFirstLoadingFooter.setState(LoadingFooter.State.Idle);
						break;
					default:
						break;
				}
			}
		});

		executeRequest(request.call());
	}

	/**
	 * LOADING and LOADING_SUCCESS hide the empty panel; the failed and empty states show it with
	 * different hint text.
	 */
	private void updateUi() {
		switch (uiSence) {
			case LOADING:
			case LOADING_SUCCESS:
				layoutEmpty.setVisibility(View.GONE);
				break;
			case LOADING_FAILED:
				layoutEmpty.setVisibility(View.VISIBLE);
				tvHint.setText("数据加载失败");
				break;
			case LOADING_EMPTY:
				layoutEmpty.setVisibility(View.VISIBLE);
				tvHint.setText("暂无预约");
				break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				isFirstUserOperation = false;
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				isFirstUserOperation = true;
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// Example: 15 items plus the footer give totalItemCount 16, and firstVisibleItem 8 with
		// visibleItemCount 8 reaches 16, so the next page is requested. A list holding only the
		// footer gives 1, which equals the header plus footer count, so nothing loads.
		if (isFirstUserOperation && mFirstLoadingFooter.getState() != LoadingFooter.State.Loading && mFirstLoadingFooter.getState() != LoadingFooter.State.TheEnd) {
			// Load the next page once the user scrolls to the end of real items (header/footer excluded)
			if (firstVisibleItem + visibleItemCount >= totalItemCount
					&& totalItemCount != 0
					&& totalItemCount != listView.getHeaderViewsCount() + listView.getFooterViewsCount()
					) {
				// Keeps paging from starting before the first page has produced any items.
				if (appointmentMeetingAdapter.getCount() > 0) {
					loadData(false);
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.

		getMenuInflater().inflate(Res.menu(this, "menu_videomeeting_appointment"), menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		// The add action opens VmAddappointActivity; any other item falls through to the base
		// class.
		if(item.getItemId() == Res.id(this, "menu_action_add")) {
			VmAddappointActivity.actionActivity(this);
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregister since the activity is about to be closed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(dataUpdateReceiver);
	}
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 1:
					appointmentMeetingAdapter.notifyDataSetChanged();
					break;
			}
		}
	};
}
