/*
 * Request linking a plate number to a community and to a person: company name, phone number, user
 * name and user id.
 */
package com.taltevo.rest.techpark.park;

public class PlateNumberCommand {

    private Long communityId;
    private String plateNumber;
    private String companyName;
    private String phoneNumber;
    private String userName;
    /**
     * userId and userName are set independently; nothing here keeps them consistent.
     */
    private Long userId;

    public void setCommunityId(Long communityId) {
        this.communityId = communityId;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
