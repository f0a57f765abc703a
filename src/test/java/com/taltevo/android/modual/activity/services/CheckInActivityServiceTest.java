/*
 * Sends a CHECKIN_ACTIVITY action through ActionDispatcherActivity and follows it to the post
 * screen, with a StandInServer started before each test and stopped after it. The dispatcher must
 * start CheckInActivityService with the action's data. The test then creates that service by hand
 * and gives it one start command. It waits until the application has recorded a started activity
 * and checks that this is PostDetailActivity with the forum and post ids.
 */
package com.taltevo.android.modual.activity.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.taltevo.android.dispatcher.ActionDispatcherActivity;
import com.taltevo.android.forum.activity.PostDetailActivity;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.pushserver.PushServer;
import com.taltevo.rest.launchpad.ActionType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * The check-in action (an activity's check-in code) starts the check-in service, which sends the
 * check-in and opens the activity's post.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInActivityServiceTest {

    /**
     * The post is started on the application, not on the dispatcher, so it is read from the
     * application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void checkInActionStartsTheServiceWhichOpensThePost() throws Exception {
        // The JSON carries forumId 3, topicId 4 and activityId 9, and 3 and 4 reappear as FORUM_ID
        // and POST_ID on the post's Intent.
        Intent action = ActionDispatcherActivity.getIntent(app, ActionType.CHECKIN_ACTIVITY.getCode(),
                "{\"forumId\":3,\"topicId\":4,\"activityId\":9}");
        ActionDispatcherActivity dispatcher = Robolectric.buildActivity(ActionDispatcherActivity.class, action).setup().get();
        Intent service = shadowOf(dispatcher).getNextStartedService();
        // Starts queued for PushServer come before the check-in service and are read past one by
        // one.
        while (service.getComponent().getClassName().equals(PushServer.class.getName())) {
            service = shadowOf(dispatcher).getNextStartedService(); // the app's start
        }
        assertEquals(CheckInActivityService.class.getName(), service.getComponent().getClassName());

        // startCommand(0, 1) passes flags 0 and start id 1, which drives the service as a single
        // start would.
        Robolectric.buildService(CheckInActivityService.class, service).create().startCommand(0, 1);
        // peekNextStartedActivity leaves the Intent queued, so getNextStartedActivity below still
        // returns it.
        StandInSession.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent post = shadowOf(app).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(3L, post.getLongExtra("FORUM_ID", 0));
        assertEquals(4L, post.getLongExtra("POST_ID", 0));
    }
}
