/*
 * Envelope with a list of PmBillItem, a type imported from the app's bill module rather than the
 * rest package; the list is null until set or parsed.
 */
package com.taltevo.organization.pm;

import com.taltevo.android.modual.bill.modual.PmBillItem;
import com.taltevo.rest.RestResponseBase;

import java.util.List;

public class ListFamilyBillsAndPaysByFamilyIdRestResponse extends RestResponseBase {

    private List<PmBillItem> response;

    public List<PmBillItem> getResponse() {
        return response;
    }

    public void setResponse(List<PmBillItem> response) {
        this.response = response;
    }
}
