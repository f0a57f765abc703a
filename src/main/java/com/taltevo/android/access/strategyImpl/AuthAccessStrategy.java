/*
 * Gates entry on login state: accessStrategy returns true for a logged-in user, otherwise it shows
 * one reusable prompt and returns false. The dialog is built lazily on the first refusal and kept
 * on the instance. Confirming sends the user to LogonActivity.fromTourist.
 */
package com.taltevo.android.access.strategyImpl;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.taltevo.android.R;
import com.taltevo.android.access.AccessStrategyBase;
import com.taltevo.android.access.IAccessStrategy;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.user.account.LogonActivity;

// 登录授权策略
public class AuthAccessStrategy extends AccessStrategyBase implements IAccessStrategy {

    /**
     * Built once per strategy instance on the first refused check, then reused so repeated checks
     * don't create new dialogs.
     */
    AlertDialog alertDialog;

    public AuthAccessStrategy(Activity context, String targetUrl) {
        super(context, targetUrl);
    }

    /**
     * @return true-可以准入，false-阻隔准入
     */
    @Override
    public boolean accessStrategy() {
        if (LocalPreferences.isLoggedIn(context)) {
            return true;
        } else {
            if (null == alertDialog) {
                alertDialog = new AlertDialog.Builder(context)
                        .setMessage(context.getString(R.string.access_auth_needed))
                        .setNegativeButton(R.string.access_auth_cancel, new DialogInterface.OnClickListener() {
                            // Empty handler: cancelling only closes the dialog, and access stays
                            // refused.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton(R.string.access_auth_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LogonActivity.fromTourist(context);
                            }
                        })
                        .create();
            }

            // Keeps a second refused check from calling show on a dialog that is already visible.
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
            // The call is refused whatever the user later picks in the dialog.
            return false;
        }
    }
}
