package com.taltevo.android.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import com.taltevo.android.manager.SharedPreferenceManager;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.volley.vendor.tools.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The developer options' server override: the address saved there is what the requests use from
 * then on, and is kept for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperOptionsActivityTest {

    @Test
    public void savedServerIsUsedByRequestsAndKept() {
        DeveloperOptionsActivity options = Robolectric.buildActivity(DeveloperOptionsActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) options.findViewById(android.R.id.content)).getChildAt(0);
        EditText server = (EditText) layout.getChildAt(1);
        assertEquals(StaticUtils.getServerBase(), server.getText().toString());

        server.setText(" http://127.0.0.1:8089/evh ");
        layout.getChildAt(2).performClick();

        assertTrue(options.isFinishing());
        assertEquals("http://127.0.0.1:8089/evh", Preferences.getServerBase());
        assertEquals("http://127.0.0.1:8089/evh/user/logon", StaticUtils.getUrl("/user/logon"));
        assertEquals("http://127.0.0.1:8089/evh", SharedPreferenceManager.getString(RuntimeEnvironment.getApplication(),
                "key_developer_server_base", null));
    }
}
