package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, areas /general_approval and /ui/approval: an approval's form (its
 * fields, set up by the administration), the forms filed through it, each opening a flow case;
 * and the attendance requests (leave, exception, overtime) waiting for a user's approval, with
 * their flow, which the approver agrees to.
 */
public class ApprovalApi {

    private static final byte WAITING = 0;
    private static final byte AGREED = 1;
    /** ApprovalLogAndFlowOfRequestDTO's type of a flow step. */
    private static final byte FLOW = 2;

    private final Store store;
    private final Map<Long, Map<String, Object>> templates = new HashMap<>();
    private final List<Map<String, Object>> forms = new ArrayList<>();
    private final List<Map<String, Object>> requests = new ArrayList<>();

    ApprovalApi(StandInServer server) {
        store = server.store();
        server.on("/general_approval/getTemplateByApprovalId", this::template);
        server.on("/general_approval/postApprovalForm", this::postForm);
        server.on("/ui/approval/listMyApprovalsByScene", this::listMine);
        server.on("/ui/approval/listApprovalLogAndFlowOfRequestByScene", this::logAndFlow);
        server.on("/ui/approval/approveApprovalRequestByScene", this::approve);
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
        form.put("flowCaseId", store.nextId());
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
            if (request.get("approverId").equals(userId) && waiting == request.get("approvalStatus").equals(WAITING)) {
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
        Map<String, Object> step = new HashMap<>();
        step.put("type", FLOW);
        step.put("title", store.userById((Long) request.get("approverId")).phone);
        List<Object> flow = new ArrayList<>();
        flow.add(step);
        Map<String, Object> response = new HashMap<>();
        response.put("title", request.get("reason"));
        response.put("punchDate", request.get("punchDate"));
        response.put("approveType", request.get("approvalType"));
        response.put("approvalStatus", request.get("approvalStatus"));
        response.put("approvalLogAndFlowOfRequestList", flow);
        return response;
    }

    private synchronized Object approve(StandInServer.Call call) {
        Map<String, Object> request = request(call.param("requestToken"));
        if (!request.get("approverId").equals(call.user().id) || !request.get("approvalStatus").equals(WAITING)) {
            throw new StandInServer.Refusal(403, "not waiting for this user's approval");
        }
        request.put("approvalStatus", AGREED);
        return null;
    }
}
