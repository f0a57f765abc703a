/*
 * Wraps a list of EnterpriseContactDTO. The setter stores the caller's list reference, and the
 * getter returns it as is.
 */
package com.taltevo.rest.enterprise;

import java.util.List;

public class ListContactsByEnterpriseIdCommandResponse {

    private List<EnterpriseContactDTO> contacts;

    public List<EnterpriseContactDTO> getContacts() {
        return contacts;
    }

    public void setContacts(List<EnterpriseContactDTO> contacts) {
        this.contacts = contacts;
    }
}
