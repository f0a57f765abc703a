/*
 * Reports the result of a purchase authority check for an enterprise: a permission flag, active
 * and total account counts, and whether every account is a trial. All fields are primitives, so an
 * unset response reads as false and zero rather than null.
 */
package com.taltevo.rest.videoconf;

public class VerifyPurchaseAuthorityResponse {

    private boolean purchaseAuthority;
    /**
     * The two counts are independent ints, and nothing here checks one against the other.
     */
    private int enterpriseActiveAccountCount;
    private int enterpriseAccountCount;
    private boolean allTrial;

    public boolean isPurchaseAuthority() {
        return purchaseAuthority;
    }

    public void setPurchaseAuthority(boolean purchaseAuthority) {
        this.purchaseAuthority = purchaseAuthority;
    }

    public int getEnterpriseActiveAccountCount() {
        return enterpriseActiveAccountCount;
    }

    public void setEnterpriseActiveAccountCount(int enterpriseActiveAccountCount) {
        this.enterpriseActiveAccountCount = enterpriseActiveAccountCount;
    }

    public int getEnterpriseAccountCount() {
        return enterpriseAccountCount;
    }

    public void setEnterpriseAccountCount(int enterpriseAccountCount) {
        this.enterpriseAccountCount = enterpriseAccountCount;
    }

    public boolean isAllTrial() {
        return allTrial;
    }

    public void setAllTrial(boolean allTrial) {
        this.allTrial = allTrial;
    }
}
