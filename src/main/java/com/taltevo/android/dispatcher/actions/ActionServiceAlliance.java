/*
 * Parses service-alliance data and opens the service alliance screen with its type and parent id.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.vendor.modual.servicealliance.ServiceAllianceActivity;
import com.taltevo.android.volley.vendor.tools.GsonHelper;

public class ActionServiceAlliance extends ActionBase {
    public ActionServiceAlliance(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        if (null != actionData) {
            ServiceAllianceActionData data = GsonHelper.fromJson(actionData, ServiceAllianceActionData.class);
            if (null != data) {
                ServiceAllianceActivity.actionActivity(context, data.type, data.parentId);
            }
        }

    }

    /**
     * Gson fills these private fields by reflection from the JSON keys type and parentId.
     */
    class ServiceAllianceActionData {
        /**
         * This field is boxed, so a missing type key leaves null rather than 0.
         */
        private Byte type;
        /**
         * This field is primitive, so a missing parentId becomes 0.
         */
        private long parentId;
    }

}
