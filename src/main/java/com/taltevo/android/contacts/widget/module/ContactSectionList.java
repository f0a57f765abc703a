/*
 * Fills a selector column with organization tree nodes, labelling entry i with the name of the
 * node at index i of dtoList.
 */
package com.taltevo.android.contacts.widget.module;

import com.taltevo.rest.organization.OrganizationTreeDTO;

/**
 * A level of an organization tree; each entry shows its organization's name.
 */
public class ContactSectionList extends SectionList<OrganizationTreeDTO> {

    public ContactSectionList() {
        super();
    }

    @Override
    public String getTag(int i) {
        return dtoList.get(i).getOrganizationName();
    }
}
