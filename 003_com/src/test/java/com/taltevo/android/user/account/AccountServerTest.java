package com.taltevo.android.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.taltevo.android.volley.VolleyTrigger;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.NetStateHelper;
import com.taltevo.android.volley.vendor.tools.Preferences;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.user.LogonCommand;
import com.taltevo.rest.user.LogonCommandResponse;
import com.taltevo.rest.user.SignupCommand;
import com.taltevo.rest.user.UserInfo;
import com.taltevo.rest.user.VerifyAndLogonCommand;
import com.taltevo.user.GetUserInfoRestResponse;
import com.taltevo.user.LogonRestResponse;
import com.taltevo.user.VerifyAndLogonRestResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * The account's job against the server's stand-in, through RestRequestBase and GsonRequest as the
 * account's requests send it: sign up with the code sent to the phone, log on with the password,
 * then read the user's info with the logon token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountServerTest {

    private static final String PHONE = "13800138000";

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private int errorCode;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        VolleyTrigger.initialize(app, server.url(), "/cache/", new NetStateHelper(app));
        VolleyTrigger.getNetHelper().resume();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sends the command to the api as the app does; returns the parsed reply, or null on an error. */
    private RestResponseBase call(String api, Object command, Class<?> responseClass) throws Exception {
        RestRequestBase request = new RestRequestBase(app, command);
        request.setApi(api);
        request.setResponseClazz(responseClass);
        boolean[] done = new boolean[1];
        errorCode = 0;
        request.setRestCallback(new RestCallback() {
            @Override
            public void onRestStateChanged(RestRequestBase r, RestRequestBase.RestState state) {
                done[0] |= state == RestRequestBase.RestState.DONE || state == RestRequestBase.RestState.QUIT;
            }

            @Override
            public boolean onRestComplete(RestRequestBase r, RestResponseBase response) {
                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase r, int code, String description) {
                errorCode = code;
                return true;
            }
        });
        RestRequestManager.addRequest(request.call(), this);
        for (long end = System.currentTimeMillis() + 10000; !done[0] && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return errorCode == 0 ? request.getRestResponse() : null;
    }

    private void saveToken(String token) {
        app.getSharedPreferences(Preferences.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(Preferences.KEY_TOKEN, token).commit();
    }

    @Test
    public void signUpThenLogOnThenGetUserInfo() throws Exception {
        SignupCommand signup = new SignupCommand();
        signup.setUserIdentifier(PHONE);
        String signupToken = ((StringRestResponse) call(ApiConstants.USER_SIGNUP_URL, signup,
                StringRestResponse.class)).getResponse();

        VerifyAndLogonCommand verify = new VerifyAndLogonCommand();
        verify.setSignupToken(signupToken);
        verify.setPassword("secret");
        String code = server.store().codeSentTo(PHONE);
        verify.setVerificationCode(code.equals("000000") ? "000001" : "000000");
        assertNotNull(code);
        call(ApiConstants.USER_VERIFYANDLOGON_URL, verify, VerifyAndLogonRestResponse.class);
        assertEquals(403, errorCode);
        verify.setVerificationCode(code);
        LogonCommandResponse signedUp = ((VerifyAndLogonRestResponse) call(ApiConstants.USER_VERIFYANDLOGON_URL,
                verify, VerifyAndLogonRestResponse.class)).getResponse();

        LogonCommand logon = new LogonCommand();
        logon.setUserIdentifier(PHONE);
        logon.setPassword("wrong");
        call(ApiConstants.USER_LOGON_URL, logon, LogonRestResponse.class);
        assertEquals(403, errorCode);
        logon.setPassword("secret");
        LogonCommandResponse logonResponse = ((LogonRestResponse) call(ApiConstants.USER_LOGON_URL, logon,
                LogonRestResponse.class)).getResponse();
        assertEquals(signedUp.getUid(), logonResponse.getUid());

        saveToken(logonResponse.getLoginToken());
        UserInfo info = ((GetUserInfoRestResponse) call(ApiConstants.USER_GETUSERINFO_URL, new Object(),
                GetUserInfoRestResponse.class)).getResponse();
        assertEquals(signedUp.getUid(), info.getId());
        assertEquals(PHONE, info.getPhones().get(0));
    }
}
