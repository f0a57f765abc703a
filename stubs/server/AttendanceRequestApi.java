package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in for the attendance applications of area /ui/approval: the categories of
 * each approval type (ApprovalType's code: leave 1, overtime 3), set up by the administration (a
 * test), and the applications users file, kept with what they sent, for the approvers (a test)
 * to read.
 */
public class AttendanceRequestApi {

    private static final byte ABSENCE = 1;
    private static final byte OVERTIME = 3;

    private final Store store;
    /** The categories by approval type, with the fields of ApprovalCategoryDTO. */
    private final Map<Byte, List<Map<String, Object>>> categories = new HashMap<>();
    private final List<Map<String, Object>> requests = new ArrayList<>();

    AttendanceRequestApi(StandInServer server) {
        store = server.store();
        server.on("/ui/approval/listApprovalCategoryByScene", this::listCategories);
        server.on("/ui/approval/createApprovalRequestByScene", this::create);
    }

    /** Adds a category to an approval type; returns its id. */
    public synchronized long addCategory(byte approvalType, String name) {
        Map<String, Object> category = new HashMap<>();
        category.put("id", store.nextId());
        category.put("categoryName", name);
        categories.computeIfAbsent(approvalType, t -> new ArrayList<>()).add(category);
        return (Long) category.get("id");
    }

    /**
     * The applications filed so far, oldest first: applicantId, approvalType, reason, categoryId,
     * fromTime and endTime (leave), effectiveDate and hourLength (overtime).
     */
    public synchronized List<Map<String, Object>> requests() {
        return new ArrayList<>(requests);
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
        requests.add(request);
        return null;
    }
}
