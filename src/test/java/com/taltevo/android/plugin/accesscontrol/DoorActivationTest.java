package com.taltevo.android.plugin.accesscontrol;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.plugin.accesscontrol.common.AccessConstants;
import com.taltevo.android.plugin.accesscontrol.model.AccessCategory;

import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

/**
 * Activating a new door lock of a community: chosen on the grouping screen, named and put in a
 * group of that community's doors, then activated with the server's stand-in while the test
 * answers as the lock does (its public key, then its answer to the door's sealed key).
 */
@RunWith(RobolectricTestRunner.class)
public class DoorActivationTest {

    /**
     * Given to the grouping screen as the device address, and expected back as the stored door's
     * hardwareId.
     */
    private static final String LOCK = "00:11:22:33:44:55";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The lock's public key as it sends it: the 128 bytes of an RSA modulus, in Base64. */
    private static String lockPublicKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        // A positive 1024-bit modulus can come out of toByteArray as 129 bytes with a leading sign
        // byte, so only the last 128 are kept; otherwise the length is already 128.
        byte[] modulus = ((RSAPublicKey) generator.generateKeyPair().getPublic()).getModulus().toByteArray();
        return Base64.encodeToString(Arrays.copyOfRange(modulus, modulus.length - 128, modulus.length), 0);
    }

    @Test
    public void aNewDoorOfACommunityIsActivatedInTheChosenGroup() throws Exception {
        // The returned id is what the activated door's groupId must equal; the group belongs to
        // community 7, the id given to the community picked below.
        long lobby = server.aclink.addGroup((byte) 0, 7L, "Lobby");
        AccessCategory park = new AccessCategory();
        park.setId(7L);
        park.setName("Park One");
        ArrayList<AccessCategory> communities = new ArrayList<>(Arrays.asList(park));
        Activity communitiesScreen = Robolectric.buildActivity(AccessGroupingActivity.class, new Intent()
                .putExtra(AccessGroupingActivity.INTENT_TYPE, AccessGroupingActivity.TYPE_COMMUNITIES)
                .putExtra(AccessGroupingActivity.INTENT_DEVICEADDRESS, LOCK)
                .putExtra(AccessGroupingActivity.INTENT_SERIALIZABLE_OBJECT, communities)).setup().get();
        // Tapping the only row starts the activation screen and finishes this one, which the check
        // on isFinishing confirms.
        shadowOf((ListView) communitiesScreen.findViewById(R.id.list_group)).performItemClick(0);
        ActiveActivity active = Robolectric.buildActivity(ActiveActivity.class,
                shadowOf(communitiesScreen).getNextStartedActivity()).setup().get();
        assertTrue(communitiesScreen.isFinishing());

        active.findViewById(R.id.linear_grouping).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(active).getNextStartedActivityForResult();
        Activity groups = Robolectric.buildActivity(AccessGroupingActivity.class, pick.intent).setup().get();
        ListView list = (ListView) groups.findViewById(R.id.list_group);
        // The picker fills from the server, so the test waits until it shows its two rows; the
        // second row is the one taken as Lobby, as the label check after the result shows.
        await(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(1);
        // Robolectric does not carry results between activities, so the picker's result code and
        // intent are handed to the activation screen directly.
        shadowOf(active).receiveResult(pick.intent, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        assertEquals("Lobby", ((TextView) active.findViewById(R.id.tv_showgroup)).getText().toString());

        ((EditText) active.findViewById(R.id.et_doorname)).setText("East door");
        active.findViewById(R.id.btn_active).performClick();
        // Plays the lock answering command 1 with its public key; the screen then registers the
        // door on the server and moves on to command 2.
        active.cmdReadResult(0, 0, (byte) 1, (byte) 0, lockPublicKey());
        await(() -> AccessConstants.curCmd == 2);
        Map<String, Object> door = server.aclink.doors().get(0);
        assertEquals(LOCK, door.get("hardwareId"));
        assertEquals("East door", door.get("name"));
        assertEquals(lobby, door.get("groupId"));
        assertEquals(7L, door.get("ownerId"));

        // The lock's answer to command 2 is stored on the door as activedContent, and the screen
        // then closes with RESULT_OK.
        active.cmdReadResult(0, 0, (byte) 2, (byte) 0, "lock-ready");
        await(active::isFinishing);
        assertEquals("lock-ready", server.aclink.doors().get(0).get("activedContent"));
        assertEquals(Activity.RESULT_OK, shadowOf(active).getResultCode());
    }
}
