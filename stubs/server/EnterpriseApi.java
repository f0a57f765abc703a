package server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, area /enterprise: the enterprises of each community (the platform's
 * administration adds them), searched by name a page at a time, and the enterprises a user belongs
 * to in a community. Each user's list starts empty; applying to join an enterprise
 * (/contact/createContactByUserIdCommand) adds it, waiting for approval, and applying by a mail
 * address of the enterprise's mail domain (/org/...ByEmail) adds it waiting for the mail's
 * confirmation. An enterprise's administrator (a test's own call names him) is told of each request
 * to join by a message, and approves it (/contact/approveContact): the applicant is then an active
 * member; or refuses it (/contact/rejectContact). The applicant is told by a message that has his
 * app load his enterprises again. The active members are the enterprise's contacts
 * (/contact/listContactsByEnterpriseId). A user leaves an enterprise, or takes back his request to
 * join it (/contact/leave). An enterprise is an organization of one department
 * (/org/getContactTopDepartment, /org/listAllTreeOrganizations); a scene without an organization
 * has no department, and its top department is refused (the user belongs to no company).
 */
public class EnterpriseApi {

    private static final byte WAITING_FOR_APPROVAL = 1;
    private static final byte WAITING_FOR_ACCEPTANCE = 2;
    /** The error a mail to an address outside the enterprise's domain is refused with. */
    private static final int MAIL_NOT_SENT = 600004;

    private static final byte ACTIVE = 3;

    private final Store store;
    private final StandInServer server;
    /** Each enterprise's administrator's user id. */
    private final Map<Long, Long> admins = new HashMap<>();
    /** Each enterprise's contacts, with the fields of the app's EnterpriseContactDTO. */
    private final Map<Long, List<Map<String, Object>>> contacts = new HashMap<>();
    /** The enterprises, oldest first, with the fields of the app's EnterpriseDTO. */
    private final List<Map<String, Object>> enterprises = new ArrayList<>();

    /** Each user's enterprises, with the fields of the app's EnterpriseDTO. */
    final Map<Long, List<Object>> byUser = new HashMap<>();

    EnterpriseApi(StandInServer server) {
        store = server.store();
        this.server = server;
        server.on("/contact/approveContact", call -> answer(call, true));
        server.on("/contact/rejectContact", call -> answer(call, false));
        server.on("/contact/listContactsByEnterpriseId", this::listContacts);
        server.on("/org/getContactTopDepartment", call -> {
            if (call.longParam("organizationId") == null) {
                throw new StandInServer.Refusal(403, "not a member of any organization");
            }
            return organization(call);
        });
        server.on("/org/listAllTreeOrganizations", call -> {
            Map<String, Object> organization = organization(call);
            Map<String, Object> tree = new HashMap<>();
            tree.put("organizationId", organization.get("id"));
            tree.put("organizationName", organization.get("name"));
            tree.put("path", organization.get("path"));
            return tree;
        });
        server.on("/enterprise/listUserRelatedEnterprises", this::listUserRelatedEnterprises);
        server.on("/enterprise/searchEnterprise", this::searchEnterprise);
        server.on("/contact/createContactByUserIdCommand", this::createContactByUserId);
        server.on("/contact/leave", this::leave);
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
        enterprise.put("communityName", store.community(communityId).name);
        enterprise.put("name", name);
        enterprise.put("displayName", name);
        // its own forum and feedback forum, made with it as a community's are
        enterprise.put("defaultForumId", store.nextId());
        enterprise.put("feedbackForumId", store.nextId());
        enterprises.add(enterprise);
        return (Long) enterprise.get("id");
    }

    /** Makes the user the enterprise's administrator, one of its active members, its community his current one. */
    public synchronized void addAdmin(long enterpriseId, Store.User admin) {
        for (Map<String, Object> enterprise : enterprises) {
            if (enterprise.get("id").equals(enterpriseId)) {
                admin.communityId = (Long) enterprise.get("communityId");
                Map<String, Object> joined = new HashMap<>(enterprise);
                joined.put("contactStatus", ACTIVE);
                Store.of(byUser, admin).add(joined);
                contacts.computeIfAbsent(enterpriseId, id -> new ArrayList<>())
                        .add(contact(enterpriseId, admin, admin.nickName, null, ACTIVE));
                admins.put(enterpriseId, admin.id);
            }
        }
    }

    private static Map<String, Object> contact(long enterpriseId, Store.User user, String name, String group, byte status) {
        Map<String, Object> contact = new HashMap<>();
        contact.put("enterpriseId", enterpriseId);
        contact.put("userId", user.id);
        contact.put("phone", user.phone);
        contact.put("name", name == null ? user.phone : name);
        contact.put("groupName", group);
        contact.put("status", status);
        return contact;
    }

    /** The user ids of an enterprise's contacts: its active members and those waiting for approval. */
    public synchronized List<Long> contactIds(long enterpriseId) {
        List<Long> ids = new ArrayList<>();
        for (Map<String, Object> contact : contacts.getOrDefault(enterpriseId, new ArrayList<>())) {
            ids.add((Long) contact.get("userId"));
        }
        return ids;
    }

