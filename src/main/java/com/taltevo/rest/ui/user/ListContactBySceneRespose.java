/*
 * Holds the SceneContactDTO list of a by-scene contact listing; setContacts keeps the reference it
 * is given.
 */
package com.taltevo.rest.ui.user;

import java.util.List;

public class ListContactBySceneRespose {

    private List<SceneContactDTO> contacts;

    public List<SceneContactDTO> getContacts() {
        return contacts;
    }

    public void setContacts(List<SceneContactDTO> contacts) {
        this.contacts = contacts;
    }
}
