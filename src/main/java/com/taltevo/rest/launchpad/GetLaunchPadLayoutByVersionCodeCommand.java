/*
 * Request that selects a launchpad layout by name, Long version code and namespace, mirroring the
 * name and versionCode fields of LaunchPadLayoutDTO. All three fields are boxed and stay null
 * until set.
 */
package com.taltevo.rest.launchpad;

public class GetLaunchPadLayoutByVersionCodeCommand {

    private Long versionCode;
    private String name;
    private Integer namespaceId;

    public Long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Long versionCode) {
        this.versionCode = versionCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(Integer namespaceId) {
        this.namespaceId = namespaceId;
    }
}
