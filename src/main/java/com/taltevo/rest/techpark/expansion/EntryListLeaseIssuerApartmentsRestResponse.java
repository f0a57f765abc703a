/*
 * REST envelope whose payload is a list of AddressDTO entries; the list is stored and returned as
 * passed, without copying, and may be null.
 */
package com.taltevo.rest.techpark.expansion;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.address.AddressDTO;
import java.util.List;

public class EntryListLeaseIssuerApartmentsRestResponse extends RestResponseBase {

    private List<AddressDTO> response;

    public List<AddressDTO> getResponse() {
        return response;
    }

    public void setResponse(List<AddressDTO> response) {
        this.response = response;
    }
}
