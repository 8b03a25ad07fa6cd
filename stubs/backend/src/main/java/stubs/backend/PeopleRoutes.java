// The stub backend's endpoints of the people and profile area: enquiries (with filters), counselling videos,
// a course's co-owners, the tutor's profile and payout bank account, and callback requests.
package stubs.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PeopleRoutes {

    private PeopleRoutes() {
    }

    // the organisation's enquiries; tutorId is the tutor (user id) they are assigned to
    static final List<Map<String, Object>> enquiries = new ArrayList<>(List.of(
            StubBackend.obj("id", 601, "name", "Kiran Rao", "status", "open", "followUpType", "call", "source", "website", "subject", "Maths", "tutorId", 1),
            StubBackend.obj("id", 602, "name", "Lata Iyer", "status", "closed", "followUpType", "visit", "source", "walk-in", "subject", "Physics", "tutorId", 1),
            StubBackend.obj("id", 603, "name", "Mohan Das", "status", "open", "followUpType", "visit", "source", "website", "subject", "Physics", "tutorId", 11)));
    // user id -> payout bank account number
    static final Map<Object, String> bankAccounts = new HashMap<>(Map.of(1, "XXXXXX4321"));
    // course id -> its co-owners (id, name, mobile, email)
    static final Map<Integer, List<Map<String, Object>>> coowners = new HashMap<>();
    // the callback requests (user id, phone number)
    static final List<Map<String, Object>> callbacks = new ArrayList<>();

    static StubBackend.Reply route(StubBackend b, String call, String[] part, Map<String, String> query, Map<?, ?> body, String token) {
        switch (call) {
            case "GET v2/enquiries":
                return b.withUser(token, u -> StubBackend.ok(StubBackend.obj("enquiries", page(filtered(query), query))));
            case "GET v2/changemakers":
                return b.withUser(token, u -> StubBackend.ok(StubBackend.obj("videos", page(videos(), query))));
            case "GET payments/accounts":
                return b.withUser(token, u -> StubBackend.ok(StubBackend.obj("accountNumber", bankAccounts.get(u.get("id")))));
            case "PATCH profiles":
                return b.withUser(token, u -> updateProfile(u, body));
            case "POST v3/receiveCallBack":
                return b.withUser(token, u -> {
                    if (!(body.get("phoneNo") instanceof String) || ((String) body.get("phoneNo")).isBlank()) return StubBackend.error(400, "A phone number is needed");
                    callbacks.add(StubBackend.obj("userId", u.get("id"), "phoneNo", body.get("phoneNo")));
                    return StubBackend.ok(StubBackend.obj("phoneNo", body.get("phoneNo"), "status", "requested"));
                });
        }
        if (call.matches("(GET|POST|PUT) v2/course/coowner/\\d+"))
            return b.withUser(token, u -> coowners(b, call.split(" ")[0], Integer.parseInt(part[3]), query, body));
        return null;
    }

    /** Name and bio change; a bank account number (in bankDetails) replaces the payout account. */
    private static StubBackend.Reply updateProfile(Map<String, Object> u, Map<?, ?> body) {
        if (!(body.get("name") instanceof String) || ((String) body.get("name")).isBlank()) return StubBackend.error(400, "A name is needed");
        u.put("name", body.get("name"));
        if (body.get("bankDetails") instanceof Map && ((Map<?, ?>) body.get("bankDetails")).get("accountNumber") instanceof String)
            bankAccounts.put(u.get("id"), (String) ((Map<?, ?>) body.get("bankDetails")).get("accountNumber"));
        return StubBackend.ok(null);
    }

    /** A course's co-owners: listed (paged, searched by name), added from contacts, or removed when made inactive. */
    @SuppressWarnings("unchecked")
    private static StubBackend.Reply coowners(StubBackend b, String method, int courseId, Map<String, String> query, Map<?, ?> body) {
        boolean known = b.courses.stream().anyMatch(c -> c.get("id").equals(courseId));
        if (!known) return StubBackend.error(404, "No such course");
        List<Map<String, Object>> list = coowners.computeIfAbsent(courseId, k -> new ArrayList<>());
        switch (method) {
            case "POST": {
                for (Object o : (List<Object>) body.get("tutorContacts")) {
                    Map<String, Object> c = (Map<String, Object>) o;
                    if (c.get("mobile") == null && c.get("email") == null) return StubBackend.error(406, "A co-owner needs a mobile number or an email");
                    list.add(StubBackend.obj("id", 900 + list.size() + 1, "name", c.get("name"), "mobile", c.get("mobile"), "email", c.get("email")));
                }
                return StubBackend.ok(StubBackend.obj("added", ((List<?>) body.get("tutorContacts")).size()));
            }
            case "PUT":
                for (Object o : (List<Object>) body.get("userIds")) {
                    Map<String, Object> c = (Map<String, Object>) o;
                    if (Boolean.FALSE.equals(c.get("active"))) list.removeIf(x -> ((Number) x.get("id")).intValue() == ((Number) c.get("id")).intValue());
                }
                return StubBackend.ok(null);
            default: {
                String search = query.getOrDefault("search", "").toLowerCase();
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> c : list) if (String.valueOf(c.get("name")).toLowerCase().contains(search)) found.add(c);
                return StubBackend.ok(StubBackend.obj("faculties", StubBackend.obj("list", page(found, query))));
            }
        }
    }

    /** The enquiries that match every filter sent; an empty filter matches all, a comma list any of its values. */
    private static List<Map<String, Object>> filtered(Map<String, String> query) {
        List<Map<String, Object>> list = new ArrayList<>();
        String search = query.getOrDefault("search", "").toLowerCase();
        for (Map<String, Object> e : enquiries)
            if (((String) e.get("name")).toLowerCase().contains(search) && matches(e, "status", query.get("status"))
                    && matches(e, "followUpType", query.get("followUpType")) && matches(e, "source", query.get("source"))
                    && matches(e, "subject", query.get("subject")) && matches(e, "tutorId", query.get("tutorId")))
                list.add(e);
        return list;
    }

    private static boolean matches(Map<String, Object> e, String key, String filter) {
        return filter == null || filter.isEmpty() || Arrays.asList(filter.split(",")).contains(String.valueOf(e.get(key)));
    }

    /** Twelve counselling videos. */
    private static List<Map<String, Object>> videos() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 1; i <= 12; i++)
            list.add(StubBackend.obj("name", "Counselling talk " + i, "url", "https://video.example/watch?v=talk" + i,
                    "thumbnail", "", "duration", (5 + i) + ":00", "description", i % 2 == 0 ? "Choosing a stream" : ""));
        return list;
    }

    /** One page by limit and offset. */
    static <T> List<T> page(List<T> list, Map<String, String> query) {
        int offset = Math.min(list.size(), Integer.parseInt(query.getOrDefault("offset", "0")));
        int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(list.size())));
        return new ArrayList<>(list.subList(offset, Math.min(list.size(), offset + limit)));
    }
}
