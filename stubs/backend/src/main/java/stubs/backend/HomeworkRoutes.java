// The stub backend's homework, assignments and timetable endpoints: the timetable's events of a day (search,
// filter by kind, "my classes"), paged, and a tutor editing or deleting an event; a user's profile tabs of batches
// (tab 2), courses (tab 3) and assignments (tab 4, filtered by batches, courses, date range and online/offline); a
// batch's homework list for its tutor or a student (search, sort, paging); one homework for its tutor or a student;
// a tutor creating or editing homework; and the student's home tiles of their assignments and homework.
package stubs.backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static stubs.backend.StubBackend.*;

final class HomeworkRoutes {

    private static final Map<StubBackend, HomeworkRoutes> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    // kind: 1 class, 2 test, 3 other event (the timetable's filters 1, 2 and 3); batch 201's events today and tomorrow
    private final List<Map<String, Object>> events = new ArrayList<>(List.of(
            event(401, 0, "Algebra class", "09:00", 1, 1), event(402, 0, "Unit test 3", "11:00", 2, 1),
            event(403, 0, "Parents meeting", "16:00", 3, 1), event(404, 1, "Geometry class", "09:00", 1, 1)));

    // a student's assignments: days ago, batch or course, test type (1 online, 2 offline)
    private final List<Map<String, Object>> assignments = new ArrayList<>(List.of(
            assignment(601, 2, "Quadratic equations worksheet", 3, 201, null, 2, "Submitted", "#2E7D32"),
            assignment(602, 2, "Algebra quiz", 20, 201, null, 1, "Pending", "#F9A825"),
            assignment(603, 2, "Motion practice", 45, null, 502, 1, "Late", "#C62828")));

    // batch 201's homework: days from today to its creation and to its submission, category
    private final List<Map<String, Object>> homework = new ArrayList<>(List.of(
            homework(701, "Linear equations", -40, -30, "completed"), homework(702, "Polynomials", -10, 2, "ongoing"),
            homework(703, "Quadratic roots", -5, 4, "ongoing"), homework(704, "Probability", 3, 10, "upcoming")));

    static Reply route(StubBackend b, String call, String[] part, Map<String, String> query, Map<?, ?> body, String token) {
        HomeworkRoutes d = DATA.computeIfAbsent(b, k -> new HomeworkRoutes());
        synchronized (d) {
            if (call.equals("GET v2/profiles/users/data") && !"5".equals(query.get("tabCategoryId"))) return b.withUser(token, u -> d.profileTab(b, u, query));
            if (call.startsWith("GET v3/") && part.length == 3 && part[2].equals("homeworks"))
                return b.withUser(token, u -> type(u) != TUTOR ? error(403, "Only a tutor lists a batch's homework") : d.homework(b, u, part[1], query));
            if (call.startsWith("GET v3/student/homeworks/") && part.length == 4)
                return b.withUser(token, u -> d.homework(b, u, part[3], query));
            if (call.startsWith("POST v3/") && part.length == 3 && part[2].equals("homework"))
                return b.withUser(token, u -> d.saveHomework(b, u, Integer.parseInt(part[1]), null, body));
            if (call.startsWith("PATCH v3/homework/edit/") && part.length == 4)
                return b.withUser(token, u -> d.saveHomework(b, u, null, Integer.parseInt(part[3]), body));
            if (call.startsWith("GET v3/homework/") && part.length == 3)
                return b.withUser(token, u -> type(u) != TUTOR ? error(403, "Only a tutor opens a batch's homework") : d.homeworkDetail(b, u, Integer.parseInt(part[2]), null));
            if (call.startsWith("GET v3/student/homework/") && part.length == 4)
                return b.withUser(token, u -> d.homeworkDetail(b, u, Integer.parseInt(part[3]), query.get("studentId")));
            if (call.equals("PATCH tutors/events")) return b.withUser(token, u -> d.updateEvent(u, body));
            if (call.equals("GET v2/events")) return b.withUser(token, u -> d.events(b, u, query));
            if (call.startsWith("DELETE tutors/events/") && part.length == 3) return b.withUser(token, u -> d.deleteEvent(u, part[2]));
        }
        return null;
    }

    private static Map<String, Object> event(int id, int day, String name, String time, int kind, int tutorUserId) {
        return obj("id", id, "day", day, "name", name, "time", time, "kind", kind, "batchId", 201, "batchName", "Class 10 Maths",
                "tutorUserId", tutorUserId, "deeplink", deeplink("SCREEN_BATCH_DETAILS", "B10MATH"));
    }

