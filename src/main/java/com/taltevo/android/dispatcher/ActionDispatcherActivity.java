/*
 * Turns an intent carrying an action type code and a data string into one dispatched action.
 * Callers build the intent with the static factory. On creation the activity reads both extras,
 * hands them to the dispatching controller and closes itself.
 */
package com.taltevo.android.dispatcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taltevo.android.developer.ELog;
import com.taltevo.rest.launchpad.ActionType;

public class ActionDispatcherActivity extends Activity {

    private static final String TAG = ActionDispatcherActivity.class.getName();

    public static final String KEY_ACTION_TYPE = "action_Type";
    public static final String KEY_ACTION_DATA = "action_Data";

    public static Intent getIntent(Context context, byte actionType, String actionData){
        Intent intent = new Intent(context, ActionDispatcherActivity.class);
        intent.putExtra(KEY_ACTION_TYPE, actionType);
        intent.putExtra(KEY_ACTION_DATA, actionData);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
    }

    private void parseArguments() {
        // A missing type extra falls back to the NONE code. A missing data extra leaves actionData
        // null, so every handler has to tolerate null data.
        byte actionType = getIntent().getByteExtra(KEY_ACTION_TYPE, ActionType.NONE.getCode());
        String actionData = getIntent().getStringExtra(KEY_ACTION_DATA);
        ELog.d(TAG, "actionType = " + actionType + "  actionData = " + actionData);
        DispachingController.forward(ActionDispatcherActivity.this,actionType,actionData);
        // The handler's action runs inside forward, so it uses this activity before finish() is
        // called.
        finish();
    }

}
