/*
 * Plain holder for one string identifier, set and read through a getter and setter, and null until
 * set.
 */
package com.taltevo.android.videoconf.rest.model;

/** Asks which namespaces hold a conference: the identifier is the conference id the user typed. */
public class GetConferenceNamespacesCmd {

    private String userIdentifier;

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }
}
