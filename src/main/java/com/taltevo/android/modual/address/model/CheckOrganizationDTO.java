/*
 * Wraps an OrganizationDTO together with a flag saying whether it is chosen.
 */
package com.taltevo.android.modual.address.model;

import com.taltevo.rest.organization.OrganizationDTO;

public class CheckOrganizationDTO {

	/**
	 * Defaults to false until setChoosen is called.
	 */
	private boolean isChoosen;
	private OrganizationDTO organizationDTO;
	
	public CheckOrganizationDTO() {
	}
	public boolean isChoosen() {
		return isChoosen;
	}
	public void setChoosen(boolean isChoosen) {
		this.isChoosen = isChoosen;
	}
	public OrganizationDTO getOrganizationDTO() {
		return organizationDTO;
	}
	public void setOrganizationDTO(OrganizationDTO organizationDTO) {
		this.organizationDTO = organizationDTO;
	}

}
