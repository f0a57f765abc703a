/*
 * Read-only record of one recharge: plate number, byte status, BigDecimal amount, number of months
 * and when it happened.
 */
package com.taltevo.rest.techpark.park;

import java.math.BigDecimal;
import java.sql.Timestamp;

public class RechargeRecordDTO {

    private String plateNumber;
    /**
     * Raw byte code, not mapped to an enum here.
     */
    private Byte rechargeStatus;
    private BigDecimal rechargeAmount;
    private Integer rechargeMonth;
    private Timestamp rechargeTime;

    public String getPlateNumber() {
        return plateNumber;
    }

    public Byte getRechargeStatus() {
        return rechargeStatus;
    }

    public BigDecimal getRechargeAmount() {
        return rechargeAmount;
    }

    public Integer getRechargeMonth() {
        return rechargeMonth;
    }

    public Timestamp getRechargeTime() {
        return rechargeTime;
    }
}
