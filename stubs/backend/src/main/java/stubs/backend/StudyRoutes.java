// The study-material area's endpoints of the stub backend (chapters, resources, content updates,
// watch reporting), working on data kept here in memory, one set per backend.
package stubs.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static stubs.backend.StubBackend.obj;

public class StudyRoutes {

    /** One backend's study data. */
    public static class State {
        /** The watch activity reported, in order: userId, courseId, contentId, activityType, duration ... */
        public final List<Map<String, Object>> watched = Collections.synchronizedList(new ArrayList<>());
    }

    private static final Map<StubBackend, State> states = Collections.synchronizedMap(new WeakHashMap<>());

    public static State state(StubBackend b) {
        return states.computeIfAbsent(b, k -> new State());
    }

    // subject id -> its chapters
    static final Map<Integer, List<Map<String, Object>>> chapters = Map.of(
            1, List.of(obj("id", 11, "name", "Real numbers"), obj("id", 12, "name", "Polynomials")));

    static StubBackend.Reply route(StubBackend b, String call, String[] part, Map<String, String> query, Map<?, ?> body, String token) {
        State s = state(b);
        switch (call) {
            case "GET v2/tests/chapters":
                return b.withUser(token, u -> {
                    List<Map<String, Object>> list = chapters.get(Integer.parseInt(query.getOrDefault("subjectId", "0")));
                    return StubBackend.ok(obj("list", list == null ? new ArrayList<>() : list));
                });
            case "POST v2/course/content/updateSubscriberActivity":
                return b.withUser(token, u -> {
                    Object courseId = body.get("courseId");
                    if (!(courseId instanceof Number) || b.courses.stream().noneMatch(c -> c.get("id").equals(((Number) courseId).intValue())))
                        return StubBackend.error(404, "No such course");
                    s.watched.add(obj("userId", u.get("id"), "courseId", ((Number) courseId).intValue(), "contentId", body.get("contentId"),
                            "contentType", body.get("contentType"), "activityType", body.get("activityType"), "sourceType", body.get("sourceType"),
                            "duration", body.get("duration"), "lastSeek", body.get("lastSeek")));
                    return StubBackend.ok(obj("saved", true));
                });
        }
        return null;
    }
}
