/*
 * Mutable bean pairing a user name and contact token with an address string and an id. Each setter
 * stores its argument unchanged, so null clears a field, and no field is checked against another.
 */
package com.taltevo.rest.openapi;

public class UserServiceAddressDTO {
    private Long id;
    private String userName;
    private String contactToken;
    private String address;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContactToken() {
        return contactToken;
    }

    public void setContactToken(String contactToken) {
        this.contactToken = contactToken;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
