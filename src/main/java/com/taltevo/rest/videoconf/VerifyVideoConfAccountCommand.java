/*
 * Identifies the user and enterprise whose video conference account is to be verified. The answer
 * comes back as a UserAccountDTO inside VerifyVideoConfAccountRestResponse.
 */
package com.taltevo.rest.videoconf;

public class VerifyVideoConfAccountCommand {

    private Long userId;
    private Long enterpriseId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(Long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }
}
