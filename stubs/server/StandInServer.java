package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's REST server, the maker's platform, which is not rebuilt: a small HTTP
 * server on 127.0.0.1 at a free port, holding all it knows in memory ({@link Store}). It reads each
 * request as GsonRequest sends it (the path, the command's fields as form or query parameters, the
 * logon token as ?token=) and answers in the envelope that RestResponseBase reads: errorCode 200 and
 * the payload under "response", or a {@link Refusal}'s code and description (401 when the token has
 * no live session). Each area of the API answers its own paths in a class of its own, registered
 * in the constructor.
 */
public class StandInServer {

    /** One path of the API: computes the payload from the call, or throws a Refusal. */
    public interface Endpoint {
        Object answer(Call call);
    }

    /** A failed call: errorCode and errorDescription of the envelope. */
    public static class Refusal extends RuntimeException {
        final int code;

        public Refusal(int code, String description) {
            super(description);
            this.code = code;
        }
    }

    /** An answer sent as it is, outside the envelope (the pay service's answers, a file's bytes, a page). */
    public static class Raw {
        final Object body;
        final String type;

        public Raw(Object body) {
            this(body, "application/json; charset=UTF-8");
        }

        public Raw(Object body, String type) {
            this.body = body;
            this.type = type;
        }
    }

    /** One request: its path, its parameters and the token it carries. */
    public static class Call {
        public final String path;
        public final Map<String, String> params;
        public final String token;
        /** The request's body as sent (a JSON body for the pay service). */
        public String body;
        /** The body of a multipart upload, whose parts are not parameters; empty for others. */
        public byte[] upload = new byte[0];
        private final Store store;

        Call(String path, Map<String, String> params, String token, Store store) {
            this.path = path;
            this.params = params;
            this.token = token;
            this.store = store;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null || value.trim().isEmpty() ? null : value.trim();
        }

        public Long longParam(String name) {
            try {
                return param(name) == null ? null : Long.valueOf(param(name));
            } catch (NumberFormatException e) {
                throw new Refusal(400, name + " is not a number");
            }
        }

        /** The logged-on user whose session the token names; 401 when there is none. */
        public Store.User user() {
            Store.User user = store.sessionUser(token);
            if (user == null) {
                throw new Refusal(401, "not logged on");
            }
            return user;
        }
    }

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Store store = new Store();
    private final Gson gson = new Gson();
    /** Property repair: its categories and owners are set up, and its tasks read, by a test. */
    public final PmTaskApi pmTask;
    /** Access control: its keys are handed out, and its remote opens read, by a test. */
    public final AclinkApi aclink;
    /** Wifi: a community's networks are set up by a test. */
    public final WifiApi wifi;
    /** Parking: a community's lots are set up, and the clearances read, by a test. */
    public final ParkingApi parking;
    /** Search: the topics that can be found are published by a test. */
    public final SearchApi search;
    /** Rental: a community's sites, resources and items are set up, and the bills read, by a test. */
    public final RentalApi rental;
    /** Service hotlines: a test adds a community's subjects and hotlines. */
    public final HotlineApi hotline;
    /** Reports and feedback: a test reads what was received. */
    public final FeedbackApi feedback;
    /** Activities: a test publishes one and reads its sign-ups. */
    public final ActivityApi activity;
    /** Invitation codes: a test reads a user's code. */
    public final InvitationApi invitation;
    /** Messages: a test reads what was sent. */
    public final MessagingApi messaging;
    /** Clubs: a test makes one and reads its members. */
    public final ClubApi club;
    /** The content server: a test reads the files uploaded. */
    public final ContentApi content;
    /** Video conference: a test gives a user an account and reads the meetings and bookings. */
    public final VideoConfApi videoConf;
    /** Enterprise settlement: a test sets up buildings, spaces, settled enterprises and contracts, and reads
     *  the applications. */
    public final TechparkApi techpark;
    /** Organizations: a test adds a community's service centre. */
    public final OrganizationApi organization;
    /** Service alliance: a test adds a community's services and templates, reads the requests, and
     *  publishes an owner's topics. */
    public final YellowPageApi yellowPage;
    /** The pay service: a test points the app's pay setting at it and reads the orders recorded. */
    public final PayApi pay;
    /** Enterprises: a test adds them to a community. */
    public final EnterpriseApi enterprise;
    /** Approvals: a test sets up a form, the leave categories, an approver or an attendance request, and
     *  reads what was filed. */
    public final ApprovalApi approval;
    /** Attachments: a test adds an owner's files. */
    public final AttachmentApi attachment;
    /** QR codes: a test withdraws one. */
    public final QRCodeApi qrcode;
    /** The launch ad: a test publishes one. */
    public final LaunchAdApi launchAd;
    /** The app's releases: a test publishes them. */
    public final VersionApi version;
    /** Banners: a test publishes them. */
    public final BannerApi banner;
    /** News: a test publishes them and reads their comments. */
    public final NewsApi news;
    /** Launch pads: a test puts items in the app store's categories and reads the user's choices. */
    public final LaunchpadApi launchpad;
    /** Punching: a test sets an enterprise's punch rule. */
    public final PunchApi punch;
    /** Flow cases: a test starts one and reads the buttons pressed. */
    public final FlowApi flow;
    /** Property payment: a test enters a family's bills and pays. */
    public final PropertyBillApi propertyBill;
    /** An organization's management: a test makes a user a manager and grants privileges, adds
     *  bulletins and tasks, and reads a task. */
    public final OrgAdminApi orgAdmin;
    /** Categories: a test adds the business categories. */
    public final CategoryApi category;
    /** Shops: a test adds a business category's shops. */
    public final BusinessApi business;
    /** The push gateway's address, which the log-on hands out as the access point; none when null. */
    public volatile String accessPoint;

