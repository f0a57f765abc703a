/*
 * Returns a list of ContactDTO entries; unlike the other list responses here, it has no next-page
 * anchor.
 */
package com.taltevo.rest.user;

import java.util.List;

public class ListContactsCommandResponse {

    private List<ContactDTO> contacts;

    public List<ContactDTO> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactDTO> contacts) {
        this.contacts = contacts;
    }
}
