/*
 * Source kinds keyed by lower-case strings, with no reverse lookup.
 */
package com.taltevo.rest.techpark.expansion;

public enum ApplyEntrySourceType {
    BUILDING("building"),
    FOR_RENT("for_rent"),
    MARKET_ZONE("market_zone");

    private String code;

    ApplyEntrySourceType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
