/*
 * Holds one site picture's URL as a read-only string.
 */
package com.taltevo.rest.rentalv2;

public class RentalSitePicDTO {

    private String url;

    public String getUrl() {
        return url;
    }
}
