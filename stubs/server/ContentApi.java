package server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server's stand-in, the content server (/upload/image, as UploadRequest posts a picture): it
 * keeps the multipart body sent by a logged-on user under a new content uri, and answers that uri
 * with the address it is fetched from, where it is served.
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
            byte[] content = file(call.upload);
            server.on("/content/" + uri.substring("cs://".length()), fetch -> new StandInServer.Raw(content)); // its address
            Map<String, Object> response = new LinkedHashMap<>();
            response.put("uri", uri);
            response.put("url", server.url() + "/content/" + uri.substring("cs://".length()));
            return response;
        });
    }

    /** The file of a multipart body of one part: what stands between the part's headers and the boundary that ends it. */
    private static byte[] file(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.indexOf("\r\n" + text.substring(0, text.indexOf("\r\n")), start);
        return Arrays.copyOfRange(body, start, end < 0 ? body.length : end);
    }

    /** The body uploaded under a content uri, null when there is none. */
    public synchronized byte[] file(String uri) {
        return files.get(uri);
    }
}
