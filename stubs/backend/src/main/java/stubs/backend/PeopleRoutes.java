// The stub backend's endpoints of the people and profile area: enquiries (with filters) and counselling videos.
package stubs.backend;

import java.util.ArrayList;
import java.util.Arrays;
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

    static StubBackend.Reply route(StubBackend b, String call, String[] part, Map<String, String> query, Map<?, ?> body, String token) {
        switch (call) {
            case "GET v2/enquiries":
                return b.withUser(token, u -> StubBackend.ok(StubBackend.obj("enquiries", page(filtered(query), query))));
            case "GET v2/changemakers":
                return b.withUser(token, u -> StubBackend.ok(StubBackend.obj("videos", page(videos(), query))));
        }
        return null;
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
