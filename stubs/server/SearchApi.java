package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, the app's search (/ui/user/listSearchTypesByScene,
 * /ui/user/searchContentsByScene): the kinds of content that can be searched, and the topics
 * whose subject or content holds the keyword, of the content type sent (all when none), a page of
 * the pageSize sent (all when none) after the pageAnchor sent (the number of topics before it);
 * each topic stands in its forum too, where the result opens it.
 */
public class SearchApi {

    private final Store store;
    /** Search type (content type) to its name, in the order they were added. */
    private final Map<String, String> types = new LinkedHashMap<>();
    private final List<Map<String, Object>> topics = new ArrayList<>();

    SearchApi(StandInServer server) {
        store = server.store();
        server.on("/ui/user/listSearchTypesByScene", this::listTypes);
        server.on("/ui/user/searchContentsByScene", this::search);
    }

    /** Publishes a topic of a search type in a forum, as a post on the platform does. */
    public synchronized void addTopic(long forumId, String contentType, String typeName, String subject, String content) {
        types.put(contentType, typeName);
        Map<String, Object> topic = new HashMap<>();
        topic.put("id", store.nextId());
        topic.put("forumId", forumId);
        topic.put("contentType", contentType);
        topic.put("searchTypeName", typeName);
        topic.put("subject", subject);
        topic.put("content", content);
        topics.add(topic);
        Map<String, Object> post = new HashMap<>(); // the topic stands in its forum, where a result leads
        post.put("id", topic.get("id"));
        post.put("forumId", forumId);
        post.put("creatorUid", 0L); // published by the platform, no user of it
        post.put("subject", subject);
        post.put("content", content);
        ForumApi.file(store, post);
    }

    private synchronized Object listTypes(StandInServer.Call call) {
        List<Map<String, Object>> searchTypes = new ArrayList<>();
        for (Map.Entry<String, String> type : types.entrySet()) {
            Map<String, Object> dto = new HashMap<>();
            dto.put("contentType", type.getKey());
            dto.put("name", type.getValue());
            searchTypes.add(dto);
        }
        Map<String, Object> response = new HashMap<>();
        response.put("searchTypes", searchTypes);
        return response;
    }

    private synchronized Object search(StandInServer.Call call) {
        String keyword = call.param("keyword");
        List<Map<String, Object>> dtos = new ArrayList<>();
        for (Map<String, Object> topic : topics) {
            if ((keyword == null || ((String) topic.get("subject")).contains(keyword)
                    || ((String) topic.get("content")).contains(keyword))
                    && (call.param("contentType") == null || call.param("contentType").equals(topic.get("contentType")))) {
                dtos.add(topic);
            }
        }
        Long anchor = call.longParam("pageAnchor");
        Long size = call.longParam("pageSize");
        int from = anchor == null ? 0 : anchor.intValue();
        int to = size == null ? dtos.size() : Math.min(dtos.size(), from + size.intValue());
        Map<String, Object> response = new HashMap<>();
        response.put("dtos", dtos.subList(from, to));
        if (to < dtos.size()) {
            response.put("nextPageAnchor", (long) to);
        }
        return response;
    }
}
