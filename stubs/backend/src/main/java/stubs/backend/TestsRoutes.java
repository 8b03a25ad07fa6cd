// The tests area's endpoints of the stub backend: batch tests, shared tests and their folders, test links,
// practice papers, a student's test stats and dashboard, and the grading settings, on in-memory data.
package stubs.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.backend.StubBackend.error;
import static stubs.backend.StubBackend.obj;
import static stubs.backend.StubBackend.ok;
import static stubs.backend.StubBackend.reply;

public final class TestsRoutes {
    private TestsRoutes() {
    }

    /** The batch tests of one backend, newest first. */
    public static List<Map<String, Object>> batchTests(StubBackend b) {
        return b.tests.batchTests;
    }

    /** The data of one StubBackend: batch tests, shared tests and folders, grades. */
    static final class Data {
        int nextId = 310;
        final List<Map<String, Object>> batchTests = new ArrayList<>(List.of(
                obj("batchTestId", 301, "testDateType", 1, "batchId", 201, "batchCode", "B10MATH", "testName", "Algebra unit test",
                        "testType", 1, "endTime", "2026-12-20 10:00:00", "score", 18, "maxMarks", 20),
                obj("batchTestId", 302, "testDateType", 2, "batchId", 201, "batchCode", "B10MATH", "testName", "Geometry class test",
                        "testType", 2, "endTime", "2026-12-01 10:00:00", "score", 12, "maxMarks", 25)));
        // shared tests and folders: parentFolderId "" is the top level
        final List<Map<String, Object>> shared = new ArrayList<>(List.of(
                obj("id", "f1", "type", "folder", "name", "Mock tests", "parentFolderId", ""),
                obj("id", "t1", "type", "test", "typeOfTest", 1, "name", "Full mock 1", "parentFolderId", "f1", "noOfAttempts", 1, "shareable", 1,
                        "testPreview", obj("deeplink", StubBackend.deeplink("SCREEN_TEST_PREVIEW", "t1"))),
                obj("id", "t2", "type", "test", "typeOfTest", 1, "name", "Speed quiz", "parentFolderId", "", "noOfAttempts", -1, "shareable", 1,
                        "testPreview", obj("deeplink", StubBackend.deeplink("SCREEN_TEST_PREVIEW", "t2")))));
        // user id:course id of the course subscriptions
        final List<String> subscriptions = new ArrayList<>(List.of("2:501"));
        // course test results: course, test, student (user id), score out of maxMarks
        final List<Map<String, Object>> courseTestResults = new ArrayList<>(List.of(
                obj("courseId", 501, "testId", "t1", "userId", 2, "score", 18, "maxMarks", 20),
                obj("courseId", 501, "testId", "t1", "userId", 4, "score", 19, "maxMarks", 20)));
        Object grades = obj("grades", List.of(obj("grade", "A", "min", 80), obj("grade", "B", "min", 60)));
    }

