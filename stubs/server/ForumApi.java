package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The server's stand-in, area /forum: a new topic by the logged-on user in his community, the
 * topics of a forum or of the user's community a page at a time (newest first, after the page
 * anchor: the last id of the page before), one topic by its id, whether others posted in a
 * community since a time, and the info flow's topic filters. A topic's comments, newest first, are
 * kept apart from the topics, counted in its childCount and in their list's commentCount. A topic
 * forwarded to a forum is a new topic there that embeds it. A user likes a topic once (counted in
 * its likeCount) and takes his like back, and keeps topics and activities as his favourites; a topic
 * shows him his likeFlag and favoriteFlag. He lists the topics he posted and his favourite topics.
 * Each topic carries the address of its content page (contentUrl), a plain HTML page of its subject
 * and content.
 */
class ForumApi {

    static final int PAGE_SIZE = 20;
    /** The embedded app of a topic that publishes an activity. */
    static final long ACTIVITY_APP = 3L;

    private final Store store;
    private final StandInServer server;
    /** Comments, oldest first, with the fields of PostDTO and their topic as parentPostId. */
    private final List<Map<String, Object>> comments = new ArrayList<>();

    @SuppressWarnings("unchecked")
    ForumApi(StandInServer server) {
        store = server.store();
        this.server = server;
        server.on("/forum/newTopic", this::newTopic);
        server.on("/forum/listTopics", call -> page(call, "forumId"));
        server.on("/forum/listUserRelatedTopics", call -> page(call, "communityId"));
        server.on("/forum/queryTopicsByCategory", call -> page(call, "forumId", "contentCategory", "actionCategory"));
        server.on("/forum/checkUserPostStatus", this::checkUserPostStatus);
        server.on("/forum/getTopic", call -> {
            synchronized (store) {
                return seen(store, (Map<String, Object>) getTopic(call), call);
            }
        });
        server.on("/forum/topicContent", this::topicContent);
        server.on("/forum/newComment", this::newComment);
        server.on("/forum/forwardTopic", this::forwardTopic);
        server.on("/forum/listTopicComments", call -> {
            call.user();
            Long topicId = call.longParam("topicId");
            Long pageSize = call.longParam("pageSize");
            synchronized (store) {
                @SuppressWarnings("unchecked")
                Map<String, Object> page = (Map<String, Object>) page(store, comments, call,
                        pageSize == null || pageSize <= 0 ? PAGE_SIZE : pageSize.intValue(),
                        comment -> comment.get("parentPostId").equals(topicId));
                page.put("commentCount", comments.stream().filter(c -> c.get("parentPostId").equals(topicId)).count());
                return page;
            }
        });
        server.on("/ui/forum/getTopicQueryFilters", this::getTopicQueryFilters);
        server.on("/forum/likeTopic", call -> like(call, true));
        server.on("/forum/cancelLikeTopic", call -> like(call, false));
        server.on("/user/userFavorite", call -> favorite(call, true));
        server.on("/user/cancelFavorite", call -> favorite(call, false));
        server.on("/user/listPostedTopics", call -> mine(call, post -> Long.valueOf(call.user().id).equals(post.get("creatorUid"))));
        server.on("/user/listTopicFavorite", call -> mine(call,
                post -> Store.of(store.favorites, call.user()).contains("topic:" + post.get("id"))));
    }

    /** The logged-on user likes the topicId sent, or takes his like back; its likeCount. */
    @SuppressWarnings("unchecked")
    private Object like(StandInServer.Call call, boolean like) {
        Store.User user = call.user();
        Map<String, Object> topic = (Map<String, Object>) getTopic(call);
        synchronized (store) {
            List<Object> likers = (List<Object>) topic.computeIfAbsent("likers", key -> new ArrayList<>());
            Store.mark(likers, user.id, like);
            topic.put("likeCount", (long) likers.size());
            return topic.get("likeCount");
        }
    }

    /** The logged-on user keeps the targetId sent of the targetType sent (topic, activity) as a favourite, or drops it. */
    private Object favorite(StandInServer.Call call, boolean keep) {
        Store.User user = call.user();
        if (call.param("targetType") == null || call.longParam("targetId") == null) {
            throw new StandInServer.Refusal(400, "no target");
        }
        String target = call.param("targetType") + ":" + call.longParam("targetId");
        synchronized (store) {
            Store.mark(Store.of(store.favorites, user), target, keep);
        }
        return null;
    }

    /** The topics that match, newest first, as the logged-on user sees them. */
    private Object mine(StandInServer.Call call, Predicate<Map<String, Object>> match) {
        call.user();
        List<Object> found = new ArrayList<>();
        synchronized (store) {
            for (int i = store.posts.size() - 1; i >= 0; i--) {
                if (match.test(store.posts.get(i))) {
                    found.add(seen(store, store.posts.get(i), call));
                }
            }
        }
        return found;
    }

