package com.taltevo.android.vendor.main.fragment;

import android.support.v7.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.taltevo.android.Platform;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.PostCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.forum.ForumConstant;
import com.taltevo.android.forum.PostCategory;
import com.taltevo.android.forum.activity.PostEditorActivity;
import com.taltevo.android.forum.fragment.PostSearchFragment;
import com.taltevo.android.message.session.SessionFragment;
import com.taltevo.android.rest.forum.CheckUserPostStatusRequest;
import com.taltevo.android.sdk.widget.AlertOptionItem;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.AccountDashBoardDialog;
import com.taltevo.android.sdk.widget.optionmenu.IconOptionItem;
import com.taltevo.android.sdk.widget.optionmenu.OptionMenuView;
import com.taltevo.android.support.qrcode.CaptureActivity;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.tools.NetHelper;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.vendor.main.adapter.MainFragmentPagerAdapter;
import com.taltevo.android.vendor.main.adapter.MainPagerHelper;
import com.taltevo.android.vendor.main.view.CurrentAccountInfoView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.forum.CheckUserPostStatusRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.forum.CheckUserPostCommand;
import com.taltevo.rest.forum.CheckUserPostDTO;
import com.taltevo.rest.forum.CheckUserPostStatus;

import java.util.ArrayList;

public class MainFragment extends BaseFragment implements TaltevoApp.OnContextChangedListener{

	private static final String TAG = MainFragment.class.getSimpleName();

	//当前账号配置信息展示布局
	private CurrentAccountInfoView mCurrentInfoDisplayView;

	private int mHintCount = 0;

	/**
	 *  消息延时（毫秒）
	 */
	private static final int DELAY_MSG = 200;

	/**
	 * 刷新抬头
	 */
	public static final int MSG_NEW_HINT			= 2;
	private static final int MSG_REFRESH_ADDRESS_HINT    = 0;

	private MainPagerHelper mTabs;
	private ViewPager mViewPager;
	private MainFragmentPagerAdapter mViewPagerAdapter;

	private AlertOptionItem mAlertOptionItem;
	private AlertOptionItem.AlertActionListener mAlertOptionClickListener = new AlertOptionItem.AlertActionListener() {
		@Override
		public void onAlertOptionClicked(AlertOptionItem sender) {
            FragmentLaunch.launch(getActivity(), SessionFragment.class);
		}
	};

	private OptionMenuView optionMenuView;
	private PopupWindow optionPopup;

	/**
	 * 网络状态抬头
	 */
	private LinearLayout networkStateLayout;

	/**
	 * anchor for option popup
	 */
	private View rightAnchorView;

