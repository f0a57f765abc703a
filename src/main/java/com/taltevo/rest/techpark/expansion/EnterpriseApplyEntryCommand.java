/*
 * Request object for an entry application. It records who applies and how to reach them, and which
 * namespace, community, building, address and enterprise the application concerns. It can also
 * carry a contract id, a description, and an area size with its unit. Every field is a nullable
 * wrapper, so a value the caller never sets stays null rather than zero.
 */
package com.taltevo.rest.techpark.expansion;

public class EnterpriseApplyEntryCommand {

    private Integer namespaceId;
    private Byte applyType;
    private Long sourceId;
    private String sourceType;
    private String applyUserName;
    private String contactPhone;
    private Long communityId;
    private Long enterpriseId;
    private String enterpriseName;
    /**
     * Byte code that qualifies areaSize; the class gives its values no meaning.
     */
    private Byte sizeUnit;
    /**
     * Free-form string, not an enum, so nothing here checks it against LeaseIssuerType codes.
     */
    private String issuerType;
    private Long buildingId;
    private Long addressId;
    private String description;
    private Long contractId;
    /**
     * Double, so fractional areas are kept; null means no size was given.
     */
    private Double areaSize;

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }

    public void setApplyType(Byte applyType) {
        this.applyType = applyType;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public void setEnterpriseId(Long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public void setSizeUnit(Byte sizeUnit) {
        this.sizeUnit = sizeUnit;
    }

    public void setIssuerType(String issuerType) {
        this.issuerType = issuerType;
    }

    public void setBuildingId(Long buildingId) {
        this.buildingId = buildingId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setContractId(Long contractId) {
        this.contractId = contractId;
    }

    public void setAreaSize(Double areaSize) {
        this.areaSize = areaSize;
    }
}
