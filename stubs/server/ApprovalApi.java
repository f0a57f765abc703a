package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, areas /general_approval and /ui/approval: an approval's form (its
 * fields, set up by the administration), the forms filed through it, each opening a flow case;
 * the categories of each attendance approval type (ApprovalType's code: leave 1, overtime 3) and
 * each user's approver, set up by the administration (a test); and the attendance requests
 * (leave, exception, overtime) that users file, kept with what they sent, each waiting for the
 * approval of the applicant's approver, who sees it with its flow and agrees to it or rejects it
 * with a reason. A form filed opens its flow case in the flows (FlowApi), applied for by its
 * applicant, its content the texts filed in the fields that are not hidden.
 */
public class ApprovalApi {

    private static final byte ABSENCE = 1;
    private static final byte OVERTIME = 3;
    private static final byte WAITING = 0;
    private static final byte AGREED = 1;
    private static final byte REJECTED = 2;
    /** ApprovalLogAndFlowOfRequestDTO's type of a flow step. */
    private static final byte FLOW = 2;

    private final Store store;
    private final StandInServer server;
    private final Map<Long, Map<String, Object>> templates = new HashMap<>();
    private final List<Map<String, Object>> forms = new ArrayList<>();
    /** The categories by approval type, with the fields of ApprovalCategoryDTO. */
    private final Map<Byte, List<Map<String, Object>>> categories = new HashMap<>();
    /** Each applicant's approver, by the applicant's id. */
    private final Map<Long, Long> approvers = new HashMap<>();
    private final List<Map<String, Object>> requests = new ArrayList<>();

    ApprovalApi(StandInServer server) {
        store = server.store();
        this.server = server;
        server.on("/general_approval/getTemplateByApprovalId", this::template);
        server.on("/general_approval/postApprovalForm", this::postForm);
        server.on("/ui/approval/listApprovalCategoryByScene", this::listCategories);
        server.on("/ui/approval/createApprovalRequestByScene", this::create);
        server.on("/ui/approval/listMyApprovalsByScene", this::listMine);
        server.on("/ui/approval/listApprovalLogAndFlowOfRequestByScene", this::logAndFlow);
        server.on("/ui/approval/approveApprovalRequestByScene", call -> answer(call, AGREED));
        server.on("/ui/approval/rejectApprovalRequestByScene", call -> answer(call, REJECTED));
    }

    /**
     * Sets up an approval of a module with its form's fields (with the fields of
     * GeneralFormFieldDTO), in order; returns the approval's id.
     */
    public synchronized long addApproval(long moduleId, List<Map<String, Object>> fields) {
        Map<String, Object> template = new HashMap<>();
        template.put("moduleId", moduleId);
        template.put("formFields", fields);
        long id = store.nextId();
        templates.put(id, template);
        return id;
    }

    /** The forms filed so far: approvalId, flowCaseId, applicantId and the values by field name. */
    public synchronized List<Map<String, Object>> forms() {
        return new ArrayList<>(forms);
    }

    /** Adds a category to an approval type; returns its id. */
    public synchronized long addCategory(byte approvalType, String name) {
        Map<String, Object> category = new HashMap<>();
        category.put("id", store.nextId());
        category.put("categoryName", name);
        categories.computeIfAbsent(approvalType, t -> new ArrayList<>()).add(category);
        return (Long) category.get("id");
    }

    /** Makes a user the approver of an applicant's requests, those filed so far among them. */
    public synchronized void setApprover(long applicantId, long approverId) {
        approvers.put(applicantId, approverId);
    }

    /**
     * The attendance requests so far, oldest first: requestToken, approvalType, reason,
     * approvalStatus; applicantId, categoryId, fromTime and endTime (leave), effectiveDate and
     * hourLength (overtime) of those filed; approverId and punchDate of those added.
     */
    public synchronized List<Map<String, Object>> requests() {
        return new ArrayList<>(requests);
    }

    /**
     * Files an attendance request of a type (ApprovalType's code) for a day, by a reason, to wait
     * for the approver's approval; returns its token.
     */
    public synchronized String addRequest(long approverId, byte approvalType, String reason, long punchDate) {
        Map<String, Object> request = new HashMap<>();
        request.put("requestToken", Store.newToken());
        request.put("approverId", approverId);
        request.put("approvalType", approvalType);
        request.put("reason", reason);
        request.put("punchDate", punchDate);
        request.put("approvalStatus", WAITING);
        requests.add(request);
        return (String) request.get("requestToken");
    }

    /** An attendance request's status (ApprovalStatus's code), by its token. */
    public synchronized byte status(String token) {
        return (Byte) request(token).get("approvalStatus");
    }

    private Map<String, Object> request(String token) {
        for (Map<String, Object> request : requests) {
            if (request.get("requestToken").equals(token)) {
                return request;
            }
        }
        throw new StandInServer.Refusal(404, "no such request");
    }

    /** The approver a request waits for: the one it was added for, else the applicant's; null when none. */
    private Long approverOf(Map<String, Object> request) {
        return request.containsKey("approverId") ? (Long) request.get("approverId") : approvers.get(request.get("applicantId"));
    }

    private Byte type(StandInServer.Call call) {
        try {
            return call.param("approvalType") == null ? null : Byte.valueOf(call.param("approvalType"));
        } catch (NumberFormatException e) {
            throw new StandInServer.Refusal(400, "approvalType is not a number");
        }
    }

    private synchronized Object listCategories(StandInServer.Call call) {
        call.user();
        Map<String, Object> response = new HashMap<>();
        response.put("categoryList", categories.getOrDefault(type(call), new ArrayList<>()));
        return response;
    }

    private synchronized Object create(StandInServer.Call call) {
        Map<String, Object> request = new HashMap<>();
        request.put("applicantId", call.user().id);
        Byte type = type(call);
        if (call.param("reason") == null) {
            throw new StandInServer.Refusal(400, "no reason");
        }
        request.put("approvalType", type);
        request.put("reason", call.param("reason"));
        if (Byte.valueOf(ABSENCE).equals(type)) {
            Long categoryId = call.longParam("categoryId");
            if (categoryId != null && categories.getOrDefault(type, new ArrayList<>()).stream()
                    .noneMatch(c -> categoryId.equals(c.get("id")))) {
                throw new StandInServer.Refusal(400, "no such category");
            }
            Long from = call.longParam("timeRangeList[0].fromTime");
            Long end = call.longParam("timeRangeList[0].endTime");
            if (from == null || end == null || from >= end) {
                throw new StandInServer.Refusal(400, "no time range");
            }
            request.put("categoryId", categoryId);
            request.put("fromTime", from);
            request.put("endTime", end);
        } else if (Byte.valueOf(OVERTIME).equals(type)) {
            if (call.longParam("effectiveDate") == null || call.param("hourLength") == null) {
                throw new StandInServer.Refusal(400, "no date or hours");
            }
            request.put("effectiveDate", call.longParam("effectiveDate"));
            request.put("hourLength", Double.valueOf(call.param("hourLength")));
        } else {
            throw new StandInServer.Refusal(400, "no such approval type");
        }
        request.put("id", store.nextId());
        request.put("requestToken", Store.newToken());
        request.put("approvalStatus", WAITING);
        requests.add(request);
        return null;
    }

    private synchronized Object template(StandInServer.Call call) {
        Map<String, Object> template = templates.get(call.longParam("approvalId"));
        if (template == null) {
            throw new StandInServer.Refusal(10001, "no such approval");
        }
        return template;
    }

    private synchronized Object postForm(StandInServer.Call call) {
        Map<String, Object> template = templates.get(call.longParam("approvalId"));
        if (template == null) {
            throw new StandInServer.Refusal(10001, "no such approval");
        }
        Map<String, String> values = new LinkedHashMap<>();
        for (int i = 0; call.param("values[" + i + "].fieldName") != null; i++) {
            values.put(call.param("values[" + i + "].fieldName"), call.param("values[" + i + "].fieldValue"));
        }
        Map<String, Object> form = new HashMap<>();
        form.put("approvalId", call.longParam("approvalId"));
        // the case's content: the texts filed in the form's fields that are not hidden
        List<String> content = new ArrayList<>();
        List<Map<String, String>> entities = new ArrayList<>(); // as FlowCaseEntity: each field's name and text
        for (Object field : (List<?>) template.get("formFields")) {
            String value = values.get(((Map<?, ?>) field).get("fieldName"));
            if (value != null && !"HIDDEN".equals(((Map<?, ?>) field).get("visibleType"))) {
                JsonElement json = JsonParser.parseString(value);
                String text = json.isJsonObject() && json.getAsJsonObject().has("text")
                        ? json.getAsJsonObject().get("text").getAsString() : value;
                content.add(text);
                entities.add(Map.of("entityType", "list", "key", (String) ((Map<?, ?>) field).get("fieldDisplayName"),
                        "value", text));
            }
        }
        form.put("flowCaseId", server.flow.addCase(call.user().phone, (Long) template.get("moduleId"), null,
                String.join("\n", content), null, null));
        server.flow.setEntities((Long) form.get("flowCaseId"), entities);
        form.put("applicantId", call.user().id);
        form.put("values", values);
        forms.add(form);
        Map<String, Object> response = new HashMap<>();
        response.put("flowCaseId", form.get("flowCaseId"));
        response.put("moduleId", template.get("moduleId"));
        return response;
    }

    private synchronized Object listMine(StandInServer.Call call) {
        long userId = call.user().id;
        boolean waiting = "1".equals(call.param("queryType"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> request : requests) {
            if (Long.valueOf(userId).equals(approverOf(request)) && waiting == request.get("approvalStatus").equals(WAITING)) {
                Map<String, Object> brief = new HashMap<>();
                brief.put("approvalType", request.get("approvalType"));
                brief.put("requestToken", request.get("requestToken"));
                found.add(brief);
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("approvalRequestList", found);
        return response;
    }

    private synchronized Object logAndFlow(StandInServer.Call call) {
        Map<String, Object> request = request(call.param("requestToken"));
        List<Object> flow = new ArrayList<>();
        if (approverOf(request) != null) {
            Map<String, Object> step = new HashMap<>();
            step.put("type", FLOW);
            step.put("title", store.userById(approverOf(request)).phone);
            flow.add(step);
        }
        Map<String, Object> response = new HashMap<>();
        response.put("title", request.get("reason"));
        response.put("punchDate", request.get("punchDate"));
        response.put("approveType", request.get("approvalType"));
        response.put("approvalStatus", request.get("approvalStatus"));
        response.put("approvalLogAndFlowOfRequestList", flow);
        return response;
    }

    /** The approver agrees to the request, or rejects it with the reason sent. */
    private synchronized Object answer(StandInServer.Call call, byte status) {
        Map<String, Object> request = request(call.param("requestToken"));
        if (!Long.valueOf(call.user().id).equals(approverOf(request)) || !request.get("approvalStatus").equals(WAITING)) {
            throw new StandInServer.Refusal(403, "not waiting for this user's approval");
        }
        if (status == REJECTED && call.param("reason") == null) {
            throw new StandInServer.Refusal(400, "no reason");
        }
        request.put("approvalStatus", status);
        request.put("rejectReason", call.param("reason"));
        return null;
    }
}
