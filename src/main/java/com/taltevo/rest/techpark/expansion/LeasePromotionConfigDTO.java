/*
 * Read-only set of six byte flags: rent amount, issuing lease, issuer management, park
 * introduction, renewal and area search.
 */
package com.taltevo.rest.techpark.expansion;

public class LeasePromotionConfigDTO {

    /**
     * Each flag is a nullable Byte, so a reader must handle null as well as any set value.
     */
    private Byte rentAmountFlag;
    private Byte issuingLeaseFlag;
    private Byte issuerManageFlag;
    private Byte parkIndroduceFlag;
    private Byte renewFlag;
    private Byte areaSearchFlag;

    public Byte getRentAmountFlag() {
        return rentAmountFlag;
    }

    public Byte getIssuingLeaseFlag() {
        return issuingLeaseFlag;
    }

    public Byte getIssuerManageFlag() {
        return issuerManageFlag;
    }

    public Byte getParkIndroduceFlag() {
        return parkIndroduceFlag;
    }

    public Byte getRenewFlag() {
        return renewFlag;
    }

    public Byte getAreaSearchFlag() {
        return areaSearchFlag;
    }
}
