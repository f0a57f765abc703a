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

    private static final byte TODO_LIST = 0;
    private static final byte DONE_LIST = 1;
    private static final byte APPLIER = 3;
    private static final byte PROCESS = 2;
    private static final byte FINISHED = 3;
    private static final byte ABSORTED = 4;
    private static final byte EVALUATE = 5;

    private final Store store;
    /** Cases with the fields of FlowCaseDetailDTO, and their applicant's phone, in order made. */
    private final Map<Long, Map<String, Object>> cases = new LinkedHashMap<>();
    /** The notes written on pressed buttons, as FlowSubjectDTO's fields, by id. */
    private final Map<Long, Map<String, Object>> subjects = new HashMap<>();

    FlowApi(StandInServer server) {
        store = server.store();
        server.on("/flow/searchFlowCases", this::search);
        server.on("/flow/getFlowCaseDetailById", this::detail);
        server.on("/flow/fireButton", this::fire);
        server.on("/flow/listButtonProcessorSelections", this::selections);
        server.on("/flow/getEvaluateInfo", this::evaluateInfo);
        server.on("/flow/postEvaluate", this::evaluate);
        server.on("/flow/getSubjectById", this::subject);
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
        flowCase.put("status", PROCESS);
        flowCase.put("stepCount", 1L);
        flowCase.put("customObject", customObject);
        flowCase.put("currNodeParams", currNodeParams);
        flowCase.put("buttons", new ArrayList<>());
        flowCase.put("nodes", new ArrayList<>());
        cases.put((Long) flowCase.get("id"), flowCase);
        return (Long) flowCase.get("id");
    }

    /** The case's entities: the rows of its module's object that its detail lists (FlowCaseEntity's fields). */
    public synchronized void setEntities(long caseId, List<Map<String, String>> entities) {
        cases.get(caseId).put("entities", entities);
    }

    /** The owner the module files the case under (a parking lot for a release), as its type and id. */
    public synchronized void setOwner(long caseId, String ownerType, long ownerId) {
        cases.get(caseId).put("ownerType", ownerType);
        cases.get(caseId).put("ownerId", ownerId);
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

    /** Makes the user of the phone the one who processes the case at its current step. */
    public synchronized void processBy(long caseId, String phone) {
        cases.get(caseId).put("processorId", store.user(phone).id);
    }

    /** A group a button may hand the case on to, as FlowUserSelectionDTO's fields; returns its id. */
    @SuppressWarnings("unchecked")
    public synchronized long addSelection(long caseId, long buttonId, String name) {
        Map<String, Object> selection = new HashMap<>();
        selection.put("id", store.nextId());
        selection.put("selectType", "department");
        selection.put("selectionName", name);
        ((Map<Long, List<Object>>) cases.get(caseId).computeIfAbsent("selections", key -> new HashMap<>()))
                .computeIfAbsent(buttonId, key -> new ArrayList<>()).add(selection);
        return (Long) selection.get("id");
    }

    /** Ends the case's flow waiting for its applicant's stars on each named item. */
    public synchronized void awaitEvaluation(long caseId, String... items) {
        List<Object> results = new ArrayList<>();
        for (String item : items) {
            Map<String, Object> result = new HashMap<>();
            result.put("evaluateItemId", store.nextId());
            result.put("name", item);
            results.add(result);
        }
        cases.get(caseId).put("results", results);
        cases.get(caseId).put("status", EVALUATE);
    }

    /** The stars each evaluation item of the case got, by item name. */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> stars(long caseId) {
        Map<String, Object> stars = new HashMap<>();
        for (Object result : (List<Object>) cases.get(caseId).get("results")) {
            stars.put((String) ((Map<String, Object>) result).get("name"), ((Map<String, Object>) result).get("star"));
        }
        return stars;
    }

    /** The buttons pressed on a case so far, each as the command's fields. */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, String>> fired(long caseId) {
        return new ArrayList<>((List<Map<String, String>>) cases.get(caseId).getOrDefault("fired", new ArrayList<>()));
    }

    /**
     * The cases the user applied for, or processes (to do while in process, done after), newest
     * first, those with the keyword in their content and of the module and owner sent.
     */
    private synchronized Object search(StandInServer.Call call) {
        Store.User user = call.user();
        Long type = call.longParam("flowCaseSearchType");
        String keyword = call.param("keyword");
        Long moduleId = call.longParam("moduleId");
        Long ownerId = call.longParam("ownerId");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> flowCase : cases.values()) {
            boolean processing = flowCase.get("status").equals(PROCESS);
            boolean mine = type != null && (type == APPLIER ? flowCase.get("applyUserId").equals(user.id)
                    : Long.valueOf(user.id).equals(flowCase.get("processorId"))
                    && (type == TODO_LIST && processing || type == DONE_LIST && !processing));
            if (mine && (keyword == null || ((String) flowCase.get("content")).contains(keyword))
                    && (moduleId == null || moduleId.equals(flowCase.get("moduleId")))
                    && (call.param("ownerType") == null || call.param("ownerType").equals(flowCase.get("ownerType")))
                    && (ownerId == null || ownerId.equals(flowCase.get("ownerId")))) {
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
        // The press is logged as a node of its own, its note kept as the log's subject.
        Map<String, Object> log = new HashMap<>();
        log.put("flowCaseId", flowCase.get("id"));
        log.put("logContent", button.get("buttonName"));
        log.put("createTime", System.currentTimeMillis());
        if (call.param("content") != null) {
            Map<String, Object> subject = new HashMap<>();
            subject.put("content", call.param("content"));
            subject.put("images", new ArrayList<>());
            log.put("subjectId", store.nextId());
            subjects.put((Long) log.get("subjectId"), subject);
        }
        Map<String, Object> node = new HashMap<>();
        node.put("nodeName", button.get("buttonName"));
        node.put("logs", new ArrayList<>(List.of(log)));
        ((List<Object>) flowCase.get("nodes")).add(node);
        // The stand-in's flows have one step: approving finishes a case, rejecting ends it.
        if ("approve_step".equals(button.get("flowStepType")) || "reject_step".equals(button.get("flowStepType"))) {
            flowCase.put("status", "approve_step".equals(button.get("flowStepType")) ? FINISHED : ABSORTED);
            flowCase.put("buttons", new ArrayList<>());
        }
        return button;
    }

    @SuppressWarnings("unchecked")
    private synchronized Object selections(StandInServer.Call call) {
        Map<Long, List<Object>> byButton = (Map<Long, List<Object>>) flowCase(call, "flowCaseId").get("selections");
        return byButton == null ? new ArrayList<>() : byButton.getOrDefault(call.longParam("buttonId"), new ArrayList<>());
    }

    private synchronized Object subject(StandInServer.Call call) {
        call.user();
        Map<String, Object> subject = subjects.get(call.longParam("subjectId"));
        if (subject == null) {
            throw new StandInServer.Refusal(404, "no such subject");
        }
        return subject;
    }

    private synchronized Object evaluateInfo(StandInServer.Call call) {
        Map<String, Object> response = new HashMap<>();
        response.put("results", flowCase(call, "flowCaseId").getOrDefault("results", new ArrayList<>()));
        return response;
    }

    /** The applicant's stars, one to five for every item, finish a case waiting for them. */
    @SuppressWarnings("unchecked")
    private synchronized Object evaluate(StandInServer.Call call) {
        Map<String, Object> flowCase = flowCase(call, "flowCaseId");
        if (!flowCase.get("status").equals(EVALUATE) || !flowCase.get("applyUserId").equals(call.user().id)) {
            throw new StandInServer.Refusal(403, "not waiting for this user's evaluation");
        }
        Map<Long, Long> stars = new HashMap<>();
        for (int i = 0; call.param("stars[" + i + "].itemId") != null; i++) {
            stars.put(call.longParam("stars[" + i + "].itemId"), call.longParam("stars[" + i + "].stat"));
        }
        List<Object> results = (List<Object>) flowCase.get("results");
        for (Object result : results) {
            Long star = stars.get(((Map<String, Object>) result).get("evaluateItemId"));
            if (star == null || star < 1 || star > 5) {
                throw new StandInServer.Refusal(400, "every item needs one to five stars");
            }
        }
        for (Object result : results) {
            ((Map<String, Object>) result).put("star", stars.get(((Map<String, Object>) result).get("evaluateItemId")).byteValue());
        }
        flowCase.put("status", FINISHED);
        return null;
    }
}
