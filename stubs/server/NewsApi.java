package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's stand-in, area /news: the news of a category (all when none is sent) a page at a
 * time, newest first after the page anchor (the id of the last one before), a news item's details
 * as the user sees them (each look counted), its comments a page at a time, commenting and liking
 * or unliking it. The news themselves are published by the platform (a test's own call).
 */
public class NewsApi {

    /** Each news item with the fields of GetNewsDetailInfoResponse and its id and category, by token. */
    private final Map<String, Map<String, Object>> news = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> comments = new HashMap<>();
    private final Map<String, Set<Long>> likes = new HashMap<>();
    private final Store store;

    NewsApi(StandInServer server) {
        store = server.store();
        server.on("/ui/news/listNewsByScene", this::listNews);
        server.on("/news/getNewsDetailInfo", this::detail);
        server.on("/news/listNewsComment", this::listComments);
        server.on("/ui/news/addNewsCommentByScene", this::addComment);
        server.on("/ui/news/setNewsLikeFlagByScene", this::like);
    }

    /** Publishes a news item in a category; returns its token. */
    public synchronized String publish(long categoryId, String title, String author, String contentUrl) {
        long id = store.nextId();
        String token = "news-" + id;
        Map<String, Object> item = new HashMap<>();
        item.put("id", id);
        item.put("categoryId", categoryId);
        item.put("newsToken", token);
        item.put("title", title);
        item.put("author", author);
        item.put("contentUrl", contentUrl);
        item.put("publishTime", System.currentTimeMillis());
        item.put("viewCount", 0L);
        news.put(token, item);
        comments.put(token, new ArrayList<>());
        likes.put(token, new HashSet<>());
        return token;
    }

    /** The words of a news item's comments, in the order made. */
    public synchronized List<String> commentsOf(String token) {
        List<String> words = new ArrayList<>();
        for (Map<String, Object> comment : comments.get(token)) {
            words.add((String) comment.get("content"));
        }
        return words;
    }

    private Map<String, Object> item(StandInServer.Call call) {
        Map<String, Object> item = news.get(call.param("newsToken"));
        if (item == null) {
            throw new StandInServer.Refusal(400, "no such news");
        }
        return item;
    }

    private synchronized Object listNews(StandInServer.Call call) {
        Long categoryId = call.longParam("categoryId");
        Long anchor = call.longParam("pageAnchor");
        Long size = call.longParam("pageSize");
        List<Map<String, Object>> all = new ArrayList<>(news.values());
        List<Object> page = new ArrayList<>();
        Long next = null;
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> item = all.get(i);
            if ((categoryId == null || categoryId == 0 || categoryId.equals(item.get("categoryId")))
                    && (anchor == null || (Long) item.get("id") < anchor)) {
                if (size != null && page.size() == size) {
                    next = (Long) ((Map<?, ?>) page.get(page.size() - 1)).get("id");
                    break;
                }
                Map<String, Object> brief = new HashMap<>();
                for (String field : new String[] {"id", "newsToken", "title", "publishTime"}) {
                    brief.put(field, item.get(field));
                }
                brief.put("likeCount", (long) likes.get(item.get("newsToken")).size());
                page.add(brief);
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("newsList", page);
        response.put("nextPageAnchor", next);
        return response;
    }

    private synchronized Object detail(StandInServer.Call call) {
        Map<String, Object> item = item(call);
        Store.User user = store.sessionUser(call.token);
        String token = (String) item.get("newsToken");
        item.put("viewCount", (Long) item.get("viewCount") + 1);
        Map<String, Object> detail = new HashMap<>(item);
        detail.remove("id");
        detail.remove("categoryId");
        detail.put("likeCount", (long) likes.get(token).size());
        detail.put("likeFlag", (byte) (user != null && likes.get(token).contains(user.id) ? 2 : 0));
        detail.put("childCount", (long) comments.get(token).size());
        return detail;
    }

    private synchronized Object listComments(StandInServer.Call call) {
        List<Map<String, Object>> all = comments.get(item(call).get("newsToken"));
        Long anchor = call.longParam("pageAnchor");
        Long size = call.longParam("pageSize");
        List<Object> page = new ArrayList<>();
        Long next = null;
        for (Map<String, Object> comment : all) {
            if (anchor == null || (Long) comment.get("id") > anchor) {
                if (size != null && page.size() == size) {
                    next = (Long) ((Map<?, ?>) page.get(page.size() - 1)).get("id");
                    break;
                }
                page.add(comment);
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("commentList", page);
        response.put("nextPageAnchor", next);
        return response;
    }

    private synchronized Object addComment(StandInServer.Call call) {
        Store.User user = call.user();
        Map<String, Object> item = item(call);
        if (call.param("content") == null) {
            throw new StandInServer.Refusal(400, "the comment is empty");
        }
        Map<String, Object> comment = new HashMap<>();
        comment.put("id", store.nextId());
        comment.put("creatorUid", user.id);
        comment.put("creatorNickName", user.name());
        comment.put("content", call.param("content"));
        comments.get(item.get("newsToken")).add(comment);
        return null;
    }

    /** Likes the news for the user, or takes his like back. */
    private synchronized Object like(StandInServer.Call call) {
        Store.User user = call.user();
        Set<Long> liked = likes.get(item(call).get("newsToken"));
        if (!liked.remove(user.id)) {
            liked.add(user.id);
        }
        return null;
    }
}
