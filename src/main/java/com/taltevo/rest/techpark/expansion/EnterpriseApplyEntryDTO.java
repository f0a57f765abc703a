/*
 * Read-only view of one entry application. It holds the applicant's name and contact, the
 * enterprise, building and apartment names, a description, a byte status and the creation time.
 */
package com.taltevo.rest.techpark.expansion;

import java.sql.Timestamp;

public class EnterpriseApplyEntryDTO {

    private Long id;
    private String buildingName;
    private String apartmentName;
    private String applyUserName;
    private String applyContact;
    private String enterpriseName;
    private String description;
    /**
     * Raw byte code; this class maps it to no enum.
     */
    private Byte status;
    /**
     * java.sql.Timestamp, so it can carry nanosecond precision beyond a plain Date.
     */
    private Timestamp createTime;

    public Long getId() {
        return id;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getApartmentName() {
        return apartmentName;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public String getApplyContact() {
        return applyContact;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getDescription() {
        return description;
    }

    public Byte getStatus() {
        return status;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }
}
