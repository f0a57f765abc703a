package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server's stand-in, area /aclink (access control): the door keys handed out, listed for the
 * key screen, and the remote opens asked for with a key's authorization; the authorizations a key's
 * holder gives others to its door, listed in his history and taken back; the groups of an owner's
 * doors; the doors activated: a new door's key, sealed with the lock's public key for the lock, and
 * the lock's answer recorded; a door's wifi settings, sealed with the door's key for the lock; a
 * door opened remotely by its hardware id. Each key is also the caller's QR key to its door (driver
 * zuolin), whose code names the key and its holder.
 */
public class AclinkApi {

    private final Store store;
    private final List<Map<String, Object>> keys = new ArrayList<>();
    private final List<Long> opened = new ArrayList<>();
    private final List<Map<String, Object>> auths = new ArrayList<>();
    private final List<Map<String, Object>> groups = new ArrayList<>();
    private final List<Map<String, Object>> doors = new ArrayList<>();

    AclinkApi(StandInServer server) {
        store = server.store();
        server.on("/aclink/listAdminAesUserKey", this::listKeys);
        server.on("/aclink/remoteOpen", this::remoteOpen);
        server.on("/aclink/remoteOpenByHardwareId", this::remoteOpenByHardwareId);
        server.on("/aclink/listAesUserKey", this::listUserKeys);
        server.on("/aclink/listDoorAccessQRKey", this::listQRKeys);
        server.on("/aclink/createAuth", this::createAuth);
        server.on("/aclink/createDoorVistor", this::createAuth);
        server.on("/aclink/listAuthHistory", this::listAuths);
        server.on("/aclink/deleteDoorAuth", this::deleteAuth);
        server.on("/aclink/listDoorAccessGroup", this::listGroups);
        server.on("/aclink/activing", this::activing);
        server.on("/aclink/active", this::active);
        server.on("/aclink/wifiMgmt", this::wifi);
    }

    /** Hands out a key to a door at an address, as the property's administration does; returns its auth id. */
    public synchronized long addKey(String doorName, String address) {
        Map<String, Object> key = new HashMap<>();
        key.put("id", store.nextId());
        key.put("doorId", store.nextId());
        key.put("doorName", doorName);
        key.put("address", address);
        key.put("authId", store.nextId());
        key.put("status", (byte) 1);
        keys.add(key);
        return (Long) key.get("authId");
    }

    /** Adds a group of doors to an owner, as the property's administration does; returns its id. */
    public synchronized long addGroup(byte ownerType, long ownerId, String name) {
        Map<String, Object> group = new HashMap<>();
        group.put("id", store.nextId());
        group.put("name", name);
        group.put("ownerType", ownerType);
        group.put("ownerId", ownerId);
        groups.add(group);
        return (Long) group.get("id");
    }

    /** The authorizations given so far, as stored: status 1 while valid, 0 once taken back. */
    public synchronized List<Map<String, Object>> auths() {
        return new ArrayList<>(auths);
    }

    /** A door activated before, with its key, as activing stores one; returns its id. */
    public synchronized long addDoor(String hardwareId, String name) {
        Map<String, Object> door = new HashMap<>();
        byte[] doorKey = new byte[16];
        new SecureRandom().nextBytes(doorKey);
        door.put("id", store.nextId());
        door.put("hardwareId", hardwareId);
        door.put("name", name);
        door.put("key", doorKey);
        doors.add(door);
        return (Long) door.get("id");
    }

    /** The doors activated so far, as stored; "activedContent" is the lock's answer once recorded. */
    public synchronized List<Map<String, Object>> doors() {
        return new ArrayList<>(doors);
    }

    /** The doors opened remotely so far, by the auth id that opened them. */
    public synchronized List<Long> opened() {
        return new ArrayList<>(opened);
    }

