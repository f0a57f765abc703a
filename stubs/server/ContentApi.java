package server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server's stand-in, the content server (/upload/image, as UploadRequest posts a picture): it
 * keeps the multipart body sent by a logged-on user under a new content uri, and answers that uri
 * with the address it is fetched from.
 */
public class ContentApi {

    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Store store;

    ContentApi(StandInServer server) {
        store = server.store();
        server.on("/upload/image", call -> {
            call.user();
            if (call.upload.length == 0) {
                throw new StandInServer.Refusal(400, "no file");
            }
            String uri = "cs://1/image/" + store.nextId();
            synchronized (this) {
                files.put(uri, call.upload);
            }
            Map<String, Object> response = new LinkedHashMap<>();
            response.put("uri", uri);
            response.put("url", server.url() + "/content/" + uri.substring("cs://".length()));
            return response;
        });
    }

    /** The body uploaded under a content uri, null when there is none. */
    public synchronized byte[] file(String uri) {
        return files.get(uri);
    }
}
