/*
 * Base class for one launchpad feed view. The constructor reads the push instance config from the
 * layout group and uses its item group code to pick a feed implementation. Subclasses build the
 * view and render data in onUpdate. Loading, the "more" click and item clicks are all passed on to
 * that chosen feed, which is the state the whole class shares.
 */
package com.taltevo.android.modual.launchpad.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.everhomes.compat.launchpad.LaunchPadLayoutGroupDTO;
import com.taltevo.android.modual.launchpad.LaunchPadLayoutUtils;
import com.taltevo.android.modual.launchpad.feed.ActivityFeed;
import com.taltevo.android.modual.launchpad.feed.BaseFeed;
import com.taltevo.android.modual.launchpad.feed.BizFeed;
import com.taltevo.android.modual.launchpad.feed.ServiceAllianceFeed;
import com.taltevo.rest.launchpad.ActionType;
import com.taltevo.rest.launchpad.ItemGroup;
import com.taltevo.rest.launchpad.LaunchPadItemDTO;
import com.taltevo.rest.promotion.ModulePromotionEntityDTO;
import com.taltevo.rest.widget.OPPushInstanceConfig;

import java.util.List;

public abstract class FeedBaseView {

	protected LaunchPadItemDTO mLaunchPadItemDTO;
	protected OPPushInstanceConfig mInstanceConfig;
	/**
	 * Set only in the constructor. It stays null when the item group is empty or unmatched, or for
	 * a gallery whose action type is missing or not service alliance.
	 */
	protected BaseFeed mBaseFeed;
	
	/**
	 * This class only stores and returns the listener and never calls it.
	 */
	protected OnDataUpdatedListener mOnDataUpdatedListener;
	
	public interface OnDataUpdatedListener {
		void onDataUpdated(List<ModulePromotionEntityDTO> serviceAlliances);
	}
	
	public FeedBaseView(Activity activity, LaunchPadLayoutGroupDTO groupDTO, LaunchPadItemDTO launchPadItemDTO) {
		mLaunchPadItemDTO = launchPadItemDTO;
		mInstanceConfig = LaunchPadLayoutUtils.getInstanceConfig(groupDTO,
				OPPushInstanceConfig.class);
		
		/**
         * Pick the feed implementation by the configured item group
         */
		if (!TextUtils.isEmpty(mInstanceConfig.getItemGroup()))
        {
            // The empty check above ensures only a non-empty code reaches fromCode.
            switch (ItemGroup.fromCode(mInstanceConfig.getItemGroup()))
            {
                case OPPUSHACTIVITY:
                	mBaseFeed = new ActivityFeed(activity, mInstanceConfig, mLaunchPadItemDTO);
                    break;
                case OPPUSHBIZ:
                	mBaseFeed = new BizFeed(activity, mInstanceConfig, mLaunchPadItemDTO);
                    break;
                case GALLERY:
                	// A gallery gets a feed only for a service alliance action; a null action type
                	// leaves mBaseFeed unset.
                	if (launchPadItemDTO.getActionType() == null) {
                		break;
                	}
                	// The action type is compared by its byte value against the enum's code.
                	if (launchPadItemDTO.getActionType().byteValue() == ActionType.SERVICEALLIANCE.getCode()) {
                		mBaseFeed = new ServiceAllianceFeed(activity, mInstanceConfig, mLaunchPadItemDTO);
                	}
                	break;
                default:
                    break;
            }

        }
	}
	
	public OnDataUpdatedListener getOnDataUpdatedListener() {
		return mOnDataUpdatedListener;
	}
	
	public void setOnDataUpdatedListener(OnDataUpdatedListener onDataUpdatedListener) {
		mOnDataUpdatedListener = onDataUpdatedListener;
	}
	
	public abstract View getView(LayoutInflater inflater, ViewGroup container);
	
	public abstract void updateData(LaunchPadItemDTO launchPadItemDTO);
	
	protected void clickMore() {
		mBaseFeed.clickMore();
	}
	
	protected void itemClick(String itemName) {
		mBaseFeed.itemClick(itemName);
	}
	
	protected abstract void onUpdate(List<ModulePromotionEntityDTO> data, boolean clearData);
	
	/**
     * Loads the feed data and hands the result to onUpdate()
     */
    protected void getNetworkData() {
    	// The feed's callback passes data and clearData to onUpdate unchanged, so the subclass
    	// decides whether to replace or append.
    	mBaseFeed.loadData(new BaseFeed.OnUpdateUI() {
			
			@Override
			public void updateUI(List<ModulePromotionEntityDTO> data,
					boolean clearData) {
				
				onUpdate(data, clearData);
			}
		});
    }
}
