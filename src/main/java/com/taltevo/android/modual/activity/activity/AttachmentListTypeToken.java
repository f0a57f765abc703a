/*
 * Gson type token that carries the generic type List<AttachmentDTO> for deserialization and holds
 * the owning activity.
 */
package com.taltevo.android.modual.activity.activity;

import com.taltevo.rest.forum.AttachmentDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AttachmentListTypeToken extends TypeToken<List<AttachmentDTO>> {
	final AddActivityActivity activity;
	
	AttachmentListTypeToken(AddActivityActivity activity) {
		this.activity = activity;
	}
}
