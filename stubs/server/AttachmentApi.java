package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, area /yellowPage attachments: the files an owner (a service's entry)
 * offers, with their name, size and address, one page at a time. The owner's administration
 * adds them (a test's own calls).
 */
public class AttachmentApi {

    private final List<Map<String, Object>> attachments = new ArrayList<>();

    AttachmentApi(StandInServer server) {
        server.on("/yellowPage/listAttachments", this::list);
    }

    /** Adds a file (with the fields of AttachmentDTO) to an owner. */
    public synchronized void addAttachment(long ownerId, String name, int fileSize, String contentUrl) {
        Map<String, Object> attachment = new HashMap<>();
        attachment.put("ownerId", ownerId);
        attachment.put("name", name);
        attachment.put("fileSize", fileSize);
        attachment.put("contentUrl", contentUrl);
        attachments.add(attachment);
    }

    private synchronized Object list(StandInServer.Call call) {
        Long ownerId = call.longParam("ownerId");
        int from = call.longParam("pageAnchor") == null ? 0 : call.longParam("pageAnchor").intValue();
        int size = call.longParam("pageSize") == null ? 20 : call.longParam("pageSize").intValue();
        List<Map<String, Object>> owned = new ArrayList<>();
        for (Map<String, Object> attachment : attachments) {
            if (ownerId == null || attachment.get("ownerId").equals(ownerId)) {
                owned.add(attachment);
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("attachments", owned.subList(Math.min(from, owned.size()), Math.min(from + size, owned.size())));
        response.put("nextPageAnchor", from + size < owned.size() ? (long) (from + size) : null);
        return response;
    }
}
