/*
 * Entity flattens community, family, enterprise and organization DTOs into one record: id, display
 * name, avatar, region, an EntityType code and the whole DTO serialized by GsonHelper. Each
 * single-DTO toEntity returns null for null input, and each list converter returns null for a null
 * list. Communities get the COMMUNITY code and every other source gets MEMBER. Fields are set only
 * by the constructor; nothing here changes them afterwards.
 */
package com.taltevo.android.entity;

import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.address.CommunityDTO;
import com.taltevo.rest.enterprise.EnterpriseDTO;
import com.taltevo.rest.family.FamilyDTO;
import com.taltevo.rest.organization.OrganizationDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Flattened view of a community, family or enterprise. The source DTO is kept as JSON in
 * entityJson so it can be parsed again later with EntityType.getClazz().
 */
public class Entity {

    private long id;
    private String displayName;
    private String avatar;
    private String region;
    /**
     * Holds an EntityType code, not the enum itself: COMMUNITY for communities, MEMBER for
     * families, enterprises and organizations.
     */
    private int entityType;
    private String entityJson;

    public Entity(long id, String displayName, String avatar, String region, int entityType, String entityJson) {
        this.id = id;
        this.displayName = displayName;
        this.avatar = avatar;
        this.region = region;
        this.entityType = entityType;
        this.entityJson = entityJson;
    }

    public static Entity toEntity(CommunityDTO communityDTO) {
        if (communityDTO == null) {
            return null;
        }
        // Communities have no avatar, and their address fills the region field.
        return new Entity(communityDTO.getId(), communityDTO.getName(), null, communityDTO.getAddress(), EntityType.COMMUNITY.getCode(), GsonHelper.toJson(communityDTO));
    }

    public static Entity toEntity(FamilyDTO familyDTO) {
        if (familyDTO == null) {
            return null;
        }
        // Families and enterprises both use the MEMBER code; the platform decides which DTO class
        // their JSON is read back as.
        return new Entity(familyDTO.getId(), familyDTO.getName(), familyDTO.getAvatarUrl(), familyDTO.getCommunityName(), EntityType.MEMBER.getCode(), GsonHelper.toJson(familyDTO));
    }

    public static Entity toEntity(EnterpriseDTO enterpriseDTO) {
        if (enterpriseDTO == null) {
            return null;
        }
        return new Entity(enterpriseDTO.getId(), enterpriseDTO.getName(), enterpriseDTO.getAvatarUrl(), enterpriseDTO.getCommunityName(), EntityType.MEMBER.getCode(), GsonHelper.toJson(enterpriseDTO));
    }

    /**
     * Organizations also use the MEMBER code, have no avatar, and take their community name as the
     * region.
     */
    public static Entity toEntity(OrganizationDTO organizationDTO) {
        if (organizationDTO == null) {
            return null;
        }
        return new Entity(organizationDTO.getId(), organizationDTO.getName(), null, organizationDTO.getCommunityName(), EntityType.MEMBER.getCode(), GsonHelper.toJson(organizationDTO));
    }

    /**
     * A null list gives null and an empty list gives an empty list. Null elements are not skipped.
     */
    public static List<Entity> communities2Entities(List<CommunityDTO> communityDTOS) {
        if (communityDTOS == null) {
            return null;
        }
        List<Entity> entities = new ArrayList<>();
        // Builds each Entity with the same arguments as toEntity(CommunityDTO), giving one Entity
        // per element in input order.
        for (CommunityDTO communityDTO : communityDTOS) {
            Entity entity = new Entity(communityDTO.getId(), communityDTO.getName(), null, communityDTO.getAddress(), EntityType.COMMUNITY.getCode(), GsonHelper.toJson(communityDTO));
            entities.add(entity);
        }
        return entities;
    }

    /**
     * Same null rules as communities2Entities: each FamilyDTO maps as in toEntity(FamilyDTO),
     * order is kept, and null elements are not skipped.
     */
    public static List<Entity> families2Entities(List<FamilyDTO> myFamilies) {
        if (myFamilies == null) {
            return null;
        }
        List<Entity> entities = new ArrayList<>();
        for (FamilyDTO familyDTO : myFamilies) {
            Entity entity = new Entity(familyDTO.getId(), familyDTO.getName(), familyDTO.getAvatarUrl(), familyDTO.getCommunityName(), EntityType.MEMBER.getCode(), GsonHelper.toJson(familyDTO));
            entities.add(entity);
        }
        return entities;
    }

    /**
     * Same null rules again; each EnterpriseDTO maps as in toEntity(EnterpriseDTO), in input
     * order.
     */
    public static List<Entity> enterprises2Entities(List<EnterpriseDTO> enterpriseDTOS) {
        if (enterpriseDTOS == null) {
            return null;
        }

        List<Entity> entities = new ArrayList<>();
        for (EnterpriseDTO enterpriseDTO : enterpriseDTOS) {
            Entity entity = new Entity(enterpriseDTO.getId(), enterpriseDTO.getName(), enterpriseDTO.getAvatarUrl(), enterpriseDTO.getCommunityName(), EntityType.MEMBER.getCode(), GsonHelper.toJson(enterpriseDTO));
            entities.add(entity);
        }
        return entities;
    }

    public long getId() {
        return id;
    }

    public int getEntityType() {
        return entityType;
    }

    /**
     * The JSON is whatever GsonHelper produced from the source DTO, so reading it back needs the
     * DTO class matching the entity's type code.
     */
    public String getEntityJson() {
        return entityJson;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Null for communities and organizations, since their converters pass no avatar.
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * For COMMUNITY entities this is the community's address; for the MEMBER sources it is the
     * community name.
     */
    public String getRegion() {
        return region;
    }

}
