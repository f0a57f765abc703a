/*
 * Wraps a list of ContractDTO that is exposed only through getContracts.
 */
package com.taltevo.rest.contract;

import java.util.List;

public class ListContractsResponse {

    private List<ContractDTO> contracts;

    public List<ContractDTO> getContracts() {
        return contracts;
    }
}
