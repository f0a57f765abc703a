/*
 * Shows one enterprise's details from a JSON string passed in the launching intent: it parses that
 * string into a detail object, fills the description, address, phone row, title and an image
 * banner, and switches between loading, empty, failed and content views. The banner auto-advances
 * through a Handler message posted with a 3000 ms delay, is held off while the indicator reports
 * the user is dragging, and has its pending message cancelled when the activity is destroyed. Taps
 * on the address open a map screen with the stored coordinates, and taps on the phone row dial the
 * stored number. The rest callbacks pass a fetched detail through the same fill path or show the
 * failure view.
 */
package com.taltevo.android.vendor.modual.communityenterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.viewpagerindicator.ChildViewPager;
import com.taltevo.android.sdk.widget.viewpagerindicator.CyclicCirclePageIndicator;
import com.taltevo.android.support.utils.DeviceUtils;
import com.taltevo.android.vendor.modual.communityenterprise.adapter.EnterpriseBannerAdapter;
import com.taltevo.android.vendor.modual.enterprisesettled.ShowLocationActivity;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.enterprise.EnterpriseAttachmentDTO;
import com.taltevo.rest.techpark.expansion.EnterpriseDetailDTO;
import com.taltevo.techpark.expansion.EntryGetEnterpriseDetailByIdRestResponse;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class EnterpriseDetailsActivity extends BaseFragmentActivity implements CyclicCirclePageIndicator.OnPageScrollStateChanged, View.OnClickListener, RestCallback {
	/**
	 * Extra key under which actionActivity stores the enterprise JSON and initData reads it back.
	 */
	private static final String KEY_ENTERPRISE = "key_enterprise";

	private ChildViewPager mPager;
	private CyclicCirclePageIndicator mIndicator;
	private TextView showBuildingInfo;
	private TextView showBuildingAddress;
	private LinearLayout callLinear;
	private TextView showPhoneNum;

	private EnterpriseBannerAdapter mBannerAdapter;
	/**
	 * Posts and consumes MSG_CODE_AUTO_SCROLL; it is built with the activity, so it exists before
	 * initData schedules the first scroll tick.
	 */
	private Handler mHandler = new MainHandler();
	/**
	 * True while the banner indicator reports a scroll in progress; startRefreshBanner uses it to
	 * hold auto-scroll off.
	 */
	private boolean isBannerMoved;
	private static final int MSG_CODE_AUTO_SCROLL = 10;

	/**
	 * Both stay 0.0 until a detail supplies them, and onClick treats 0.0 in either as no location.
	 */
	private double latitude;
	private double longitude;
	private String phone;
	private String enterprise;
	private ScrollView scrollView;
	private ProgressBar progressLoading;
	private LinearLayout layoutEmpty;
	private TextView tvHint;
	private enum UiScene{LOADING, LOADING_EMPTY, LOADING_SUCCESS, LOADING_FAILED}
	/**
	 * Selects which of the scroll view, progress bar and empty layout updateUi shows.
	 */
	private UiScene uiScene = UiScene.LOADING;

	private EnterpriseDetailDTO enterpriseDetailDTO;

	/**
	 * The enterprise argument is a serialized detail JSON that initData parses; no lookup by id
	 * happens when the screen opens.
	 */
	public static void actionActivity(Context context, String enterprise) {
		Intent intent = new Intent(context, EnterpriseDetailsActivity.class);
		intent.putExtra(KEY_ENTERPRISE, enterprise);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.layout(this, "activity_organization"));
		if (null != getActionBar()) {
			getActionBar().setTitle(Res.string(this, "company_details"));
		}

		// Views must be bound before listeners and data touch them, so this order matters.
		initView();
		initListener();
		initData();
	}

	@Override
	protected void onDestroy() {
		if (null != mHandler) {
			mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);
		}
		super.onDestroy();
	}

	private void initView() {
		mPager = (ChildViewPager) findViewById(Res.id(this, "pager"));
		mIndicator = (CyclicCirclePageIndicator) findViewById(Res.id(this, "indicator"));
		showBuildingInfo = (TextView) findViewById(Res.id(this, "showBuildingInfo"));
		showBuildingAddress = (TextView) findViewById(Res.id(this, "showBuildingAddress"));
		callLinear = (LinearLayout) findViewById(Res.id(this, "call_linear"));
		showPhoneNum = (TextView) findViewById(Res.id(this, "showPhoneNum"));
		scrollView = (ScrollView) findViewById(Res.id(this, "scrollView"));
		progressLoading = (ProgressBar) findViewById(Res.id(this, "progress_loading"));
		layoutEmpty = (LinearLayout) findViewById(Res.id(this, "layout_empty"));
		tvHint = (TextView) findViewById(Res.id(this, "tv_hint"));
	}

	private void initListener() {
		mIndicator.setScrollStateChangedListener(this);
		showBuildingAddress.setOnClickListener(this);
		callLinear.setOnClickListener(this);
	}

	private void initData() {
		enterprise =  getIntent().getStringExtra(KEY_ENTERPRISE);
		enterpriseDetailDTO = GsonHelper.fromJson(enterprise, EnterpriseDetailDTO.class);

		// Clears any banner, then schedules a scroll tick; with no adapter yet, that tick does
		// nothing and does not repost.
		mIndicator.setCount(0);
		mPager.setAdapter(null);
		autoRefreshBanner(true);

		// Shows the progress bar first; fillData replaces it with the content only when the parsed
		// detail is non-null, otherwise the loading view stays.
		uiScene = UiScene.LOADING;
		updateUi();

		fillData(enterpriseDetailDTO);
	}

	/**
	 * Copies a detail's fields into the views and into the phone and coordinate fields that
	 * onClick reads; a null detail changes nothing. The description is rendered as HTML, and only
	 * when it is non-empty.
	 */
	private void fillData(EnterpriseDetailDTO detailDTO) {
		if(null != detailDTO) {
			if (!TextUtils.isEmpty(detailDTO.getDescription())) {
				showBuildingInfo.setText(Html.fromHtml(detailDTO.getDescription()));
			}
			showBuildingAddress.setText(detailDTO.getAddress());

			phone = detailDTO.getContactPhone();
			// The phone row is hidden when there is no number, so it can be tapped only when a
			// number is set.
			if(!TextUtils.isEmpty(phone)) {
				showPhoneNum.setText(phone);
				callLinear.setVisibility(View.VISIBLE);
			} else {
				callLinear.setVisibility(View.GONE);
			}

			// The banner is rebuilt only for a non-empty attachment list; otherwise any existing
			// banner is left as it is.
			if(!CollectionUtils.isEmpty(detailDTO.getAttachments())) {
				refreshBanner(detailDTO.getAttachments());
			}

			// A null coordinate keeps the previous value, which starts at 0.0.
			if(null != detailDTO.getLatitude()) {
				latitude = detailDTO.getLatitude();
			}
			if(null != detailDTO.getLongitude()) {
				longitude = detailDTO.getLongitude();
			}

			if (null != getActionBar()) {
				getActionBar().setTitle(detailDTO.getEnterpriseName());
			}

			uiScene = UiScene.LOADING_SUCCESS;
			updateUi();
		}
	}

	/**
	 * With items, it installs a new adapter, points the indicator at page 0 and restarts the 3000
	 * ms timer; with none, it cancels the timer and detaches the adapter, so MainHandler stops
	 * advancing.
	 */
	private void refreshBanner(List<EnterpriseAttachmentDTO> datalist) {
		if (null != datalist && datalist.size() != 0) {
			mBannerAdapter = new EnterpriseBannerAdapter(datalist);
			if (null != mPager) {
				mPager.setAdapter(this.mBannerAdapter);
			}

			if (null != mIndicator) {
				mIndicator.setCount(datalist.size());
				mIndicator.setViewPager(mPager, 0);
			}

			startRefreshBanner(mHandler, MSG_CODE_AUTO_SCROLL, 3000);
		}else {
			if (null != mHandler) {
				mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);
			}

			if (null != mPager && null != mIndicator) {
				mIndicator.setCount(0);
				if (null != mPager) {
					mPager.setAdapter(null);
				}
				mBannerAdapter = null;
			}
		}
	}

	/**
	 * While the user drags, any pending tick is dropped; otherwise a pending tick is replaced, so
	 * the next advance comes a full delay after the latest call, e.g. a drag ending at time t
	 * resumes scrolling at t plus 3000 ms.
	 */
	private void startRefreshBanner(Handler handler, int msgWhat, int delayMillis) {
		if (isBannerMoved) {
			handler.removeMessages(msgWhat);
		}else {

			if (handler.hasMessages(msgWhat)) {
				handler.removeMessages(msgWhat);
			}

			handler.sendEmptyMessageDelayed(msgWhat, delayMillis);
		}
	}

	/**
	 * Unlike startRefreshBanner, this ignores isBannerMoved and always clears before optionally
	 * posting.
	 */
	private void autoRefreshBanner(boolean doAutoRefresh) {
		if (null != this.mHandler) {
			this.mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);
		}

		if (doAutoRefresh && null != this.mHandler) {
			this.mHandler.sendEmptyMessageDelayed(MSG_CODE_AUTO_SCROLL, 3000);
		}
	}

	@Override
	public void onScrollStateChanged(boolean isMoved) {
		isBannerMoved = isMoved;
		startRefreshBanner(mHandler, MSG_CODE_AUTO_SCROLL, 3000);
	}

	/**
	 * Each scene shows exactly one of the three containers; failed and empty share the empty
	 * layout and differ only in the hint text.
	 */
	private void updateUi(){
		switch (uiScene){
			case LOADING:
				scrollView.setVisibility(View.GONE);
				progressLoading.setVisibility(View.VISIBLE);
				layoutEmpty.setVisibility(View.GONE);
				break;

			case LOADING_FAILED:
				scrollView.setVisibility(View.GONE);
				progressLoading.setVisibility(View.GONE);
				layoutEmpty.setVisibility(View.VISIBLE);
				tvHint.setText(Res.string(this, "load_data_fail"));
				break;

			case LOADING_SUCCESS:
				scrollView.setVisibility(View.VISIBLE);
				progressLoading.setVisibility(View.GONE);
				layoutEmpty.setVisibility(View.GONE);
				break;

			case LOADING_EMPTY:
				scrollView.setVisibility(View.GONE);
				progressLoading.setVisibility(View.GONE);
				layoutEmpty.setVisibility(View.VISIBLE);
				tvHint.setText(Res.string(this, "load_empty_data"));
				break;

		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == Res.id(this, "showBuildingAddress")) {
			// Because 0.0 marks an unset coordinate, a location exactly on the equator or the
			// prime meridian opens nothing.
			if(0.0 != latitude && 0.0 != longitude) {
				ShowLocationActivity.actionActivity(this, latitude, longitude);
			}
		}else if(v.getId() == Res.id(this, "call_linear")) {
			if(!TextUtils.isEmpty(phone)) {
				DeviceUtils.call(this, phone);
			}
		}
	}

	/**
	 * Each tick moves to the next page and wraps: with 3 pages and current item 2, position 3 is
	 * not below 3, so it becomes 0. The jump is not animated, and the tick reposts itself only for
	 * more than one page, so a single-image banner stops after one tick.
	 */
	private class MainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_CODE_AUTO_SCROLL:
					if (null != mPager && null != mBannerAdapter) {
						int position = mPager.getCurrentItem() + 1;
						if (position >= mBannerAdapter.getCount()) {
							position = 0;
						}
						mPager.setCurrentItem(position, false);
						if (null != mHandler && mBannerAdapter.getCount() > 1) {
							mHandler.sendEmptyMessageDelayed(MSG_CODE_AUTO_SCROLL, 3000);
						}
					}
					break;
			}
		}
	}

	@Override
	public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
	}

	@Override
	public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
		// Assumes the response is the enterprise-detail type; a null detail leaves the screen as
		// it was.
		EntryGetEnterpriseDetailByIdRestResponse restResponse = (EntryGetEnterpriseDetailByIdRestResponse) response;
		EnterpriseDetailDTO detail = restResponse.getResponse().getDetail();
		fillData(detail);
		return true;
	}

	@Override
	public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
		// Switches to the empty layout with the load-failure hint.
		uiScene = UiScene.LOADING_FAILED;
		updateUi();
		return false;
	}
}
