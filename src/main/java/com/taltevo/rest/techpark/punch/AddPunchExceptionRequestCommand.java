/*
 * Request for an attendance exception: the enterprise, the punch date it concerns and a free-text
 * description.
 */
package com.taltevo.rest.techpark.punch;

public class AddPunchExceptionRequestCommand {

    private Long enterpriseId;
    /**
     * The date is passed as a String; the class fixes no format.
     */
    private String punchDate;
    private String requestDescription;

    public void setEnterpriseId(Long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setPunchDate(String punchDate) {
        this.punchDate = punchDate;
    }

    public void setRequestDescription(String requestDescription) {
        this.requestDescription = requestDescription;
    }
}
