package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, area /version: the app's releases that the platform publishes (a test's
 * own call), each with its version and whether it is forced. An app asks for the release to
 * upgrade to (getUpgradeInfo: the newest one above its own version, forced when any of those is
 * forced; none when it is up to date), then for that release's pages on this host (getVersionUrls).
 */
public class VersionApi {

    private final StandInServer server;
    /** Each release as major, minor, revision and 1 when forced. */
    private final List<int[]> releases = new ArrayList<>();

    VersionApi(StandInServer server) {
        this.server = server;
        server.on("/version/getUpgradeInfo", this::upgradeInfo);
        server.on("/version/getVersionUrls", this::urls);
    }

    public synchronized void publish(int major, int minor, int revision, boolean forced) {
        releases.add(new int[] {major, minor, revision, forced ? 1 : 0});
    }

    private synchronized Object upgradeInfo(StandInServer.Call call) {
        int[] current = version(call);
        int[] target = null;
        byte forced = 0;
        for (int[] release : releases) {
            if (compare(release, current) > 0) {
                target = target == null || compare(release, target) > 0 ? release : target;
                forced = release[3] == 1 ? 1 : forced;
            }
        }
        Map<String, Object> info = new HashMap<>();
        info.put("forceFlag", forced);
        if (target != null) {
            Map<String, Object> version = new HashMap<>();
            version.put("major", target[0]);
            version.put("minor", target[1]);
            version.put("revision", target[2]);
            info.put("targetVersion", version);
        }
        return info;
    }

    private synchronized Object urls(StandInServer.Call call) {
        int[] wanted = version(call);
        for (int[] release : releases) {
            if (compare(release, wanted) == 0) {
                String name = server.url() + "/releases/" + release[0] + "." + release[1] + "." + release[2];
                Map<String, Object> urls = new HashMap<>();
                urls.put("infoUrl", name + ".html");
                urls.put("downloadUrl", name + ".apk");
                return urls;
            }
        }
        throw new StandInServer.Refusal(404, "no such release");
    }

    private static int[] version(StandInServer.Call call) {
        return new int[] {Integer.parseInt(call.param("currentVersion.major")),
                Integer.parseInt(call.param("currentVersion.minor")),
                Integer.parseInt(call.param("currentVersion.revision"))};
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < 3; i++) {
            if (a[i] != b[i]) {
                return Integer.compare(a[i], b[i]);
            }
        }
        return 0;
    }
}
