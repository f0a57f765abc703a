/*
 * Seeds one commercial community with three enterprises, two on one mail domain and one on
 * another, and logs on before any screen is built. A plain Activity stands as the search screen
 * that starts the join. openAndSubmit starts JoinEnterpriseByMailActivity with the community's id
 * and name, types a mail and taps next. A well-formed address leads on to
 * ChooseRelationEnterpriseActivity, while a malformed one stops at a toast.
 */
package com.taltevo.android.modual.address;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.rest.community.CommunityType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import server.Store;

/**
 * Joining an enterprise of a community by a work mail address, as the community search opens it:
 * the community's enterprises of the mail's domain are listed, and the one picked is applied to by
 * mail, after which the screen says a confirmation mail was sent.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinEnterpriseByMailTest {

    private StandInServer server;
    private Store.Community park;
    /**
     * Each openAndSubmit call starts its join screen from this one Activity.
     */
    private Activity search;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        park = server.store().addCommunity(1, "Park", CommunityType.COMMERCIAL.getCode());
        server.enterprise.addEnterprise(park.id, "Acme Tech", "acme.com");
        server.enterprise.addEnterprise(park.id, "Acme Labs", "acme.com");
        server.enterprise.addEnterprise(park.id, "Blue Sky", "bluesky.com");
        StandInSession.logOn(server, "13800000051");
        search = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the join screen so the caller can read what it started or showed.
     */
    private Activity openAndSubmit(String mail) {
        JoinEnterpriseByMailActivity.actionActivity(search, park.id, park.name);
        Activity join = Robolectric.buildActivity(JoinEnterpriseByMailActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        ((EditText) join.findViewById(R.id.et_mail)).setText(mail);
        join.findViewById(R.id.btn_nextstep).performClick();
        return join;
    }

    @Test
    public void pickedEnterpriseOfTheMailDomainIsAppliedToByMail() throws Exception {
        Activity join = openAndSubmit("lin@acme.com");
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand out the Intent it polled, since a lambda may
        // capture only effectively final locals.
        await(() -> (next[0] = shadowOf(join).getNextStartedActivity()) != null);
        Activity choose = Robolectric.buildActivity(ChooseRelationEnterpriseActivity.class, next[0]).setup().get();
        ListView enterprises = choose.findViewById(R.id.listView);
        // Of the three seeded enterprises, only the two on the mail's domain are listed.
        assertEquals(2, enterprises.getAdapter().getCount());

        // Picks the row at position 1, and the test waits for layout_send to appear.
        enterprises.performItemClick(enterprises.getChildAt(1), 1, 1);
        await(() -> choose.findViewById(R.id.layout_send).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, choose.findViewById(R.id.layout_list).getVisibility());
        // The tip embeds the mail address that was submitted.
        assertEquals("我们向lin@acme.com发送了一封验证邮件，请点击邮件中的确认完成验证",
                ((TextView) choose.findViewById(R.id.tv_tips)).getText().toString());
    }

    @Test
    public void malformedMailIsRefusedBeforeAnyLookup() {
        // An address with no @ is refused on the join screen itself, and no next screen is
        // started.
        Activity join = openAndSubmit("lin.acme.com");
        // The toast's text sits in its toast_text view, so it is read by that id.
        assertEquals("请输入正确的邮箱", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.toast_text)).getText().toString());
        assertNull(shadowOf(join).getNextStartedActivity());
    }
}
