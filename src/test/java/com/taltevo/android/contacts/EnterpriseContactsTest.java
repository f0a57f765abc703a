/*
 * Runs the join flow against a server started by StandInSession. setUp creates a community and an
 * enterprise, gives the administrator a nickname and makes her an admin. It then logs the
 * applicant on, picks the community, sends the join request, waits until the server holds two
 * contacts, and switches back to the administrator through the real logon screen. Each test opens
 * the request screen from the fetched alert and agrees or refuses. It then checks the server's
 * contacts, the contacts tab, or one of the two multi-choose screens after the applicant logs on
 * again. Requests run asynchronously, so each step awaits a condition before the next one relies
 * on what it left on the server or in LocalPreferences.
 */
package com.taltevo.android.contacts;

import static com.taltevo.android.modual.StandInSession.await;
import static com.taltevo.android.modual.StandInSession.find;
import static com.taltevo.android.modual.StandInSession.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.AlertCacheSupport;
import com.taltevo.android.cache.SceneCache;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.contacts.groups.ContactsMultiChooseActivity;
import com.taltevo.android.contacts.groups.ContactsMultiChoosenActivity;
import com.taltevo.android.contacts.widget.module.Contact;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.message.AlertController;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.contact.CreateContactByUserIdRequest;
import com.taltevo.android.rest.user.GetUserInfoRequest;
import com.taltevo.android.rest.user.SetUserInfoRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.services.DataServiceUnit;
import com.taltevo.android.user.account.LogonActivity;
import com.taltevo.android.user.profile.UserInfoActivity;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.community.CommunityType;
import com.taltevo.rest.enterprise.CreateContactByUserIdCommand;
import com.taltevo.rest.organization.OrganizationDTO;
import com.taltevo.rest.user.SetUserInfoCommand;
import com.taltevo.rest.ui.user.SceneType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;
import server.Store;

