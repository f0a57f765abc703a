/*
 * Gates the forum named by redundancy, read as a forum id. Only the default forum needs a group
 * member status that is neither null nor inactive; every other forum passes. A null redundancy
 * returns false with no prompt.
 */
package com.taltevo.android.access.strategyImpl;

import android.app.Activity;

import com.taltevo.android.access.AccessStrategy;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.forum.ForumHelper;
import com.taltevo.android.modual.address.AddressInfoActivity;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.rest.group.GroupMemberStatus;

public class ResidentCommunityForumAccessStrategy extends AccessStrategy {

    public ResidentCommunityForumAccessStrategy(Activity context, String redundancy) {
        super(context, redundancy);
    }

    @Override
    public boolean verify() {
        boolean verify = false;
        if (redundancy != null) {
            // redundancy must hold a decimal long; Long.valueOf throws NumberFormatException
            // otherwise.
            long forumId = Long.valueOf(redundancy);

            // For example, if the default forum id is 7, a redundancy of "7" goes through the
            // status check while "12" returns true at once.
            if (forumId == ForumHelper.getDefaultForumId()) {

                GroupMemberStatus status = EntityHelper.getGroupMemberStatus();

                if(status!=null && status.getCode()!=GroupMemberStatus.INACTIVE.getCode()){
                    verify = true;
                }else {
                    // verify returns false before the user answers; confirming opens the address
                    // screen.
                    new ConfirmDialog(context, Res.string(context, "prompt_dialog_title"),
                            Res.string(context, "access_need_address"),
                            new ConfirmDialog.OnConfirmClickedListener() {
                                @Override
                                public void onCancelClicked() {
                                }

                                @Override
                                public void onConfirmClicked() {
                                    AddressInfoActivity.actionActivity(context);

                                }
                            }).show();
                }
            } else {
                verify = true;
            }
        }
        return verify;
    }

}
