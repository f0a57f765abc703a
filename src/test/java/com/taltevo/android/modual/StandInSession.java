package com.taltevo.android.modual;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.user.GetUserInfoRequest;
import com.taltevo.android.rest.user.SetCurrentCommunityRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.user.account.SignUpActivity;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.SetCurrentCommunityCommand;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** For the module jobs' tests: the server's stand-in, and a user signed up on it through the app. */
public final class StandInSession {

    private StandInSession() {
    }

    /** Starts the stand-in and points the app at it. */
    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer().start();
        StaticUtils.setServerBase(server.url());
        return server;
    }

    /** The stand-in's answer to a call made from another phone. */
    public static String call(StandInServer server, String path) throws Exception {
        // Goes through java.net directly rather than the app's request manager; the body is read
        // whole and decoded as UTF-8.
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The login token, URL-encoded, of a user who logs on from another phone. */
    public static String tokenOf(StandInServer server, String phone, String password) throws Exception {
        // Expects a JSON body whose response object holds loginToken; the token is URL-encoded so
        // a caller can put it straight into a query string.
        return URLEncoder.encode(JsonParser.parseString(call(server, "/user/logon?userIdentifier=" + phone + "&password=" + password))
                .getAsJsonObject().getAsJsonObject("response").get("loginToken").getAsString(), "UTF-8");
    }

    /** Idles the main looper until done, for up to 10 s. */
    public static void await(BooleanSupplier done) throws Exception {
        // The deadline is fixed at 10000 ms from the call; the condition is checked before any
        // idling, so one that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Once the deadline passes with the condition still false, the assertion fails the
            // test instead of looping forever.
            assertTrue(System.currentTimeMillis() < end);
            // Runs the tasks posted to the main looper, where request callbacks and view updates
            // land; the sleep then gives other threads time before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The view is looked up by resource name through Res.id, so the id is resolved at run time
     * from the string.
     */
    private static void type(Activity activity, String id, String text) {
        ((EditText) activity.findViewById(Res.id(activity, id))).setText(text);
    }

    /** Signs a user up with the code the stand-in sent, through the sign-up screen, and loads his info. */
    public static void logOn(StandInServer server, String phone) throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, "et_phone", phone);
        signUp.findViewById(Res.id(signUp, "btn_vcode_triggle")).performClick();
        await(() -> server.store().codeSentTo(phone) != null && LocalPreferences.getToken(RuntimeEnvironment.getApplication()) != null);
        type(signUp, "et_vcode", server.store().codeSentTo(phone));
        type(signUp, "et_password", "secret");
        signUp.findViewById(Res.id(signUp, "btn_sign_up")).performClick();
        await(() -> LocalPreferences.isLoggedIn(RuntimeEnvironment.getApplication()));
        // After logging in, the user's info is fetched explicitly and the wait holds until the
        // cache has an id, so tests can rely on the cached user.
        RestRequestManager.addRequest(new GetUserInfoRequest(RuntimeEnvironment.getApplication()).call(), signUp);
        await(() -> UserCacheSupport.get(RuntimeEnvironment.getApplication()).getId() != null);
        // the home screen that the sign-up opened is not the job under test; Robolectric lists it among
        // those started for a result too, where a test awaiting a picker would take it for one
        shadowOf(signUp).clearNextStartedActivities();
    }

    /** The view under root that is shown with the text, or null. */
    public static View find(View root, String text) {
        // Matches only an exactly equal text on a view that is shown, so hidden copies of the same
        // text are skipped.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        // The loop runs only for ViewGroups, searching depth-first and returning the first match
        // in child order.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits until a view under root shows the text, root laid out at 480x800 as each 20 ms of frames pass. */
    public static void awaitShown(View root, String text) throws Exception {
        await(() -> {
            // Each check first advances the looper clock by 20 ms, so delayed posts and frames get
            // to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // An exact 480 by 800 measure and layout on every pass gives the views real sizes, so
            // rows that need a size are created before find looks for them.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            return find(root, text) != null;
        });
    }

    /** The phone is at the point, as its GPS fixes it. */
    public static void standAt(double latitude, double longitude) {
        // The permission is granted first, then the GPS provider is enabled and fed one fix at the
        // given point.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    /** Makes the community the user's current one, as the community picker does, once the server has it so. */
    public static void pickCommunity(long communityId) throws Exception {
        SetCurrentCommunityCommand cmd = new SetCurrentCommunityCommand();
        cmd.setCommunityId(communityId);
        SetCurrentCommunityRequest request = new SetCurrentCommunityRequest(RuntimeEnvironment.getApplication(), cmd);
        Bundle bundle = new Bundle();
        // The bundle carries the same id under key_community_id, next to the command.
        bundle.putLong("key_community_id", communityId);
        request.setBundle(bundle);
        RestRequestManager.addRequest(request.call(), RuntimeEnvironment.getApplication());
        // Done only when the app's own current-community id equals the requested one, which means
        // the response has been handled on the device.
        await(() -> EntityHelper.getCurrentCommunityId() == communityId);
    }

    /** Sends the request and waits until its answer has been handled. */
    public static void send(RestRequestBase request) throws Exception {
        // Set by the complete callback; await polls it from the test thread.
        AtomicBoolean done = new AtomicBoolean();
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                done.set(true);
                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
                // An error never sets done, so a failed request makes await time out and fail the
                // test after 10 s.
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
            }
        });
        RestRequestManager.addRequest(request.call(), RuntimeEnvironment.getApplication());
        await(done::get);
    }
}
