// The stub backend's batch endpoints (area "Batches"): a user's batches, and a student's request to join
// a batch by its code. They work on StubBackend.batches, in the app's JSON shapes.
package stubs.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class BatchRoutes {
    private BatchRoutes() {
    }

    /** The reply to a batch call, or null when the call isn't one of these. */
    static StubBackend.Reply route(StubBackend b, String call, String[] part, Map<String, String> query, Map<?, ?> body, String token) {
        if (call.equals("GET v2/batches/details"))
            return b.withUser(token, u -> listBatches(b, u, query));
        if (call.startsWith("POST students/batches/") && part.length == 4 && part[3].equals("requests"))
            return b.withUser(token, u -> requestToJoin(b, u, part[2], query.get("studentId")));
        return null;
    }

    /** Adds a batch of the tutor [tutorUserId] with no students; returns it. */
    public static Map<String, Object> addBatch(StubBackend b, int id, String code, String name, int tutorUserId) {
        Map<String, Object> batch = StubBackend.obj("id", id, "code", code, "name", name, "tutorUserId", tutorUserId,
                "studentUserIds", new ArrayList<>(List.of()));
        b.batches.add(batch);
        return batch;
    }

    /** The students (user ids) a call is for: the student, a parent's child (studentId) or all children. */
    private static List<Integer> studentsOf(StubBackend b, Map<String, Object> u, String studentId) {
        List<Integer> ids = new ArrayList<>();
        if (StubBackend.type(u) == StubBackend.STUDENT) ids.add((Integer) u.get("id"));
        if (StubBackend.type(u) == StubBackend.PARENT) for (Map<String, Object> s : b.users) {
            boolean child = StubBackend.type(s) == StubBackend.STUDENT && (studentId == null
                    || studentId.equals(String.valueOf(s.get("id"))) || studentId.equals(String.valueOf(s.get("studentId"))));
            if (child && b.children.getOrDefault((Integer) u.get("id"), List.of()).contains(s.get("id"))) ids.add((Integer) s.get("id"));
        }
        return ids;
    }

    /** A page (limit, offset) of the user's batches whose name holds `search`, sorted by sortBy. */
    private static StubBackend.Reply listBatches(StubBackend b, Map<String, Object> u, Map<String, String> query) {
        List<Integer> students = studentsOf(b, u, query.get("studentId"));
        String search = query.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> batch : b.batches) {
            boolean mine = batch.get("tutorUserId").equals(u.get("id"))
                    || ((List<?>) batch.get("studentUserIds")).stream().anyMatch(students::contains);
            if (mine && batch.get("name").toString().toLowerCase(Locale.ROOT).contains(search)) found.add(batch);
        }
        found.sort("batchName".equals(query.get("sortBy"))
                ? Comparator.comparing(x -> x.get("name").toString())
                : Comparator.comparing((Map<String, Object> x) -> (Integer) x.get("id")).reversed());
        int offset = Integer.parseInt(query.getOrDefault("offset", "0")), limit = Integer.parseInt(query.getOrDefault("limit", "30"));
        List<Object> page = new ArrayList<>();
        for (Map<String, Object> batch : found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))) {
            Map<String, Object> tutor = b.userById((Integer) batch.get("tutorUserId"));
            page.add(StubBackend.obj("id", batch.get("id"), "name", batch.get("name"), "batchCode", batch.get("code"), "ownerName", tutor.get("name")));
        }
        return StubBackend.reply(StubBackend.obj("status", 200, "message", "OK",
                "totalBatches", StubBackend.obj("batchList", page, "totalBatchesCount", found.size())));
    }

    /** A student (or a parent for a child) asks to join the batch with this code; the tutor sees the request. */
    @SuppressWarnings("unchecked")
    private static StubBackend.Reply requestToJoin(StubBackend b, Map<String, Object> u, String code, String studentId) {
        List<Integer> students = studentsOf(b, u, studentId);
        if (students.size() != 1) return StubBackend.error(400, "Choose the student who joins");
        for (Map<String, Object> batch : b.batches) {
            if (!batch.get("code").toString().equalsIgnoreCase(code)) continue;
            if (((List<?>) batch.get("studentUserIds")).contains(students.get(0)))
                return StubBackend.error(409, "You are already in this batch");
            List<Integer> requests = (List<Integer>) batch.computeIfAbsent("requestUserIds", k -> new ArrayList<Integer>());
            if (!requests.contains(students.get(0))) requests.add(students.get(0));
            return StubBackend.reply(StubBackend.obj("status", 200, "message", "Your request to join " + batch.get("name") + " has been sent"));
        }
        return StubBackend.error(404, "No batch has this code");
    }
}
