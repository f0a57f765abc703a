package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, area /enterprise: the enterprises of each community (the platform's
 * administration adds them), searched by name a page at a time, and the enterprises a user belongs
 * to in a community. Each user's list starts empty; applying to join an enterprise
 * (/contact/createContactByUserIdCommand) adds it, waiting for approval, and applying by a mail
 * address of the enterprise's mail domain (/org/...ByEmail) adds it waiting for the mail's
 * confirmation.
 */
public class EnterpriseApi {

    private static final byte WAITING_FOR_APPROVAL = 1;
    private static final byte WAITING_FOR_ACCEPTANCE = 2;
    /** The error a mail to an address outside the enterprise's domain is refused with. */
    private static final int MAIL_NOT_SENT = 600004;

    private final Store store;
    /** The enterprises, oldest first, with the fields of the app's EnterpriseDTO. */
    private final List<Map<String, Object>> enterprises = new ArrayList<>();

    /** Each user's enterprises, with the fields of the app's EnterpriseDTO. */
    final Map<Long, List<Object>> byUser = new HashMap<>();

    EnterpriseApi(StandInServer server) {
        store = server.store();
        server.on("/enterprise/listUserRelatedEnterprises", this::listUserRelatedEnterprises);
        server.on("/enterprise/searchEnterprise", this::searchEnterprise);
        server.on("/contact/createContactByUserIdCommand", this::createContactByUserId);
        server.on("/org/listOrganizationsByEmail", this::listOrganizationsByEmail);
        server.on("/org/applyForEnterpriseContactByEmail", this::applyByEmail);
    }

    /** Adds an enterprise to a community, as the platform's administration does; returns its id. */
    public synchronized long addEnterprise(long communityId, String name) {
        return addEnterprise(communityId, name, null);
    }

    /** Adds an enterprise whose staff's mail addresses end in @mailDomain. */
    public synchronized long addEnterprise(long communityId, String name, String mailDomain) {
        Map<String, Object> enterprise = new HashMap<>();
        enterprise.put("mailDomain", mailDomain);
        enterprise.put("id", store.nextId());
        enterprise.put("communityId", communityId);
        enterprise.put("name", name);
        enterprise.put("displayName", name);
        // its own forum and feedback forum, made with it as a community's are
        enterprise.put("defaultForumId", store.nextId());
        enterprise.put("feedbackForumId", store.nextId());
        enterprises.add(enterprise);
        return (Long) enterprise.get("id");
    }

    /** The community's enterprises whose name holds the keyword, from the anchor (an index) on. */
    private synchronized Object searchEnterprise(StandInServer.Call call) {
        String keyword = call.param("keyword") == null ? "" : call.param("keyword").toLowerCase();
        Long communityId = call.longParam("communityId");
        Long anchor = call.longParam("pageAnchor");
        Long size = call.longParam("pageSize");
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> enterprise : enterprises) {
            if (((String) enterprise.get("name")).toLowerCase().contains(keyword)
                    && (communityId == null || communityId.equals(enterprise.get("communityId")))) {
                found.add(enterprise);
            }
        }
        int from = (int) Math.min(anchor == null ? 0 : anchor, found.size());
        int to = (int) Math.min(from + (size == null ? 10 : size), found.size());
        Map<String, Object> response = new HashMap<>();
        response.put("enterprises", found.subList(from, to));
        response.put("nextPageAnchor", to < found.size() ? (long) to : null);
        return response;
    }

    private static String domain(String mail) {
        return mail == null ? null : mail.substring(mail.indexOf('@') + 1).toLowerCase();
    }

    /** The community's enterprises of the mail's domain, as OrganizationDTOs. */
    private synchronized Object listOrganizationsByEmail(StandInServer.Call call) {
        Long communityId = call.longParam("communityId");
        List<Object> organizations = new ArrayList<>();
        for (Map<String, Object> enterprise : enterprises) {
            if (enterprise.get("communityId").equals(communityId)
                    && domain(call.param("email")).equals(enterprise.get("mailDomain"))) {
                Map<String, Object> organization = new HashMap<>();
                organization.put("id", enterprise.get("id"));
                organization.put("name", enterprise.get("name"));
                organizations.add(organization);
            }
        }
        return organizations;
    }

    /** A mail is "sent" to the address; the enterprise waits in the user's list for its confirmation. */
    private synchronized Object applyByEmail(StandInServer.Call call) {
        Long organizationId = call.longParam("organizationId");
        for (Map<String, Object> enterprise : enterprises) {
            if (enterprise.get("id").equals(organizationId)) {
                if (!domain(call.param("email")).equals(enterprise.get("mailDomain"))) {
                    break;
                }
                Map<String, Object> joined = new HashMap<>(enterprise);
                joined.put("contactStatus", WAITING_FOR_ACCEPTANCE);
                Store.of(byUser, call.user()).add(joined);
                StandInServer.log("confirmation mail sent to " + call.param("email"));
                return null;
            }
        }
        throw new StandInServer.Refusal(MAIL_NOT_SENT, "mail not sent");
    }

    /** The user asks to join the enterprise: it stands in his list, waiting for approval. */
    private synchronized Object createContactByUserId(StandInServer.Call call) {
        Long enterpriseId = call.longParam("enterpriseId");
        for (Map<String, Object> enterprise : enterprises) {
            if (enterprise.get("id").equals(enterpriseId)) {
                Map<String, Object> joined = new HashMap<>(enterprise);
                joined.put("contactStatus", WAITING_FOR_APPROVAL);
                Store.of(byUser, call.user()).add(joined);
                Map<String, Object> contact = new HashMap<>();
                contact.put("enterpriseId", enterpriseId);
                contact.put("userId", call.user().id);
                contact.put("phone", call.user().phone);
                contact.put("name", call.param("name"));
                contact.put("groupName", call.param("applyGroup"));
                contact.put("status", WAITING_FOR_APPROVAL);
                return contact;
            }
        }
        throw new StandInServer.Refusal(404, "no such enterprise");
    }

    private synchronized Object listUserRelatedEnterprises(StandInServer.Call call) {
        Long communityId = call.longParam("communityId");
        List<Object> related = new ArrayList<>();
        for (Object enterprise : Store.of(byUser, call.user())) {
            if (communityId == null || communityId.equals(((Map<?, ?>) enterprise).get("communityId"))) {
                related.add(enterprise);
            }
        }
        return related;
    }
}