    private static Map<String, Object> assignment(int id, int userId, String topic, int daysAgo, Integer batchId, Integer courseId, int testType, String status, String color) {
        return obj("id", id, "userId", userId, "topic", topic, "daysAgo", daysAgo, "batchId", batchId, "courseId", courseId,
                "testType", testType, "tutorName", "Asha Tutor", "statusToShow", status, "statusColor", color);
    }

    /** One tab of a user's profile (the user, a parent's ward, or a student of the tutor's batch): 2 batches, 3 courses, 4 assignments. */
    private Reply profileTab(StubBackend b, Map<String, Object> u, Map<String, String> q) {
        int userId = Integer.parseInt(q.getOrDefault("userId", "-1"));
        if (b.userById(userId) == null) return error(404, "No such user");
        boolean allowed = u.get("id").equals(userId) || (type(u) == PARENT && type(b.userById(userId)) == STUDENT)
                || (type(u) == TUTOR && b.batches.stream().anyMatch(x -> x.get("tutorUserId").equals(u.get("id")) && ((List<?>) x.get("studentUserIds")).contains(userId)));
        if (!allowed) return error(403, "You can't see this profile");
        List<Object> list = new ArrayList<>();
        switch (q.getOrDefault("tabCategoryId", "")) {
            case "2":
                for (Map<String, Object> x : b.batches) if (batchIds(b, b.userById(userId), null).contains(x.get("id")))
                    list.add(obj("batchId", x.get("id"), "batchCode", x.get("code"), "name", x.get("name")));
                break;
            case "3":
                for (Map<String, Object> c : b.courses) list.add(obj("id", c.get("id"), "name", c.get("name")));
                break;
            case "4": {
                List<?> batchIds = ids(q.get("batchIdColl")), courseIds = ids(q.get("courses")), testTypes = ids(q.get("testType"));
                LocalDate from = day(q.get("startDate")), to = day(q.get("endDate"));
                for (Map<String, Object> a : assignments) {
                    LocalDate date = LocalDate.now().minusDays((Integer) a.get("daysAgo"));
                    if (!a.get("userId").equals(userId) || (from != null && date.isBefore(from)) || (to != null && date.isAfter(to))) continue;
                    if (!testTypes.isEmpty() && !testTypes.contains(a.get("testType"))) continue;
                    if ((!batchIds.isEmpty() || !courseIds.isEmpty()) && !batchIds.contains(a.get("batchId")) && !courseIds.contains(a.get("courseId"))) continue;
                    list.add(obj("topic", a.get("topic"), "tutorName", a.get("tutorName"), "submissionDate", date + "T10:00:00.000Z",
                            "statusToShow", a.get("statusToShow"), "statusColor", a.get("statusColor"), "deeplink", deeplink("SCREEN_HOMEWORK_DETAILS", a.get("id"))));
                }
                break;
            }
            default:
                return error(400, "No such profile tab");
        }
        return ok(obj("responseData", list));
    }

    /** The student's home tiles and after them their assignments (profile tab 4, with its filters) and each of their batches' homework. */
    static List<Object> withStudentTiles(StubBackend b, Map<String, Object> u, List<Object> tiles) {
        List<Object> all = new ArrayList<>(tiles);
        all.add(obj("heading", "Assignments", "subHeading", "Yours, with filters", "bgColor", "#34495E", "deeplink", obj("screen", "SCREEN_ASSIGNMENTS",
                "paramOne", String.valueOf(u.get("id")), "paramTwo", "{\"tabCategory\":4,\"filters\":[{\"key\":\"dateRange\"},{\"key\":\"testType\"},{\"key\":\"batchIdColl\"},{\"key\":\"courses\"}]}")));
        for (Map<String, Object> batch : b.batches)
            if (((List<?>) batch.get("studentUserIds")).contains(u.get("id")))
                all.add(obj("heading", "Homework", "subHeading", batch.get("name"), "bgColor", "#D35400", "deeplink", obj("screen", "SCREEN_BATCH_HOMEWORK",
                        "paramOne", String.valueOf(batch.get("id")), "paramTwo", batch.get("name"), "paramThree", batch.get("code"), "paramFour", String.valueOf(batch.get("tutorUserId")))));
        return all;
    }

    /** A filter's ids, sent as a JSON array ("[201,202]"), or none when empty. */
    private static List<Integer> ids(String json) {
        List<Integer> ids = new ArrayList<>();
        if (json != null) for (String p : json.replaceAll("[\\[\\] ]", "").split(",")) if (!p.isEmpty()) ids.add(Integer.valueOf(p));
        return ids;
    }

