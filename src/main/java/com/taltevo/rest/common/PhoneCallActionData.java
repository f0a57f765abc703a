/*
 * Wraps one list of phone strings. The getter returns, and the setter stores, the same ArrayList
 * reference.
 */
package com.taltevo.rest.common;

import java.util.ArrayList;

public class PhoneCallActionData {

    private ArrayList<String> callPhones;

    public ArrayList<String> getCallPhones() {
        return callPhones;
    }

    public void setCallPhones(ArrayList<String> callPhones) {
        this.callPhones = callPhones;
    }
}
