/*
 * Routes a group payload to one of three group screens. A private group goes through the
 * join-by-QR-code service along with the inviter id. Otherwise the cached group decides whether
 * the creator's info screen or the general public info screen opens.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.group.fragment.PublicGroupInfoForCreatorFragment;
import com.taltevo.android.group.fragment.PublicGroupInfoFragment;
import com.taltevo.android.group.services.JoinGroupByQRCodeService;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.common.GroupDetailActionData;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupPrivacy;

public class ActionGroupDetail extends ActionBase {

    public ActionGroupDetail(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        GroupDetailActionData data = GsonHelper.fromJson(actionData, GroupDetailActionData.class);
        if (data!=null) {
           // The null test guards the unboxing in the comparison. A missing flag is treated as not
           // private.
           if (data.getPrivateFlag()!= null && data.getPrivateFlag() == GroupPrivacy.PRIVATE.getCode()) {
                JoinGroupByQRCodeService.startService(context, data.getGroupId(), data.getInviterId());
            }else {
                GroupDTO groupDTO = GroupCacheSupport.getByGroupId(context, data.getGroupId());
                // The creator screen opens only when the cached group's creator uid equals the
                // locally stored uid. A group missing from the cache falls through to the general
                // screen.
                if (groupDTO != null && (groupDTO.getCreatorUid() != null
                        && groupDTO.getCreatorUid() == LocalPreferences.getUid(context)))
                    PublicGroupInfoForCreatorFragment.actionActivity(context, data.getGroupId());
                else {
                    PublicGroupInfoFragment.action(context, data.getGroupId());
                }
            }
        }
    }
}
