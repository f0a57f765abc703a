package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, area /yellowPage attachments: the files an owner (a service's entry)
 * offers, with their name, size and address, one page at a time, and each file's content served at
 * its address. The owner's administration adds them (a test's own calls).
 */
public class AttachmentApi {

    private final StandInServer server;
    private final List<Map<String, Object>> attachments = new ArrayList<>();
    private final Map<Long, byte[]> contents = new HashMap<>();

    AttachmentApi(StandInServer server) {
        this.server = server;
        server.on("/yellowPage/listAttachments", this::list);
        server.on("/yellowPage/attachmentContent", this::content);
    }

    /** Adds a file (with the fields of AttachmentDTO) to an owner, its content kept and served at its address. */
    public synchronized void addAttachment(long ownerId, String name, byte[] content) {
        Map<String, Object> attachment = new HashMap<>();
        attachment.put("ownerId", ownerId);
        attachment.put("name", name);
        attachment.put("fileSize", content.length);
        long id = server.store().nextId();
        attachment.put("contentUrl", server.url() + "/yellowPage/attachmentContent?id=" + id);
        attachments.add(attachment);
        contents.put(id, content);
    }

    private synchronized Object content(StandInServer.Call call) {
        byte[] content = contents.get(call.longParam("id"));
        if (content == null) {
            throw new StandInServer.Refusal(404, "no such attachment");
        }
        return new StandInServer.Raw(content);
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
