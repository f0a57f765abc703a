/*
 * Mutable bean for an owner: contact name, contact token and a list of
 * OrganizationOwnerAddressDTO, so one owner can have many address entries.
 */
package com.taltevo.rest.organization;

import com.taltevo.rest.organization.pm.OrganizationOwnerAddressDTO;
import java.util.List;

public class OrganizationOwnerDTO {

    /**
     * setAddresses keeps the list reference it is given. An empty list and null are distinct
     * states, and readers must handle both.
     */
    private List<OrganizationOwnerAddressDTO> addresses;
    private String contactName;
    private String contactToken;

    public List<OrganizationOwnerAddressDTO> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<OrganizationOwnerAddressDTO> addresses) {
        this.addresses = addresses;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactToken() {
        return contactToken;
    }

    public void setContactToken(String contactToken) {
        this.contactToken = contactToken;
    }
}
