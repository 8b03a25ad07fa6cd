// The study-material area's endpoints of the stub backend (chapters, resources, content updates,
// watch reporting), working on data kept here in memory.
package stubs.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.backend.StubBackend.obj;

class StudyRoutes {

    // subject id -> its chapters
    static final Map<Integer, List<Map<String, Object>>> chapters = Map.of(
            1, List.of(obj("id", 11, "name", "Real numbers"), obj("id", 12, "name", "Polynomials")));

    static StubBackend.Reply route(StubBackend b, String call, String[] part, Map<String, String> query, Map<?, ?> body, String token) {
        if (call.equals("GET v2/tests/chapters")) {
            return b.withUser(token, u -> {
                List<Map<String, Object>> list = chapters.get(Integer.parseInt(query.getOrDefault("subjectId", "0")));
                return StubBackend.ok(obj("list", list == null ? new ArrayList<>() : list));
            });
        }
        return null;
    }
}