    /** A topic as the caller sees it: whether he liked it and keeps it as a favourite (1) or not (0). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> seen(Store store, Map<String, Object> post, StandInServer.Call call) {
        Store.User user = store.sessionUser(call.token);
        Map<String, Object> dto = new HashMap<>(post);
        List<Object> likers = (List<Object>) dto.remove("likers");
        dto.put("likeFlag", (byte) (user != null && likers != null && likers.contains(user.id) ? 1 : 0));
        dto.put("favoriteFlag", (byte) (user != null && Store.of(store.favorites, user).contains("topic:" + post.get("id")) ? 1 : 0));
        return dto;
    }

    /** A topic in the forumId sent, by the logged-on user, embedding the topicId sent; its id. */
    @SuppressWarnings("unchecked")
    private Object forwardTopic(StandInServer.Call call) {
        Store.User user = call.user();
        Map<String, Object> topic = (Map<String, Object>) getTopic(call);
        Map<String, Object> post = new HashMap<>();
        post.put("id", store.nextId());
        post.put("forumId", call.longParam("forumId"));
        post.put("communityId", user.communityId);
        post.put("creatorUid", user.id);
        post.put("creatorNickName", user.phone);
        post.put("subject", topic.get("subject"));
        post.put("content", call.param("content"));
        post.put("isForwarded", (byte) 1);
        post.put("embeddedId", topic.get("id"));
        file(store, post);
        synchronized (store) {
            topic.put("forwardCount", (Long) topic.get("forwardCount") + 1);
        }
        return post.get("id");
    }

    /** The content page of the topicId sent (its contentUrl): a plain HTML page of its subject and content. */
    @SuppressWarnings("unchecked")
    private Object topicContent(StandInServer.Call call) {
        Map<String, Object> topic = (Map<String, Object>) getTopic(call);
        String subject = escape(topic.get("subject"));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + subject + "</title></head>"
                + "<body><h3>" + subject + "</h3><p>" + escape(topic.get("content")) + "</p></body></html>";
        return new StandInServer.Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
    }

