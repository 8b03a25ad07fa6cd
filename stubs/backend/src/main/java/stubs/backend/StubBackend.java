// A stand-in for the app's backend, which can't be had here: a small working replacement on the JDK's own
// HTTP server, with its data in memory, seeded at start with one organisation, a tutor, three students, a parent,
// a batch, two courses and the home cards. It serves only the endpoints that the app calls so far, each
// doing its work on that data, in the app's JSON envelope ({"status", "message", "data"}).
// In tests: new StubBackend().start(0) gives the base URL "http://127.0.0.1:<port>/"; stop() ends it.
// Alone: java stubs/backend/src/main/java/stubs/backend/StubBackend.java [port]   (port 8080 by default)
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubBackend {

    // User types: the values of AppConstants.UserType.TUTOR, STUDENT and PARENT
    public static final int TUTOR = 0, STUDENT = 1, PARENT = 2;

    private HttpServer server;
    private final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    final Map<String, Object> org = obj("id", 1, "orgCode", "valmera", "name", "Valmera Academy",
            "countryCode", "+91", "countryISO", "IN", "defaultLanguage", "en", "timeFormat", "hh:mm a",
            "creditsExhausted", 0, "isReviewerOn", 0, "latestVersion", "1.0", "minVersion", "1.0", "safetyNetRetryEnabled", 1);
    final List<Map<String, Object>> users = new ArrayList<>(List.of(
            obj("id", 1, "name", "Asha Tutor", "type", TUTOR, "email", "tutor@valmera.example", "mobile", "9000000001", "tutorId", 11),
            obj("id", 2, "name", "Ravi Student", "type", STUDENT, "email", "student@valmera.example", "mobile", "9000000002", "studentId", 21),
            obj("id", 3, "name", "Meera Parent", "type", PARENT, "email", "parent@valmera.example", "mobile", "9000000003", "parentId", 31),
            obj("id", 4, "name", "Kiran Student", "type", STUDENT, "email", "kiran@valmera.example", "mobile", "9000000004", "studentId", 22),
            obj("id", 5, "name", "Neha Student", "type", STUDENT, "email", "neha@valmera.example", "mobile", "9000000005", "studentId", 23)));
    // parent user id -> child user ids
    final Map<Integer, List<Integer>> children = Map.of(3, List.of(2));
    final List<Map<String, Object>> batches = new ArrayList<>(List.of(
            obj("id", 201, "code", "B10MATH", "name", "Class 10 Maths", "tutorUserId", 1, "studentUserIds", new ArrayList<>(List.of(2, 4, 5)),
                    "classes", new ArrayList<>(List.of(obj("classId", 1, "subjectName", "Maths", "facultyUserId", 1, "start", "10:00 AM", "end", "11:00 AM"))))));
    final List<Map<String, Object>> courses = new ArrayList<>(List.of(
            obj("id", 501, "name", "Algebra basics", "tag", "Bestseller", "price", 499),
            obj("id", 502, "name", "Physics: motion", "tag", "New", "price", 649)));
    final TestsRoutes.Data tests = new TestsRoutes.Data();
    private final Map<Integer, List<Map<String, Object>>> tabs = Map.of(
            TUTOR, List.of(tab("Home", "SCREEN_HOME"), tab("Batches", "SCREEN_BATCHES"), tab("Store", "SCREEN_STORE"), tab("Grow", "SCREEN_GROW")),
            STUDENT, List.of(tab("Home", "SCREEN_HOME"), tab("My batches", "SCREEN_MY_BATCHES"), tab("Study material", "SCREEN_MATERIAL"), tab("Store", "SCREEN_STORE")),
            PARENT, List.of(tab("Home", "SCREEN_HOME"), tab("Batches", "SCREEN_MY_BATCHES"), tab("Store", "SCREEN_STORE")));
    // the home cards of each user type: cacheKey -> card type
    private final Map<Integer, Map<String, String>> homeCards = Map.of(
            TUTOR, ordered("home_cache", "COMMON_CARD", "global_tutor_top_selling_cache", "IMAGE_CAROUSEL_TITLE_TAG", "share_cache", "SHARE_CARD", "stats_tutor_cache", "STATS_CARD"),
            STUDENT, ordered("home_cache", "COMMON_CARD", "recommended_student_cache", "IMAGE_CAROUSEL_TITLE_TAG", "stats_student_cache", "STATS_TILES"),
            PARENT, ordered("home_cache", "COMMON_CARD", "share_cache", "SHARE_CARD", "featured_parent_cache", "CAROUSEL_FEATURED_NEW"));

    record Reply(int code, Object body) {}

    public static void main(String[] args) throws IOException {
        String url = new StubBackend().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub backend at " + url + " (sign in: GET " + url + "stub/users, POST " + url + "stub/signin {\"userId\": 1})");
    }

    /** Starts on the given port of the loopback address (0: a free port) and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Signs the user in and returns a new access token, or null for an unknown user. */
    public String signIn(int userId) {
        if (userById(userId) == null) return null;
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    /** The user an access token was issued to, or null. */
    public Integer userOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            Map<String, String> query = new LinkedHashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String p : raw.split("&")) {
                String[] kv = p.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // an upload's bytes (PUT uploads/<key>) are no JSON
            Map<?, ?> body = text.isBlank() || path.startsWith("uploads/") ? Map.of() : (Map<?, ?>) new JsonReader(text).value();
            reply = route(ex.getRequestMethod() + " " + path, query, body, ex.getRequestHeaders().containsKey("x-access-token") ? ex.getRequestHeaders().getFirst("x-access-token") : ex.getRequestHeaders().getFirst("x-wl-access-token"));
        } catch (RuntimeException e) {
            reply = error(400, "Bad request: " + e);
        }
        byte[] out = json(reply.body()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.code(), out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Reply route(String call, Map<String, String> query, Map<?, ?> body, String token) {
        String[] part = call.split(" ", 2)[1].split("/");
        switch (call) {
            case "GET stub/users": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> u : users) list.add(obj("id", u.get("id"), "name", u.get("name"), "type", u.get("type")));
                return ok(list);
            }
            case "POST stub/signin": {
                Object id = body.get("userId");
                String issued = id instanceof Number ? signIn(((Number) id).intValue()) : null;
                return issued == null ? error(404, "No such user") : ok(obj("accessToken", issued, "user", userBase(userById(((Number) id).intValue())),
                        "refreshToken", HomeRoutes.issueRefreshToken(this, ((Number) id).intValue())));
            }
            case "GET v2/org/settings/login":
                return orgSettings(query);
            case "GET v2/org/home/tabs":
                return withUser(token, u -> ok(obj("isReviewer", org.get("isReviewerOn"), "tabs", tabs.get(type(u)), "callHelp", HomeRoutes.callHelp(u))));
            case "GET v2/users/details":
                return withUser(token, u -> ok(obj("responseData", userDetails(u))));
            case "GET v2/org/details":
                return withUser(token, u -> reply(obj("status", 200, "message", "OK", "orgDetailsData", obj("organizationDetails", orgDetails()))));
            case "POST cams/graph-api": {
                if (PaymentsRoutes.isMine(body)) break;
                Object variables = body.get("variables");
                Object graphToken = variables instanceof Map ? ((Map<?, ?>) variables).get("token") : null;
                return withUser(graphToken instanceof String ? (String) graphToken : null, u -> graph(u, query.get("cacheKey")));
            }
        }
        // the areas' own endpoints
        { Reply r = TestsRoutes.route(this, call, part, query, body, token); if (r != null) return r; }
        { Reply r = NoticesRoutes.route(this, call, part, query, body, token); if (r != null) return r; }
        { Reply r = HomeworkRoutes.route(this, call, part, query, body, token); if (r != null) return r; }
        { Reply r = LiveRoutes.route(this, call, part, query, body, token); if (r != null) return r; }
        { Reply r = HomeRoutes.route(this, call, part, query, body, token); if (r != null) return r; }
        { Reply r = PeopleRoutes.route(this, call, part, query, body, token); if (r != null) return r; }
        { Reply r = CardsRoutes.route(this, call, part, query, body, token); if (r != null) return r; }
        Reply areaReply = BatchRoutes.route(this, call, part, query, body, token); if (areaReply != null) return areaReply;
        StubBackend.Reply payments = PaymentsRoutes.route(this, call, part, query, body, token); if (payments != null) return payments;
        { Reply r = StudyRoutes.route(this, call, part, query, body, token); if (r != null) return r; }
        if (call.startsWith("GET orgs/") && part.length == 2 && orgMatches(part[1]))
            return ok(obj("isReviewerOn", org.get("isReviewerOn")));
        if (call.startsWith("GET orgs/") && part.length == 3 && part[2].equals("forceUpdate") && orgMatches(part[1]))
            return forceUpdate(query.getOrDefault("versionName", ""));
        if (call.startsWith("GET orgs/")) return error(404, "No such organisation");
        return error(404, "No such endpoint: " + call);
    }

    // --- the endpoints' work

    private Reply orgSettings(Map<String, String> query) {
        if (!orgMatches(query.get("orgId")) && !orgMatches(query.get("orgCode"))) return error(404, "No such organisation");
        String appCountry = query.getOrDefault("appCountryCode", "");
        return ok(obj("countryCode", org.get("countryCode"), "countryISO", org.get("countryISO"),
                "defaultLanguage", org.get("defaultLanguage"), "timeFormat", org.get("timeFormat"),
                "dateTimeStamp", System.currentTimeMillis(), "creditsExhausted", org.get("creditsExhausted"), "safetyNetRetryEnabled", org.get("safetyNetRetryEnabled"),
                "isInternational", appCountry.equalsIgnoreCase((String) org.get("countryISO")) ? 0 : 1));
    }

    private Reply forceUpdate(String versionName) {
        boolean forced = compareVersions(versionName, (String) org.get("minVersion")) < 0;
        boolean available = compareVersions(versionName, (String) org.get("latestVersion")) < 0;
        return reply(obj("status", 200, "message", "OK", "forceUpdate", obj("latestVersion", org.get("latestVersion"),
                "minVersion", org.get("minVersion"), "isForceUpdate", forced ? 1 : 0, "isUpdateAvailable", available ? 1 : 0,
                "message", forced ? "Please update the app to go on" : available ? "A new version is available" : "")));
    }

    private Map<String, Object> userDetails(Map<String, Object> u) {
        Map<String, Object> data = obj("user", userBase(u));
        switch (type(u)) {
            case TUTOR:
                data.putAll(obj("tutorId", u.get("tutorId"), "premiumType", 0, "premiumStatus", 0));
                break;
            case STUDENT: {
                List<Object> parents = new ArrayList<>();
                children.forEach((parent, kids) -> {
                    if (kids.contains(u.get("id"))) parents.add(person(userById(parent), "parentId"));
                });
                data.putAll(obj("studentId", u.get("studentId"), "parents", parents));
                break;
            }
            case PARENT: {
                List<Object> kids = new ArrayList<>();
                for (int child : children.getOrDefault(u.get("id"), List.of())) kids.add(person(userById(child), "studentId"));
                data.putAll(obj("parentId", u.get("parentId"), "children", kids));
                break;
            }
        }
        return data;
    }

    private Map<String, Object> orgDetails() {
        return obj("id", org.get("id"), "orgCode", org.get("orgCode"), "name", org.get("name"),
                "toShowCategorySelection", 0, "isVoiceNotes", 1, "isNotificationPanel", 1, "isInternational", 0, "isLiveClassShareEnabled", true, "isDiy", 1,
                "toolbarItems", List.of(obj("name", "Notifications", "deeplink", deeplink("SCREEN_NOTIFICATIONS", null))),
                "elmeRaDataList", List.of(obj("featureKey", "share_app", "shareType", "APP", "shareUrl", appLink(null),
                        "templateData", obj("title", "Share " + org.get("name") + " with friends", "orgName", org.get("name")))));
    }

    /** Without a cacheKey the home cards of the user; with one, that card's data. */
    private Reply graph(Map<String, Object> u, String cacheKey) {
        Map<String, String> cards = homeCards.get(type(u));
        if (cacheKey == null) {
            List<Object> list = new ArrayList<>();
            cards.forEach((key, cardType) -> list.add(obj("cacheKey", key, "type", cardType)));
            return ok(obj("cards", list));
        }
        String cardType = cards.get(cacheKey);
        if (cardType == null) return error(404, "No such card: " + cacheKey);
        switch (cardType) {
            case "COMMON_CARD":
                return ok(batchesCard(u));
            case "IMAGE_CAROUSEL_TITLE_TAG": {
                List<Object> images = new ArrayList<>();
                for (Map<String, Object> c : courses)
                    images.add(obj("footer", obj("heading", c.get("name")), "deeplink", deeplink("COURSE_DETAILS", c.get("id")),
                            "tag", obj("heading", c.get("tag"), "color", "#FFFFFF", "bgColor", "#FF5454", "bgTriangleColor", "#C63F3F")));
                return ok(obj("title", type(u) == TUTOR ? "Top selling courses" : "Recommended for you", "images", images,
                        "viewAll", obj("text", "View all", "deeplink", deeplink("SCREEN_STORE", PaymentsRoutes.STORE_TABS_QUERY))));
            }
            case "STATS_CARD":
                return CardsRoutes.statsCard(this, u);
            case "STATS_TILES":
                return CardsRoutes.statsTiles(this, u);
            case "CAROUSEL_FEATURED_NEW":
                return CardsRoutes.featured(this);
            default: // SHARE_CARD
                return ok(obj("title", "Share", "heading", "Invite your friends", "subHeading", "Share " + org.get("name") + " with them",
                        "emblem1", obj("text", "Share", "color", "#FFFFFF", "bgColor", "#2D6CDF",
                                "deeplink", deeplink("SCREEN_SHARE_APP", "Learn with " + org.get("name") + ": " + appLink(u)))));
        }
    }

    /** The organisation's app link to share; a user's carries them as the referrer. */
    private String appLink(Map<String, Object> u) {
        return "https://" + org.get("orgCode") + ".example/app" + (u == null ? "" : "?ref=" + u.get("id"));
    }

    /** The batches the user teaches, attends, or (a parent) that the children attend. */
    private Map<String, Object> batchesCard(Map<String, Object> u) {
        List<Object> cards = new ArrayList<>();
        for (Map<String, Object> b : batches) {
            List<?> students = (List<?>) b.get("studentUserIds");
            boolean mine = switch (type(u)) {
                case TUTOR -> b.get("tutorUserId").equals(u.get("id"));
                case STUDENT -> students.contains(u.get("id"));
                default -> children.getOrDefault(u.get("id"), List.of()).stream().anyMatch(students::contains);
            };
            if (mine) cards.add(obj("title", b.get("name"), "heading", b.get("name"),
                    "subHeading", students.size() + (students.size() == 1 ? " student" : " students"),
                    "emblem1", obj("text", b.get("code"), "color", "#FC7C49"),
                    "cta", obj("text", "Open", "color", "#FFFFFF", "bgColor", "#2D6CDF", "deeplink", deeplink("SCREEN_BATCH_DETAILS", b.get("code")))));
        }
        return obj("heading", "Your batches", "headingColor", "#1A1A1A", "bgColor", "#FFFFFF", "cards", cards,
                "viewAll", obj("text", "View all", "deeplink", deeplink(type(u) == TUTOR ? "SCREEN_BATCHES" : "SCREEN_MY_BATCHES", null)));
    }

    // --- helpers

    Reply withUser(String token, java.util.function.Function<Map<String, Object>, Reply> work) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? error(401, "Invalid or missing access token") : work.apply(userById(id));
    }

    Map<String, Object> userById(int id) {
        for (Map<String, Object> u : users) if (u.get("id").equals(id)) return u;
        return null;
    }

    static int type(Map<String, Object> u) {
        return (Integer) u.get("type");
    }

    static Map<String, Object> userBase(Map<String, Object> u) {
        return obj("id", u.get("id"), "name", u.get("name"), "type", u.get("type"), "email", u.get("email"),
                "mobile", u.get("mobile"), "bio", "", "dob", "", "isSubAdmin", 0);
    }

    private static Map<String, Object> person(Map<String, Object> u, String idKey) {
        return obj(idKey, u.get(idKey), "name", u.get("name"), "email", u.get("email"), "mobile", u.get("mobile"));
    }

    private boolean orgMatches(String idOrCode) {
        return String.valueOf(org.get("id")).equals(idOrCode) || org.get("orgCode").equals(idOrCode);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int number(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static Map<String, Object> tab(String name, String screen) {
        return obj("name", name, "deeplink", deeplink(screen, screen.equals("SCREEN_STORE") ? PaymentsRoutes.STORE_TABS_QUERY : null));
    }

    static Map<String, Object> deeplink(String screen, Object paramOne) {
        return obj("screen", screen, "paramOne", paramOne == null ? null : String.valueOf(paramOne));
    }

    private static Map<String, String> ordered(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** A JSON object from key, value pairs; null values are left out. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Reply ok(Object data) {
        return reply(obj("status", 200, "message", "OK", "data", data));
    }

    static Reply reply(Map<String, Object> body) {
        return new Reply(200, body);
    }

    static Reply error(int code, String message) {
        return new Reply(code, obj("status", code, "code", code, "message", message));
    }

    static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        StringBuilder b = new StringBuilder();
        if (o instanceof Map) {
            b.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
                b.append(b.length() > 1 ? "," : "").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            return b.append('}').toString();
        }
        if (o instanceof List) {
            b.append('[');
            for (Object e : (List<?>) o) b.append(b.length() > 1 ? "," : "").append(json(e));
            return b.append(']').toString();
        }
        b.append('"');
        for (char c : o.toString().toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    /** Reads the JSON of a request body into maps, lists, strings, doubles, booleans and nulls. */
    static final class JsonReader {
        private final String s;
        private int i;

        JsonReader(String s) {
            this.s = s;
        }

        Object value() {
            space();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                if (space() == '}') { i++; return m; }
                while (true) {
                    space();
                    String key = string();
                    space();
                    i++; // ':'
                    m.put(key, value());
                    if (space() != ',') break;
                    i++;
                }
                i++; // '}'
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                if (space() == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    if (space() != ',') break;
                    i++;
                }
                i++; // ']'
                return l;
            }
            if (c == '"') return string();
            int start = i;
            while (i < s.length() && ",]} \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            return word.equals("null") ? null : word.equals("true") ? Boolean.TRUE : word.equals("false") ? Boolean.FALSE : (Object) Double.valueOf(word);
        }

        private char space() {
            while (Character.isWhitespace(s.charAt(i))) i++;
            return s.charAt(i);
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++; // '"'
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'u') { c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; }
                    else if ("nrtbf".indexOf(c) >= 0) c = "\n\r\t\b\f".charAt("nrtbf".indexOf(c));
                }
                b.append(c);
            }
            return b.toString();
        }
    }
}
