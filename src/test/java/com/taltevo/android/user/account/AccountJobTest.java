/*
 * Runs the account jobs through the real sign up and logon screens and the app's REST requests,
 * against a StandInServer that each test starts and points the app at. The long test's steps
 * depend on each other. The password set at sign up is the one used at logon, and the token kept
 * in LocalPreferences is what the server is later made to forget.
 */
package com.taltevo.android.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taltevo.android.modual.StandInSession.await;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.user.GetUserInfoRequest;
import com.taltevo.android.rest.user.LogonOffRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The account's jobs through the app's own screens and requests, against the server's stand-in:
 * sign up with the code sent to the phone, log off, log on with the password (a wrong one is
 * refused), and log on again by token when the server has lost the session.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    private static final String PHONE = "13800138000";

    private final TaltevoApp app = (TaltevoApp) RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        // Makes the app's requests go to this server's URL.
        StaticUtils.setServerBase(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void type(Activity activity, String id, String text) {
        ((EditText) activity.findViewById(Res.id(activity, id))).setText(text);
    }

    private static void click(Activity activity, String id) {
        activity.findViewById(Res.id(activity, id)).performClick();
    }

    /** The text of the last toast, which ToastManager shows in its own view. */
    private String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown yet, so await conditions can poll it before
        // any toast exists.
        return toast == null ? null : ((TextView) toast.getView().findViewById(Res.id(app, "toast_text"))).getText().toString();
    }

    /** Whether the screen was started since the last look. */
    private static boolean opened(Activity activity, Class<?> screen) {
        boolean opened = false;
        // Each call drains the queue of started activities, so a screen counts only once; a second
        // call right after returns false.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            opened |= next.getComponent().getClassName().equals(screen.getName());
        }
        return opened;
    }

    @Test
    public void signUpLogOffLogOnAndLogOnByTokenAfterALostSession() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, "et_phone", PHONE);
        click(signUp, "btn_vcode_triggle");
        // Typing the code waits until the server has recorded it for this phone and a token has
        // been stored locally.
        await(() -> server.store().codeSentTo(PHONE) != null && LocalPreferences.getToken(app) != null);
        type(signUp, "et_vcode", server.store().codeSentTo(PHONE));
        type(signUp, "et_password", "secret");
        click(signUp, "btn_sign_up");
        await(() -> opened(signUp, MainActivity.class));
        assertTrue(LocalPreferences.isLoggedIn(app));

        String token = LocalPreferences.getToken(app);
        RestRequestManager.addRequest(new LogonOffRequest(app).call(), this);
        // Log off is done by request, not through a screen; the wait ends when the server no
        // longer maps the old token to a user, and the local state is then cleared to match.
        await(() -> server.store().sessionUser(token) == null);
        LocalPreferences.offLine(app);

        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        type(logon, "et_phone", PHONE);
        type(logon, "et_password", "wrong");
        click(logon, "btn_sign_in");
        // The refused password shows its toast without opening the main screen, which the next
        // line checks.
        await(() -> app.getString(Res.string(app, "toast_sign_in_password_error")).equals(toast()));
        assertFalse(opened(logon, MainActivity.class));
        type(logon, "et_password", "secret");
        click(logon, "btn_sign_in");
        await(() -> opened(logon, MainActivity.class));

        // The server forgets every session while the app still holds its token, so the user info
        // request meets a lost session.
        server.store().loseSessions();
        GetUserInfoRequest userInfo = new GetUserInfoRequest(app);
        RestRequestManager.addRequest(userInfo.call(), this);
        // The cached user carrying the phone shows that the app logged on again by token and
        // finished the request.
        await(() -> UserCacheSupport.get(app) != null && PHONE.equals(UserCacheSupport.get(app).getAccountName()));
        assertEquals(LocalPreferences.getUid(app), (long) UserCacheSupport.get(app).getId());
        // The token the app now holds belongs to a live server session for the same phone.
        assertEquals(PHONE, server.store().sessionUser(LocalPreferences.getToken(app)).phone);
    }

    @Test
    public void logonWithoutAPhoneNumberAsksForOne() {
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        type(logon, "et_password", "secret");
        click(logon, "btn_sign_in");
        // No await here: the missing phone number is reported at once, before any request is sent.
        assertEquals(app.getString(Res.string(app, "toast_sign_in_phone_null")), toast());
        assertFalse(opened(logon, MainActivity.class));
    }
}
