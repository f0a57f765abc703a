/*
 * Static helpers that read and change the user's current city, community and selected entity, all
 * held in the cached UserInfo. The selected entity is found in EntityCache by the cached address
 * id under the MEMBER code. Its JSON is parsed into a FamilyDTO on RESIDENT or an EnterpriseDTO on
 * ENTERPRISE, the class coming from EntityType.getClazz for the build's platform. setEntityContext
 * copies the entity's city, community and address into UserInfo and saves it before the scene and
 * app listeners are refreshed, so later getters see the new choice.
 */
package com.taltevo.android.entity;

import android.content.Context;

import com.taltevo.android.Platform;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.community.CommunityType;
import com.taltevo.rest.enterprise.EnterpriseDTO;
import com.taltevo.rest.family.FamilyDTO;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.user.UserCurrentEntityType;
import com.taltevo.rest.user.UserInfo;

import java.util.List;

public class EntityHelper {

    private static final String TAG = EntityHelper.class.getName();

    /**
     * Application context used for every cache and resource lookup below.
     */
    private static Context getContext() {
        return TaltevoApp.getContext();
    }

    /**
     * Returns the cached community name whenever a community id exists, even if that name is null;
     * with no cached user or no id it falls back to the localized community_of_mine string.
     */
    public static String getCurrentCommunityName() {
        UserInfo userInfo = UserCacheSupport.get(getContext());
        String communityName = null;
        if (userInfo != null && userInfo.getCommunityId() != null) {
            communityName = userInfo.getCommunityName();
        } else {
            communityName = getContext().getString(Res.string(getContext(), "community_of_mine"));
        }
        return communityName;
    }

    /**
     * Returns 0 when there is no cached user or no community id, so callers must read 0 as unset.
     */
    public static long getCurrentCommunityId() {
        UserInfo userInfo = UserCacheSupport.get(getContext());
        long communityId = 0L;
        if (userInfo != null && userInfo.getCommunityId() != null) {
            communityId = userInfo.getCommunityId();
        }
        return communityId;
    }

    /**
     * The city is stored as the user's region; 0 means no cached user or no region id.
     */
    public static long getMyCityId() {
        UserInfo userInfo= UserCacheSupport.get(getContext());
        long cityId = 0L;
        if (userInfo != null && userInfo.getRegionId() != null) {
            cityId = userInfo.getRegionId();
        }
        return cityId;
    }

    /**
     * Unlike getCurrentCommunityName, the fallback here depends on the region name itself being
     * null, not on an id.
     */
    public static String getMyCityName() {
        UserInfo userInfo= UserCacheSupport.get(getContext());
        String cityName = null;
        if (userInfo != null && userInfo.getRegionName() != null) {
            cityName = userInfo.getRegionName();
        } else {
            cityName = getContext().getString(Res.string(getContext(), "city_of_mine"));
        }
        return cityName;
    }

    /**
     * Returns an empty string for a null entity or for a platform with no case below. RESIDENT
     * shows the family address and ENTERPRISE the enterprise display name. The JSON is parsed
     * again on each call.
     */
    public static String getAddressDisplay(Entity entity) {
        String addressInfo = "";
        if (entity == null) {
            return addressInfo;
        }
        Platform platform = Platform.fromCode(TaltevoApp.getBuildConfigs().platform);
        switch (platform) {
            case RESIDENT:
                FamilyDTO familyDTO = (FamilyDTO) GsonHelper.fromJson(entity.getEntityJson(), EntityType.MEMBER.getClazz());
                addressInfo = familyDTO.getAddress();
                break;
            case ENTERPRISE:
                EnterpriseDTO enterpriseDTO = (EnterpriseDTO) GsonHelper.fromJson(entity.getEntityJson(), EntityType.MEMBER.getClazz());
                addressInfo = enterpriseDTO.getDisplayName();
                break;
        }

        return addressInfo;
    }

    /**
     * With no entity selected it falls back to the community name or its localized placeholder, so
     * a display string is still produced.
     */
    public static String getCurrentAddress() {
        Entity entity = getEntityContext();
        if (entity == null) {
            return getCurrentCommunityName();
        } else {
            return entity.getDisplayName();
        }
    }

