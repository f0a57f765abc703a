package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, /user/feedback: the reports and feedback users send, kept in the order
 * they came, each with the fields that were sent, for the platform's staff (a test) to read.
 */
public class FeedbackApi {

    private final List<Map<String, String>> received = new ArrayList<>();

    FeedbackApi(StandInServer server) {
        server.on("/user/feedback", this::feedback);
    }

    private synchronized Object feedback(StandInServer.Call call) {
        if (call.param("content") == null && call.param("contentCategory") == null) {
            throw new StandInServer.Refusal(400, "empty feedback");
        }
        received.add(new LinkedHashMap<>(call.params));
        return null;
    }

    /** What was received so far. */
    public synchronized List<Map<String, String>> received() {
        return new ArrayList<>(received);
    }
}