/**
 * The contacts of an enterprise, which only its active members see: Lin applies to join Acme, the
 * message of his request brings Acme's administrator (Mei) its screen, where she agrees (Lin then
 * sees her by name among his contacts and in the contact pickers) or refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseContactsTest {

    /**
     * Phone numbers double as account names; logOnAs types them with the password "secret".
     */
    private static final String ADMIN = "13800000061";
    private static final String LIN = "13800000062";

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private Store.Community park;
    private long acme;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        park = server.store().addCommunity(TaltevoApp.getBuildConfigs().namespaceId, "Park",
                CommunityType.COMMERCIAL.getCode());
        acme = server.enterprise.addEnterprise(park.id, "Acme Tech");
        StandInSession.logOn(server, ADMIN);
        SetUserInfoCommand name = new SetUserInfoCommand();
        name.setNickName("Mei");
        // The nickname is set while logged on as the administrator, so her contact row and profile
        // later show it.
        send(new SetUserInfoRequest(app, name));
        // Admin rights are granted on the server directly, once the account exists in its store.
        server.enterprise.addAdmin(acme, server.store().user(ADMIN));
        // Ends the current local session, as logOnAs also does before a logon, so the next logon
        // replaces the administrator's.
        LocalPreferences.offLine(app);
        StandInSession.logOn(server, LIN);
        StandInSession.pickCommunity(park.id);
        CreateContactByUserIdCommand apply = new CreateContactByUserIdCommand();
        apply.setEnterpriseId(acme);
        apply.setName("Lin");
        // The request is queued rather than sent with send, so only the wait below ensures the
        // server has recorded it.
        RestRequestManager.addRequest(new CreateContactByUserIdRequest(app, apply).call(), this);
        // Two contacts means the one already counted for the administrator plus the applicant's
        // new one; after a refusal only the administrator's id remains.
        await(() -> server.enterprise.contactIds(acme).size() == 2);
        // Back to the administrator, whose app must receive the alert of the request.
        logOnAs(ADMIN);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Logs on by typing into the real LogonActivity, so the app's own logon path runs before the
     * tests read its caches.
     */
    private void logOnAs(String phone) throws Exception {
        LocalPreferences.offLine(app);
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        ((EditText) logon.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) logon.findViewById(R.id.et_password)).setText("secret");
        logon.findViewById(R.id.btn_sign_in).performClick();
        // The click only starts an asynchronous request, so the wait lasts until LocalPreferences
        // reports a logged-on user.
        await(() -> LocalPreferences.isLoggedIn(app));
        // sent before the sync, whose entity a late answer would overwrite: the user's cache is his from before
        send(new GetUserInfoRequest(app));
        // Confirms the cached user is the account just logged on, not the previous one.
        assertEquals(phone, UserCacheSupport.get(app).getAccountName());
    }

    /**
     * The administrator's app fetches its messages, as a push of a stored message has it do, and
     * she opens the alert of Lin's request.
     */
    private Activity requestScreen() throws Exception {
        // Fetches the messages on demand; the wait then polls until an alert has been cached.
        TaltevoApp.getMessageManual();
        await(() -> !AlertCacheSupport.getAll(app, true).isEmpty());
        // the alert's row in the messages, as SessionFragment's tap on it does
        Activity messages = Robolectric.buildActivity(Activity.class).setup().get();
        // dealAlert chooses the screen from the alert, and the intent it starts is replayed into
        // FragmentLaunch.
        AlertController.dealAlert(messages, AlertCacheSupport.getAll(app, true).get(0));
        Intent handle = shadowOf(messages).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(FragmentLaunch.class, handle).setup().get();
        // The applicant's name shown here comes from the name sent in the join request.
        assertEquals("Lin", ((TextView) screen.findViewById(R.id.apply_item_user_name)).getText().toString());
        return screen;
    }

    /** She agrees, and Lin logs on again. */
    private void approve() throws Exception {
        Activity screen = requestScreen();
        screen.findViewById(R.id.notice_apply_btn_agree).performClick();
        // The screen finishes once the answer is done; waiting for it keeps logOnAs from switching
        // users while that request is still running.
        await(screen::isFinishing);
        logOnAs(LIN);
    }

    @Test
    public void refusingDropsTheRequest() throws Exception {
        Activity screen = requestScreen();
        screen.findViewById(R.id.notice_apply_btn_refuse).performClick();
        await(screen::isFinishing);
        // After the refusal only the administrator remains among the enterprise's contacts, and
        // the handled alert is gone from the cache.
        assertEquals(Collections.singletonList(server.store().user(ADMIN).id), server.enterprise.contactIds(acme));
        assertTrue(AlertCacheSupport.getAll(app, true).isEmpty());
    }

    /** Lin's app has fetched his scenes and made Acme's, whose organization he is an active member of, the current one. */
    private void awaitAcmeScene() throws Exception {
        // A matching scene must be an enterprise scene, its entity content must parse to the
        // enterprise's id, and its token must be the one SceneHelper currently holds.
        await(() -> SceneCache.getAll(app).stream().anyMatch(scene -> SceneType.ENTERPRISE.getCode().equals(scene.getSceneType())
                && GsonHelper.fromJson(scene.getEntityContent(), OrganizationDTO.class).getId() == acme
                && scene.getSceneToken().equals(SceneHelper.getToken())));
    }

    /** The message of the approval has Lin's app load his enterprises again: he is an active member. */
    private void syncByMessage() throws Exception {
        TaltevoApp.getMessageManual();
        Intent[] sync = new Intent[1];
        // getNextStartedService removes each intent it returns, so other services started in the
        // meantime are passed over until the DataServiceUnit one appears.
        await(() -> (sync[0] = shadowOf(app).getNextStartedService()) != null
                && sync[0].getComponent().getClassName().equals(DataServiceUnit.class.getName()));
        // Robolectric does not run started services itself, so the test creates this one and
        // delivers the captured intent by hand.
        Robolectric.buildService(DataServiceUnit.class, sync[0]).create().startCommand(0, 1);
        // Waits until the reload has marked the current member as active.
        await(EntityHelper::isCurrentMemberActive);
    }

    @Test
    public void contactsTabListsTheColleaguesAndOpensOne() throws Exception {
        approve();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main fragment and its view appear asynchronously; they must exist before the tab bar
        // and address are read.
        await(() -> main.getMainFragment() != null && main.getMainFragment().getView() != null);
        awaitAcmeScene();
        assertEquals("Park", ((TextView) main.findViewById(R.id.tv_addr)).getText().toString()); // the home's bar: his company's community
        ((ViewGroup) main.findViewById(R.id.left_main_tabs)).getChildAt(3).performClick();
        View root = main.findViewById(android.R.id.content);
        View[] row = new View[1];
        // her row shows her name under its letter's section
        await(() -> (row[0] = shown(root, "Mei")) != null && find(root, "M") != null);
        // Tapping the row starts the profile screen; getNextStartedActivity captures that intent
        // so the test can launch it.
        click(row[0]);
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        Activity info = Robolectric.buildActivity(UserInfoActivity.class, profile).setup().get();
        // The profile loads asynchronously, so the test polls until the nickname appears.
        await(() -> shown(info.findViewById(android.R.id.content), "Mei") != null);
    }

    @Test
    public void pickedColleaguesAreInvitedIntoANewGroup() throws Exception {
        approve();
        syncByMessage();
        // as the private groups' list opens it to create a group
        Intent intent = new Intent(app, ContactsMultiChoosenActivity.class)
                .putExtra("groupId", 0L).putExtra("action", ContactsMultiChoosenActivity.ACTION_CREATE_GROUP);
        ContactsMultiChoosenActivity choose = Robolectric.buildActivity(ContactsMultiChoosenActivity.class, intent).setup().get();
        View root = choose.findViewById(android.R.id.content);
        View[] row = new View[1];
        // Rows in this picker show the account's phone number, so the search is by account name
        // and not by nickname.
        await(() -> (row[0] = shown(root, ADMIN)) != null);
        click(row[0]);
        // Confirming creates the group on the server and then finishes the screen, which is the
        // condition awaited next.
        choose.findViewById(R.id.tv_confirm).performClick();
        await(choose::isFinishing);
        Store.User lin = server.store().user(LIN);
        // The applicant's first club is the group just created; the id read from its map selects
        // the member whose status is checked.
        Map<?, ?> group = (Map<?, ?>) server.club.clubsOf(lin).get(0);
        // memberStatus returns a boxed byte, so the expected value is boxed as a Byte for the
        // equality check.
        assertEquals(Byte.valueOf((byte) 2), server.club.memberStatus((Long) group.get("id"), server.store().user(ADMIN).id));
    }

    @Test
    public void pickedColleagueIsHandedBackToTheGroupsMembers() throws Exception {
        approve();
        syncByMessage();
        awaitAcmeScene();
        long admin = server.store().user(ADMIN).id;
        // as a group's member list opens it to add members, with those already in the group
        ArrayList<String> attached = new ArrayList<>();
        // The applicant himself is passed as already attached, so only the newly picked colleague
        // should come back.
        attached.add(String.valueOf(LocalPreferences.getUid(app)));
        Intent intent = new Intent(app, ContactsMultiChooseActivity.class).putStringArrayListExtra("key_attach_member_ids", attached);
        ContactsMultiChooseActivity choose = Robolectric.buildActivity(ContactsMultiChooseActivity.class, intent).setup().get();
        View root = choose.findViewById(android.R.id.content);
        View[] row = new View[1];
        await(() -> (row[0] = shown(root, ADMIN)) != null);
        click(row[0]);
        choose.findViewById(R.id.tv_confirm).performClick();
        // No wait is needed here: confirming sets the result at once, unlike the group creation in
        // the previous test.
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The result carries the chosen contacts as a JSON list; the TypeToken supplies the
        // generic list type Gson needs to rebuild them.
        List<Contact> picked = GsonHelper.newGson().fromJson(shadowOf(choose).getResultIntent()
                .getStringExtra("key_contact_choose_list"), new TypeToken<ArrayList<Contact>>() {}.getType());
        assertEquals(1, picked.size());
        // Only the administrator comes back, not the applicant who was passed in as attached.
        assertEquals(Long.valueOf(admin), picked.get(0).getUserId());
    }

    /** Taps the row of the list that holds the view. */
    private static void click(View view) {
        // Climbs the parents until reaching the ListView's direct child, since getPositionForView
        // and performItemClick work on that row view.
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        ListView list = (ListView) view.getParent();
        list.performItemClick(view, list.getPositionForView(view), 0);
    }

    /** The view under root that shows the text, once the frames due in 20 ms have been drawn. */
    private static View shown(View root, String text) {
        // Advancing the paused main looper by 20 ms runs queued tasks and frame callbacks, so
        // views posted since the last poll exist before find searches them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return find(root, text);
    }
}
