package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, area /flow (the platform's approval flows): the flow cases that users
 * applied for, each at one step of its flow, with the buttons its processor may press there. A
 * pressed button is logged on the case and moves it on one step.
 */
public class FlowApi {

    private static final byte APPLIER = 3;
    private static final byte PROCESSING = 1;

    private final Store store;
    /** Cases with the fields of FlowCaseDetailDTO, and their applicant's phone, in order made. */
    private final Map<Long, Map<String, Object>> cases = new LinkedHashMap<>();

    FlowApi(StandInServer server) {
        store = server.store();
        server.on("/flow/searchFlowCases", this::search);
        server.on("/flow/getFlowCaseDetailById", this::detail);
        server.on("/flow/fireButton", this::fire);
    }

    /**
     * A case the user of the phone applied for in a module, as the module's own service starts it:
     * its content, the module's object (JSON) and the current node's parameters (JSON).
     */
    public synchronized long addCase(String phone, long moduleId, String moduleName, String content,
            String customObject, String currNodeParams) {
        Map<String, Object> flowCase = new HashMap<>();
        flowCase.put("id", store.nextId());
        flowCase.put("moduleId", moduleId);
        flowCase.put("moduleName", moduleName);
        flowCase.put("applyUserId", store.user(phone).id);
        flowCase.put("currentNodeId", store.nextId());
        flowCase.put("content", content);
        flowCase.put("createTime", System.currentTimeMillis());
        flowCase.put("status", PROCESSING);
        flowCase.put("stepCount", 1L);
        flowCase.put("customObject", customObject);
        flowCase.put("currNodeParams", currNodeParams);
        flowCase.put("buttons", new ArrayList<>());
        flowCase.put("nodes", new ArrayList<>());
        cases.put((Long) flowCase.get("id"), flowCase);
        return (Long) flowCase.get("id");
    }

    /** A button of the case's current step: its flow step type, and whether it asks for a processor or a note. */
    @SuppressWarnings("unchecked")
    public synchronized long addButton(long caseId, String name, String flowStepType, boolean needProcessor,
            boolean needSubject) {
        Map<String, Object> button = new HashMap<>();
        button.put("id", store.nextId());
        button.put("buttonName", name);
        button.put("flowStepType", flowStepType);
        button.put("needProcessor", needProcessor ? 1 : 0);
        button.put("needSubject", needSubject ? 1 : 0);
        ((List<Object>) cases.get(caseId).get("buttons")).add(button);
        return (Long) button.get("id");
    }

    /** The buttons pressed on a case so far, each as the command's fields. */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, String>> fired(long caseId) {
        return new ArrayList<>((List<Map<String, String>>) cases.get(caseId).getOrDefault("fired", new ArrayList<>()));
    }

    /** The cases the user applied for (the only search kept), newest first, those with the keyword in their content. */
    private synchronized Object search(StandInServer.Call call) {
        Store.User user = call.user();
        Long type = call.longParam("flowCaseSearchType");
        String keyword = call.param("keyword");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> flowCase : cases.values()) {
            boolean mine = type != null && type == APPLIER && flowCase.get("applyUserId").equals(user.id);
            if (mine && (keyword == null || ((String) flowCase.get("content")).contains(keyword))) {
                found.add(0, flowCase);
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("flowCases", found);
        return response;
    }

    private Map<String, Object> flowCase(StandInServer.Call call, String idName) {
        call.user();
        Map<String, Object> flowCase = cases.get(call.longParam(idName));
        if (flowCase == null) {
            throw new StandInServer.Refusal(404, "no such flow case");
        }
        return flowCase;
    }

    private synchronized Object detail(StandInServer.Call call) {
        return flowCase(call, "flowCaseId");
    }

    /** Presses a button of the case's current step, sent with the step count the app saw. */
    @SuppressWarnings("unchecked")
    private synchronized Object fire(StandInServer.Call call) {
        Map<String, Object> flowCase = flowCase(call, "flowCaseId");
        Map<String, Object> button = null;
        for (Object each : (List<Object>) flowCase.get("buttons")) {
            if (((Map<String, Object>) each).get("id").equals(call.longParam("buttonId"))) {
                button = (Map<String, Object>) each;
            }
        }
        if (button == null || !flowCase.get("stepCount").equals(call.longParam("stepCount"))) {
            throw new StandInServer.Refusal(400, "the case is no longer at this step");
        }
        ((List<Object>) flowCase.computeIfAbsent("fired", key -> new ArrayList<>())).add(new HashMap<>(call.params));
        flowCase.put("stepCount", (Long) flowCase.get("stepCount") + 1);
        return button;
    }
}
