/*
 * Registers its handlers with the StandInServer in the constructor. Sign-up takes two calls:
 * signup stores a Signup under a fresh token and logs a six-digit code, then verifyAndLogon, given
 * that token and the code, creates the user, drops the Signup and logs him on. Every logon route
 * ends in Store.logon and logonResponse. A new token is made each time, except in logonByToken,
 * which reopens the session for the token it is given. Contacts come from
 * server.enterprise.colleagues when it returns any, and otherwise from the users of the caller's
 * current community.
 */
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, area /user: sign-up with a verification code (no SMS is sent: the code is
 * printed to the log, as the message to the phone would carry it), logon by phone and password or
 * by token, the user's info and current community, the profile (nickname and gender) and another
 * user's snapshot, logoff, what he holds (treasure) and his contacts (his community's users).
 */
class UserApi {

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    private final StandInServer server;

    UserApi(StandInServer server) {
        store = server.store();
        this.server = server;
        server.on("/user/signup", this::signup);
        server.on("/user/resendVerificationCode", this::resendVerificationCode);
        server.on("/user/verifyAndLogon", this::verifyAndLogon);
        server.on("/user/logon", this::logon);
        server.on("/user/logonByToken", this::logonByToken);
        server.on("/user/getUserInfo", call -> userInfo(call.user()));
        server.on("/user/setCurrentCommunity", this::setCurrentCommunity);
        server.on("/user/setUserInfo", this::setUserInfo);
        server.on("/user/getUserSnapshotInfo", this::userSnapshot);
        server.on("/user/logoff", this::logoff);
        server.on("/user/listTreasure", this::listTreasure);
        server.on("/ui/user/listContactsByScene", this::listContactsByScene);
    }

    /** Returns the sign-up token that the code is checked against. */
    private Object signup(StandInServer.Call call) {
        String phone = call.param("userIdentifier");
        if (phone == null) {
            throw new StandInServer.Refusal(400, "phone number missing");
        }
        if (store.user(phone) != null) {
            throw new StandInServer.Refusal(409, "phone number already signed up");
        }
        String token = Store.newToken();
        Store.Signup signup = new Store.Signup(phone);
        synchronized (store) {
            store.signups.put(token, signup);
        }
        sendCode(signup);
        return token;
    }

    private Object resendVerificationCode(StandInServer.Call call) {
        sendCode(pending(call));
        return null;
    }

    private Object verifyAndLogon(StandInServer.Call call) {
        Store.Signup signup = pending(call);
        String password = call.param("password");
        if (!signup.code.equals(call.param("verificationCode"))) {
            throw new StandInServer.Refusal(403, "wrong verification code");
        }
        if (password == null) {
            throw new StandInServer.Refusal(400, "password missing");
        }
        Store.User user;
        synchronized (store) {
            if (store.users.containsKey(signup.phone)) {
                throw new StandInServer.Refusal(409, "phone number already signed up");
            }
            store.signups.remove(call.param("signupToken"));
            user = new Store.User(store.nextId(), signup.phone, password);
            store.users.put(user.phone, user);
        }
        return logonResponse(user, store.logon(user, null));
    }

    private Object logon(StandInServer.Call call) {
        Store.User user = store.user(String.valueOf(call.param("userIdentifier")));
        if (user == null || !user.password.equals(call.params.get("password"))) {
            throw new StandInServer.Refusal(403, "wrong phone number or password");
        }
        return logonResponse(user, store.logon(user, null));
    }

    /** Opens a new session for a token that an earlier logon gave and no logoff ended. */
    private Object logonByToken(StandInServer.Call call) {
        String token = call.param("loginToken");
        Long id;
        synchronized (store) {
            id = token == null ? null : store.tokens.get(token);
        }
        if (id == null) {
            throw new StandInServer.Refusal(401, "unknown logon token");
        }
        Store.User user = store.userById(id);
        return logonResponse(user, store.logon(user, token));
    }

    private Object setCurrentCommunity(StandInServer.Call call) {
        Store.User user = call.user();
        Store.Community community = store.community(call.longParam("communityId"));
        if (community == null) {
            throw new StandInServer.Refusal(404, "no such community");
        }
        user.communityId = community.id;
        return community.dto();
    }

