/*
 * Holds one URL returned for an entry application, with a getter only.
 */
package com.taltevo.rest.techpark.expansion;

public class ApplyEntryResponse {

    private String url;

    public String getUrl() {
        return url;
    }
}
