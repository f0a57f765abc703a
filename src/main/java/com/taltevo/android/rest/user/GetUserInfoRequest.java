/*
 * Loads the current user's info and caches it through UserCacheSupport. On resident or enterprise
 * builds it also picks the user's community from the entity list. The community chosen is the
 * first entity of the platform's community type whose namespace matches the build's namespaceId.
 * Its id and type are written into the UserInfo, which is then cached again.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.Platform;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.community.CommunityType;
import com.taltevo.rest.user.UserCurrentEntity;
import com.taltevo.rest.user.UserCurrentEntityType;
import com.taltevo.rest.user.UserInfo;
import com.taltevo.user.GetUserInfoRestResponse;

import java.util.List;

public class GetUserInfoRequest extends RestRequestBase {

    public GetUserInfoRequest(Context context) {
        super(context);
        setApi("/user/getUserInfo");
        setResponseClazz(GetUserInfoRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        // Nothing is cached when the response is missing or is of another type.
        if (getRestResponse() == null) {
            return;
        }
        if(!(getRestResponse() instanceof GetUserInfoRestResponse)){
            return;
        }

        UserInfo userInfo = ((GetUserInfoRestResponse)getRestResponse()).getResponse();
        if(userInfo != null){
            List<UserCurrentEntity> entityList = userInfo.getEntityList();
            // With no entities, the info is cached once, unchanged.
            if(entityList == null || entityList.size() == 0){
                UserCacheSupport.update(getContext(), userInfo);
                return;
            }

            UserCacheSupport.update(getContext(), userInfo);

            // Platform and namespace come from the build configs, and platforms other than
            // RESIDENT and ENTERPRISE keep the info as cached above.
            int namespaceId = TaltevoApp.getBuildConfigs().namespaceId;
            switch (Platform.fromCode(TaltevoApp.getBuildConfigs().platform)){
                case RESIDENT:
                    for(UserCurrentEntity entity : entityList){
                        if(UserCurrentEntityType.fromCode(entity.getEntityType()) == UserCurrentEntityType.COMMUNITY_RESIDENTIAL){
                            // The null check guards the unboxing in the comparison. Example: with
                            // namespaceId 5 on RESIDENT, the entities [commercial ns 5 id 10,
                            // residential ns 5 id 20] give community id 20 with the residential
                            // type.
                            if(entity.getNamespaceId() != null && entity.getNamespaceId() == namespaceId) {
                                userInfo.setCommunityType(CommunityType.RESIDENTIAL.getCode());
                                userInfo.setCommunityId(Long.valueOf(entity.getEntityId()));
                                UserCacheSupport.update(getContext(), userInfo);
                                // This break leaves the for loop, so later matching entities are
                                // ignored; the break after the loop leaves the switch.
                                break;
                            }
                        }
                    }

                    break;
                case ENTERPRISE:
                    for(UserCurrentEntity entity : entityList){
                        if(UserCurrentEntityType.fromCode(entity.getEntityType()) == UserCurrentEntityType.COMMUNITY_COMMERCIAL){
                            if(entity.getNamespaceId() != null && entity.getNamespaceId() == namespaceId) {
                                userInfo.setCommunityType(CommunityType.COMMERCIAL.getCode());
                                userInfo.setCommunityId(Long.valueOf(entity.getEntityId()));
                                UserCacheSupport.update(getContext(), userInfo);
                                break;
                            }
                        }
                    }

                    break;
                default:
                    break;
            }

        }

    }


}