    static StubBackend.Reply route(StubBackend b, String call, String[] part, Map<String, String> query, Map<?, ?> body, String token) {
        Data d = b.tests;
        String method = call.split(" ", 2)[0];
        String path = call.split(" ", 2)[1];
        if (method.equals("GET") && path.startsWith("v3/batch/tests/") && part.length == 4)
            return b.withUser(token, u -> {
                if (batch(b, part[3]) == null) return error(404, "No such batch");
                List<Object> page = page(matching(d.batchTests, "batchCode", part[3], query.get("search"), "testName"), query);
                return ok(obj("tests", page, "studentCount", studentCount(b, part[3]), "scoreboardSummary", obj("attempted", page.size())));
            });
        if (method.equals("GET") && path.matches("students/tests/\\d+/appear"))
            return b.withUser(token, u -> find(d.batchTests, "batchTestId", Integer.parseInt(part[2])) == null ? error(404, "No such test")
                    : ok(obj("url", "https://tests.valmera.example/attempt/" + part[2])));
        if (method.equals("POST") && (path.equals("v2/batches/tests") || path.equals("wl/v1/batches/tests")))
            return b.withUser(token, u -> {
                if (StubBackend.type(u) != StubBackend.TUTOR) return error(403, "Only tutors assign tests");
                Object code = body.get("batchCode");
                if (code == null || batch(b, code) == null) return error(404, "No such batch");
                int id = d.nextId++;
                Map<String, Object> test = obj("batchTestId", id, "testDateType", 1, "batchId", batch(b, code).get("id"), "batchCode", code,
                        "testName", body.get("testName") != null ? body.get("testName") : "Test " + id,
                        "testType", "online".equals(body.get("testType")) ? 1 : 2, "endTime", "", "totalMarks", body.get("totalMarks"), "sections", body.get("sections"));
                d.batchTests.add(0, test);
                return ok(obj("batchTestId", id));
            });
        if (method.equals("POST") && path.equals("v3/batches/tests/create"))
            return b.withUser(token, u -> {
                Object attachments = body.get("attachments");
                if (!(attachments instanceof List) || ((List<?>) attachments).isEmpty()) return error(422, "Add the question paper");
                for (Object a : (List<?>) attachments)
                    if (String.valueOf(((Map<?, ?>) a).get("attachment")).isBlank()) return error(422, "Upload the question paper first");
                Map<String, Object> batch = null;
                for (Map<String, Object> bt : b.batches) if (body.get("batchId") instanceof Number && bt.get("id").equals(((Number) body.get("batchId")).intValue())) batch = bt;
                if (batch == null) return error(404, "No such batch");
                int id = d.nextId++;
                // named after its question paper
                d.batchTests.add(0, obj("batchTestId", id, "testDateType", 1, "batchId", batch.get("id"), "batchCode", batch.get("code"),
                        "testName", "Practice paper: " + ((Map<?, ?>) ((List<?>) attachments).get(0)).get("fileName"),
                        "testType", 3, "endTime", "", "totalQuestions", body.get("totalQuestions"), "maxMarks", body.get("maxMarks"), "attachments", attachments));
                return ok(obj("webViewUrl", "https://tests.valmera.example/practice/" + id));
            });
        // shared tests: the tutor's list, the student's list, the shareable list, the DIY batch mapping
        if (method.equals("GET") && (path.startsWith("tutor/api/v2/diy/shared-test/list") || path.startsWith("student/api/v2/diy/sharedTest/listwithfolder")
                || path.startsWith("tutor/api/v2/diy/shared-test/shareable-list") || path.startsWith("tutor/api/v2/diy/batchtest-mapping"))) {
            String folder = path.endsWith("/") || path.matches(".*/(list|listwithfolder|shareable-list|batchtest-mapping)") ? "" : part[part.length - 1];
            boolean shareable = path.contains("shareable-list");
            return b.withUser(token, u -> {
                List<Map<String, Object>> in = new ArrayList<>();
                for (Map<String, Object> t : matching(d.shared, "parentFolderId", folder, query.get("search"), "name"))
                    if (!shareable || "test".equals(t.get("type"))) in.add(t);
                if ("name".equals(query.get("sortBy"))) in.sort((x, y) -> String.valueOf(x.get("name")).compareToIgnoreCase(String.valueOf(y.get("name"))));
                return ok(obj("testFolderList", page(in, query)));
            });
        }
        if (method.equals("PATCH") && path.startsWith("tutor/api/v2/diy/shared-test/update/"))
            return b.withUser(token, u -> {
                Map<String, Object> t = find(d.shared, "id", part[part.length - 1]);
                if (t == null) return error(404, "No such test");
                if (Boolean.TRUE.equals(body.get("isRemoved"))) d.shared.remove(t);
                else update(t, body);
                return ok(obj("id", t.get("id")));
            });
        if (method.equals("POST") && path.equals("tutor/api/v2/diy/shared-test/multi/move"))
            return b.withUser(token, u -> {
                Object parent = body.get("parentFolderId");
                if (parent != null && find(d.shared, "id", parent) == null) return error(404, "No such folder");
                List<Map<String, Object>> moved = new ArrayList<>();
                for (String key : List.of("testIds", "folderIds"))
                    if (body.get(key) instanceof List) for (Object id : (List<?>) body.get(key)) {
                        Map<String, Object> t = find(d.shared, "id", id);
                        if (t == null) return error(404, "No such test or folder: " + id);
                        moved.add(t);
                    }
                for (Map<String, Object> t : moved) {
                    t.put("parentFolderId", parent == null ? "" : parent);
                    update(t, body);
                }
                return ok(obj("moved", moved.size()));
            });
        if (method.equals("DELETE") && path.equals("tutor/api/v2/diy/folder"))
            return b.withUser(token, u -> {
                int before = d.shared.size();
                if (body.get("folderIds") instanceof List) for (Object id : (List<?>) body.get("folderIds"))
                    d.shared.removeIf(t -> String.valueOf(id).equals(t.get("id")) || String.valueOf(id).equals(t.get("parentFolderId")));
                return before == d.shared.size() ? error(404, "No such folder") : ok(obj("removed", before - d.shared.size()));
            });
        if (method.equals("GET") && path.startsWith("student/api/v2/diy/shared-test/appear/"))
            return b.withUser(token, u -> find(d.shared, "id", part[part.length - 1]) == null ? error(404, "No such test")
                    : ok(obj("url", "https://tests.valmera.example/shared/" + part[part.length - 1])));
        // one student's stats for a course test, and the student's dashboard
        if (method.equals("GET") && path.startsWith("v2/course/content/testStats/") && part.length == 7)
            return b.withUser(token, u -> {
                boolean known = false;
                for (Map<String, Object> c : b.courses) known |= String.valueOf(c.get("id")).equals(part[4]);
                if (!known) return error(404, "No such course");
                Object student = studentOf(b, u, query);
                Map<String, Object> mine = null;
                for (Map<String, Object> r : d.courseTestResults)
                    if (String.valueOf(r.get("courseId")).equals(part[4]) && r.get("testId").equals(part[5]) && r.get("userId").equals(student)) mine = r;
                if (mine == null) return error(404, "No result for this test");
                int rank = 1;
                for (Map<String, Object> r : d.courseTestResults)
                    if (String.valueOf(r.get("courseId")).equals(part[4]) && r.get("testId").equals(part[5]) && (Integer) r.get("score") > (Integer) mine.get("score")) rank++;
                return ok(obj("courseId", Integer.parseInt(part[4]), "testId", part[5], "score", mine.get("score"), "maxMarks", mine.get("maxMarks"), "rank", rank));
            });
        if (method.equals("GET") && path.equals("students/dashboard"))
            return b.withUser(token, u -> {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> bt : b.batches)
                    if (((List<?>) bt.get("studentUserIds")).contains(studentOf(b, u, query)))
                        list.add(obj("name", bt.get("name"), "batchCode", bt.get("code"), "code", bt.get("code")));
                int total = 0;
                for (Map<String, Object> t : d.batchTests) for (Object bl : list) if (((Map<?, ?>) bl).get("code").equals(t.get("batchCode"))) total++;
                return ok(obj("totalTests", total, "batchList", list));
            });
        if (method.equals("GET") && path.startsWith("students/dashboard/batches/") && part.length == 4)
            return b.withUser(token, u -> {
                if (batch(b, part[3]) == null) return error(404, "No such batch");
                List<Object> tests = new ArrayList<>();
                for (Map<String, Object> t : matching(d.batchTests, "batchCode", part[3], null, null))
                    tests.add(obj("testName", t.get("testName"), "testType", t.get("testType"), "score", t.get("score"), "maxMarks", t.get("maxMarks")));
                return reply(obj("status", 200, "message", "OK", "tests", tests));
            });
        // a subscribed course test: open to its course's subscribers
        if (method.equals("GET") && path.equals("v2/course/tb/subscribed-test/tb-access"))
            return b.withUser(token, u -> d.subscriptions.contains(u.get("id") + ":" + query.get("courseId")) ? ok(obj("access", 1))
                    : error(403, "Subscribe to the course to take this test"));
        // the organisation's grading settings
        if (method.equals("GET") && path.equals("v2/batches/tests/grades/stats"))
            return b.withUser(token, u -> ok(d.grades));
        if (method.equals("PATCH") && path.equals("v2/batches/tests/grades/update/stats"))
            return b.withUser(token, u -> {
                if (StubBackend.type(u) != StubBackend.TUTOR) return error(403, "Only tutors change grades");
                if (!(body.get("grades") instanceof List)) return error(422, "Grades missing");
                d.grades = body;
                return ok(obj("updated", 1));
            });
        return null;
    }

    private static Object studentOf(StubBackend b, Map<String, Object> u, Map<String, String> query) {
        String id = query.get("studentId");
        return StubBackend.type(u) == StubBackend.STUDENT || id == null || id.isEmpty() || id.equals("-1") ? u.get("id") : Integer.valueOf(id);
    }

    private static Map<String, Object> batch(StubBackend b, Object code) {
        for (Map<String, Object> bt : b.batches) if (bt.get("code").equals(code)) return bt;
        return null;
    }

    private static int studentCount(StubBackend b, String code) {
        Map<String, Object> bt = batch(b, code);
        return bt == null ? 0 : ((List<?>) bt.get("studentUserIds")).size();
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
        for (Map<String, Object> m : list) if (String.valueOf(m.get(key)).equals(String.valueOf(value))) return m;
        return null;
    }

    private static List<Map<String, Object>> matching(List<Map<String, Object>> list, String key, String value, String search, String nameKey) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list)
            if (String.valueOf(m.get(key)).equals(value) && (search == null || search.isEmpty()
                    || String.valueOf(m.get(nameKey)).toLowerCase().contains(search.toLowerCase()))) out.add(m);
        return out;
    }

    private static List<Object> page(List<Map<String, Object>> list, Map<String, String> query) {
        int offset = number(query.get("offset"), 0), limit = number(query.get("limit"), 20);
        return new ArrayList<>(list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size())));
    }

    private static int number(String s, int otherwise) {
        return s == null || s.isEmpty() ? otherwise : Integer.parseInt(s);
    }

    /** The settings an edit or move carries: attempts and the test window. */
    private static void update(Map<String, Object> t, Map<?, ?> body) {
        for (String key : List.of("noOfAttempts", "epochStartTime", "epochEndTime"))
            if (body.get(key) != null) t.put(key, body.get(key));
        if (body.containsKey("parentFolderId")) t.put("parentFolderId", body.get("parentFolderId") == null ? "" : body.get("parentFolderId"));
    }
}
