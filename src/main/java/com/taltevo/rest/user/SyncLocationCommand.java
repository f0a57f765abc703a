/*
 * Records one position sample as a boxed latitude and longitude together with the time it was
 * collected.
 */
package com.taltevo.rest.user;

public class SyncLocationCommand {

    /**
     * Boxed Long in milliseconds, as the name states; no range, epoch or order against other
     * samples is enforced here.
     */
    private Long collectTimeMs;
    private Double latitude;
    private Double longitude;

    public Long getCollectTimeMs() {
        return collectTimeMs;
    }

    public void setCollectTimeMs(Long collectTimeMs) {
        this.collectTimeMs = collectTimeMs;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
