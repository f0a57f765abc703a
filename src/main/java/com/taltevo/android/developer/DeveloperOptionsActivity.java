/*
 * Builds its screen in code: a vertical layout with a server field, a save button and four log
 * checkboxes. The field starts with StaticUtils.getServerBase. Save stores the trimmed text
 * through StaticUtils.setServerBase and then closes the screen. Each checkbox calls one ELog
 * setter when it is toggled, so the change applies to the running app at once.
 */
package com.taltevo.android.developer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.tools.StaticUtils;

/**
 * Developer options: the REST server the app talks to (kept under "key_developer_server_base",
 * which debuggable builds read at start) and the log switches.
 */
public class DeveloperOptionsActivity extends Activity {

    public static void action(Context context) {
        Intent intent = new Intent(context, DeveloperOptionsActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application or
        // a service, needs FLAG_ACTIVITY_NEW_TASK. An Activity context starts it in that
        // Activity's own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Developer options");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp of padding, converted to pixels.
        int padding = StaticUtils.dpToPixel(16);
        layout.setPadding(padding, padding, padding, padding);

        TextView label = new TextView(this);
        label.setText("Server");
        layout.addView(label);

        final EditText server = new EditText(this);
        server.setSingleLine(true);
        server.setText(StaticUtils.getServerBase());
        layout.addView(server);

        Button save = new Button(this);
        save.setText("Save server");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = server.getText().toString().trim();
                // An empty or blank entry is ignored: the screen stays open and the stored server
                // is kept.
                if (!value.isEmpty()) {
                    StaticUtils.setServerBase(value);
                    finish();
                }
            }
        });
        layout.addView(save);

        // These two checkboxes start from the current ELog state.
        layout.addView(logSwitch("Log", ELog.isLoggable(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ELog.setLoggable(isChecked);
            }
        }));
        layout.addView(logSwitch("Network log", ELog.isNetworkLoggable(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ELog.setNetworkLoggable(isChecked);
            }
        }));
        // ELog has no getters for the push server and web socket switches, so these two checkboxes
        // always start unchecked.
        layout.addView(logSwitch("Push server log", false, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ELog.setPushServerLoggable(isChecked);
            }
        }));
        layout.addView(logSwitch("Web socket log", false, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ELog.setWebSocketLoggable(isChecked);
            }
        }));
        setContentView(layout);
    }

    private CheckBox logSwitch(String text, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        // The initial state is set before the listener is attached, so setting it doesn't call the
        // listener.
        CheckBox checkBox = new CheckBox(this);
        checkBox.setText(text);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(listener);
        return checkBox;
    }
}