    /**
     * The administrator answers the request of the applicant named by userId: approved, he is an
     * active member; refused, his request is dropped. Either way his app is told to load his
     * enterprises again.
     */
    @SuppressWarnings("unchecked")
    private synchronized Object answer(StandInServer.Call call, boolean approve) {
        Long enterpriseId = call.longParam("enterpriseId");
        Long userId = call.longParam("userId");
        if (!Long.valueOf(call.user().id).equals(admins.get(enterpriseId))) {
            throw new StandInServer.Refusal(403, "not the enterprise's administrator");
        }
        for (Iterator<Map<String, Object>> it = contacts.get(enterpriseId).iterator(); it.hasNext(); ) {
            Map<String, Object> contact = it.next();
            if (contact.get("userId").equals(userId) && contact.get("status").equals(WAITING_FOR_APPROVAL)) {
                if (approve) {
                    contact.put("status", ACTIVE);
                } else {
                    it.remove();
                }
                String name = null;
                for (Iterator<Object> of = byUser.get(userId).iterator(); of.hasNext(); ) {
                    Map<String, Object> joined = (Map<String, Object>) of.next();
                    if (joined.get("id").equals(enterpriseId)) {
                        name = (String) joined.get("name");
                        if (approve) {
                            joined.put("contactStatus", ACTIVE);
                        } else {
                            of.remove();
                        }
                    }
                }
                Map<String, String> meta = new HashMap<>();
                meta.put("metaAppId", "31");
                meta.put("meta-object-type", "enterprise.listEnterpriseByPhone");
                meta.put("meta-object", "{\"resourceId\":" + enterpriseId + "}");
                server.messaging.deliver(userId, call.user().id,
                        name + (approve ? " approved" : " refused") + " your request to join", meta);
                return null;
            }
        }
        throw new StandInServer.Refusal(404, "no such request to join");
    }

    /**
     * The enterprise named by organizationId as an OrganizationDTO: the top of its departments, with
     * none under it; an empty one when no organizationId is sent.
     */
    private synchronized Map<String, Object> organization(StandInServer.Call call) {
        if (call.longParam("organizationId") == null) {
            return new HashMap<>();
        }
        for (Map<String, Object> enterprise : enterprises) {
            if (enterprise.get("id").equals(call.longParam("organizationId"))) {
                Map<String, Object> organization = new HashMap<>();
                organization.put("id", enterprise.get("id"));
                organization.put("name", enterprise.get("name"));
                organization.put("path", "/" + enterprise.get("id"));
                return organization;
            }
        }
        throw new StandInServer.Refusal(404, "no such organization");
    }

    /** The active members of an enterprise that the caller is an active member of. */
    private synchronized Object listContacts(StandInServer.Call call) {
        Long me = call.user().id;
        List<Object> members = new ArrayList<>();
        for (Map<String, Object> contact : contacts.getOrDefault(call.longParam("enterpriseId"), new ArrayList<>())) {
            if (contact.get("status").equals(ACTIVE)) {
                members.add(contact);
            }
        }
        if (!members.stream().anyMatch(contact -> ((Map<?, ?>) contact).get("userId").equals(me))) {
            throw new StandInServer.Refusal(403, "not a member");
        }
        Map<String, Object> response = new HashMap<>();
        response.put("contacts", members);
        return response;
    }

    /** The enterprises that the user is an active member of, as his listing gives them. */
    synchronized List<Map<?, ?>> activeOf(Store.User user) {
        List<Map<?, ?>> active = new ArrayList<>();
        for (Object joined : Store.of(byUser, user)) {
            if (Byte.valueOf(ACTIVE).equals(((Map<?, ?>) joined).get("contactStatus"))) {
                active.add((Map<?, ?>) joined);
            }
        }
        return active;
    }

    /** The active members of the enterprises that the user is an active member of: each user id with his name there. */
    synchronized Map<Long, Object> colleagues(Store.User user) {
        Map<Long, Object> ids = new HashMap<>();
        for (List<Map<String, Object>> of : contacts.values()) {
            for (Map<String, Object> contact : of) {
                if (contact.get("userId").equals(user.id) && contact.get("status").equals(ACTIVE)) {
                    for (Map<String, Object> colleague : of) {
                        if (colleague.get("status").equals(ACTIVE)) {
                            ids.put((Long) colleague.get("userId"), colleague.get("name"));
                        }
                    }
                }
            }
        }
        return ids;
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
                // No mail goes out here: this stub only logs the address, whereas the server it
                // imitates sends the mail whose confirmation the enterprise then waits for.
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
                Map<String, Object> contact = contact(enterpriseId, call.user(), call.param("name"),
                        call.param("applyGroup"), WAITING_FOR_APPROVAL);
                contacts.computeIfAbsent(enterpriseId, id -> new ArrayList<>()).add(contact);
                if (admins.containsKey(enterpriseId)) {
                    Map<String, Object> request = new HashMap<>();
                    request.put("resourceId", enterpriseId);
                    request.put("requestorUid", call.user().id);
                    request.put("requestorNickName", contact.get("name"));
                    Map<String, String> meta = new HashMap<>();
                    meta.put("metaAppId", "31");
                    meta.put("meta-object-type", "enterprise.requestToJoin");
                    meta.put("meta-object", new Gson().toJson(request));
                    server.messaging.deliver(admins.get(enterpriseId), call.user().id,
                            contact.get("name") + " asks to join " + enterprise.get("name"), meta);
                }
                return contact;
            }
        }
        throw new StandInServer.Refusal(404, "no such enterprise");
    }

    /** The user leaves the enterprise of the enterpriseId sent, or takes back his request to join it. */
    private synchronized Object leave(StandInServer.Call call) {
        Long enterpriseId = call.longParam("enterpriseId");
        Store.User user = call.user();
        if (!Store.of(byUser, user).removeIf(joined -> ((Map<?, ?>) joined).get("id").equals(enterpriseId))) {
            throw new StandInServer.Refusal(404, "not in the enterprise");
        }
        contacts.getOrDefault(enterpriseId, new ArrayList<>()).removeIf(contact -> contact.get("userId").equals(user.id));
        return null;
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