    private synchronized Object listKeys(StandInServer.Call call) {
        Map<String, Object> response = new HashMap<>();
        response.put("aesUserKeys", new ArrayList<>(keys));
        return response;
    }

    /** The keys as the caller holds them: the same keys, each naming him. */
    private synchronized Object listUserKeys(StandInServer.Call call) {
        List<Map<String, Object>> held = new ArrayList<>();
        for (Map<String, Object> key : keys) {
            Map<String, Object> his = new HashMap<>(key);
            his.put("userId", call.user().id);
            held.add(his);
        }
        Map<String, Object> response = new HashMap<>();
        response.put("aesUserKeys", held);
        return response;
    }

    /** The keys as the caller's QR keys (DoorAccessQRKeyDTO): the code is the key's auth id and his user id. */
    private synchronized Object listQRKeys(StandInServer.Call call) {
        long holder = call.user().id;
        List<Map<String, Object>> qrKeys = new ArrayList<>();
        for (Map<String, Object> key : keys) {
            Map<String, Object> qrKey = new HashMap<>();
            qrKey.put("id", key.get("authId"));
            qrKey.put("doorName", key.get("doorName"));
            qrKey.put("qrDriver", "zuolin");
            qrKey.put("qrCodeKey", Base64.getEncoder().encodeToString((key.get("authId") + ":" + holder)
                    .getBytes(StandardCharsets.UTF_8)));
            qrKeys.add(qrKey);
        }
        Map<String, Object> response = new HashMap<>();
        response.put("keys", qrKeys);
        return response;
    }

    private synchronized Object remoteOpen(StandInServer.Call call) {
        Long authId = call.longParam("authId");
        for (Map<String, Object> key : keys) {
            if (key.get("authId").equals(authId)) {
                opened.add(authId);
                return null;
            }
        }
        throw new StandInServer.Refusal(404, "no such key");
    }

    /** Opens the activated door of the hardware id; the door keeps the user who opened it last. */
    private synchronized Object remoteOpenByHardwareId(StandInServer.Call call) {
        String hardwareId = call.param("hardwareId");
        for (Map<String, Object> door : doors) {
            if (hardwareId != null && hardwareId.equals(door.get("hardwareId"))) {
                door.put("openedBy", call.user().id);
                return null;
            }
        }
        throw new StandInServer.Refusal(404, "no such door");
    }

    /** An app key (with its time window) or a visitor's key (by SMS, with his name) to a door. */
    private synchronized Object createAuth(StandInServer.Call call) {
        long giver = call.user().id;
        Long doorId = call.longParam("doorId");
        Map<String, Object> door = null;
        for (Map<String, Object> key : keys) {
            if (key.get("doorId").equals(doorId)) {
                door = key;
            }
        }
        if (door == null || call.param("phone") == null) {
            throw new StandInServer.Refusal(400, "no such door or no phone");
        }
        Store.User holder = store.user(call.param("phone"));
        Map<String, Object> auth = new HashMap<>();
        auth.put("id", store.nextId());
        auth.put("giver", giver);
        auth.put("doorId", doorId);
        auth.put("doorName", door.get("doorName"));
        auth.put("address", door.get("address"));
        auth.put("status", (byte) 1);
        auth.put("phone", call.param("phone"));
        auth.put("nickname", call.param("userName") != null ? call.param("userName")
                : holder == null ? null : holder.nickName);
        auth.put("organization", call.param("organization"));
        auth.put("description", call.param("description"));
        // A visitor's key sends no window: it is good for a day from when it is given.
        long now = System.currentTimeMillis();
        auth.put("validFromMs", call.param("validFromMs") == null ? now : call.longParam("validFromMs"));
        auth.put("validEndMs", call.param("validEndMs") == null ? now + 86400000L : call.longParam("validEndMs"));
        auths.add(auth);
        return null;
    }

