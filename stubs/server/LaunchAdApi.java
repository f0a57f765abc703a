package server;

import java.util.HashMap;
import java.util.Map;

/**
 * The server's stand-in, /launchad/getLaunchad: the launch ad that the platform publishes (a
 * test's own call), with the fields of LaunchAdDTO; none until one is published.
 */
public class LaunchAdApi {

    private Map<String, Object> ad;

    LaunchAdApi(StandInServer server) {
        server.on("/launchad/getLaunchad", call -> current());
    }

    /** Publishes the launch ad: its content (an archive's url), its type, and how long it shows. */
    public synchronized void publish(byte contentType, String contentUrl, int durationTime, byte skipFlag) {
        ad = new HashMap<>();
        ad.put("contentType", contentType);
        ad.put("contentUrl", contentUrl);
        ad.put("durationTime", durationTime);
        ad.put("skipFlag", skipFlag);
    }

    private synchronized Object current() {
        return ad;
    }
}
