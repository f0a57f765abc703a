/*
 * Recursive tree node holding an organization's id, name and path. Its child nodes sit in trees,
 * and each child is itself an OrganizationTreeDTO.
 */
package com.taltevo.rest.organization;

import java.util.List;

public class OrganizationTreeDTO {

    private Long organizationId;
    private String organizationName;
    private String path;
    /**
     * A leaf may have trees set to null or to an empty list, and readers must handle both.
     * setTrees stores the given reference, so nodes that share one list share children. A node
     * reachable from its own trees makes any recursive walk endless.
     */
    private List<OrganizationTreeDTO> trees;

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<OrganizationTreeDTO> getTrees() {
        return trees;
    }

    public void setTrees(List<OrganizationTreeDTO> trees) {
        this.trees = trees;
    }
}
