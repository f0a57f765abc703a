package com.taltevo.android.vendor.modual.servicealliance;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.vendor.modual.enterprisesettled.EnterprisesettledActivityTest;

import java.util.ArrayList;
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

/**
 * The service alliance as the launch pad opens it (with its type and parent) lists the community's
 * services; a category holding one service opens that service, whose apply form is built from its
 * template and sends the request, after which the success screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceAllianceActivityTest {

    /**
     * Application context used both by the community helper and for the launch intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private long community;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800000024");
        // Namespace 999999 and type 1 are passed as given; only the returned id is kept.
        community = server.store().addCommunity(999999, "Park", (byte) 1).id;
        EnterprisesettledActivityTest.chooseCommunity(app, community);
        // The template's "Ask for advice" shows later as the apply label, and its "question"
        // becomes the key in the request JSON.
        server.yellowPage.addTemplate("legal", "Ask for advice", "question");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theParentsServicesAreListed() throws Exception {
        // Two services sit under parent 10 and one under parent 11; launching with parentId 10
        // must list only the first two.
        server.yellowPage.addService(community, 10L, 20L, "Law firm", "legal");
        server.yellowPage.addService(community, 10L, 21L, "Tax office", "legal");
        server.yellowPage.addService(community, 11L, 22L, "Elsewhere", "legal");
        Intent launch = new Intent(app, ServiceAllianceActivity.class);
        launch.putExtra("type", 1L);
        launch.putExtra("parentId", 10L);
        ServiceAllianceActivity alliance = Robolectric.buildActivity(ServiceAllianceActivity.class, launch).setup().get();
        RecyclerView services = alliance.findViewById(R.id.recycler_view);
        await(() -> services.getAdapter().getItemCount() == 3); // two services and the loading row
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Each row is made with the adapter's own createViewHolder and bindViewHolder for its
            // view type, so titles are read without the RecyclerView laying out rows. Only
            // positions 0 and 1 are read, which leaves the loading row out.
            RecyclerView.ViewHolder row = services.getAdapter().createViewHolder(services, services.getAdapter().getItemViewType(i));
            services.getAdapter().bindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        }
        // The names are expected in the order the services were added.
        assertEquals(List.of("Law firm", "Tax office"), names);
    }

    @Test
    public void aCategorysOneServiceIsAppliedFor() throws Exception {
        // Skip type 1 is set on the store before the service is added, and the service's id is
        // kept to match against the request later.
        server.yellowPage.setSkipType((byte) 1);
        long service = server.yellowPage.addService(community, 10L, 20L, "Law firm", "legal");
        Intent launch = new Intent(app, ServiceAllianceCateActivity.class);
        // The category arrives as JSON with id 20 and parent 10, matching the service added under
        // 10 and 20, and with displayMode 1.
        launch.putExtra("json", "{\"id\":20,\"parentId\":10,\"name\":\"Legal\",\"displayMode\":1}");
        launch.putExtra("parentId", 10L);
        launch.putExtra("type", 1L);
        ServiceAllianceCateActivity category = Robolectric.buildActivity(ServiceAllianceCateActivity.class, launch).setup().get();
        // The apply row appears only after the category's service loads, hence the wait for
        // tv_apply to exist.
        await(() -> category.findViewById(R.id.tv_apply) != null);
        assertEquals("Ask for advice", ((TextView) category.findViewById(R.id.tv_apply)).getText().toString());
        category.findViewById(R.id.apply_container).performClick();
        Intent next = shadowOf(category).getNextStartedActivity();
        assertEquals(ServiceAllianceApplyActivity.class.getName(), next.getComponent().getClassName());

        ServiceAllianceApplyActivity apply = Robolectric.buildActivity(ServiceAllianceApplyActivity.class, next).setup().get();
        // The form's text field is built from the template after it loads, so it is waited for
        // before typing.
        await(() -> apply.findViewById(R.id.et_edit_text_content) != null);
        ((EditText) apply.findViewById(R.id.et_edit_text_content)).setText("Register a company");
        // Confirming sends the request; the form then finishes and starts the success screen.
        apply.findViewById(R.id.tv_confirm).performClick();
        await(apply::isFinishing);
        assertEquals(ServiceAllianceApplySuccessActivity.class.getName(),
                shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
        // The store keeps the request as sent: the form's value under the template's field name,
        // the service id as a string, and the template type.
        Map<String, Object> request = server.yellowPage.requests().get(0);
        assertEquals("{\"question\":\"Register a company\"}", request.get("requestJson"));
        assertEquals(String.valueOf(service), request.get("serviceAllianceId"));
        assertEquals("legal", request.get("templateType"));
        // The success screen is built on its own, with no intent, and must still set up its
        // content view.
        assertTrue(Robolectric.buildActivity(ServiceAllianceApplySuccessActivity.class).setup().get()
                .findViewById(android.R.id.content) != null);
    }
}
