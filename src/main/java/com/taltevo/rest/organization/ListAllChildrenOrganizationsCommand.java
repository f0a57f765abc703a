/*
 * Request with an organization id and a list of group-type strings. OrganizationGroupType.fromCode
 * maps "DEPARTMENT" to DEPARTMENT and any unknown code to null.
 */
package com.taltevo.rest.organization;

import java.util.List;

public class ListAllChildrenOrganizationsCommand {

    private List<String> groupTypes;
    private Long id;

    public List<String> getGroupTypes() {
        return groupTypes;
    }

    public void setGroupTypes(List<String> groupTypes) {
        this.groupTypes = groupTypes;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
