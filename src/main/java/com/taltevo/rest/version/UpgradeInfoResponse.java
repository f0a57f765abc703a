/*
 * Describes an upgrade as a target VersionDTO together with a byte force flag.
 */
package com.taltevo.rest.version;

public class UpgradeInfoResponse {

    /**
     * Boxed, so an unset flag reads as null rather than 0.
     */
    private Byte forceFlag;
    private VersionDTO targetVersion;

    public Byte getForceFlag() {
        return forceFlag;
    }

    public void setForceFlag(Byte forceFlag) {
        this.forceFlag = forceFlag;
    }

    public VersionDTO getTargetVersion() {
        return targetVersion;
    }

    public void setTargetVersion(VersionDTO targetVersion) {
        this.targetVersion = targetVersion;
    }
}
