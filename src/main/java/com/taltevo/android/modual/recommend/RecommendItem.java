/*
 * Turns RecommendUserInfo objects into items that keep the type, id, a JSON string and the object
 * itself, and turns items into IgnoreRecommandItem lists for ignore requests. Null or empty input
 * gives null rather than an empty list.
 */
package com.taltevo.android.modual.recommend;

import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.recommend.IgnoreRecommandItem;
import com.taltevo.rest.recommend.RecommendUserInfo;

import java.util.ArrayList;
import java.util.List;

public class RecommendItem {
    public int type ;
    public long id ;
    /**
     * JSON of userInfo made by GsonHelper in wrap.
     */
    public String jsonString ;

    public RecommendUserInfo userInfo ;


    // 接口返回 转 item
    public static RecommendItem wrap(RecommendUserInfo userInfo){
        // A null userInfo gives a null item.
        RecommendItem item = null ;
        if (userInfo != null) {
            item = new RecommendItem();
            item.type = RecommendType.USERS;
            item.id = userInfo.getId() ;
            item.jsonString = GsonHelper.toJson(userInfo);

            item.userInfo = userInfo ;
        }
        return item ;
    }

    // 接口返回 转 item列表
    public static List<RecommendItem> wrap(List<RecommendUserInfo> userInfoList){
        // Null for null or empty input; a null element in the input becomes a null entry in the
        // list.
        List<RecommendItem> items = null ;
        if (userInfoList != null && userInfoList.size() != 0) {
            items = new ArrayList<>() ;
            for (RecommendUserInfo userInfo : userInfoList){
                items.add(wrap(userInfo)) ;
            }
        }
        return items ;
    }

    // items 转为 忽略 items
    public static List<IgnoreRecommandItem> wrapIgnores(List<RecommendItem> recommendItems, int type){
        // Also null for any type other than RecommendType.USERS, even with items present.
        List<IgnoreRecommandItem> ignoreItems = null ;

        if (recommendItems != null && recommendItems.size() != 0) {
            ignoreItems = new ArrayList<>();
            switch (type){
                case RecommendType.USERS:

                    for (RecommendItem recommendItem : recommendItems){
                        IgnoreRecommandItem ignoreItem = new IgnoreRecommandItem();

                        // Dereferenced without a check, so every item must carry a userInfo.
                        RecommendUserInfo userInfo = recommendItem.userInfo ;

                        ignoreItem.setSourceId(userInfo.getId());
                        ignoreItem.setSourceType(userInfo.getUserSourceType());
                        ignoreItem.setSuggestType(userInfo.getUserSourceType());// 复用类型

                        ignoreItems.add(ignoreItem);
                    }

                    break;

                default:
                    ignoreItems = null;
                    break;
            }
        }
        return ignoreItems ;
    }
}
