package server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The server's stand-in, area /activity: an activity's details as the logged-on user sees them
 * (userActivityStatus 1 not joined, 2 signed up, 4 confirmed where sign-ups need confirming, 3 checked in),
 * signing up with adults and children, an order to pay for a sign-up, cancelling, checking in (only after signing up, and being
 * confirmed where sign-ups need confirming), and the activities a user signed
 * up for, an activity's attachments a page at a time, their content and how often each was
 * downloaded, and the activities of a tag (all when none is sent) a page at a time after the anchor
 * (the last id of the page before), the activities near him (all published, or those of an
 * activity category's tag, newest first, a page at a time), and a namespace's activity categories (tags), and the state of an activity's live
 * video as its live screen reports it. The activities
 * and the categories themselves are
 * published by the platform (a test's own call), or an activity by a user who posts a topic with
 * the activity app (embeddedAppId 3) embedded: he is its creator (creatorFlag 1 to him), and his
 * topic then embeds the activity. The details list the activity's roster a page at a time; where sign-ups need
 * confirming (confirmFlag 1) its creator confirms or rejects each. A user lists the activities he
 * posted and his favourite ones (the posts he keeps as favourites of type activity); the official
 * activities (officialFlag 1) are listed apart, and an active member of an enterprise may publish them.
 */
public class ActivityApi {

    /** Each activity with the fields of ActivityDTO, by id. */
    private final Map<Long, Map<String, Object>> activities = new LinkedHashMap<>();
    /** Each activity's sign-ups: user id to people signed up (adults and children). */
    private final Map<Long, Map<Long, Integer>> signups = new HashMap<>();
    /** Each activity's sign-ups: user id to children signed up; and the sign-ups confirmed. */
    private final Map<Long, Map<Long, Integer>> children = new HashMap<>();
    private final Map<Long, Map<Long, Boolean>> confirmed = new HashMap<>();
    /** Each activity's checked-in user ids. */
    private final Map<Long, Map<Long, Boolean>> checkins = new HashMap<>();
    /** Each activity's attachments with the fields of ActivityAttachmentDTO, in the order added. */
    private final Map<Long, List<Map<String, Object>>> attachments = new HashMap<>();
    /** Each attachment's content and its count of downloads, by attachment id. */
    private final Map<Long, byte[]> contents = new HashMap<>();
    private final Map<Long, Integer> downloads = new HashMap<>();
    /** Each activity category with the fields of CategoryDTO and its namespace. */
    private final List<Map<String, Object>> categories = new ArrayList<>();
    private final Store store;
    private final StandInServer server;

    ActivityApi(StandInServer server) {
        store = server.store();
        this.server = server;
        server.on("/activity/findActivityDetails", this::details);
        server.on("/activity/confirm", call -> roster(call, true));
        server.on("/activity/reject", call -> roster(call, false));
        server.on("/activity/signup", this::signup);
        server.on("/activity/cancelSignup", this::cancelSignup);
        server.on("/activity/createSignupOrder", this::createSignupOrder);
        server.on("/activity/checkin", this::checkin);
        server.on("/activity/setActivityVideoInfo", this::setVideoInfo);
        server.on("/activity/getActivityVideoInfo", call -> dto(activity(call), call.user()));
        server.on("/user/listSignupActivities", this::listSignupActivities);
        server.on("/ui/activity/listNearbyActivitiesByScene", call -> page(call, activity -> inCategory(call, activity)));
        server.on("/activity/listActivitiesByTag", this::listActivitiesByTag);
        server.on("/activity/listActivityAttachments", this::listActivityAttachments);
        server.on("/activity/attachmentContent", call -> new StandInServer.Raw(content(call.longParam("id"))));
        server.on("/activity/downloadActivityAttachment", this::downloadActivityAttachment);
        server.on("/activity/listActivityCategories", this::listActivityCategories);
        server.on("/activity/listActivityCategory", call -> {
            Map<String, Object> response = new HashMap<>();
            response.put("activityCategoryList", ((Map<?, ?>) listActivityCategories(call)).get("activityCategories"));
            return response;
        });
        server.on("/ui/activity/listOfficialActivitiesByScene", call -> page(call, activity -> Byte.valueOf((byte) 1)
                .equals(activity.get("officialFlag")) && (call.longParam("categoryId") == null
                || call.longParam("categoryId").equals(activity.get("categoryId")))));
        server.on("/org/checkOfficalPrivilegeByScene", call -> {
            Map<String, Object> response = new HashMap<>();
            response.put("officialFlag", (byte) (server.enterprise.activeOf(call.user()).isEmpty() ? 0 : 1));
            return response;
        });
        server.on("/user/listPostedActivities", call -> page(call,
                activity -> Long.valueOf(call.user().id).equals(activity.get("creatorUid"))));
        server.on("/user/listActivityFavorite", call -> page(call, activity -> {
            synchronized (store) {
                return Store.of(store.favorites, call.user()).contains("activity:" + activity.get("postId"));
            }
        }));
    }

    /** Whether the activity has the tag of the activity category sent as contentCategoryId (any when none or 0). */
    private synchronized boolean inCategory(StandInServer.Call call, Map<String, Object> activity) {
        Long sent = call.longParam("contentCategoryId");
        for (Map<String, Object> category : categories) {
            if (category.get("id").equals(sent)) {
                return category.get("name").equals(activity.get("tag"));
            }
        }
        return sent == null || sent == 0;
    }

    /** The details of the activity: as the user sees it, whether he created it, and its roster from the anchor sent (the page's first sign-up). */
    private synchronized Object details(StandInServer.Call call) {
        Store.User user = call.user();
        Map<String, Object> activity = activity(call);
        Long id = (Long) activity.get("activityId");
        Long anchor = call.longParam("anchor");
        Long next = null;
        List<Object> roster = new ArrayList<>();
        for (Map.Entry<Long, Integer> signup : signups.get(id).entrySet()) {
            if (anchor != null && !signup.getKey().equals(anchor)) {
                continue;
            }
            anchor = null;
            if (roster.size() == ForumApi.PAGE_SIZE) {
                next = signup.getKey();
                break;
            }
            Store.User member = store.userById(signup.getKey());
            int young = children.get(id).getOrDefault(signup.getKey(), 0);
            Map<String, Object> dto = new HashMap<>();
            dto.put("id", signup.getKey());
            dto.put("uid", signup.getKey());
            dto.put("userName", member == null ? null : member.name());
            dto.put("adultCount", signup.getValue() - young);
            dto.put("childCount", (long) young);
            dto.put("creatorFlag", (byte) (signup.getKey().equals(activity.get("creatorUid")) ? 1 : 0));
            dto.put("confirmFlag", Byte.valueOf((byte) 1).equals(activity.get("confirmFlag"))
                    && !confirmed.get(id).containsKey(signup.getKey()) ? 0 : 1);
            dto.put("checkinFlag", (byte) (checkins.get(id).containsKey(signup.getKey()) ? 1 : 0));
            roster.add(dto);
        }
        Map<String, Object> response = new HashMap<>();
        response.put("activity", dto(activity, user));
        response.put("creatorFlag", Long.valueOf(user.id).equals(activity.get("creatorUid")) ? 1 : 0);
        response.put("roster", roster);
        response.put("nextAnchor", next);
        return response;
    }

    /** The activity's creator confirms the sign-up of the rosterId sent, or rejects (drops) it. */
    private synchronized Object roster(StandInServer.Call call, boolean confirm) {
        Long rosterId = call.longParam("rosterId");
        for (Map<String, Object> activity : activities.values()) {
            Long id = (Long) activity.get("activityId");
            if (Long.valueOf(call.user().id).equals(activity.get("creatorUid")) && signups.get(id).containsKey(rosterId)) {
                if (confirm) {
                    confirmed.get(id).put(rosterId, true);
                } else {
                    signups.get(id).remove(rosterId);
                    confirmed.get(id).remove(rosterId);
                }
                return null;
            }
        }
        throw new StandInServer.Refusal(404, "no such sign-up of the user's activities");
    }

    /** The activity that the post embeds (its embeddedJson, an ActivityPostCommand), published by its creator. */
    synchronized void publish(Map<String, Object> post) {
        Map<?, ?> sent = new Gson().fromJson((String) post.get("embeddedJson"), Map.class);
        long id = addActivity((Long) post.get("id"), (String) sent.get("subject"), (String) sent.get("location"),
                (String) sent.get("startTime"));
        Map<String, Object> activity = activities.get(id);
        activity.put("forumId", post.get("forumId"));
        activity.put("creatorUid", post.get("creatorUid"));
        for (String field : new String[] {"endTime", "signupEndTime", "tag", "latitude", "longitude"}) {
            activity.put(field, sent.get(field));
        }
        for (String flag : new String[] {"checkinFlag", "confirmFlag", "officialFlag", "isVideoSupport"}) {
            activity.put(flag, sent.get(flag) == null ? (byte) 0 : ((Number) sent.get(flag)).byteValue());
        }
        activity.put("categoryId", sent.get("categoryId") == null ? null : ((Number) sent.get("categoryId")).longValue());
        post.put("embeddedJson", new Gson().toJson(activity));
    }

    /** An activity that a user posted in a forum, as his post publishes it, taking check-ins; returns the post's id. */
    public long post(long forumId, Store.User user, String subject, String location, String startTime, String endTime) {
        Map<String, Object> post = new HashMap<>();
        post.put("id", store.nextId());
        post.put("forumId", forumId);
        post.put("communityId", user.communityId);
        post.put("creatorUid", user.id);
        post.put("creatorNickName", user.phone);
        post.put("subject", subject);
        post.put("embeddedAppId", ForumApi.ACTIVITY_APP);
        post.put("embeddedJson", new Gson().toJson(Map.of("subject", subject, "location", location,
                "startTime", startTime, "endTime", endTime, "checkinFlag", 1)));
        publish(post);
        ForumApi.file(store, post);
        return (Long) post.get("id");
    }

    /** The activities published that match, newest first, a page after the pageAnchor sent (the last id of the page before). */
    private synchronized Object page(StandInServer.Call call, Predicate<Map<String, Object>> match) {
        Store.User user = call.user();
        Long anchor = call.longParam("pageAnchor");
        List<Map<String, Object>> all = new ArrayList<>(activities.values());
        all.removeIf(match.negate());
        List<Object> page = new ArrayList<>();
        Long next = null;
        for (int i = all.size() - 1; i >= 0; i--) {
            Long id = (Long) all.get(i).get("activityId");
            if (anchor != null && id >= anchor) {
                continue;
            }
            if (page.size() == ForumApi.PAGE_SIZE) {
                next = (Long) all.get(i + 1).get("activityId");
                break;
            }
            page.add(dto(all.get(i), user));
        }
        Map<String, Object> response = new HashMap<>();
        response.put("activities", page);
        response.put("nextPageAnchor", next);
        return response;
    }

    /** Publishes an activity of a post, open for sign-up (processStatus 1); returns its id. */
    public synchronized long addActivity(long postId, String subject, String location, String startTime) {
        long id = store.nextId();
        Map<String, Object> activity = new HashMap<>();
        activity.put("activityId", id);
        activity.put("postId", postId);
        activity.put("subject", subject);
        activity.put("location", location);
        activity.put("startTime", startTime);
        activity.put("processStatus", (byte) 1);
        activity.put("checkinFlag", (byte) 1);
        activity.put("confirmFlag", (byte) 0);
        activity.put("officialFlag", (byte) 0);
        activities.put(id, activity);
        signups.put(id, new LinkedHashMap<>());
        children.put(id, new HashMap<>());
        confirmed.put(id, new HashMap<>());
        checkins.put(id, new LinkedHashMap<>());
        return id;
    }

    /** Places an activity's post in its forum and gives the activity a tag, as the platform does. */
    public synchronized void place(long activityId, long forumId, String tag) {
        activities.get(activityId).put("forumId", forumId);
        activities.get(activityId).put("tag", tag);
    }

    /** Lets an activity be shown by video, not live yet (videoState 0), as its organizer does. */
    public synchronized void supportVideo(long activityId) {
        activities.get(activityId).put("isVideoSupport", (byte) 1);
        activities.get(activityId).put("videoState", (byte) 0);
    }

    /** Stores the state of an activity's live video and where it is watched (yzb://vid). */
    private synchronized Object setVideoInfo(StandInServer.Call call) {
        call.user();
        Map<String, Object> activity = activity(call);
        activity.put("videoState", Byte.valueOf(call.param("state")));
        activity.put("videoUrl", "yzb://" + call.param("vid"));
        activity.put("roomId", call.param("roomId"));
        return null;
    }

    /** Adds an activity category (tag) to a namespace. */
    public synchronized void addCategory(int namespaceId, String name) {
        Map<String, Object> category = new HashMap<>();
        category.put("id", store.nextId());
        category.put("namespaceId", namespaceId);
        category.put("name", name);
        categories.add(category);
    }

    /** Attaches a file to an activity, as its organizer does; returns the attachment's id. */
    public synchronized long addAttachment(long activityId, String name, byte[] content) {
        long id = store.nextId();
        Map<String, Object> attachment = new HashMap<>();
        attachment.put("id", id);
        attachment.put("activityId", activityId);
        attachment.put("name", name);
        attachment.put("fileSize", (long) content.length);
        attachment.put("contentUrl", server.url() + "/activity/attachmentContent?id=" + id);
        attachments.computeIfAbsent(activityId, a -> new ArrayList<>()).add(attachment);
        contents.put(id, content);
        return id;
    }

    /** How many times an attachment's download was counted. */
    public synchronized int downloads(long attachmentId) {
        return downloads.getOrDefault(attachmentId, 0);
    }

    /** Signs a user up for an activity, as his own sign-up does. */
    public synchronized void signUp(long activityId, long userId, int people) {
        signups.get(activityId).put(userId, people);
    }

    /** The people that a user signed up for an activity, null when he did not sign up. */
    public synchronized Integer signedUp(long activityId, long userId) {
        return signups.get(activityId).get(userId);
    }

    private synchronized Map<String, Object> activity(StandInServer.Call call) {
        Map<String, Object> activity = activities.get(call.longParam("activityId"));
        if (activity == null) {
            throw new StandInServer.Refusal(400, "no such activity");
        }
        return activity;
    }

    private synchronized Map<String, Object> dto(Map<String, Object> activity, Store.User user) {
        Long id = (Long) activity.get("activityId");
        Map<String, Object> dto = new HashMap<>(activity);
        dto.put("enrollUserCount", signups.get(id).size());
        dto.put("checkinUserCount", checkins.get(id).size());
        dto.put("userActivityStatus", (byte) (checkins.get(id).containsKey(user.id) ? 3
                : !signups.get(id).containsKey(user.id) ? 1 : Byte.valueOf((byte) 1).equals(activity.get("confirmFlag"))
                && confirmed.get(id).containsKey(user.id) ? 4 : 2));
        dto.put("systemTime", System.currentTimeMillis());
        return dto;
    }

    private synchronized Object signup(StandInServer.Call call) {
        Store.User user = call.user();
        Map<String, Object> activity = activity(call);
        int people = count(call, "adultCount") + count(call, "childCount");
        if (people == 0) {
            throw new StandInServer.Refusal(400, "nobody to sign up");
        }
        signups.get(activity.get("activityId")).put(user.id, people);
        children.get(activity.get("activityId")).put(user.id, count(call, "childCount"));
        return dto(activity, user);
    }

    /** An order to pay for the user's sign-up, with a new order number each time. */
    private synchronized Object createSignupOrder(StandInServer.Call call) {
        Map<String, Object> activity = activity(call);
        Map<String, Object> order = new HashMap<>();
        order.put("orderType", "activity");
        order.put("subject", activity.get("subject"));
        order.put("orderNo", String.valueOf(store.nextId()));
        order.put("timestamp", System.currentTimeMillis());
        return order;
    }

    private synchronized Object cancelSignup(StandInServer.Call call) {
        Store.User user = call.user();
        Map<String, Object> activity = activity(call);
        signups.get(activity.get("activityId")).remove(user.id);
        checkins.get(activity.get("activityId")).remove(user.id);
        return dto(activity, user);
    }

    private synchronized Object checkin(StandInServer.Call call) {
        Store.User user = call.user();
        Map<String, Object> activity = activity(call);
        if (!signups.get(activity.get("activityId")).containsKey(user.id)) {
            throw new StandInServer.Refusal(400, "not signed up");
        }
        if (Byte.valueOf((byte) 1).equals(activity.get("confirmFlag")) && !confirmed.get(activity.get("activityId")).containsKey(user.id)) {
            throw new StandInServer.Refusal(400, "sign-up not confirmed");
        }
        checkins.get(activity.get("activityId")).put(user.id, true);
        return dto(activity, user);
    }

    /** The activities the logged-on user signed up for, in the order they were published. */
    private synchronized Object listSignupActivities(StandInServer.Call call) {
        Store.User user = call.user();
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> activity : activities.values()) {
            if (signups.get(activity.get("activityId")).containsKey(user.id)) {
                mine.add(dto(activity, user));
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("activities", mine);
        return response;
    }

    /** A page of the activities of the tag sent (all when none), after the anchor. */
    private synchronized Object listActivitiesByTag(StandInServer.Call call) {
        Store.User user = call.user();
        Long anchor = call.longParam("anchor");
        List<Map<String, Object>> page = new ArrayList<>();
        Long next = null;
        for (Map<String, Object> activity : activities.values()) {
            if ((anchor == null || (Long) activity.get("activityId") > anchor)
                    && (call.param("tag") == null || call.param("tag").equals(activity.get("tag")))) {
                if (page.size() == ForumApi.PAGE_SIZE) {
                    next = (Long) page.get(page.size() - 1).get("activityId");
                    break;
                }
                page.add(dto(activity, user));
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("activities", page);
        response.put("nextPageAnchor", next);
        return response;
    }

    /** A page of an activity's attachments after the anchor (the last id of the page before). */
    private synchronized Object listActivityAttachments(StandInServer.Call call) {
        call.user();
        Long anchor = call.longParam("pageAnchor");
        List<Object> page = new ArrayList<>();
        Long next = null;
        for (Map<String, Object> attachment : attachments.getOrDefault(call.longParam("activityId"), new ArrayList<>())) {
            if (anchor == null || (Long) attachment.get("id") > anchor) {
                if (page.size() == ForumApi.PAGE_SIZE) {
                    next = (Long) ((Map<?, ?>) page.get(page.size() - 1)).get("id");
                    break;
                }
                page.add(attachment);
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("attachments", page);
        response.put("nextPageAnchor", next);
        return response;
    }

    private synchronized byte[] content(Long attachmentId) {
        byte[] content = contents.get(attachmentId);
        if (content == null) {
            throw new StandInServer.Refusal(404, "no such attachment");
        }
        return content;
    }

    private synchronized Object downloadActivityAttachment(StandInServer.Call call) {
        call.user();
        Long id = call.longParam("attachmentId");
        content(id);
        downloads.merge(id, 1, Integer::sum);
        return null;
    }

    private synchronized Object listActivityCategories(StandInServer.Call call) {
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> category : categories) {
            if (category.get("namespaceId").toString().equals(call.param("namespaceId"))) {
                Map<String, Object> dto = new HashMap<>(category);
                dto.remove("namespaceId");
                found.add(dto);
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("activityCategories", found);
        return response;
    }

    private static int count(StandInServer.Call call, String name) {
        Long count = call.longParam(name);
        return count == null ? 0 : count.intValue();
    }
}
