/*
 * Builds display text for a recommended user, returning "" for null. The header is the nickname,
 * with the floor relation appended directly when present, for example "Ann" and "X" give "AnnX".
 * The content uses the contacts template with user and community names when the source type is 1;
 * any other type uses the neighbors template with the community name only.
 */
package com.taltevo.android.modual.recommend;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.recommend.RecommendUserInfo;

public class RecommendInfo {

    public static String packHeader(RecommendUserInfo userInfo) {
        if (userInfo == null) {
            return "";
        }

        if (Utils.isNullString(userInfo.getFloorRelation())) {
            return userInfo.getNickName();
        }

        return userInfo.getNickName() + userInfo.getFloorRelation();
    }

    public static String packContent(RecommendUserInfo userInfo) {
        if (userInfo == null) {
            return "";
        }

        if (userInfo.getUserSourceType() == 1) { // 通讯录
            return String.format(TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "recommends_user_contacts")),
                    userInfo.getUserName(), userInfo.getCommunityName());
        } else  {  // 邻居
            return String.format(TaltevoApp.getContext().getString(Res.string(TaltevoApp.getContext(), "recommends_user_neighbors")),
                    userInfo.getCommunityName());
        }
    }

}
