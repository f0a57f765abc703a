/*
 * Read-only bundle of three lists: FamilyDTO entries, OrgAddressDTO entries and
 * PmTaskHistoryAddressDTO history addresses, each null if never filled.
 */
package com.taltevo.rest.pmtask;

import com.taltevo.rest.family.FamilyDTO;
import com.taltevo.rest.organization.OrgAddressDTO;
import java.util.List;

public class GetUserRelatedAddressByCommunityResponse {

    private List<FamilyDTO> familyList;
    private List<OrgAddressDTO> organizationList;
    private List<PmTaskHistoryAddressDTO> historyAddresses;

    public List<FamilyDTO> getFamilyList() {
        return familyList;
    }

    public List<OrgAddressDTO> getOrganizationList() {
        return organizationList;
    }

    public List<PmTaskHistoryAddressDTO> getHistoryAddresses() {
        return historyAddresses;
    }
}
