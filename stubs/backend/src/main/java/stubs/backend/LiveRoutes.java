package stubs.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The stub backend's live-class and Zoom endpoints: recorded live classes of a batch (listed,
 * deleted), joining a 100ms live class and its end-of-class survey, the tutor's batches and courses
 * to pick for a Zoom class, Zoom sign-in tokens, Zoom sessions (created, ended) and the tutor's
 * saved Zoom URL. Each backend keeps its own live data.
 */
public final class LiveRoutes {
    private LiveRoutes() {
    }

    private static final Map<StubBackend, Map<String, List<Map<String, Object>>>> data = new WeakHashMap<>();

    /**
     * One kind of [b]'s live data: recordings (of batch 201), zoomSessions (sessionId, userId,
     * entityIds, entityType, meetingId, password, ended), rooms (a 100ms class's whiteboard and hybrid
     * flags), joins (100ms), surveyAnswers, pollResults
     * (a student's totals per poll).
     */
    public static synchronized List<Map<String, Object>> list(StubBackend b, String kind) {
        return data.computeIfAbsent(b, k -> Map.of(
                "recordings", new ArrayList<>(List.of(
                        StubBackend.obj("id", 701, "sessionId", 801, "name", "Quadratic equations", "duration", "45:00", "batchId", 201),
                        StubBackend.obj("id", 702, "sessionId", 802, "name", "Linear equations", "duration", "40:00", "batchId", 201))),
                "rooms", new ArrayList<>(),
                "zoomSessions", new ArrayList<>(), "joins", new ArrayList<>(), "surveyAnswers", new ArrayList<>(), "pollResults", new ArrayList<>())).get(kind);
    }

    static final List<Object> surveyQuestions = List.of(
            StubBackend.obj("_id", "q1", "isRequired", true, "type", "RATING"),
            StubBackend.obj("_id", "q2", "isRequired", false, "type", "TEXT"));

