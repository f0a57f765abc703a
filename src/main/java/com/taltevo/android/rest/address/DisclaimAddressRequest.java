/*
 * Disclaims an address, then drops the cached member entity for the family the caller attached, so
 * the local cache stops listing it.
 */
package com.taltevo.android.rest.address;

import android.content.Context;

import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.entity.EntityType;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.address.DisclaimAddressCommand;
import com.taltevo.rest.family.FamilyDTO;

public class DisclaimAddressRequest extends RestRequestBase{

    /**
     * Must be set through setFamilyDTO before the request completes, because the result handling
     * reads its id.
     */
    private FamilyDTO familyDTO;
	
	public DisclaimAddressRequest(Context context, DisclaimAddressCommand command) {
		super(context, command);
		
		setApi("/address/disclaimAddress");
	}
	
	/**
	 * The base handling runs first. The FamilyDTO's id is then used as the key of the cached
	 * MEMBER-type entity to delete. With no FamilyDTO set, the getId call has nothing to read.
	 */
	@Override
	protected void onBackgroundResult() {
		super.onBackgroundResult();

		EntityCache.delete(getContext(), EntityType.MEMBER.getCode(), familyDTO.getId());
		
	}

    public FamilyDTO getFamilyDTO() {
        return familyDTO;
    }

    public void setFamilyDTO(FamilyDTO familyDTO) {
        this.familyDTO = familyDTO;
    }
}
