/*
 * Read-only card request settings: a month count and a recharge type byte, both null when absent.
 */
package com.taltevo.rest.parking;

public class ParkingRequestCardConfigDTO {

    private Integer requestMonthCount;
    private Byte requestRechargeType;

    public Integer getRequestMonthCount() {
        return requestMonthCount;
    }

    public Byte getRequestRechargeType() {
        return requestRechargeType;
    }
}
