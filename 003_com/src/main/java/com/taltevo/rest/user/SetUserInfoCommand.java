package com.taltevo.rest.user;

public class SetUserInfoCommand {

    private Byte gender;

    public Byte getGender() {
        return gender;
    }

    public void setGender(Byte gender) {
        this.gender = gender;
    }
}