    /**
     * Selects the first cached MEMBER entity in list order. A null or empty list clears the
     * selection, which still runs the full setEntityContext sequence, so listeners are notified
     * either way.
     */
    public static void initEntityContext() {

        List<Entity> families = EntityCache.getByEntityType(getContext(), EntityType.MEMBER.getCode());
        if (families == null || families.size() == 0) {
            setEntityContext(null);
            return;
        }
        setEntityContext(families.get(0));
    }

    /**
     * The cache is updated before onContextChanged runs, so listeners read the new entity and its
     * scene.
     */
    public static void setEntityContext(Entity entity) {
        switch2Entity(entity);
        SceneHelper.updateCurrentScene(getContext());
        TaltevoApp.onContextChanged();
    }

    /**
     * Here 0 means none selected, matching the address id of 0 that switch2Entity writes when
     * clearing.
     */
    public static long getEntityContextId() {
        Entity entity = getEntityContext();
        if (entity == null) {
            return 0L;
        }
        return entity.getId();
    }

    /** The selected entity's display name, or null when none is selected. */
    public static String getEntityContextDisplay() {
        Entity entity = getEntityContext();
        return entity == null ? null : entity.getDisplayName();
    }

    /**
     * The UserCurrentEntityType code of the selected entity: a family on RESIDENT, an enterprise on
     * ENTERPRISE; null when none is selected.
     */
    public static String getEntityType() {
        if (getEntityContext() == null) {
            return null;
        }
        return Platform.fromCode(TaltevoApp.getBuildConfigs().platform) == Platform.ENTERPRISE
                ? UserCurrentEntityType.ENTERPRISE.getCode() : UserCurrentEntityType.FAMILY.getCode();
    }

    /**
     * Parses the entity as an EnterpriseDTO on ENTERPRISE and as a FamilyDTO otherwise.
     */
    public static GroupMemberStatus getEntityStatus(Entity entity) {
        if (entity == null) {
            return null;
        }
        // Parsed with the platform's class from getClazz, so the cast chosen below matches the
        // object built here.
        Object object = GsonHelper.fromJson(entity.getEntityJson(), EntityType.MEMBER.getClazz());
        if (Platform.fromCode(TaltevoApp.getBuildConfigs().platform) == Platform.ENTERPRISE) {
            return GroupMemberStatus.fromCode(((EnterpriseDTO) object).getContactStatus());
        }
        FamilyDTO familyDTO = (FamilyDTO) object;
        return GroupMemberStatus.fromCode(familyDTO.getMembershipStatus());
    }

    public static boolean isCurrentMemberActive() {
        return isMemberActive(getEntityContext());
    }

    /**
     * RESIDENT compares the membership status code with ACTIVE. ENTERPRISE also treats a null
     * contact status as inactive. Any other platform yields false.
     */
    public static boolean isMemberActive(Entity entity) {
        if (entity == null) {
            return false;
        }

        boolean active = false;
        Platform platform = Platform.fromCode(TaltevoApp.getBuildConfigs().platform);
        switch (platform) {
            case RESIDENT:
                FamilyDTO familyDTO = (FamilyDTO) GsonHelper.fromJson(entity.getEntityJson(), EntityType.MEMBER.getClazz());
                active = familyDTO.getMembershipStatus() == GroupMemberStatus.ACTIVE.getCode();
                break;
            case ENTERPRISE:
                EnterpriseDTO enterpriseDTO = (EnterpriseDTO) GsonHelper.fromJson(entity.getEntityJson(), EntityType.MEMBER.getClazz());
                active = enterpriseDTO.getContactStatus() != null && enterpriseDTO.getContactStatus() == GroupMemberStatus.ACTIVE.getCode();
                break;
        }
        return active;
    }

    /**
     * A null or 0 address id means nothing is selected. Otherwise the entity is looked up under
     * the MEMBER code and can still be null if that id is not in the cache.
     */
    public static Entity getEntityContext() {
        UserInfo userInfo = UserCacheSupport.get(getContext());
        Entity entity = null;
        if (userInfo == null || userInfo.getAddressId() == null || 0L == userInfo.getAddressId()) {
            return entity;
        }

        entity = EntityCache.get(getContext(), EntityType.MEMBER.getCode(), userInfo.getAddressId());
        return entity;
    }

