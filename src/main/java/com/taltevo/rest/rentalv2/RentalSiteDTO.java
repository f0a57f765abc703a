/*
 * Read-only description of a rentable site: text details, contact and position, byte flags for
 * rental type, auto-assign, exclusivity and multi-interval or multi-unit booking, a discount type
 * with two prices, the day's opening window and time step, and its pictures. Only getters exist,
 * so reflection fills the fields.
 */
package com.taltevo.rest.rentalv2;

import java.math.BigDecimal;
import java.util.List;

public class RentalSiteDTO {

    private Long rentalSiteId;
    private String siteName;
    private String address;
    private String spec;
    private String coverUrl;
    /**
     * Holds an average price already formatted as text, not as a number.
     */
    private String avgPriceStr;
    private String contactPhonenum;
    private String introduction;
    private String notice;
    /**
     * The boxed coordinate can be null, so unboxing it without a check throws.
     */
    private Double latitude;
    private Double longitude;
    /**
     * RentalType.fromCode maps 0 to HOUR, 1 to HALFDAY, 2 to THREETIMEADAY and 3 to DAY; any other
     * code gives null.
     */
    private Byte rentalType;
    private Byte autoAssign;
    private Byte exclusiveFlag;
    private Byte multiTimeInterval;
    private Byte multiUnit;
    /**
     * DiscountType.fromCode knows only 1 and 2, so 0 or an absent value maps to null.
     */
    private Byte discountType;
    private BigDecimal fullPrice;
    private BigDecimal cutPrice;
    private Long dayBeginTime;
    private Long dayEndTime;
    /**
     * A Double step with no unit fixed in this class.
     */
    private Double timeStep;
    private List<RentalSitePicDTO> sitePics;

    public Long getRentalSiteId() {
        return rentalSiteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getAddress() {
        return address;
    }

    public String getSpec() {
        return spec;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getAvgPriceStr() {
        return avgPriceStr;
    }

    public String getContactPhonenum() {
        return contactPhonenum;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getNotice() {
        return notice;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Byte getRentalType() {
        return rentalType;
    }

    public Byte getAutoAssign() {
        return autoAssign;
    }

    public Byte getExclusiveFlag() {
        return exclusiveFlag;
    }

    public Byte getMultiTimeInterval() {
        return multiTimeInterval;
    }

    public Byte getMultiUnit() {
        return multiUnit;
    }

    public Byte getDiscountType() {
        return discountType;
    }

    public BigDecimal getFullPrice() {
        return fullPrice;
    }

    public BigDecimal getCutPrice() {
        return cutPrice;
    }

    public Long getDayBeginTime() {
        return dayBeginTime;
    }

    public Long getDayEndTime() {
        return dayEndTime;
    }

    public Double getTimeStep() {
        return timeStep;
    }

    public List<RentalSitePicDTO> getSitePics() {
        return sitePics;
    }
}
