/*
 * Opens a family's conversation from a payload holding a family id. The family is looked up in the
 * local entity cache, and that entry decides which view to show. A family absent from the cache
 * opens nothing.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityType;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.common.FamilyDetailActionData;
import com.taltevo.rest.family.FamilyDTO;
import com.taltevo.rest.group.GroupMemberStatus;

public class ActionFamilyDetail extends ActionBase {

    public ActionFamilyDetail(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        FamilyDetailActionData data = GsonHelper.fromJson(actionData, FamilyDetailActionData.class);
        if (data!=null){
            // The null test comes first because comparing a null boxed id with 0 would unbox and
            // throw. Either case shows a toast.
            if (data.getFamilyId() == null || data.getFamilyId() == 0) {
                ToastManager.showToastShort(context, Res.string(context,"toast_family_detail_invalid_id"));
            }else {
                // Families are cached under the MEMBER entity type. Their JSON is parsed with that
                // type's registered class and then cast to FamilyDTO.
                Entity entity = EntityCache.get(context, EntityType.MEMBER.getCode(),data.getFamilyId());
                if (entity!=null){
                    try {
                        // A parse failure or a ClassCastException is caught below and only
                        // printed, so a malformed cache entry opens nothing.
                        FamilyDTO familyDTO = (FamilyDTO) GsonHelper.fromJson(entity.getEntityJson(), EntityType.MEMBER.getClazz());
                        // Active members open the family conversation (2), others the member view (6)
                        if (familyDTO!=null && familyDTO.getId()!=null && (familyDTO.getMembershipStatus()!=null && familyDTO.getMembershipStatus() == GroupMemberStatus.ACTIVE.getCode())) {
                            ConversationActivity.actionConversation(context, 2,data.getFamilyId());
                        } else {
                            ConversationActivity.actionConversation(context, 6,data.getFamilyId());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