    /** The text, HTML-escaped; none for null. */
    private static String escape(Object text) {
        return text == null ? "" : text.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** A comment by the logged-on user on the topicId sent, which counts it. */
    @SuppressWarnings("unchecked")
    private Object newComment(StandInServer.Call call) {
        Store.User user = call.user();
        Map<String, Object> topic = (Map<String, Object>) getTopic(call);
        if (call.param("content") == null) {
            throw new StandInServer.Refusal(400, "the comment is empty");
        }
        Map<String, Object> comment = new HashMap<>();
        comment.put("id", store.nextId());
        comment.put("forumId", topic.get("forumId"));
        comment.put("parentPostId", topic.get("id"));
        comment.put("creatorUid", user.id);
        comment.put("creatorNickName", user.phone);
        comment.put("contentType", call.param("contentType"));
        comment.put("content", call.param("content"));
        comment.put("createTime", System.currentTimeMillis());
        synchronized (store) {
            comments.add(comment);
            topic.put("childCount", (Long) topic.get("childCount") + 1);
        }
        return comment;
    }

    /**
     * The info flow's filters of the user's community: its forum's topics (the default), and the
     * topics posted in the community.
     */
    private Object getTopicQueryFilters(StandInServer.Call call) {
        Store.User user = call.user();
        Store.Community community = store.community(user.communityId);
        List<Object> filters = new ArrayList<>();
        if (community != null) {
            Map<String, Object> forum = new HashMap<>();
            forum.put("defaultFlag", (byte) 1);
            forum.put("actionUrl", "/forum/listTopics?forumId=" + community.defaultForumId);
            filters.add(forum);
            Map<String, Object> related = new HashMap<>();
            related.put("defaultFlag", (byte) 0);
            related.put("actionUrl", "/forum/listUserRelatedTopics?communityId=" + community.id);
            filters.add(related);
        }
        return filters;
    }

    /** The stored topic of the topicId sent. */
    private Object getTopic(StandInServer.Call call) {
        Long topicId = call.longParam("topicId");
        synchronized (store) {
            for (Map<String, Object> post : store.posts) {
                if (post.get("id").equals(topicId)) {
                    return post;
                }
            }
        }
        throw new StandInServer.Refusal(404, "no such topic");
    }

    private Object newTopic(StandInServer.Call call) {
        Store.User user = call.user();
        if (call.param("subject") == null && call.param("content") == null) {
            throw new StandInServer.Refusal(400, "the topic is empty");
        }
        Map<String, Object> post = new HashMap<>();
        post.put("id", store.nextId());
        post.put("forumId", call.longParam("forumId"));
        post.put("communityId", user.communityId);
        post.put("creatorUid", user.id);
        post.put("creatorNickName", user.phone);
        post.put("creatorTag", call.param("creatorTag"));
        post.put("visibleRegionType", call.param("visibleRegionType") == null ? null
                : Byte.valueOf(call.param("visibleRegionType")));
        post.put("visibleRegionId", call.longParam("visibleRegionId"));
        post.put("subject", call.param("subject"));
        post.put("content", call.param("content"));
        post.put("embeddedAppId", call.longParam("embeddedAppId"));
        post.put("embeddedJson", call.param("embeddedJson"));
        post.put("contentCategory", call.longParam("contentCategory"));
        List<Map<String, Object>> attachments = new ArrayList<>();
        for (int i = 0; call.param("attachments[" + i + "].contentUri") != null; i++) {
            Map<String, Object> attachment = new HashMap<>();
            attachment.put("contentType", call.param("attachments[" + i + "].contentType"));
            attachment.put("contentUri", call.param("attachments[" + i + "].contentUri"));
            attachment.put("contentUrl", server.url() + "/content/" + attachment.get("contentUri").toString().replace("cs://", ""));
            attachments.add(attachment);
        }
        post.put("attachments", attachments);
        file(store, post);
        if (Long.valueOf(ACTIVITY_APP).equals(post.get("embeddedAppId")) && post.get("embeddedJson") != null) {
            server.activity.publish(post);
        }
        synchronized (store) {
            return seen(store, post, call);
        }
    }

    /**
     * Files a new post in the store with no comments, forwards, likes or views yet, made now, with the
     * address of its content page.
     */
    static Map<String, Object> file(Store store, Map<String, Object> post) {
        post.put("contentUrl", store.url + "/forum/topicContent?topicId=" + post.get("id"));
        post.put("childCount", 0L);
        post.put("forwardCount", 0L);
        post.put("likeCount", 0L);
        post.put("viewCount", 0L);
        long now = System.currentTimeMillis();
        post.put("createTime", now);
        post.put("updateTime", now);
        synchronized (store) {
            store.posts.add(post);
        }
        return post;
    }

    /**
     * A page (of pageSize when sent) of the posts whose field (forumId, communityId) holds the
     * value sent under its name, and each of the categories that is sent and not 0.
     */
    private Object page(StandInServer.Call call, String field, String... categories) {
        call.user();
        Long value = call.longParam(field);
        Long pageSize = call.longParam("pageSize");
        int size = pageSize == null || pageSize <= 0 ? PAGE_SIZE : pageSize.intValue();
        return page(store, call, size, post -> value != null && value.equals(post.get(field))
                && inCategories(call, post, categories));
    }

    /** The posts that match, newest first, a page of size after the pageAnchor sent. */
    static Object page(Store store, StandInServer.Call call, int size, Predicate<Map<String, Object>> match) {
        synchronized (store) {
            return page(store, store.posts, call, size, match);
        }
    }

    /** The posts of the list that match, newest first, a page of size after the pageAnchor sent. */
    private static Object page(Store store, List<Map<String, Object>> posts, StandInServer.Call call, int size,
            Predicate<Map<String, Object>> match) {
        Long anchor = call.longParam("pageAnchor");
        List<Object> page = new ArrayList<>();
        Long next = null;
        for (int i = posts.size() - 1; i >= 0; i--) {
            Map<String, Object> post = posts.get(i);
            long id = (Long) post.get("id");
            if ((anchor != null && id >= anchor) || !match.test(post)) {
                continue;
            }
            if (page.size() == size) {
                next = (Long) ((Map<?, ?>) page.get(size - 1)).get("id");
                break;
            }
            page.add(seen(store, post, call));
        }
        Map<String, Object> response = new HashMap<>();
        response.put("posts", page);
        response.put("nextPageAnchor", next);
        return response;
    }

    private static boolean inCategories(StandInServer.Call call, Map<String, Object> post, String... categories) {
        for (String category : categories) {
            Long sent = call.longParam(category);
            // 0 is the app's "all" (全部) filter: no category
            if (sent != null && sent != 0 && !sent.equals(post.get(category))) {
                return false;
            }
        }
        return true;
    }

    /** status 1 (a new post) when someone else posted in the community after the timestamp (ms), else none. */
    private Object checkUserPostStatus(StandInServer.Call call) {
        Store.User user = call.user();
        Long communityId = call.longParam("communityId");
        Long since = call.longParam("timestamp");
        Byte status = null;
        synchronized (store) {
            for (Map<String, Object> post : store.posts) {
                if (communityId != null && communityId.equals(post.get("communityId"))
                        && !Long.valueOf(user.id).equals(post.get("creatorUid"))
                        && (since == null || (Long) post.get("createTime") > since)) {
                    status = (byte) 1;
                }
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("status", status);
        return response;
    }
}