    public StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        store.url = url();
        // The areas of the API, one class each: a part adds its area's class here.
        new UserApi(this);
        new NamespaceApi(this);
        new CommunityApi(this);
        enterprise = new EnterpriseApi(this);
        new FamilyApi(this);
        new GroupApi(this);
        launchpad = new LaunchpadApi(this);
        new ForumApi(this);
        pmTask = new PmTaskApi(this);
        propertyBill = new PropertyBillApi(this);
        aclink = new AclinkApi(this);
        wifi = new WifiApi(this);
        parking = new ParkingApi(this);
        search = new SearchApi(this);
        rental = new RentalApi(this);
        hotline = new HotlineApi(this);
        feedback = new FeedbackApi(this);
        activity = new ActivityApi(this);
        invitation = new InvitationApi(this);
        new AddressApi(this);
        new SceneApi(this);
        messaging = new MessagingApi(this);
        club = new ClubApi(this);
        content = new ContentApi(this);
        videoConf = new VideoConfApi(this);
        techpark = new TechparkApi(this);
        organization = new OrganizationApi(this);
        yellowPage = new YellowPageApi(this);
        pay = new PayApi(this);
        approval = new ApprovalApi(this);
        attachment = new AttachmentApi(this);
        qrcode = new QRCodeApi(this);
        launchAd = new LaunchAdApi(this);
        version = new VersionApi(this);
        news = new NewsApi(this);
        banner = new BannerApi(this);
        punch = new PunchApi(this);
        flow = new FlowApi(this);
        orgAdmin = new OrgAdminApi(this);
        category = new CategoryApi(this);
        business = new BusinessApi(this);
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public Store store() {
        return store;
    }

    public StandInServer start() {
        http.start();
        log("listening at " + url());
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The address to give the app as its server setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    static void log(String line) {
        System.out.println("server: " + line);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = type != null && type.startsWith("multipart/");
        if (!multipart) {
            parse(body.toString(StandardCharsets.UTF_8), params);
        }
        String token = params.remove("token");
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> envelope = new LinkedHashMap<>();
        int status = 200;
        Raw raw = null;
        try {
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                throw new Refusal(404, "no such api " + path);
            }
            Call call = new Call(path, params, token, store);
            call.body = body.toString(StandardCharsets.UTF_8);
            if (multipart) {
                call.upload = body.toByteArray();
            }
            Object answer = endpoint.answer(call);
            if (answer instanceof Raw) {
                raw = (Raw) answer;
            }
            envelope.put("response", answer);
            envelope.put("errorCode", 200);
            envelope.put("errorDescription", "OK");
        } catch (Refusal refusal) {
            envelope.clear();
            envelope.put("errorCode", refusal.code);
            envelope.put("errorDescription", refusal.getMessage());
            status = refusal.code == 401 ? 401 : 200;
        }
        byte[] reply = raw != null && raw.body instanceof byte[] ? (byte[]) raw.body // a file's content
                : gson.toJson(raw != null ? raw.body : envelope).getBytes(StandardCharsets.UTF_8);
        log(exchange.getRequestMethod() + " " + path + " " + params.keySet() + " -> " + envelope.get("errorCode"));
        exchange.getResponseHeaders().set("Content-Type", raw != null ? raw.type : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
