/*
 * A bare activity that displays one string. actionActivity puts the message in the intent, and
 * onCreate reads it back into a centred TextView built in code, with no layout resource.
 */
package com.taltevo.android.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shown when a link cannot be opened: it shows the message it is given.
 */
public class RouterErrorActivity extends Activity {

    /**
     * actionActivity and onCreate share this key, so both must keep using the same one.
     */
    private static final String KEY_MESSAGE = "message";

    public static void actionActivity(Context context, String message) {
        Intent intent = new Intent(context, RouterErrorActivity.class);
        intent.putExtra(KEY_MESSAGE, message);
        // When started from a non-activity context, the intent needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(getIntent().getStringExtra(KEY_MESSAGE));
        setContentView(textView);
    }
}
