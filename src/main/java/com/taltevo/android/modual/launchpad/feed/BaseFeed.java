/*
 * Shared base for launch pad feeds. It holds the activity, instance config and launch pad item
 * that subclasses read, and it declares the click and load operations each feed implements.
 */
package com.taltevo.android.modual.launchpad.feed;

import android.app.Activity;

import com.taltevo.rest.launchpad.LaunchPadItemDTO;
import com.taltevo.rest.promotion.ModulePromotionEntityDTO;
import com.taltevo.rest.widget.OPPushInstanceConfig;

import java.util.List;

public abstract class BaseFeed {

    protected LaunchPadItemDTO mLaunchPadItemDTO;
    protected Activity mActivity;
    protected OPPushInstanceConfig mInstanceConfig;

    /**
     * 构造
     *
     * @param activity
     * @param launchPadItemDTO
     * @param instanceConfig
     */
    public BaseFeed(Activity activity, OPPushInstanceConfig instanceConfig, LaunchPadItemDTO launchPadItemDTO) {
        this.mActivity = activity;
        this.mLaunchPadItemDTO = launchPadItemDTO;
        this.mInstanceConfig = instanceConfig;
    }

    /**
     * 点击更多
     */
    public abstract void clickMore();

    /**
     * 点击某一项
     *
     * @param jsonActionData
     */
    public abstract void itemClick(String jsonActionData);

    /**
     * 拉取数据
     */
    public abstract void loadData(OnUpdateUI onUpdateUI);


    /**
     * Callback through which a feed delivers its loaded entities. results is the list to show, and
     * hasMore is a flag that both feeds shown here always pass as false.
     */
    public static interface OnUpdateUI {

        void updateUI(List<ModulePromotionEntityDTO> results, boolean hasMore);

    }

}
