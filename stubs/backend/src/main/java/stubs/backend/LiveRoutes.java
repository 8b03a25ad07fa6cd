package stubs.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The stub backend's live-class and Zoom endpoints: the tutor's batches and courses to pick for a
 * Zoom class, Zoom sign-in tokens, Zoom sessions (created, ended) and the tutor's saved Zoom URL.
 */
public final class LiveRoutes {
    private LiveRoutes() {
    }

    // created Zoom sessions: sessionId, userId, entityIds, entityType, meetingId, password, ended
    public static final List<Map<String, Object>> zoomSessions = new ArrayList<>();

    static StubBackend.Reply route(StubBackend b, String call, String[] part, Map<String, String> query, Map<?, ?> body, String token) {
        switch (call) {
            case "GET v3/batches/getLiveSessionBatches":
                return b.withUser(token, u -> {
                    String search = query.getOrDefault("search", "").toLowerCase();
                    List<Object> list = new ArrayList<>();
                    for (Map<String, Object> batch : b.batches)
                        if (batch.get("tutorUserId").equals(u.get("id")) && ((String) batch.get("name")).toLowerCase().contains(search))
                            list.add(StubBackend.obj("batchId", batch.get("id"), "batchName", batch.get("name"), "tutorId", u.get("tutorId"), "ownerType", 1));
                    return StubBackend.ok(StubBackend.obj("list", page(list, query), "count", list.size()));
                });
            case "GET v2/courses/list": {
                if (!query.containsKey("selectedCourses")) return null;
                return b.withUser(token, u -> {
                    String search = query.getOrDefault("search", "").toLowerCase();
                    List<Object> list = new ArrayList<>();
                    for (Map<String, Object> course : b.courses)
                        if (((String) course.get("name")).toLowerCase().contains(search))
                            list.add(StubBackend.obj("courseId", course.get("id"), "courseName", course.get("name")));
                    return StubBackend.ok(StubBackend.obj("list", page(list, query), "count", list.size()));
                });
            }
            case "GET v3/zoom/getTokens":
                return b.withUser(token, u -> {
                    String code = query.get("code");
                    if (code == null || code.isEmpty()) return StubBackend.error(400, "Missing Zoom authorisation code");
                    return StubBackend.ok(StubBackend.obj("accessToken", "zoom-access-" + code, "refreshToken", "zoom-refresh-" + code));
                });
            case "POST v3/zoom/createSession":
                return b.withUser(token, u -> {
                    if (StubBackend.type(u) != StubBackend.TUTOR) return StubBackend.error(403, "Only tutors start Zoom classes");
                    Object ids = body.get("entityIds");
                    if (!(ids instanceof List) || ((List<?>) ids).isEmpty()) return StubBackend.error(400, "Pick at least one batch or course");
                    int sessionId = 900 + zoomSessions.size() + 1;
                    Map<String, Object> session = StubBackend.obj("sessionId", sessionId, "userId", u.get("id"), "entityIds", ids,
                            "entityType", body.get("entityType"), "meetingId", String.valueOf(81000000 + sessionId), "password", "z" + sessionId, "ended", false);
                    zoomSessions.add(session);
                    return StubBackend.ok(StubBackend.obj("sessionId", sessionId, "meetingId", session.get("meetingId"), "password", session.get("password"), "zakToken", "zak-" + sessionId));
                });
            case "POST v3/zoom/endSession":
                return b.withUser(token, u -> {
                    for (Map<String, Object> s : zoomSessions)
                        if (s.get("sessionId").equals(number(body.get("sessionId"))) && s.get("userId").equals(u.get("id"))) {
                            s.put("ended", true);
                            return StubBackend.ok(StubBackend.obj("sessionId", s.get("sessionId")));
                        }
                    return StubBackend.error(404, "No such Zoom session");
                });
            case "POST v3/zoom/profile":
                return b.withUser(token, u -> {
                    Object url = body.get("zoomUrl");
                    if (!(url instanceof String) || !((String) url).matches("https?://\\S+")) return StubBackend.error(400, "Enter a valid Zoom URL");
                    u.put("zoomUrl", url);
                    return StubBackend.reply(StubBackend.obj("status", 200, "message", "Zoom URL saved"));
                });
        }
        return null;
    }

    static List<Object> page(List<Object> list, Map<String, String> query) {
        int offset = Integer.parseInt(query.getOrDefault("offset", "0")), limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        return new ArrayList<>(list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size())));
    }

    static Integer number(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : null;
    }
}
