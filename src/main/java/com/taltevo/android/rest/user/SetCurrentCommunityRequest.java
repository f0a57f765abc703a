/*
 * Sends a SetCurrentCommunityCommand to /user/setCurrentCommunity. When the response carries a
 * CommunityDTO, it copies region and community ids and names from a caller-supplied Bundle into
 * the cached UserInfo, takes the community type from the DTO, and saves both the user info and an
 * Entity built from the DTO.
 */
package com.taltevo.android.rest.user;

import android.content.Context;
import android.os.Bundle;

import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.address.CommunityDTO;
import com.taltevo.rest.user.SetCurrentCommunityCommand;
import com.taltevo.rest.user.UserInfo;
import com.taltevo.user.SetCurrentCommunityRestResponse;

public class SetCurrentCommunityRequest extends RestRequestBase {

    private Bundle bundle ;

    public SetCurrentCommunityRequest(Context context, SetCurrentCommunityCommand command) {
        super(context, command);
        setApi("/user/setCurrentCommunity");
        setResponseClazz(SetCurrentCommunityRestResponse.class);
    }

    /**
     * Supplies the four keys read in onBackgroundResult; it has to be set before a non-null
     * community arrives.
     */
    public void setBundle(Bundle bundle){
        this.bundle = bundle;
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();

        CommunityDTO entityDTO = ((SetCurrentCommunityRestResponse)getRestResponse()).getResponse();
        // With a null DTO neither the user cache nor the entity cache is touched.
        if(entityDTO != null){
            UserInfo userInfo = UserCacheSupport.get(getContext());
            userInfo.setRegionId(bundle.getLong("city-communityId"));
            userInfo.setRegionName(bundle.getString("city-communityName"));
            userInfo.setCommunityId(bundle.getLong("key_community_id"));
            userInfo.setCommunityName(bundle.getString("key_community_name"));

            userInfo.setCommunityType(entityDTO.getCommunityType());
            UserCacheSupport.update(getContext(), userInfo);

            Entity entity = Entity.toEntity(entityDTO);
            EntityCache.update(getContext(), entity);
        }
    }
}
