/*
 * Carries a single display mode byte, which ServiceAllianceCategoryDisplayMode.fromCode maps to a
 * constant or to null.
 */
package com.taltevo.rest.yellowPage;

public class ServiceAllianceDisplayModeDTO {

    private Byte displayMode;

    public Byte getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(Byte displayMode) {
        this.displayMode = displayMode;
    }
}