    /** A filter date as the app sends it ("dd MMM yyyy"), or null when not set. */
    private static LocalDate day(String text) {
        return text == null || text.isEmpty() ? null : LocalDate.parse(text, java.time.format.DateTimeFormatter.ofPattern("dd MMM yyyy", java.util.Locale.getDefault()));
    }

    private static Map<String, Object> homework(int id, String topic, int createdIn, int dueIn, String category) {
        return obj("id", id, "batchId", 201, "topic", topic, "createdAt", LocalDate.now().plusDays(createdIn) + "T08:00:00.000Z",
                "submissionDate", LocalDate.now().plusDays(dueIn) + "T18:00:00.000Z", "category", category);
    }

    /** A page of a batch's homework (of the user's batches), searched by topic; by creation date, newest first, or by category and due date. */
    private Reply homework(StubBackend b, Map<String, Object> u, String batch, Map<String, String> q) {
        int batchId = Integer.parseInt(batch), limit = Integer.parseInt(q.getOrDefault("limit", "10")), offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        if (!batchIds(b, u, q.get("studentId")).contains(batchId)) return error(403, "Not your batch");
        String search = q.getOrDefault("search", "").toLowerCase();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> h : homework)
            if (h.get("batchId").equals(batchId) && ((String) h.get("topic")).toLowerCase().contains(search)) found.add(h);
        List<String> order = List.of("ongoing", "upcoming", "completed");
        if ("createdAt".equals(q.get("sortBy"))) found.sort((x, y) -> ((String) y.get("createdAt")).compareTo((String) x.get("createdAt")));
        else found.sort((x, y) -> order.indexOf(x.get("category")) != order.indexOf(y.get("category")) ? order.indexOf(x.get("category")) - order.indexOf(y.get("category"))
                : ((String) x.get("submissionDate")).compareTo((String) y.get("submissionDate")));
        int students = 0;
        for (Map<String, Object> x : b.batches) if (x.get("id").equals(batchId)) students = ((List<?>) x.get("studentUserIds")).size();
        return ok(obj("homework", found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size())), "totalStudentsInBatch", students));
    }

    /** A tutor creates homework in a batch of theirs, or edits one of them: topic (3 or more characters), dates in millis. */
    private Reply saveHomework(StubBackend b, Map<String, Object> u, Integer batchId, Integer homeworkId, Map<?, ?> body) {
        if (type(u) != TUTOR) return error(403, "Only a tutor saves homework");
        Map<String, Object> h = null;
        for (Map<String, Object> x : homework) if (x.get("id").equals(homeworkId)) h = x;
        if (homeworkId != null && h == null) return error(404, "No such homework");
        if (!batchIds(b, u, null).contains(batchId != null ? batchId : h.get("batchId"))) return error(403, "Not your batch");
        Object topic = body.get("topic");
        if (!(topic instanceof String) || ((String) topic).trim().length() < 3) return error(400, "Topic name is required");
        if (!(body.get("submissionDate") instanceof Number)) return error(400, "Submission date is required");
        long due = ((Number) body.get("submissionDate")).longValue(), now = System.currentTimeMillis();
        long start = body.get("startDate") instanceof Number ? ((Number) body.get("startDate")).longValue() : now;
        if (h == null) homework.add(h = obj("id", 700 + homework.size() + 1, "batchId", batchId, "createdAt", time(now)));
        h.put("topic", topic);
        h.put("notes", body.get("notes"));
        h.put("submissionDate", time(due));
        h.put("startDate", start);
        h.put("category", start > now ? "upcoming" : due < now ? "completed" : "ongoing");
        return ok(obj("id", h.get("id")));
    }

    /** One homework of the user's batches (for a parent, of the child's), or one of a student's assignments, as the form holds it: dates in millis. */
    private Reply homeworkDetail(StubBackend b, Map<String, Object> u, int id, String studentId) {
        List<Object> batches = batchIds(b, u, studentId);
        for (Map<String, Object> h : homework)
            if (h.get("id").equals(id)) {
                if (!batches.contains(h.get("batchId"))) return error(403, "Not your batch");
                Object start = h.containsKey("startDate") ? h.get("startDate") : millis((String) h.get("createdAt"));
                return ok(obj("id", id, "topic", h.get("topic"), "notes", h.get("notes"), "startDate", start,
                        "submissionDate", millis((String) h.get("submissionDate"))));
            }
        Object who = type(u) == PARENT && studentId != null ? Integer.valueOf(studentId) : u.get("id");
        for (Map<String, Object> a : assignments)
            if (a.get("id").equals(id) && a.get("userId").equals(who))
                return ok(obj("id", id, "topic", a.get("topic"),
                        "submissionDate", millis(LocalDate.now().minusDays((Integer) a.get("daysAgo")) + "T10:00:00.000Z")));
        return error(404, "No such homework");
    }

    private static long millis(String time) {
        return java.time.Instant.parse(time).toEpochMilli();
    }

    /** A tutor renames or moves (startTime, yyyy-MM-ddTHH:mm) one of their events. */
    private Reply updateEvent(Map<String, Object> u, Map<?, ?> body) {
        if (type(u) != TUTOR) return error(403, "Only a tutor can edit an event");
        Map<String, Object> e = null;
        for (Map<String, Object> x : events) if (body.get("id") instanceof Number n && x.get("id").equals(n.intValue())) e = x;
        if (e == null) return error(404, "No such event");
        if (!e.get("tutorUserId").equals(u.get("id"))) return error(403, "Not your event");
        if (!(body.get("name") instanceof String name) || name.isBlank()) return error(400, "The event needs a name");
        java.time.LocalDateTime start;
        try {
            start = java.time.LocalDateTime.parse(String.valueOf(body.get("startTime")).replaceAll(":00\\.000Z$", ""));
        } catch (RuntimeException ex) {
            return error(400, "A start time (yyyy-MM-ddTHH:mm) is needed");
        }
        e.put("name", name.trim());
        e.put("day", (int) java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), start.toLocalDate()));
        e.put("time", start.toLocalTime().toString());
        return ok(obj("id", e.get("id")));
    }

    private static String time(long millis) {
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(java.time.ZoneOffset.UTC).format(java.time.Instant.ofEpochMilli(millis));
    }

    /** The batches the user (or, for a parent, the child in studentId) teaches or learns in. */
    private static List<Object> batchIds(StubBackend b, Map<String, Object> u, String studentId) {
        Object who = type(u) == PARENT && studentId != null && !studentId.startsWith("-") ? Integer.valueOf(studentId) : u.get("id");
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> batch : b.batches)
            if (batch.get("tutorUserId").equals(who) || ((List<?>) batch.get("studentUserIds")).contains(who)) ids.add(batch.get("id"));
        return ids;
    }

    /** A page of the day's events of the user's batches, by time; filter lists the kinds, myClasses 1 keeps the user's own classes. */
    private Reply events(StubBackend b, Map<String, Object> u, Map<String, String> q) {
        LocalDate date;
        try {
            date = LocalDate.parse(q.getOrDefault("date", ""));
        } catch (RuntimeException e) {
            return error(400, "A date (yyyy-MM-dd) is needed");
        }
        int limit = Integer.parseInt(q.getOrDefault("limit", "20")), offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        String search = q.getOrDefault("search", "").toLowerCase(), filter = q.getOrDefault("filter", "");
        List<Object> batches = batchIds(b, u, q.get("studentId"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> e : events) {
            if (!LocalDate.now().plusDays((Integer) e.get("day")).equals(date) || !batches.contains(e.get("batchId"))) continue;
            if (!((String) e.get("name")).toLowerCase().contains(search)) continue;
            if (!filter.isEmpty() && !List.of(filter.split(",")).contains(String.valueOf(e.get("kind")))) continue;
            if ("1".equals(q.get("myClasses")) && e.get("kind").equals(1) && !e.get("tutorUserId").equals(u.get("id"))) continue;
            found.add(obj("id", e.get("id"), "name", e.get("name"), "startTime", date + "T" + e.get("time") + ":00.000Z",
                    "batchName", e.get("batchName"), "deeplink", e.get("deeplink")));
        }
        found.sort((x, y) -> ((String) x.get("startTime")).compareTo((String) y.get("startTime")));
        List<Map<String, Object>> page = found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()));
        boolean last = offset + limit >= found.size();
        return reply(obj("status", 200, "message", "OK", "events", page, "isLastPage", last,
                "nextInstant", last ? null : page.get(page.size() - 1).get("startTime")));
    }

    /** A tutor deletes an event of a batch they teach. */
    private Reply deleteEvent(Map<String, Object> u, String id) {
        if (type(u) != TUTOR) return error(403, "Only a tutor can delete an event");
        for (Map<String, Object> e : events)
            if (String.valueOf(e.get("id")).equals(id)) {
                if (!e.get("tutorUserId").equals(u.get("id"))) return error(403, "Not your event");
                events.remove(e);
                return ok(obj("id", e.get("id")));
            }
        return error(404, "No such event");
    }
}
