/*
 * Creates an enterprise contact for a user id and then updates the cached enterprise that contact
 * belongs to. The background hook reads the new contact from the response and copies its status
 * into that enterprise's cached copy.
 */
package com.taltevo.android.rest.contact;

import android.content.Context;

import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityType;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.enterprise.CreateContactByUserIdCommandRestResponse;
import com.taltevo.rest.enterprise.CreateContactByUserIdCommand;
import com.taltevo.rest.enterprise.EnterpriseContactDTO;
import com.taltevo.rest.enterprise.EnterpriseDTO;

public class CreateContactByUserIdRequest extends RestRequestBase {

	public CreateContactByUserIdRequest(Context context, CreateContactByUserIdCommand request) {
		super(context, request);

		setApi("/contact/createContactByUserIdCommand");
		setResponseClazz(CreateContactByUserIdCommandRestResponse.class);
	}

	@Override
	protected void onBackgroundResult() {
		super.onBackgroundResult();

		CreateContactByUserIdCommandRestResponse restResponse = (CreateContactByUserIdCommandRestResponse)getRestResponse();
		EnterpriseContactDTO contact = restResponse.getResponse();

		// 更新入住的企业状态
		Entity entityEnterprise = EntityCache.get(getContext(), EntityType.MEMBER.getCode(), contact.getEnterpriseId());
		// The enterprise is looked up under the MEMBER entity type with the contact's enterprise
		// id; if it was never cached, nothing is written.
		if (entityEnterprise != null) {
			// The cached JSON is decoded back into an EnterpriseDTO, so its other fields survive,
			// and only the contact status is replaced before it is stored again.
			EnterpriseDTO enterpriseDTO = GsonHelper.fromJson(entityEnterprise.getEntityJson(), EnterpriseDTO.class);
			enterpriseDTO.setContactStatus(contact.getStatus());
			EntityCache.update(getContext(), Entity.toEntity(enterpriseDTO));
		}
	}

}
