/*
 * Describes one user's conference account: its id, a status and an occupy flag as byte codes,
 * whether purchase is allowed, and a conference id.
 */
package com.taltevo.rest.videoconf;

public class UserAccountDTO {

    private Long accountId;
    private Byte status;
    private Byte occupyFlag;
    /**
     * purchaseAuthority is a primitive boolean, so it defaults to false and can never be null,
     * unlike the wrapper fields around it.
     */
    private boolean purchaseAuthority;
    private Long confId;

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public Byte getOccupyFlag() {
        return occupyFlag;
    }

    public void setOccupyFlag(Byte occupyFlag) {
        this.occupyFlag = occupyFlag;
    }

    public boolean isPurchaseAuthority() {
        return purchaseAuthority;
    }

    public void setPurchaseAuthority(boolean purchaseAuthority) {
        this.purchaseAuthority = purchaseAuthority;
    }

    public Long getConfId() {
        return confId;
    }

    public void setConfId(Long confId) {
        this.confId = confId;
    }
}
