/*
 * Reply to an apartment keyword search, whose body is a list of ApartmentDTO. It stays null when
 * no body came, rather than becoming an empty list.
 */
package com.taltevo.address;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.address.ApartmentDTO;
import java.util.List;

public class ListApartmentsByKeywordRestResponse extends RestResponseBase {

    private List<ApartmentDTO> response;

    public List<ApartmentDTO> getResponse() {
        return response;
    }

    public void setResponse(List<ApartmentDTO> response) {
        this.response = response;
    }
}