    /** Sets the fields that the command carries; the others stay. */
    private Object setUserInfo(StandInServer.Call call) {
        Store.User user = call.user();
        synchronized (store) {
            if (call.param("nickName") != null) {
                user.nickName = call.param("nickName");
            }
            if (call.longParam("gender") != null) {
                user.gender = call.longParam("gender").byteValue();
            }
        }
        return null;
    }

    /** What the user holds on the platform: no coupons or orders, no shop applied for (no such services stand in). */
    private Object listTreasure(StandInServer.Call call) {
        call.user();
        Map<String, Object> treasure = new HashMap<>();
        treasure.put("couponCount", 0);
        treasure.put("orderCount", 0);
        treasure.put("isAppliedShop", 0);
        return treasure;
    }

    /**
     * The caller's contacts, by phone and name: the other active members of his enterprises (by
     * their names there) when he is an active member of one, else the other users of his current
     * community (by their nicknames).
     */
    private Object listContactsByScene(StandInServer.Call call) {
        Store.User me = call.user();
        Map<Long, Object> colleagues = server.enterprise.colleagues(me);
        List<Object> contacts = new ArrayList<>();
        synchronized (store) {
            for (Store.User user : store.users.values()) {
                if (user != me && (colleagues.isEmpty() ? me.communityId != null && me.communityId.equals(user.communityId)
                        : colleagues.containsKey(user.id))) {
                    Map<String, Object> contact = new HashMap<>();
                    contact.put("userId", user.id);
                    contact.put("contactPhone", user.phone);
                    contact.put("contactName", colleagues.isEmpty() ? user.nickName : colleagues.get(user.id));
                    contacts.add(contact);
                }
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("contacts", contacts);
        return response;
    }

    private Object userSnapshot(StandInServer.Call call) {
        call.user();
        Long uid = call.longParam("uid");
        Store.User user = uid == null ? null : store.userById(uid);
        if (user == null) {
            throw new StandInServer.Refusal(404, "no such user");
        }
        Map<String, Object> info = userInfo(user);
        info.put("nickName", user.name());
        return info;
    }

    private Object logoff(StandInServer.Call call) {
        call.user();
        store.logoff(call.token);
        return null;
    }

    private Store.Signup pending(StandInServer.Call call) {
        Store.Signup signup;
        synchronized (store) {
            signup = store.signups.get(String.valueOf(call.param("signupToken")));
        }
        if (signup == null) {
            throw new StandInServer.Refusal(404, "no such sign-up");
        }
        return signup;
    }

    private void sendCode(Store.Signup signup) {
        signup.code = String.format("%06d", random.nextInt(1000000));
        StandInServer.log("verification code " + signup.code + " sent to " + signup.phone);
    }

    /** The fields of the app's LogonCommandResponse; the access point is the push gateway's, when one is set. */
    private Map<String, Object> logonResponse(Store.User user, String token) {
        Map<String, Object> response = new HashMap<>();
        response.put("uid", user.id);
        response.put("loginToken", token);
        response.put("accessPoints", server.accessPoint == null ? Collections.emptyList()
                : Collections.singletonList(server.accessPoint));
        return response;
    }

    /** The fields of the app's UserInfo; the current community is its one entity. */
    private Map<String, Object> userInfo(Store.User user) {
        Map<String, Object> info = new HashMap<>();
        info.put("id", user.id);
        info.put("accountName", user.phone);
        info.put("phones", Collections.singletonList(user.phone));
        info.put("nickName", user.nickName);
        info.put("gender", user.gender);
        List<Object> entities = new ArrayList<>();
        Store.Community community = store.community(user.communityId);
        if (community != null) {
            info.put("communityId", community.id);
            info.put("communityName", community.name);
            info.put("communityType", community.communityType);
            Map<String, Object> entity = new HashMap<>();
            entity.put("entityId", community.id);
            entity.put("entityType", community.communityType == 0 ? "community_residential" : "community_commercial");
            entity.put("namespaceId", community.namespaceId);
            entities.add(entity);
        }
        info.put("entityList", entities);
        return info;
    }
}
