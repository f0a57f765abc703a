/*
 * Exposes a contract's id, its number, its end date as a java.sql.Timestamp and a list of
 * BuildingApartmentDTO, through getters only. ListContractsResponse holds these in its contracts
 * list.
 */
package com.taltevo.rest.contract;

import java.sql.Timestamp;
import java.util.List;

public class ContractDTO {

    private Long id;
    private String contractNumber;
    private Timestamp contractEndDate;
    private List<BuildingApartmentDTO> buildings;

    public Long getId() {
        return id;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public Timestamp getContractEndDate() {
        return contractEndDate;
    }

    public List<BuildingApartmentDTO> getBuildings() {
        return buildings;
    }
}
