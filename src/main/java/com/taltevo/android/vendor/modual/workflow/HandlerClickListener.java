/*
 * Handles taps on FireButtonActivity's handler row, reading the activity's package-private fields
 * and opening the chooser that fits mType. APPROVE_STEP opens the next-handler chooser with the
 * button id, case id, user type, current contact id and saved selection JSON. TRANSFER_STEP opens
 * the contact chooser on request code 1, which the activity's onActivityResult reads, and every
 * other type does nothing.
 */
package com.taltevo.android.vendor.modual.workflow;

import android.view.View;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.vendor.modual.workflow.fragment.ContactsChooseFragment;

class HandlerClickListener extends MildClickListener {
    final FireButtonActivity fireButtonActivity;

    HandlerClickListener(FireButtonActivity fireButtonActivity){
        this.fireButtonActivity = fireButtonActivity;
    }

    @Override
    public void onMildClick(View v) {
        switch (v.getId()){
            case R.id.handler_container:{
                switch (fireButtonActivity.mType) {
                    case NO_STEP: {
                    }
                    break;
                    case START_STEP: {
                    }
                    break;
                    case APPROVE_STEP: {
                        // With no contact this is 0; otherwise the contact's id is narrowed to an
                        // int for the chooser.
                        Long userId = fireButtonActivity.mContact == null ? 0 : fireButtonActivity.mContact.getId();
                        Integer userId1 = userId == null ? 0 : userId.intValue();
                        NextSectionHandllerActivity.actionActivityForResult(fireButtonActivity.mActivity, fireButtonActivity.mButtonId, fireButtonActivity.mFlowCaseId, fireButtonActivity.mFlowUserType, userId1, fireButtonActivity.mJsonData);
                    }
                    break;
                    case REJECT_STEP:
                        break;
                    case TRANSFER_STEP:
                        ContactsChooseFragment.actionActivityForResult(fireButtonActivity.mActivity, null, 1);
                        break;
                    case COMMENT_STEP:
                        break;
                    case ABSORT_STEP:
                        break;
                    case REMINDER_STEP:
                        break;
                    case EVALUATE_STEP:
                        break;
                    case END_STEP:
                        break;
                    default: {
                    }
                    break;
                }
            }
            break;
            default:
                break;
        }
    }
}
