package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * What the server's stand-in knows, in memory: users, sign-ups waiting for their code, logon
 * tokens and their live sessions, the communities of each namespace, and the launch pad layouts
 * and items of each namespace (an item for all its communities, or for one), the forum posts, and
 * the interest categories of clubs.
 */
public class Store {

    public static class User {
        public final long id;
        public final String phone;
        String password;
        Long communityId;
        String nickName;
        byte gender;

        User(long id, String phone, String password) {
            this.id = id;
            this.phone = phone;
            this.password = password;
        }

        /** His name as others see him: his nickname, or his phone number where he set none. */
        String name() {
            return nickName == null ? phone : nickName;
        }
    }

    public static class Community {
        public final long id;
        public final int namespaceId;
        public final String name;
        public final byte communityType;
        /** The forum of the community's own topics and the one of its feedback, made with it. */
        public final long defaultForumId;
        final long feedbackForumId;

        Community(long id, int namespaceId, String name, byte communityType, long defaultForumId,
                long feedbackForumId) {
            this.id = id;
            this.defaultForumId = defaultForumId;
            this.feedbackForumId = feedbackForumId;
            this.namespaceId = namespaceId;
            this.name = name;
            this.communityType = communityType;
        }

        /** The fields of the app's CommunityDTO. */
        Map<String, Object> dto() {
            Map<String, Object> dto = new HashMap<>();
            dto.put("id", id);
            dto.put("name", name);
            dto.put("communityType", communityType);
            dto.put("defaultForumId", defaultForumId);
            dto.put("feedbackForumId", feedbackForumId);
            return dto;
        }
    }

    /** A sign-up: the phone number and the code sent to it. */
    static class Signup {
        final String phone;
        String code;

        Signup(String phone) {
            this.phone = phone;
        }
    }

    private long lastId;
    /** The server's address (StandInServer.url), which the addresses of what it serves begin with. */
    String url;
    final Map<String, User> users = new HashMap<>();
    final Map<String, Signup> signups = new HashMap<>();
    /** Logon token to user id; a token stays until logoff, while its session may be lost. */
    final Map<String, Long> tokens = new HashMap<>();
    private final Set<String> sessions = new HashSet<>();
    final Map<Long, Community> communities = new TreeMap<>();
    /** Launch pad layouts, oldest first, with the fields of LaunchPadLayoutDTO and their namespace. */
    final List<Map<String, Object>> launchPadLayouts = new ArrayList<>();
    /** Launch pad items with the fields of LaunchPadItemDTO, and their namespace and community. */
    final List<Map<String, Object>> launchPadItems = new ArrayList<>();
    /** Forum posts, oldest first, with the fields of PostDTO. */
    final List<Map<String, Object>> posts = new ArrayList<>();
    /** Each user's favourites, as targetType:targetId (topic:id of a topic, activity:id of an activity's post). */
    final Map<Long, List<Object>> favorites = new HashMap<>();
    /** The interest categories that clubs are filed under, with the fields of CategoryDTO. */
    final List<Map<String, Object>> interestCategories = new ArrayList<>();

    synchronized long nextId() {
        return ++lastId;
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Adds a community to a namespace, as the platform's administration does. */
    public synchronized Community addCommunity(int namespaceId, String name, byte communityType) {
        Community community = new Community(nextId(), namespaceId, name, communityType, nextId(), nextId());
        communities.put(community.id, community);
        return community;
    }

    /**
     * Publishes a launch pad layout under its name in a namespace, as the platform's administration
     * does; its version code is higher than any layout's before it. layoutJson is the layout as the
     * app reads it: {"layoutName", "displayName", "groups": [LaunchPadLayoutGroupDTO...]}.
     */
    public synchronized void addLaunchPadLayout(int namespaceId, String name, String layoutJson) {
        Map<String, Object> layout = new HashMap<>();
        layout.put("namespaceId", namespaceId);
        layout.put("name", name);
        layout.put("versionCode", nextId());
        layout.put("layoutJson", layoutJson);
        launchPadLayouts.add(layout);
    }

    /**
     * Adds a launch pad item at an item location and group of a namespace's launch pad, for one
     * community, or for all of them when communityId is null.
     */
    public synchronized void addLaunchPadItem(int namespaceId, Long communityId, String itemLocation,
            String itemGroup, String label, byte actionType, String actionData) {
        Map<String, Object> item = new HashMap<>();
        item.put("namespaceId", namespaceId);
        item.put("communityId", communityId);
        item.put("id", nextId());
        item.put("itemLocation", itemLocation);
        item.put("itemGroup", itemGroup);
        item.put("itemLabel", label);
        item.put("actionType", actionType);
        item.put("actionData", actionData);
        item.put("defaultOrder", launchPadItems.size());
        item.put("displayFlag", (byte) 1);
        launchPadItems.add(item);
    }

    /** The forum topics so far, oldest first. */
    public synchronized List<Map<String, Object>> posts() {
        return new ArrayList<>(posts);
    }

    public synchronized Community community(Long id) {
        return id == null ? null : communities.get(id);
    }

    /** A user signed up on another phone, as his own sign-up makes him. */
    public synchronized User addUser(String phone, String password) {
        User user = new User(nextId(), phone, password);
        users.put(phone, user);
        return user;
    }

    public synchronized User user(String phone) {
        return users.get(phone);
    }

    synchronized User userById(long id) {
        for (User user : users.values()) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    /** The name of the interest category of the id, null when there is none. */
    synchronized String interestCategoryName(Object id) {
        for (Map<String, Object> category : interestCategories) {
            if (category.get("id").equals(id)) {
                return (String) category.get("name");
            }
        }
        return null;
    }

    /** The last code sent to a phone number, as the phone shows it; null when none was sent. */
    public synchronized String codeSentTo(String phone) {
        for (Signup signup : signups.values()) {
            if (signup.phone.equals(phone)) {
                return signup.code;
            }
        }
        return null;
    }

    /** Opens a session for the token (a new one when token is null) and returns the token. */
    synchronized String logon(User user, String token) {
        token = token == null ? newToken() : token;
        tokens.put(token, user.id);
        sessions.add(token);
        return token;
    }

    synchronized void logoff(String token) {
        tokens.remove(token);
        sessions.remove(token);
    }

    public synchronized User sessionUser(String token) {
        return token != null && sessions.contains(token) ? userById(tokens.get(token)) : null;
    }

    /** Ends every session while the tokens stay, as a server restart does. */
    public synchronized void loseSessions() {
        sessions.clear();
    }

    /** A list that an area keeps for each user, empty until the area's calls add to it. */
    static List<Object> of(Map<Long, List<Object>> byUser, User user) {
        return byUser.computeIfAbsent(user.id, id -> new ArrayList<>());
    }

    /** Sets a user's mark (a like, a favourite) on the item, at the list's end, or takes it back. */
    static void mark(List<Object> marks, Object item, boolean on) {
        marks.remove(item);
        if (on) {
            marks.add(item);
        }
    }
}
