/*
 * Read-only fee quote for a parked car: plate, entry and pay times as Long, parking and delay
 * times as Integer, a BigDecimal price and an order token.
 */
package com.taltevo.rest.parking;

import java.math.BigDecimal;

public class ParkingTempFeeDTO {

    private String plateNumber;
    private Long entryTime;
    private Long payTime;
    /**
     * These are Integer durations, held beside Long timestamps; this class does not fix their
     * unit.
     */
    private Integer parkingTime;
    private Integer delayTime;
    private BigDecimal price;
    private String orderToken;

    public String getPlateNumber() {
        return plateNumber;
    }

    public Long getEntryTime() {
        return entryTime;
    }

    public Long getPayTime() {
        return payTime;
    }

    public Integer getParkingTime() {
        return parkingTime;
    }

    public Integer getDelayTime() {
        return delayTime;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getOrderToken() {
        return orderToken;
    }
}