    static StubBackend.Reply route(StubBackend b, String call, String[] part, Map<String, String> query, Map<?, ?> body, String token) {
        List<Map<String, Object>> zoomSessions = list(b, "zoomSessions"), recordings = list(b, "recordings");
        if (call.startsWith("DELETE v2/live/video/delete/") || call.startsWith("DELETE v2/live/classes/") || call.equals("DELETE mm/v3/video"))
            return b.withUser(token, u -> {
                if (StubBackend.type(u) != StubBackend.TUTOR) return StubBackend.error(403, "Only tutors delete recordings");
                boolean bySession = call.equals("DELETE mm/v3/video");
                String key = bySession ? query.get("sessionId") : part[part.length - 1];
                if (!recordings.removeIf(r -> String.valueOf(r.get(bySession ? "sessionId" : "id")).equals(key)))
                    return StubBackend.error(404, "No such recording");
                return StubBackend.reply(StubBackend.obj("status", 200, "message", "Recording deleted"));
            });
        if (call.startsWith("POST survey/") && part.length == 3 && part[2].equals("submit"))
            return b.withUser(token, u -> {
                Object questions = body.get("questions");
                if (!(questions instanceof List) || !(body.get("liveSessionId") instanceof Number)) return StubBackend.error(400, "Bad survey answers");
                for (Object q : (List<?>) questions) {
                    Map<?, ?> m = (Map<?, ?>) q;
                    if (Boolean.TRUE.equals(m.get("isRequired")) && (m.get("answerText") == null || m.get("answerText").toString().isBlank()))
                        return StubBackend.error(400, "Please answer every required question");
                }
                list(b, "surveyAnswers").add(StubBackend.obj("surveyId", part[1], "userId", u.get("id"), "liveSessionId", body.get("liveSessionId"), "questions", questions));
                return StubBackend.reply(StubBackend.obj("status", 200, "message", "Thanks for your feedback"));
            });
        if (call.startsWith("GET v2/course/student/courseDetail/") && part.length == 5)
            return b.withUser(token, u -> {
                Map<String, Object> course = trialCourse(b, part[4]);
                if (course == null) return StubBackend.ok(StubBackend.obj("course", null)); // a class of no course
                return StubBackend.ok(StubBackend.obj("course", StubBackend.obj("id", course.get("id"),
                        "details", StubBackend.obj("name", course.get("name"), "description", "A trial class of " + course.get("name")),
                        "durationText", StubBackend.obj("heading", "6 weeks", "subHeading", "Duration"),
                        "resourseDataText", StubBackend.obj("heading", "12 notes", "subHeading", "Study material"),
                        "metaData", StubBackend.obj("couponEmblem", StubBackend.obj("text", course.get("tag"))))));
            });
        switch (call) {
            case "GET v2/live/classes/list/videos":
                return b.withUser(token, u -> {
                    String search = query.getOrDefault("search", "").toLowerCase();
                    List<Object> list = new ArrayList<>();
                    for (Map<String, Object> r : recordings)
                        if (String.valueOf(r.get("batchId")).equals(query.get("entityId")) && ((String) r.get("name")).toLowerCase().contains(search))
                            list.add(r);
                    return StubBackend.ok(StubBackend.obj("list", page(list, query), "isAgora", 0));
                });
            case "POST v1/100ms/joinSession":
                return b.withUser(token, u -> {
                    // a live class of the data: a course's or a 100ms room
                    Map<String, Object> live = body.get("sessionId") instanceof String ? courseLive(b, (String) body.get("sessionId")) : null, room = null;
                    for (Map<String, Object> r : list(b, "rooms")) if (r.get("sessionId").equals(body.get("sessionId"))) room = r;
                    if (live == null && room == null) return StubBackend.error(400, "No such live class");
                    if (live != null && (Long) live.get("scheduleTime") > System.currentTimeMillis())
                        return StubBackend.error(400, "This live class has not started yet");
                    list(b, "joins").add(StubBackend.obj("sessionId", body.get("sessionId"), "userId", u.get("id"), "isTutor", body.get("isTutor")));
                    if (room == null) room = StubBackend.obj("whiteboard", 0, "hybrid", 0);
                    return StubBackend.ok(StubBackend.obj("roomId", "room-" + body.get("sessionId"), "token", "hms-" + java.util.UUID.randomUUID(),
                            "role", StubBackend.type(u) == StubBackend.TUTOR ? "host" : "student", "isWhiteboard", room.get("whiteboard"), "isHybrid", room.get("hybrid")));
                });
            case "POST v1/100ms/syncPollResult":
                return b.withUser(token, u -> {
                    Object pollId = body.get("pollId");
                    if (!(pollId instanceof String) || ((String) pollId).isEmpty()) return StubBackend.error(400, "No such poll");
                    List<Map<String, Object>> results = list(b, "pollResults");
                    results.removeIf(r -> r.get("pollId").equals(pollId) && r.get("userId").equals(u.get("id")));
                    results.add(StubBackend.obj("pollId", pollId, "userId", u.get("id"), "correct", body.get("correct"), "wrong", body.get("wrong"), "skipped", body.get("skipped")));
                    return StubBackend.reply(StubBackend.obj("status", 200, "message", "OK"));
                });
            case "GET survey/liveClassSurvey/active":
                return b.withUser(token, u -> StubBackend.ok(StubBackend.obj("surveyDataList", surveyQuestions)));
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
                    // the courses already picked ("[501,502]") come back picked
                    List<String> selected = List.of(query.get("selectedCourses").replaceAll("[\\[\\] ]", "").split(","));
                    List<Object> list = new ArrayList<>();
                    for (Map<String, Object> course : b.courses)
                        if (((String) course.get("name")).toLowerCase().contains(search))
                            list.add(StubBackend.obj("courseId", course.get("id"), "courseName", course.get("name"),
                                    "isSelected", selected.contains(String.valueOf(course.get("id"))) ? 1 : 0));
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
                    for (Map<String, Object> s : zoomSessions)
                        if (s.get("userId").equals(u.get("id")) && !Boolean.TRUE.equals(s.get("ended")))
                            return StubBackend.error(409, "Your Zoom class " + s.get("meetingId") + " is still running; end it first");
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

    /** The course live class (as the store lists them) whose card opens session [sessionId], or null. */
    static Map<String, Object> courseLive(StubBackend b, String sessionId) {
        for (Map<String, Object> live : PaymentsRoutes.lives(b)) {
            Map<?, ?> deeplink = (Map<?, ?>) ((Map<?, ?>) ((Map<?, ?>) live.get("liveCard")).get("cta")).get("deeplink");
            if (sessionId.equals(deeplink.get("paramOne"))) return live;
        }
        return null;
    }

    /** The course whose trial class is [sessionId], or null. */
    static Map<String, Object> trialCourse(StubBackend b, String sessionId) {
        Map<String, Object> live = courseLive(b, sessionId);
        if (live != null && Integer.valueOf(1).equals(live.get("isTrial")))
            for (Map<String, Object> course : b.courses)
                if (course.get("id").equals(live.get("courseId"))) return course;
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
