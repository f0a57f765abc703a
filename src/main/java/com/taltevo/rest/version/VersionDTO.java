/*
 * Holds a three-part version number as major, minor and revision.
 */
package com.taltevo.rest.version;

public class VersionDTO {

    /**
     * All three parts are boxed Integers and no comparison is defined here, so code that orders
     * versions has to deal with null parts itself.
     */
    private Integer major;
    private Integer minor;
    private Integer revision;

    public Integer getMajor() {
        return major;
    }

    public void setMajor(Integer major) {
        this.major = major;
    }

    public Integer getMinor() {
        return minor;
    }

    public void setMinor(Integer minor) {
        this.minor = minor;
    }

    public Integer getRevision() {
        return revision;
    }

    public void setRevision(Integer revision) {
        this.revision = revision;
    }
}
