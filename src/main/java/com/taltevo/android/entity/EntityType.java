/*
 * Entity kinds identified by an integer code, each mapped to the DTO class its JSON is parsed
 * into, and that class depends on the build's platform. fromCode finds a kind by its code, and
 * getClazz picks the resident or enterprise class at call time.
 */
package com.taltevo.android.entity;

import com.taltevo.android.Platform;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.rest.address.CommunityDTO;
import com.taltevo.rest.enterprise.EnterpriseDTO;
import com.taltevo.rest.family.FamilyDTO;

public enum EntityType {
    COMMUNITY(1, CommunityDTO.class, CommunityDTO.class),
    MEMBER(2, FamilyDTO.class, EnterpriseDTO.class);

    private int code;
    /**
     * DTO class used on RESIDENT; the enterprise field holds the class used on ENTERPRISE.
     */
    private Class resident;
    private Class enterprise;
    EntityType(int code, Class resident, Class enterprise) {
        this.code = code;
        this.resident = resident;
        this.enterprise = enterprise;
    }

    public int getCode() {
        return code;
    }

    /**
     * Linear search over values(); an unknown code returns null.
     */
    public static EntityType fromCode(int code) {
        for (EntityType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }

    /**
     * Reads the platform from the build configs on each call; a platform other than RESIDENT or
     * ENTERPRISE gives null.
     */
    public Class getClazz() {
        Class clazz = null;
        Platform platform = Platform.fromCode(TaltevoApp.getBuildConfigs().platform);
        switch (platform) {
            case RESIDENT:
                clazz = resident;
                break;
            case ENTERPRISE:
                clazz = enterprise;
                break;
        }
        return clazz;
    }
}
