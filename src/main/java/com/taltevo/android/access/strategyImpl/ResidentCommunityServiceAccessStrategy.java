/*
 * Lets the user into a resident community service only when their group member status is set and
 * is neither inactive nor waiting. Otherwise it returns false and sends them toward the address
 * screen.
 */
package com.taltevo.android.access.strategyImpl;

import android.app.Activity;

import com.taltevo.android.access.AccessStrategy;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.modual.address.AddressInfoActivity;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.rest.group.GroupMemberStatus;

public class ResidentCommunityServiceAccessStrategy extends AccessStrategy {

    public ResidentCommunityServiceAccessStrategy(Activity context, String redundancy) {
        super(context, redundancy);
    }

    @Override
    public boolean verify() {
        // Stays false on every path that leads to a dialog or to the address screen.
        boolean verify = false;

        GroupMemberStatus status = EntityHelper.getGroupMemberStatus();
        // A null or inactive status shows a prompt whose confirm button opens the address screen;
        // cancel does nothing.
        if (status == null || status.getCode() == GroupMemberStatus.INACTIVE.getCode()) {
            new ConfirmDialog(context, context.getString(Res.string(context, "prompt_dialog_title")),
                    context.getString(Res.string(context, "access_need_address")),
                    new ConfirmDialog.OnConfirmClickedListener() {
                        @Override
                        public void onCancelClicked() {
                        }

                        @Override
                        public void onConfirmClicked() {
                            AddressInfoActivity.actionActivity(context);

                        }
                    }).show();

        } else {
            // Waiting statuses open the address screen directly with no prompt. Every status not
            // listed here, such as ACTIVE, grants access.
            switch (status) {
                case INACTIVE:
                case WAITING_FOR_APPROVAL:
                case WAITING_FOR_ACCEPTANCE:
                    AddressInfoActivity.actionActivity(context);
                    break;

                default:
                    verify = true;
                    break;
            }
        }

        return verify;
    }

}
