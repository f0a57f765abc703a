/*
 * Sends a family info update and, once it completes, patches the locally cached family entity with
 * the command's fields. Only fields the command fills in replace cached values, so the cache
 * mirrors the edit without a refetch.
 */
package com.taltevo.android.rest.family;

import android.content.Context;
import android.text.TextUtils;

import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityType;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.family.FamilyDTO;
import com.taltevo.rest.family.UpdateFamilyInfoCommand;

public class UpdateFamilyInfoRequest extends RestRequestBase {

    /**
     * The command is kept so that onBackgroundResult can reuse its id and new field values.
     */
    private UpdateFamilyInfoCommand cmd;

    public UpdateFamilyInfoRequest(Context context, UpdateFamilyInfoCommand command) {
        super(context, command);

        setApi("/family/updateFamilyInfo");
        cmd = command;
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();

        // The lookup uses the MEMBER type code and the command's id. If nothing is cached under
        // that key, the update is skipped.
        Entity entity = EntityCache.get(getContext(), EntityType.MEMBER.getCode(), cmd.getId());
        if (null != entity) {
            // The cached JSON is parsed into the class registered for the entity's stored type,
            // and the cast requires that class to be FamilyDTO-compatible.
            FamilyDTO f = (FamilyDTO) GsonHelper.fromJson(entity.getEntityJson(),
                    EntityType.fromCode(entity.getEntityType()).getClazz());

            // TextUtils.isEmpty treats null and "" alike. For example, a name of "A" with a null
            // description changes the name and keeps the old description.
            if (!TextUtils.isEmpty(cmd.getFamilyAvatarUrl())) {
                f.setAvatarUrl(cmd.getFamilyAvatarUrl());
            }
            if (!TextUtils.isEmpty(cmd.getFamilyDescription())) {
                f.setDescription(cmd.getFamilyDescription());
            }
            if (!TextUtils.isEmpty(cmd.getFamilyName())) {
                f.setName(cmd.getFamilyName());
            }
            if (!TextUtils.isEmpty(cmd.getProofResourceUri())) {
                f.setProofResourceUri(cmd.getProofResourceUri());
            }

            // The patched DTO is turned back into an Entity and written back to the cache.
            EntityCache.update(getContext(), Entity.toEntity(f));
        }
    }
}