	private ChangeNotifier mChangeNotifier;
	private ChangeNotifier.ContentListener mContentListener = new ChangeNotifier.ContentListener() {
		@Override
		public void onContentDirty(Uri uri) {
			if (CacheProvider.CacheUri.CONTENT_ALERT.equals(uri)) {
				mMainHandler.removeMessages(MSG_NEW_HINT);
				mMainHandler.sendEmptyMessageDelayed(MSG_NEW_HINT, DELAY_MSG);
			} else if (CacheProvider.CacheUri.CONVERSATION_MESSAGE.equals(uri)) {
				mMainHandler.removeMessages(MSG_NEW_HINT);
				mMainHandler.sendEmptyMessageDelayed(MSG_NEW_HINT, DELAY_MSG);
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

		TaltevoApp.bindContext(this);

		rightAnchorView = findViewById(Res.id(getActivity(), "helper_right"));
		mChangeNotifier = new ChangeNotifier(getActivity(), new Uri[]{CacheProvider.CacheUri.CONVERSATION_MESSAGE, CacheProvider.CacheUri.CONTENT_ALERT}, mContentListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(Res.layout(container.getContext(), "fragment_main"), container, false);

		mTabs = (MainPagerHelper) root.findViewById(Res.id(container.getContext(), "left_main_tabs"));
		mViewPager = (ViewPager) root.findViewById(Res.id(container.getContext(), "left_main_view_pager"));
		networkStateLayout = (LinearLayout)root.findViewById(Res.id(container.getContext(), "net_state"));

		initActionBar();

		return root;
	}

	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
		// Create the adapter that will return a fragment for each
		// section of the activity.
		mViewPager.setOffscreenPageLimit(3);
		mViewPagerAdapter = new MainFragmentPagerAdapter(getActivity(), getChildFragmentManager());

		// Set up the ViewPager with the sections adapter.
		mViewPager.setAdapter(mViewPagerAdapter);
		// bind views
		mTabs.init(getActivity());
		mTabs.setViewPager(mViewPager);
		mTabs.setTabInterpreter(new MainPagerHelper.TabInterpreter() {
			@Override
			public void onUpdate(int counter) {
				newHint(counter, false);
			}
		});
		switch(TaltevoApp.getPlatform()) {
		case ENTERPRISE:
			check4News();
			break;
        default:
            break;
		}
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setHasOptionsMenu(true);
		getSupportActionBar().show();
		getSupportActionBar().setDisplayShowCustomEnabled(false);
    }
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if(null != mAlertOptionItem){
			mAlertOptionItem.showBadge(mHintCount);
		}
		super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(Res.menu(getActivity(), "menu_main"), menu);
		
		MenuItem alertMenuItem = menu.findItem(Res.id(getActivity(), "menu_alert"));
		mAlertOptionItem = (AlertOptionItem) alertMenuItem.getActionView();
		mAlertOptionItem.setMenuItem(alertMenuItem);
		mAlertOptionItem.setOptionClickListener(mAlertOptionClickListener);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		int itemNew = Res.id(getActivity(), "menu_action_new");
		int itemSearch = Res.id(getActivity(), "menu_action_search");

		if (item.getItemId() == itemNew) {
			ret = true;
			callOptions();
		} else if (item.getItemId() == itemSearch) {
			ret = true;
			PostSearchFragment.actionActivity(getActivity(), 1, 0);
		} else {
			ret = super.onOptionsItemSelected(item);
		}
		
		return ret;
	}

	@Override
	public void onResume() {

        if (mMainHandler != null) {
        	mMainHandler.removeMessages(MSG_NEW_HINT);
        	mMainHandler.sendEmptyMessageDelayed(MSG_NEW_HINT, DELAY_MSG);
        	
        	mMainHandler.removeMessages(MSG_REFRESH_ADDRESS_HINT);
        	mMainHandler.sendEmptyMessageDelayed(MSG_REFRESH_ADDRESS_HINT, DELAY_MSG);
        }
        
        mChangeNotifier.register();
        super.onResume();
		if (networkStateLayout != null) {
			if (!TaltevoApp.getNetHelper().isConnected()) {
				networkStateLayout.setVisibility(View.VISIBLE);
			} else {
				networkStateLayout.setVisibility(View.GONE);
			}
		}
		TaltevoApp.getNetHelper().addWeakListener(mNetStateListener);
    }
    
    @Override
	public void onPause() {
		super.onPause();
		TaltevoApp.getNetHelper().removeWeakListener(mNetStateListener);
    }

	@Override
    public void onDestroyView() {
        super.onDestroyView();
        
        if(mChangeNotifier != null){
        	mChangeNotifier.unregister();
        }
        
        if (mMainHandler != null) {
        	mMainHandler.removeCallbacksAndMessages(null);
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (20001 == requestCode &&
				Activity.RESULT_OK == resultCode) {
			if (isAdded()) {
				mMainHandler.sendEmptyMessage(MSG_REFRESH_ADDRESS_HINT);
			}
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void initActionBar() {
		mCurrentInfoDisplayView = new CurrentAccountInfoView(getActivity(), new CurrentAccountInfoView.OnClick() {
			@Override
			public void onClick() {
				if(TaltevoApp.getBuildConfigs().platform == Platform.RESIDENT.getCode()) {
					// 物业用户显示账户动态
					new AccountDashBoardDialog(getActivity()).show();
				}
			}
		});

		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(mCurrentInfoDisplayView.getView());
	}

	private void updateAlerts() {
		if(null != mAlertOptionItem){
			mHintCount = TaltevoApp.getUserMessageApp().getUnreadCount();

			if (isAdded() && !isDetached()) {
				getActivity().invalidateOptionsMenu();
			}
		}
	}

	@Override
	public void onContextChanged() {
		//切换园区后，更新园区显示
		if (isAdded()) {
			mMainHandler.sendEmptyMessage(MSG_REFRESH_ADDRESS_HINT);
		}
	}

	private Handler mMainHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
		    case MSG_REFRESH_ADDRESS_HINT:
		    	if (isAdded() && null != mCurrentInfoDisplayView) {
		    		mCurrentInfoDisplayView.update();
		    		//更新抬头状态
		    		mMainHandler.removeMessages(MSG_NEW_HINT);
                	mMainHandler.sendEmptyMessageDelayed(MSG_NEW_HINT, DELAY_MSG);
		    	}
				break;
			case MSG_NEW_HINT:
				updateAlerts();
				break;
			default:
				break;
			}
		}
		
	};
	
	private void callOptions(){
		if (null != optionPopup && optionPopup.isShowing()) {
			hideOptionMenu();
		} else {
			showOptionMenu();
		}
	}
	
    private void showOptionMenu() {
        if (null == optionPopup) {
            optionMenuView = new OptionMenuView(getActivity(), onOptionClickListener);
            optionPopup = new PopupWindow(optionMenuView.getView(), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            optionPopup.setTouchable(true);
            optionPopup.setOutsideTouchable(true);
            optionPopup.setAnimationStyle(Res.style(getActivity(), "Animation_Dialog"));
            optionPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

        int itemNewTopic = 0x01;
        int itemNewActivity = 0x02;
        int itemNewVote = 0x03;
        int itemNewQRCode = 0x04;
        ArrayList<IconOptionItem> list4Show = new ArrayList<IconOptionItem>();
        
        IconOptionItem optionNew = new IconOptionItem(itemNewTopic, Res.drawable(getActivity(), "ic_new_topic"),
                getString(Res.string(getActivity(), "menu_new_topic")), null);
        list4Show.add(optionNew);
        
            optionNew = new IconOptionItem(itemNewActivity, Res.drawable(getActivity(), "ic_new_activity"),
                    getString(Res.string(getActivity(), "menu_new_activity")), null);
            
            list4Show.add(optionNew);
            
            optionNew = new IconOptionItem(itemNewVote, Res.drawable(getActivity(), "ic_new_vote"),
                    getString(Res.string(getActivity(), "menu_new_vote")), null);
            list4Show.add(optionNew);
        
        optionNew = new IconOptionItem(itemNewQRCode, Res.drawable(getActivity(), "ic_menu_qr"),
                getString(Res.string(getActivity(), "menu_qrcode")), null);
        list4Show.add(optionNew);
        
        int measureWidth = View.MeasureSpec.makeMeasureSpec(StaticUtils.getDisplayWidth(),View.MeasureSpec.AT_MOST);
        int measureHeight = View.MeasureSpec.makeMeasureSpec(StaticUtils.getDisplayHeight(),View.MeasureSpec.AT_MOST);
        optionMenuView.bindData(list4Show);
        optionMenuView.getView().measure(measureWidth, measureHeight);

        optionPopup.setWidth(StaticUtils.getDisplayWidth() / 2);

        Rect rectgle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
        int height = rectgle.top + getSupportActionBar().getHeight() - DensityUtils.dip2px(getContext(), 9);
        optionPopup.showAtLocation(rightAnchorView, Gravity.TOP | Gravity.RIGHT, 0, height);
    }
    
    private void hideOptionMenu() {
        if (optionPopup != null)
            optionPopup.dismiss();
    }
    
    /**
     * ref {@link OptionMenuView.OnOptionClickListener}
     */
    private OptionMenuView.OnOptionClickListener onOptionClickListener = new OptionMenuView.OnOptionClickListener() {
        @Override
        public void onOptionClick(IconOptionItem item) {
        	hideOptionMenu();
    		switch (item.id) {
    		case 1:
    			PostEditorActivity.actionActivity(getActivity(), PostCategory.GENERAL, 0, ForumConstant.getDefaultForum());
    			break;
    		case 2:
    			PostEditorActivity.actionActivity(getActivity(), PostCategory.ACTIVITY, 0, ForumConstant.getDefaultForum());
    			break;
    		case 3:
    			PostEditorActivity.actionActivity(getActivity(), PostCategory.VOTE, 0, ForumConstant.getDefaultForum());
    			break;
    		case 4: // 扫一扫
    			CaptureActivity.actionActivity(getActivity());
    			break;
    		default:
    			break;
    		}
        }
    };
    
    private NetHelper.NetStateListener mNetStateListener = new NetHelper.NetStateListener() {
		
		@Override
		public void onStateChange(boolean connected) {
			if (networkStateLayout != null) {
				if (connected) {
					networkStateLayout.setVisibility(View.GONE);
				} else {
					networkStateLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	
	private void newHint(int tabPosition, boolean hint){
		if(null != mTabs){
			mTabs.setHint(tabPosition, hint);
		}
	}
	
	private void check4News(){
		CheckUserPostCommand cmd = new CheckUserPostCommand();
		cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);
		cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
		cmd.setTimestamp(PostCache.getLatest(getActivity()));
		
		CheckUserPostStatusRequest request = new CheckUserPostStatusRequest(getActivity(), cmd);
		request.setRestCallback(new RestCallback() {
			
			@Override
			public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {}
			@Override
			public boolean onRestError(RestRequestBase request, int errCode,
					String errDesc) {
				return true;
			}
			
			@Override
			public boolean onRestComplete(RestRequestBase request,
					RestResponseBase response) {
				if (response != null) {
					CheckUserPostStatusRestResponse checkUserPostStatusRestResponse =(CheckUserPostStatusRestResponse) response;
					CheckUserPostDTO dto = checkUserPostStatusRestResponse.getResponse();
					if (dto != null) {
						if (dto.getStatus() != null && CheckUserPostStatus.fromCode(dto.getStatus()) == CheckUserPostStatus.NEW_POST) {
							newHint(1, true);
						}
					}
				}
				return true;
			}
		});
		executeRequest(request.call());
	}
	
	public static final int ACTIVITY_REQUEST_CODE_GUIDANCE = 1;

	/**
	 * A tab's page, told when its tab is tapped while it is already shown.
	 */
	public interface OnCurrentPageListener {
		void onCurrentPageClick();
	}

	public void registOnCurrentPageListener(int position, OnCurrentPageListener listener) {
		if (null != mTabs) {
			mTabs.setOnCurrentPageListener(position, listener);
		}
	}
}
