package server;

import java.util.HashMap;
import java.util.Map;

/**
 * The server's stand-in, area /qrcode: a QR code made for an action (newQRCode) gets an id and the
 * link that its picture holds, on the maker's host, which the app takes for one of its own; a
 * scanned link's id then gives the code back (getQRCodeInfo), with its action and status; an unknown id, none.
 */
public class QRCodeApi {

    private static final byte ACTIVE = 1;
    private static final byte INACTIVE = 0;

    private final Map<String, Map<String, Object>> codes = new HashMap<>();

    QRCodeApi(StandInServer server) {
        server.on("/qrcode/newQRCode", this::newCode);
        server.on("/qrcode/getQRCodeInfo", this::info);
    }

    private synchronized Object newCode(StandInServer.Call call) {
        if (call.param("actionType") == null) {
            throw new StandInServer.Refusal(400, "no action type");
        }
        String qrid = Long.toString(100000L + codes.size() * 7919L, 36);
        Map<String, Object> code = new HashMap<>();
        code.put("qrid", qrid);
        code.put("actionType", Byte.valueOf(call.param("actionType")));
        code.put("actionData", call.param("actionData"));
        code.put("description", call.param("description"));
        code.put("logoUri", call.param("logoUri"));
        code.put("status", ACTIVE);
        code.put("url", "https://qr.appvendor.example/qrcode?qrid=" + qrid);
        codes.put(qrid, code);
        return code;
    }

    private synchronized Object info(StandInServer.Call call) {
        return codes.get(call.param("qrid"));
    }

    /** Its maker withdraws a code: a scan of it finds it inactive. */
    public synchronized void deactivate(String qrid) {
        codes.get(qrid).put("status", INACTIVE);
    }
}
