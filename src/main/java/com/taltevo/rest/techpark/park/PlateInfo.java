/*
 * Read-only snapshot of one plate: number, owner, card type, validity flag and expiry, plus the
 * list of ParkingChargeDTO options attached to it.
 */
package com.taltevo.rest.techpark.park;

import java.sql.Timestamp;
import java.util.List;

public class PlateInfo {

    private String plateNumber;
    private String ownerName;
    private String cardType;
    /**
     * Held as a String, not a boolean; the class defines no set of allowed values.
     */
    private String isValid;
    private Timestamp validityPeriod;
    private List<ParkingChargeDTO> parkingCharge;

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getIsValid() {
        return isValid;
    }

    public Timestamp getValidityPeriod() {
        return validityPeriod;
    }

    public List<ParkingChargeDTO> getParkingCharge() {
        return parkingCharge;
    }
}