    private synchronized Object listAuths(StandInServer.Call call) {
        long giver = call.user().id;
        List<Map<String, Object>> dtos = new ArrayList<>();
        for (Map<String, Object> auth : auths) {
            if (auth.get("giver").equals(giver)) {
                dtos.add(auth);
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("dtos", dtos);
        return response;
    }

    private synchronized Object deleteAuth(StandInServer.Call call) {
        long giver = call.user().id;
        for (Map<String, Object> auth : auths) {
            if (auth.get("id").equals(call.longParam("id")) && auth.get("giver").equals(giver)) {
                auth.put("status", (byte) 0);
                return null;
            }
        }
        throw new StandInServer.Refusal(404, "no such authorization");
    }

    private synchronized Object listGroups(StandInServer.Call call) {
        List<Map<String, Object>> doors = new ArrayList<>();
        for (Map<String, Object> group : groups) {
            if (String.valueOf(group.get("ownerType")).equals(call.param("ownerType"))
                    && group.get("ownerId").equals(call.longParam("ownerId"))) {
                doors.add(group);
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("doors", doors);
        return response;
    }

    /** A new door of an owner: its key is made and sealed (RSA) with the lock's 128-byte public key. */
    private synchronized Object activing(StandInServer.Call call) {
        byte[] doorKey = new byte[16];
        new SecureRandom().nextBytes(doorKey);
        String sealed;
        try {
            BigInteger modulus = new BigInteger(1, Base64.getMimeDecoder().decode(call.param("rsaAclinkPub")));
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePublic(new RSAPublicKeySpec(modulus, BigInteger.valueOf(65537))));
            sealed = Base64.getEncoder().encodeToString(rsa.doFinal(doorKey));
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new StandInServer.Refusal(400, "no lock public key");
        }
        Map<String, Object> door = new HashMap<>();
        door.put("id", store.nextId());
        for (String name : new String[] {"hardwareId", "name", "description", "address", "ownerType"}) {
            door.put(name, call.param(name));
        }
        door.put("ownerId", call.longParam("ownerId"));
        door.put("groupId", call.longParam("groupId"));
        door.put("key", doorKey);
        doors.add(door);
        Map<String, Object> body = new HashMap<>();
        body.put("cmd", 2);
        body.put("secretVersion", 0);
        body.put("encrypted", sealed);
        Map<String, Object> response = new HashMap<>();
        response.put("doorId", door.get("id"));
        response.put("body", body);
        return response;
    }

    private synchronized Object active(StandInServer.Call call) {
        for (Map<String, Object> door : doors) {
            if (door.get("id").equals(call.longParam("doorId")) && door.get("hardwareId").equals(call.param("hardwareId"))) {
                door.put("activedContent", call.param("content"));
                return null;
            }
        }
        throw new StandInServer.Refusal(404, "no such door");
    }

    /** A door's wifi network and password (kept on the door), sealed (AES) with its key for the lock. */
    private synchronized Object wifi(StandInServer.Call call) {
        for (Map<String, Object> door : doors) {
            if (door.get("id").equals(call.longParam("doorId"))) {
                door.put("wifiSsid", call.param("wifiSsid"));
                door.put("wifiPwd", call.param("wifiPwd"));
                String sealed;
                try {
                    Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec((byte[]) door.get("key"), "AES"));
                    sealed = Base64.getEncoder().encodeToString(aes.doFinal((call.param("wifiSsid") + "\n"
                            + call.param("wifiPwd")).getBytes(StandardCharsets.UTF_8)));
                } catch (GeneralSecurityException e) {
                    throw new StandInServer.Refusal(500, e.getMessage());
                }
                Map<String, Object> body = new HashMap<>();
                body.put("cmd", 11);
                body.put("secretVersion", 0);
                body.put("encrypted", sealed);
                Map<String, Object> response = new HashMap<>();
                response.put("doorId", door.get("id"));
                response.put("body", body);
                return response;
            }
        }
        throw new StandInServer.Refusal(404, "no such door");
    }
}
