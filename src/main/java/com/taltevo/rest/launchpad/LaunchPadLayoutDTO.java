/*
 * Named, versioned launchpad layout whose structure is carried as an unparsed JSON string.
 */
package com.taltevo.rest.launchpad;

public class LaunchPadLayoutDTO {

    private String name;
    private Long versionCode;
    /**
     * Kept as raw text; nothing in this class parses or validates the JSON.
     */
    private String layoutJson;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Long versionCode) {
        this.versionCode = versionCode;
    }

    public String getLayoutJson() {
        return layoutJson;
    }

    public void setLayoutJson(String layoutJson) {
        this.layoutJson = layoutJson;
    }
}
