/*
 * Checks link routing under Robolectric. An ActivityScheme link must start the mapped detail
 * activity with its id as a long extra. A route mapped at run time to a MethodInvoker must receive
 * the query parameters converted to the types registered in ExtraTypes. A link with no mapping
 * must make Router.open return false and call only the callback's notFound.
 */
package com.taltevo.android.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taltevo.android.app.scheme.impl.ActivityScheme;
import com.taltevo.android.modual.activity.activity.ActivityDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A link opens its route: an activity route gets the query as typed extras, a method route gets
 * them as a bundle, and an unknown link reaches only notFound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterTest {

    @Test
    public void activitySchemeLinkOpensTheDetailRouteWithItsId() {
        // the app's own detail route (the mappings are shared by every test of the run: none is remapped)
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The path segment 42 must arrive as the long extra activityId; reading it with default 0
        // makes a missing extra fail the assertion.
        assertTrue(new ActivityScheme(activity, "zl-999999://activity/detail/42").handle());

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(42L, started.getLongExtra("activityId", 0));
    }

    @Test
    public void methodRouteGetsTypedBundleAndUnknownLinkIsNotFound() {
        final Bundle[] got = new Bundle[1];
        // Only the listed names are converted: timeout to int and supportSkip to boolean. The name
        // parameter is not listed, so it stays a string, with %20 decoded to a space.
        ExtraTypes types = new ExtraTypes();
        types.setIntExtra(new String[]{"timeout"});
        types.setBooleanExtra(new String[]{"supportSkip"});
        // The second argument is null and a MethodInvoker is given; the test expects opening the
        // route to call invoke with the bundle.
        Router.map("test/invoke", null, new MethodInvoker() {
            @Override
            public void invoke(Context context, Bundle bundle) {
                got[0] = bundle;
            }
        }, types);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // invoke must run before open returns, because got[0] is read on the very next line.
        assertTrue(Router.open(activity, "zl://test/invoke?timeout=5&supportSkip=true&name=a%20b"));
        assertEquals(5, got[0].getInt("timeout"));
        assertTrue(got[0].getBoolean("supportSkip"));
        assertEquals("a b", got[0].getString("name"));

        final Uri[] notFound = new Uri[1];
        // Every hook except notFound throws AssertionError, so the test fails if the unknown link
        // reaches beforeOpen, afterOpen or error.
        assertFalse(Router.open(activity, "zl://404", new RouterCallback() {
            public void notFound(Context context, Uri uri) { notFound[0] = uri; }
            public void beforeOpen(Context context, Uri uri) { throw new AssertionError(); }
            public void afterOpen(Context context, Uri uri) { throw new AssertionError(); }
            public void error(Context context, Uri uri, Throwable e) { throw new AssertionError(); }
        }));
        // notFound receives the uri parsed from the exact string passed to open.
        assertEquals("zl://404", notFound[0].toString());
    }
}