    /**
     * Writes the entity's location fields into the cached UserInfo and needs a cached UserInfo to
     * exist. Clearing keeps region and community and sets the address to their concatenation with
     * address id 0, e.g. region "Eastside" and community "Park" give "EastsidePark".
     */
    private static void switch2Entity(Entity entity) {
        UserInfo userInfo = UserCacheSupport.get(getContext());
        if (entity == null) {
            userInfo.setAddress(userInfo.getRegionName() + userInfo.getCommunityName());
            userInfo.setAddressId(0L);
        } else {
            Platform platform = Platform.fromCode(TaltevoApp.getBuildConfigs().platform);
            switch (platform) {
                case RESIDENT:
                    FamilyDTO familyDTO = (FamilyDTO) GsonHelper.fromJson(entity.getEntityJson(), EntityType.MEMBER.getClazz());
                    userInfo.setRegionId(familyDTO.getCityId());
                    userInfo.setRegionName(familyDTO.getCityName());
                    userInfo.setCommunityId(familyDTO.getCommunityId());
                    userInfo.setCommunityName(familyDTO.getCommunityName());
                    userInfo.setAddress(familyDTO.getAddress());
                    userInfo.setAddressId(familyDTO.getId());
                    // The community type comes from the platform, not from the DTO: residential
                    // for families, commercial for enterprises.
                    userInfo.setCommunityType(CommunityType.RESIDENTIAL.getCode());
                    break;
                case ENTERPRISE:
                    EnterpriseDTO enterpriseDTO = (EnterpriseDTO) GsonHelper.fromJson(entity.getEntityJson(), EntityType.MEMBER.getClazz());
                    userInfo.setAddress(enterpriseDTO.getDisplayName());
                    userInfo.setAddressId(enterpriseDTO.getId());
                    userInfo.setCommunityType(CommunityType.COMMERCIAL.getCode());
                    userInfo.setCommunityId(enterpriseDTO.getCommunityId());
                    userInfo.setCommunityName(enterpriseDTO.getCommunityName());
                    userInfo.setRegionId(enterpriseDTO.getCityId());
                    userInfo.setRegionName(enterpriseDTO.getCityName());
                    break;
                // On any other platform the method returns before saving, so the cache is left
                // unchanged.
                default:
                    return;
            }
        }

        // Saves the changed UserInfo; every getter in this class reads it back through
        // UserCacheSupport.get.
        UserCacheSupport.update(getContext(), userInfo);
    }

    /**
     * Parses the selected entity with the platform's class and casts it to FamilyDTO; returns null
     * when no entity is selected.
     */
    public static FamilyDTO getCurrentFamilyDTO() {
        FamilyDTO familyDTO = null;
        Entity entity = getEntityContext();
        if (entity == null) {
            return familyDTO;
        }
        familyDTO = (FamilyDTO) GsonHelper.fromJson(entity.getEntityJson(), EntityType.MEMBER.getClazz());
        return familyDTO;
    }

    /**
     * Works like getEntityStatus on the selected entity, except that platforms other than RESIDENT
     * and ENTERPRISE give null instead of being read as a family.
     */
    public static GroupMemberStatus getGroupMemberStatus() {
        GroupMemberStatus status = null;
        Entity entity = getEntityContext();
        if (entity == null) {
            return status;
        }

        Object object = GsonHelper.fromJson(entity.getEntityJson(), EntityType.MEMBER.getClazz());
        Platform platform = Platform.fromCode(TaltevoApp.getBuildConfigs().platform);
        switch (platform) {
            case RESIDENT:
                status = GroupMemberStatus.fromCode(((FamilyDTO)object).getMembershipStatus());
                break;
            case ENTERPRISE:
                status = GroupMemberStatus.fromCode(((EnterpriseDTO)object).getContactStatus());
                break;
        }
        return status;
    }

}
