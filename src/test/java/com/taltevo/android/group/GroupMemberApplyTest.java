package com.taltevo.android.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.taltevo.android.R;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.volley.VolleyTrigger;
import com.taltevo.android.volley.vendor.tools.NetStateHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A request to join a group, opened as the "group/member-apply" route opens it (groupId and
 * memberId as strings): the applicant is loaded, a waiting request offers agree and refuse and
 * agreeing approves that member of that group, while a handled one only shows its outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberApplyTest {

    private HttpServer server;
    /**
     * Every request received, kept as its URI without the token plus a space and the body. Reads
     * and writes lock on it because the server's handler thread adds to it.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * memberStatus given back in the snapshot reply; each test sets it before calling open.
     */
    private int status;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, which is read back from getAddress for the base
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The body is read in full before the reply; InputStream.transferTo needs Java 9
                // or later.
                in.transferTo(body);
            }
            String path = exchange.getRequestURI().getPath();
            synchronized (seen) {
                // The regex drops token=value and the & after it, so "/evh/x?token=abc&groupId=5"
                // is recorded as "/evh/x?groupId=5 " followed by the body, and the asserts need
                // not know the token.
                seen.add(exchange.getRequestURI().toString().replaceAll("token=[^&]*&?", "") + " " + body);
            }
            // Only the snapshot call gets member data; its groupId 5 and memberId 7 match what
            // open passes.
            String reply = path.endsWith("/group/getGroupMemberSnapshot")
                    ? "{\"errorCode\":200,\"response\":{\"groupId\":5,\"memberId\":7,\"memberNickName\":\"Ann\",\"memberStatus\":" + status + "}}"
                    : "{\"errorCode\":200,\"response\":\"ok\"}";
            byte[] bytes = reply.getBytes("UTF-8");
            // The content length is the exact byte count of the UTF-8 reply.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        VolleyTrigger.initialize(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/evh",
                "/cache/", new NetStateHelper(app));
        // resume is called right after initialize, before any screen sends a request.
        VolleyTrigger.getNetHelper().resume();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Activity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentLaunch.class);
        // The fragment is named by its class string, and both ids are passed as strings.
        intent.putExtra("fragment-name", "com.taltevo.android.group.fragment.GroupMemberApplyHandleFragment2");
        intent.putExtra("groupId", "5");
        intent.putExtra("memberId", "7");
        Activity activity = Robolectric.buildActivity(FragmentLaunch.class, intent).setup().get();
        // open returns only once the applicant's name from the snapshot shows, so the first
        // recorded request is the snapshot.
        waitFor(activity, () -> "Ann".equals(((TextView) activity.findViewById(R.id.apply_item_user_name)).getText().toString()));
        return activity;
    }

    private void waitFor(Activity activity, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 seconds, idling the main looper each round so delivered responses
        // run; the final assert fails the test on timeout.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void agreeingApprovesTheApplicantOfThatGroup() throws Exception {
        status = 1; // waiting for approval
        Activity activity = open();
        // The recorded request is the failure message, so a mismatch shows what was actually sent.
        assertTrue(seen.get(0), seen.get(0).matches("/evh/group/getGroupMemberSnapshot\\?.*groupId=5.*memberId=7.*"));
        View agree = activity.findViewById(R.id.notice_apply_btn_agree);
        assertEquals(View.VISIBLE, agree.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notice_apply_btn_refuse).getVisibility());

        agree.performClick();
        waitFor(activity, activity::isFinishing);
        // The approve call sends groupId=5&userId=7 as its body, which follows the space the
        // recorder adds.
        assertTrue(seen.get(1), seen.get(1).matches("/evh/group/approveJoinRequest.* groupId=5&userId=7"));
    }

    @Test
    public void aHandledRequestShowsItsOutcomeWithoutButtons() throws Exception {
        status = 4; // rejected
        Activity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.notice_apply_btn_agree).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.notice_apply_btn_refuse).getVisibility());
        // With status 4, both buttons are gone and the content shows the refused text.
        assertEquals(activity.getString(R.string.notice_apply_refuse_done),
                ((TextView) activity.findViewById(R.id.apply_item_content)).getText().toString());
    }
}
