/*
 * Checks profile editing end to end. setUp starts a StandInServer and signs a user up through
 * AccountScreensTest.signUp. It then loads that user into UserCacheSupport with a
 * GetUserInfoRequest and waits until the cached account name is the phone. The editor test picks a
 * gender on UserInfoSexActivity and hands its result back to MyProfileEditorActivity by hand. It
 * then saves and reads the values back from the cache and from UserInfoActivity. The other test
 * checks the picker on its own.
 */
package com.taltevo.android.user.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.rest.user.GetUserInfoRequest;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.user.account.AccountScreensTest;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.user.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

/**
 * The profile against the server's stand-in: the user edits nickname and gender (picked on the
 * gender screen) and saves; the cached user and the server take them, and another screen showing
 * the user (UserInfoActivity) reads them back from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    /**
     * Used both to sign up and to recognise the moment the cached user has been loaded.
     */
    private static final String PHONE = "13800138004";

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        StaticUtils.setServerBase(server.url());
        AccountScreensTest.signUp(server, PHONE, "secret");
        GetUserInfoRequest request = new GetUserInfoRequest(app);
        RestRequestManager.addRequest(request.call(), this);
        // The editor opened in the test starts from the cache, so it must already hold this user.
        AccountScreensTest.await(() -> PHONE.equals(UserCacheSupport.get(app).getAccountName()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void editedNicknameAndGenderReachServerAndCache() throws Exception {
        Activity editor = Robolectric.buildActivity(MyProfileEditorActivity.class).setup().get();
        editor.findViewById(R.id.tv_gender).performClick();
        // Robolectric records the picker's intent instead of launching it, so the test builds the
        // picker from that intent and passes its result back with receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        Activity sex = Robolectric.buildActivity(UserInfoSexActivity.class, pick.intent).setup().get();
        sex.findViewById(R.id.sex_female).performClick();
        shadowOf(editor).receiveResult(pick.intent, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        // The gender row now shows the female label, which shows the editor read the picker's
        // result.
        assertEquals(app.getString(R.string.female), ((TextView) editor.findViewById(R.id.tv_gender)).getText().toString());

        ((EditText) editor.findViewById(R.id.et_nick_name)).setText("Lin");
        editor.findViewById(R.id.btn_save).performClick();
        // The editor finishes once the save's answer has been handled, so the cache is read only
        // after that.
        AccountScreensTest.await(editor::isFinishing);
        UserInfo cached = UserCacheSupport.get(app);
        assertEquals("Lin", cached.getNickName());
        // getGender is boxed; byteValue lets it compare with the Gender code.
        assertEquals(Gender.FEMALE.getCode(), cached.getGender().byteValue());

        // UserInfoActivity loads the user whose id comes in key_user_id, so the name it shows
        // comes from the server rather than from the editor.
        Intent show = new Intent(app, UserInfoActivity.class).putExtra("key_user_id", cached.getId());
        Activity info = Robolectric.buildActivity(UserInfoActivity.class, show).setup().get();
        TextView name = info.findViewById(R.id.user_info_tv_name);
        // The name view stays empty until the answer arrives, so any text means it has arrived.
        AccountScreensTest.await(() -> name.getText().length() > 0);
        assertEquals("Lin", name.getText().toString());
    }

    @Test
    public void pickingTheCurrentGenderKeepsThePickerOpen() {
        // Built with no intent, the picker treats the secret choice as current: tapping it leaves
        // the screen open, while tapping male sets a result.
        Activity sex = Robolectric.buildActivity(UserInfoSexActivity.class).setup().get();
        sex.findViewById(R.id.sex_secret).performClick();
        assertFalse(sex.isFinishing());
        sex.findViewById(R.id.sex_male).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(sex).getResultCode());
        // The default of -1 matches no Gender code, so a missing extra cannot pass.
        assertEquals(Gender.MALE.getCode(), shadowOf(sex).getResultIntent().getByteExtra(UserInfoSexActivity.KEY_SEX, (byte) -1));
    }
}
