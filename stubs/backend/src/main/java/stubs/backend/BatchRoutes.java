// The stub backend's batch endpoints (area "Batches"): a user's batches, a batch's overview (with its notices
// and scoreboard), a student's request to join a batch by its code, a batch's classes on a day, and its tutor's
// work: new or changed classes of the organisation's subjects, the batch's students (listed, added by mobile,
// made inactive, one removed), its co-owners (added, listed, removed), the fee caretakers, edit, archive or delete
// of a batch, the attendance of a class on a day (marked, changed, read). They work on StubBackend.batches, in the
// app's JSON shapes; a new batch has no classes.
package stubs.backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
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
        if (call.startsWith("GET v2/batches/") && part.length == 4 && part[3].equals("overview"))
            return b.withUser(token, u -> overview(b, u, part[2], query.get("studentId"), token));
        if (call.startsWith("GET v2/attendance/tab/") && part.length == 4)
            return b.withUser(token, u -> classesOn(b, u, Integer.parseInt(part[3]), query));
        if (call.startsWith("GET v2/batches/attendance/history/") && part.length == 5)
            return b.withUser(token, u -> attendance(b, u, part[4], query));
        if ((call.startsWith("POST v2/batches/markAttendance/") || call.startsWith("PATCH v2/batches/markAttendance/")) && part.length == 4)
            return b.withUser(token, u -> markAttendance(b, u, part[3], body, call.startsWith("PATCH")));
        if (call.startsWith("GET wl/v1/") && part.length == 5 && part[3].equals("batchTest") && part[4].equals("students"))
            return b.withUser(token, u -> students(b, u, part[2]));
        if (call.startsWith("DELETE students/batches/") && part.length == 4)
            return b.withUser(token, u -> removeStudent(b, u, part[2], part[3]));
        if (call.startsWith("POST batches/") && part.length == 3 && part[2].equals("coowners"))
            return b.withUser(token, u -> addCoowner(b, u, part[1], body));
        if (call.startsWith("GET v2/batch/coowner/") && part.length == 4)
            return b.withUser(token, u -> coowners(b, u, part[3]));
        if (call.startsWith("DELETE v2/batches/coowner/") && part.length == 4)
            return b.withUser(token, u -> removeCoowner(b, u, part[3], body));
        if (call.equals("POST v2/batch/class"))
            return b.withUser(token, u -> addClasses(b, u, body));
        if (call.startsWith("PATCH v2/batches/") && part.length == 4 && part[3].equals("edit"))
            return b.withUser(token, u -> edit(b, u, part[2], body));
        if (call.startsWith("DELETE batches/") && part.length == 2)
            return b.withUser(token, u -> delete(b, u, part[1]));
        if (call.equals("PATCH v2/batches/archive"))
            return b.withUser(token, u -> archive(b, u, body));
        if (call.startsWith("POST students/batches/") && part.length == 4 && part[3].equals("requests"))
            return b.withUser(token, u -> requestToJoin(b, u, part[2], query.get("studentId")));
        if (call.equals("PATCH v2/batch/class"))
            return b.withUser(token, u -> editClass(b, u, body));
        if (call.equals("GET v2/batch/subjects"))
            return b.withUser(token, u -> subjects(b, u, query.get("batchId")));
        if (call.equals("POST batches/students/multiple"))
            return b.withUser(token, u -> addStudents(b, u, body));
        if (call.equals("PATCH v2/batches/student/changeStatus"))
            return b.withUser(token, u -> changeStatus(b, u, body));
        if (call.equals("GET tutors/batches"))
            return b.withUser(token, u -> tutorBatches(b, u));
        if (call.equals("POST v2/fees/caretakers"))
            return b.withUser(token, u -> addCaretaker(b, u, body));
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

    /** The batch with this code (or id) if the user teaches it or one of the user's students attends it. */
    private static Map<String, Object> batchOf(StubBackend b, Map<String, Object> u, String codeOrId, String studentId) {
        List<Integer> students = studentsOf(b, u, studentId);
        for (Map<String, Object> batch : b.batches) {
            if (!batch.get("code").toString().equalsIgnoreCase(codeOrId) && !batch.get("id").toString().equals(codeOrId)) continue;
            if (batch.get("tutorUserId").equals(u.get("id")) || ((List<?>) batch.get("studentUserIds")).stream().anyMatch(students::contains))
                return batch;
        }
        return null;
    }

    /** The day a batch started: 30 days ago unless it says otherwise. */
    private static LocalDate startOf(Map<String, Object> batch) {
        return LocalDate.parse((String) batch.computeIfAbsent("startDate", k -> LocalDate.now().minusDays(30).toString()));
    }

    private static StubBackend.Reply overview(StubBackend b, Map<String, Object> u, String code, String studentId, String token) {
        Map<String, Object> batch = batchOf(b, u, code, studentId);
        if (batch == null) return StubBackend.error(404, "No such batch");
        Map<String, Object> reply = StubBackend.obj("batchId", batch.get("id"), "name", batch.get("name"), "batchCode", batch.get("code"),
                "ownerId", batch.get("tutorUserId"), "createdDate", startOf(batch) + "T00:00:00.000Z");
        reply.putAll(overviewDetails(b, batch));
        // the batch's notices as its notice history lists them to this user, newest first
        Object notices = ((Map<?, ?>) NoticesRoutes.route(b, "GET v1/announcement/get", new String[]{"v1", "announcement", "get"},
                Map.of("type", "1", "entityId", String.valueOf(batch.get("id"))), Map.of(), token).body()).get("data");
        reply.put("announcements", ((Map<?, ?>) notices).get("announcementData"));
        reply.put("scoreboardSummary", scoreboard(b, batch));
        // the batch's tutor is offered a live class and a Zoom webinar for it
        if (batch.get("tutorUserId").equals(u.get("id")))
            reply.put("liveCard", StubBackend.obj("text1", "Live class", "isLiveClassEligible", 1, "cta", StubBackend.obj("text", "Go live",
                    "deeplink", StubBackend.obj("screen", "AGORA_NEW", "paramOne", String.valueOf(batch.get("id"))))));
        if (batch.get("tutorUserId").equals(u.get("id")))
            reply.put("zoomCardWebinar", StubBackend.obj("text1", "Zoom webinar", "cta", StubBackend.obj("text", "Schedule webinar",
                    "deeplink", StubBackend.obj("screen", "ZOOM_WEBINAR_LIVE_START", "paramOne", "batchId=" + batch.get("id")))));
        return StubBackend.ok(reply);
    }

    /** The batch's scoreboard: how many of its tests have marks, and the marks scored of the marks in them. */
    private static Map<String, Object> scoreboard(StubBackend b, Map<String, Object> batch) {
        int tests = 0, score = 0, max = 0;
        for (Map<String, Object> t : b.tests.batchTests)
            if (batch.get("code").equals(t.get("batchCode")) && t.get("score") instanceof Number) {
                tests++;
                score += number(t.get("score"));
                max += number(t.get("maxMarks"));
            }
        return StubBackend.obj("title", "Scoreboard", "scoreboardCard", StubBackend.obj(
                "info", StubBackend.obj("heading", tests + (tests == 1 ? " test" : " tests"), "subHeading", "Tests with marks"),
                "info2", StubBackend.obj("heading", score + "/" + max, "subHeading", "Marks scored")));
    }

    /** What the batch overview shows besides the name: weekly timings, subjects, students, faculty, archive state. */
    private static Map<String, Object> overviewDetails(StubBackend b, Map<String, Object> batch) {
        List<Object> timings = new ArrayList<>(), subjects = new ArrayList<>(), students = new ArrayList<>();
        for (Map<String, Object> c : timetable(b, batch)) {
            if (c.containsKey("date")) continue;
            if (!subjects.contains(c.get("subjectName"))) subjects.add(c.get("subjectName"));
            for (int day = 1; day <= 7; day++)
                if (!c.containsKey("day") || c.get("day").equals(day))
                    timings.add(StubBackend.obj("day", day, "start", c.get("start"), "end", c.get("end"), "subjectName", c.get("subjectName")));
        }
        for (Object id : (List<?>) batch.get("studentUserIds"))
            students.add(StubBackend.obj("name", b.userById((Integer) id).get("name")));
        // the students present and absent in today's attendance of the batch: its classes' and its own
        int present = 0, absent = 0;
        List<Map<String, Object>> rolls = new ArrayList<>(timetable(b, batch));
        rolls.add(batch);
        for (Map<String, Object> c : rolls) {
            Map<String, Object> marked = markedOn(c, LocalDate.now().toString());
            for (Object s : marked == null ? List.of() : (List<?>) marked.get("students"))
                if (((Map<?, ?>) s).get("present").equals(1)) present++; else absent++;
        }
        Map<String, Object> tutor = b.userById((Integer) batch.get("tutorUserId"));
        List<Object> faculties = new ArrayList<>(List.of(StubBackend.obj("name", tutor.get("name"))));
        for (Map<String, Object> c : coownersOf(batch)) faculties.add(StubBackend.obj("name", c.get("name")));
        return StubBackend.obj("timings", timings, "subjects", subjects, "students", students, "currentStudentsCount", students.size(),
                "presentStudents", present, "absentStudents", absent,
                "requestedStudentsCount", ((List<?>) batch.getOrDefault("requestUserIds", List.of())).size(),
                "faculties", faculties, "isArchive", batch.getOrDefault("isArchive", 0),
                "shareMessage", "Join my batch " + batch.get("name") + " with the code " + batch.get("code"));
    }

    /** The tutor archives (isArchive 1) or unarchives (0) the batch with this code. */
    private static StubBackend.Reply archive(StubBackend b, Map<String, Object> u, Map<?, ?> body) {
        Map<String, Object> batch = body.get("batchCode") == null ? null : ownBatch(b, u, body.get("batchCode").toString());
        if (batch == null) return StubBackend.error(403, "Only the batch's tutor can archive it");
        batch.put("isArchive", body.get("isArchive") instanceof Number ? number(body.get("isArchive")) : 0);
        return StubBackend.reply(StubBackend.obj("status", 200, "message", "OK"));
    }

    /**
     * The classes of a day (attDate) from its start on: each class of the timetable, the tutor's own only
     * when myClasses is 1, those whose subject holds `search`; a page of them (limit, offset), with the days
     * that have classes, and the batch's student count. The tutor may take the attendance of a class that is
     * over; one marked that day says how many of its students were present.
     */
    @SuppressWarnings("unchecked")
    private static StubBackend.Reply classesOn(StubBackend b, Map<String, Object> u, int batchId, Map<String, String> query) {
        Map<String, Object> batch = batchOf(b, u, String.valueOf(batchId), query.get("studentId"));
        if (batch == null) return StubBackend.error(404, "No such batch");
        List<Map<String, Object>> timetable = timetable(b, batch);
        LocalDate day = LocalDate.parse(query.getOrDefault("attDate", LocalDate.now().toString()));
        String search = query.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        boolean teaches = batch.get("tutorUserId").equals(u.get("id"));
        List<Object> timings = new ArrayList<>();
        if (!day.isBefore(startOf(batch))) for (Map<String, Object> c : timetable) {
            if (c.containsKey("date") && !c.get("date").equals(day.toString())) continue;
            if (c.containsKey("day") && !c.get("day").equals(day.getDayOfWeek().getValue() % 7 + 1)) continue;
            if ("1".equals(query.get("myClasses")) && !c.get("facultyUserId").equals(u.get("id"))) continue;
            if (!c.get("subjectName").toString().toLowerCase(Locale.ROOT).contains(search)) continue;
            Map<String, Object> marked = markedOn(c, day.toString());
            List<?> roll = marked == null ? List.of() : (List<?>) marked.get("students");
            timings.add(StubBackend.obj("classId", c.get("classId"), "subjectName", c.get("subjectName"), "facultyName",
                    b.userById((Integer) c.get("facultyUserId")).get("name"), "start", c.get("start"), "end", c.get("end"),
                    "date", day.toString(), "canTakeAttendance", teaches && over(day, c.get("end")) ? 1 : 0, "marked", marked == null ? 0 : 1,
                    "presentStudents", roll.stream().filter(s -> ((Map<?, ?>) s).get("present").equals(1)).count(), "totalStudents", roll.size(),
                    "isOneTimeClass", c.containsKey("date") ? 1 : 0));
        }
        int offset = Integer.parseInt(query.getOrDefault("offset", "0")), limit = Integer.parseInt(query.getOrDefault("limit", "50"));
        List<Object> dates = new ArrayList<>();
        for (LocalDate d = startOf(batch); !d.isAfter(LocalDate.now()); d = d.plusDays(1)) dates.add(d.toString());
        int students = ((List<?>) batch.get("studentUserIds")).size();
        return StubBackend.ok(StubBackend.obj("selectedDates", dates, "totalStudentCount", students, "totalStudentInBatch", students,
                "timings", new ArrayList<>(timings.subList(Math.min(offset, timings.size()), Math.min(offset + limit, timings.size())))));
    }

    /** Whether a class of this day that ends at `end` (as "11:00 AM") is over. */
    private static boolean over(LocalDate day, Object end) {
        try {
            return day.atTime(LocalTime.parse(end.toString(), DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH))).isBefore(LocalDateTime.now());
        } catch (RuntimeException e) {
            return day.isBefore(LocalDate.now());
        }
    }

    /** The attendance marked in a class on a day (its attDate and its students, each present 1 or 0), or null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> markedOn(Map<String, Object> c, Object date) {
        for (Map<String, Object> a : (List<Map<String, Object>>) c.getOrDefault("attendance", List.of()))
            if (a.get("attDate").equals(date)) return a;
        return null;
    }

    /** The class of the batch with this id, or null. */
    private static Map<String, Object> classOf(StubBackend b, Map<String, Object> batch, int classId) {
        for (Map<String, Object> c : timetable(b, batch)) if (c.get("classId").equals(classId)) return c;
        return null;
    }

    /** The attendance marked in a class (classId; none for the batch's own) of the batch on a day (attDate): its students, present or not. */
    private static StubBackend.Reply attendance(StubBackend b, Map<String, Object> u, String batchId, Map<String, String> query) {
        Map<String, Object> batch = batchOf(b, u, batchId, null);
        Map<String, Object> c = batch == null || query.get("classId") == null ? batch : classOf(b, batch, Integer.parseInt(query.get("classId")));
        Map<String, Object> marked = c == null ? null : markedOn(c, query.get("attDate"));
        return marked == null ? StubBackend.error(404, "No attendance is marked for this class on this day") : StubBackend.ok(marked.get("students"));
    }

    /**
     * The tutor marks (POST) or changes (PATCH) the attendance of a class (classId; none for the batch) on a day (attDate):
     * each of its students (studentId) present (1) or not (0).
     */
    @SuppressWarnings("unchecked")
    private static StubBackend.Reply markAttendance(StubBackend b, Map<String, Object> u, String batchId, Map<?, ?> body, boolean update) {
        Map<String, Object> batch = batchOf(b, u, batchId, null);
        if (batch == null || !batch.get("tutorUserId").equals(u.get("id"))) return StubBackend.error(403, "Only the batch's tutor can mark its attendance");
        // with no class (PARAM_NO_EVENT_ATTENDANCE) the day's attendance is the batch's own
        Map<String, Object> c = body.get("classId") == null ? batch : classOf(b, batch, body.get("classId") instanceof Number ? number(body.get("classId")) : -1);
        if (c == null || !(body.get("attDate") instanceof String date)) return StubBackend.error(404, "No such class");
        Map<String, Object> marked = markedOn(c, date);
        if (update && marked == null) return StubBackend.error(404, "This class's attendance is not marked yet");
        if (!update && marked != null) return StubBackend.error(409, "This class's attendance is already marked");
        List<Object> students = new ArrayList<>();
        for (Object x : body.get("students") instanceof List<?> list ? list : List.of()) {
            Map<?, ?> s = (Map<?, ?>) x;
            Map<String, Object> student = null;
            for (Object id : (List<?>) batch.get("studentUserIds"))
                if (s.get("studentId") instanceof Number && b.userById((Integer) id).get("studentId").equals(number(s.get("studentId")))) student = b.userById((Integer) id);
            if (student == null) return StubBackend.error(400, "No such student in this batch");
            students.add(StubBackend.obj("studentId", student.get("studentId"), "name", student.get("name"),
                    "present", s.get("present") instanceof Number && number(s.get("present")) == 1 ? 1 : 0));
        }
        if (marked != null) marked.put("students", students);
        else ((List<Object>) c.computeIfAbsent("attendance", k -> new ArrayList<>())).add(StubBackend.obj("attDate", date, "students", students));
        return StubBackend.reply(StubBackend.obj("status", 200, "message", "Attendance saved"));
    }

    /** The batch with this code, if the user is its tutor. */
    private static Map<String, Object> ownBatch(StubBackend b, Map<String, Object> u, String code) {
        for (Map<String, Object> batch : b.batches)
            if (batch.get("code").toString().equalsIgnoreCase(code) && batch.get("tutorUserId").equals(u.get("id"))) return batch;
        return null;
    }

    /** The tutor renames a batch (batchName), and may give it a new code (batchCode) and start (batchStartDate). */
    private static StubBackend.Reply edit(StubBackend b, Map<String, Object> u, String code, Map<?, ?> body) {
        Map<String, Object> batch = ownBatch(b, u, code);
        if (batch == null) return StubBackend.error(403, "Only the batch's tutor can change it");
        Object name = body.get("batchName"), newCode = body.get("batchCode"), start = body.get("batchStartDate");
        if (!(name instanceof String) || ((String) name).isBlank()) return StubBackend.error(400, "A batch needs a name");
        batch.put("name", name);
        if (newCode instanceof String && !((String) newCode).isBlank()) batch.put("code", newCode);
        if (start instanceof String && ((String) start).matches("\\d{4}-\\d{2}-\\d{2}")) batch.put("startDate", start);
        return StubBackend.reply(StubBackend.obj("status", 200, "message", "Batch updated"));
    }

    private static StubBackend.Reply delete(StubBackend b, Map<String, Object> u, String code) {
        Map<String, Object> batch = ownBatch(b, u, code);
        if (batch == null) return StubBackend.error(403, "Only the batch's tutor can delete it");
        b.batches.remove(batch);
        return StubBackend.reply(StubBackend.obj("status", 200, "message", "Batch deleted"));
    }

    /** A batch's classes (none for a new batch): each has a subject, a faculty, a start and an end; a day of the week (1 Sunday .. 7) or a date, or neither (every day). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> timetable(StubBackend b, Map<String, Object> batch) {
        return (List<Map<String, Object>>) batch.computeIfAbsent("classes", k -> new ArrayList<Map<String, Object>>());
    }

    private static int number(Object o) {
        return ((Number) o).intValue();
    }

    /**
     * The tutor adds classes to a batch: a one-time class (className on classDate) or weekly ones (a subject on
     * days of the week), each day with its start and end times.
     */
    private static StubBackend.Reply addClasses(StubBackend b, Map<String, Object> u, Map<?, ?> body) {
        Map<String, Object> batch = body.get("batchId") instanceof Number ? batchOf(b, u, String.valueOf(number(body.get("batchId"))), null) : null;
        if (batch == null || !batch.get("tutorUserId").equals(u.get("id"))) return StubBackend.error(403, "Only the batch's tutor can add classes");
        List<Map<String, Object>> timetable = timetable(b, batch);
        boolean once = body.get("isOneTimeClass") instanceof Number && number(body.get("isOneTimeClass")) == 1;
        if (once && (!(body.get("className") instanceof String) || !(body.get("classDate") instanceof String)))
            return StubBackend.error(400, "A one-time class needs a name and a date");
        Object faculty = body.get("facultyId") instanceof Number && b.userById(number(body.get("facultyId"))) != null ? number(body.get("facultyId")) : batch.get("tutorUserId");
        String subject = once ? (String) body.get("className") : subjectName(batch, body.get("subjectId"));
        if (subject == null) return StubBackend.error(400, "Choose the class's subject");
        List<Map<String, Object>> replaced = new ArrayList<>();
        if (!once) for (Map<String, Object> c : timetable) if (!c.containsKey("date") && subject.equals(c.get("subjectName"))) replaced.add(c);
        int added = 0;
        for (Object d : body.get("timings") instanceof List ? (List<?>) body.get("timings") : List.of()) {
            Map<?, ?> day = (Map<?, ?>) d;
            for (Object t : (List<?>) day.get("classTimings")) {
                Map<?, ?> time = (Map<?, ?>) t;
                Map<String, Object> c = StubBackend.obj("classId", nextClassId(timetable), "subjectName", subject,
                        "facultyUserId", faculty, "start", time.get("start"), "end", time.get("end"));
                if (once) c.put("date", body.get("classDate")); else c.put("day", number(day.get("day")));
                timetable.add(c);
                added++;
            }
        }
        if (added == 0) return StubBackend.error(400, "Give the class a time");
        timetable.removeAll(replaced);
        return StubBackend.reply(StubBackend.obj("status", 200, "message", "Class added"));
    }

    private static int nextClassId(List<Map<String, Object>> timetable) {
        return 1 + timetable.stream().mapToInt(c -> (Integer) c.get("classId")).max().orElse(0);
    }

    // the organisation's subjects, which its batches' classes are of
    private static final List<Map<String, Object>> SUBJECTS = List.of(StubBackend.obj("id", 1, "name", "Maths"),
            StubBackend.obj("id", 2, "name", "Physics"), StubBackend.obj("id", 3, "name", "Chemistry"), StubBackend.obj("id", 4, "name", "English"));

    /** The name of the subject with this id, or null. */
    private static String subjectName(Map<String, Object> batch, Object subjectId) {
        for (Map<String, Object> s : SUBJECTS) if (subjectId instanceof Number && s.get("id").equals(number(subjectId))) return (String) s.get("name");
        return null;
    }

    /** The subjects a class of the tutor's batch (batchId) can be of. */
    private static StubBackend.Reply subjects(StubBackend b, Map<String, Object> u, String batchId) {
        Map<String, Object> batch = batchId == null ? null : batchOf(b, u, batchId, null);
        if (batch == null || !batch.get("tutorUserId").equals(u.get("id"))) return StubBackend.error(403, "Only the batch's tutor can plan its classes");
        return StubBackend.ok(StubBackend.obj("list", SUBJECTS));
    }

    /** The tutor changes a class (classId) of a batch: its subject (a weekly class) or name and date (a one-time class), faculty, day and times. */
    private static StubBackend.Reply editClass(StubBackend b, Map<String, Object> u, Map<?, ?> body) {
        Map<String, Object> batch = body.get("batchId") instanceof Number ? batchOf(b, u, String.valueOf(number(body.get("batchId"))), null) : null;
        if (batch == null || !batch.get("tutorUserId").equals(u.get("id"))) return StubBackend.error(403, "Only the batch's tutor can change its classes");
        Map<String, Object> c = null;
        for (Map<String, Object> x : timetable(b, batch)) if (body.get("classId") instanceof Number && x.get("classId").equals(number(body.get("classId")))) c = x;
        if (c == null) return StubBackend.error(404, "No such class");
        boolean once = body.get("isOneTimeClass") instanceof Number && number(body.get("isOneTimeClass")) == 1;
        String subject = once ? (body.get("className") instanceof String ? (String) body.get("className") : null) : subjectName(batch, body.get("subjectId"));
        if (subject == null) return StubBackend.error(400, once ? "A one-time class needs a name" : "Choose the class's subject");
        if (!(body.get("startTime") instanceof String) || !(body.get("endTime") instanceof String)) return StubBackend.error(400, "Give the class a time");
        c.put("subjectName", subject);
        c.put("start", body.get("startTime"));
        c.put("end", body.get("endTime"));
        if (body.get("facultyId") instanceof Number && b.userById(number(body.get("facultyId"))) != null) c.put("facultyUserId", number(body.get("facultyId")));
        if (once && body.get("classDate") instanceof String) c.put("date", body.get("classDate"));
        if (!once && body.get("day") instanceof Number && number(body.get("day")) >= 1 && number(body.get("day")) <= 7) c.put("day", number(body.get("day")));
        return StubBackend.reply(StubBackend.obj("status", 200, "message", "Class updated"));
    }

    /** The tutor adds a contact (name, mobile, email) to batches (batchCodeColl): the student of the organisation with that mobile, or a new student. */
    @SuppressWarnings("unchecked")
    private static StubBackend.Reply addStudents(StubBackend b, Map<String, Object> u, Map<?, ?> body) {
        List<Map<String, Object>> batches = new ArrayList<>();
        for (Object code : body.get("batchCodeColl") instanceof List ? (List<?>) body.get("batchCodeColl") : List.of()) {
            Map<String, Object> batch = ownBatch(b, u, String.valueOf(code));
            if (batch == null) return StubBackend.error(403, "Only the batch's tutor can add its students");
            batches.add(batch);
        }
        if (batches.isEmpty()) return StubBackend.error(400, "Choose a batch");
        Object name = body.get("name"), mobile = body.get("mobile");
        if (!(name instanceof String) || ((String) name).isBlank() || !(mobile instanceof String) || ((String) mobile).isBlank())
            return StubBackend.error(400, "A student needs a name and a mobile number");
        Map<String, Object> student = null;
        for (Map<String, Object> x : b.users) if (mobile.equals(x.get("mobile"))) student = x;
        if (student == null) {
            int id = b.users.size() + 1;
            b.users.add(student = StubBackend.obj("id", id, "name", name, "type", StubBackend.STUDENT, "mobile", mobile, "email", body.get("email"), "studentId", id * 10 + 1));
        }
        if (StubBackend.type(student) != StubBackend.STUDENT) return StubBackend.error(409, "This number is not a student's");
        for (Map<String, Object> batch : batches) {
            List<Integer> ids = (List<Integer>) batch.get("studentUserIds");
            if (!ids.contains(student.get("id"))) ids.add((Integer) student.get("id"));
        }
        return StubBackend.reply(StubBackend.obj("status", 200, "message", student.get("name") + " added to " + batches.size() + (batches.size() == 1 ? " batch" : " batches")));
    }

    /** The tutor makes a student of the batch active (isActive 1) or inactive (0). */
    @SuppressWarnings("unchecked")
    private static StubBackend.Reply changeStatus(StubBackend b, Map<String, Object> u, Map<?, ?> body) {
        Map<String, Object> batch = body.get("batchCode") == null ? null : ownBatch(b, u, body.get("batchCode").toString());
        if (batch == null) return StubBackend.error(403, "Only the batch's tutor can change its students");
        Integer student = null;
        for (Object id : (List<?>) batch.get("studentUserIds")) {
            Object studentId = b.userById((Integer) id).get("studentId");
            if (body.get("studentId") instanceof Number && (id.equals(number(body.get("studentId"))) || number(body.get("studentId")) == (studentId == null ? -1 : (Integer) studentId))) student = (Integer) id;
        }
        if (student == null) return StubBackend.error(404, "No such student in this batch");
        List<Integer> inactive = (List<Integer>) batch.computeIfAbsent("inactiveUserIds", k -> new ArrayList<Integer>());
        boolean active = body.get("isActive") instanceof Number && number(body.get("isActive")) == 1;
        inactive.remove(student);
        if (!active) inactive.add(student);
        return StubBackend.reply(StubBackend.obj("status", 200, "message", active ? "Student is active" : "Student is inactive"));
    }

    /** The batches whose students the tutor manages: the tutor's own. */
    private static StubBackend.Reply tutorBatches(StubBackend b, Map<String, Object> u) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> batch : b.batches)
            if (batch.get("tutorUserId").equals(u.get("id")))
                list.add(StubBackend.obj("batchId", batch.get("id"), "name", batch.get("name"), "batchCode", batch.get("code")));
        return StubBackend.ok(list);
    }

    /** The tutor makes someone (name, contact's mobile) a caretaker of the fees; a number already there is refused. */
    @SuppressWarnings("unchecked")
    private static StubBackend.Reply addCaretaker(StubBackend b, Map<String, Object> u, Map<?, ?> body) {
        if (StubBackend.type(u) != StubBackend.TUTOR) return StubBackend.error(403, "Only a tutor can add caretakers");
        Object contact = body.get("contact");
        Object mobile = contact instanceof Map ? ((Map<?, ?>) contact).get("mobile") : null;
        if (!(body.get("name") instanceof String) || !(mobile instanceof String) || ((String) mobile).isBlank())
            return StubBackend.error(400, "A caretaker needs a name and a mobile number");
        List<Map<String, Object>> caretakers = (List<Map<String, Object>>) b.org.computeIfAbsent("feeCaretakers", k -> new ArrayList<Map<String, Object>>());
        for (Map<String, Object> c : caretakers) if (c.get("mobile").equals(mobile)) return StubBackend.error(409, "This number is already a caretaker");
        caretakers.add(StubBackend.obj("id", caretakers.size() + 1, "name", body.get("name"), "mobile", mobile, "email", ((Map<?, ?>) contact).get("email")));
        return StubBackend.reply(StubBackend.obj("status", 200, "message", "Caretaker added"));
    }

    /** The students of the tutor's batch: their count and each one's name, mobile and email. */
    private static StubBackend.Reply students(StubBackend b, Map<String, Object> u, String code) {
        Map<String, Object> batch = ownBatch(b, u, code);
        if (batch == null) return StubBackend.error(403, "Only the batch's tutor can see its students");
        List<Object> list = new ArrayList<>();
        for (Object id : (List<?>) batch.get("studentUserIds")) {
            Map<String, Object> s = b.userById((Integer) id);
            list.add(StubBackend.obj("studentId", s.get("studentId"), "name", s.get("name"), "mobile", s.get("mobile"), "email", s.get("email")));
        }
        return StubBackend.reply(StubBackend.obj("status", 200, "message", "OK", "studentsList", StubBackend.obj("studentsCount", list.size(), "students", list)));
    }

    /** The tutor takes a student (by student id or user id) out of the batch. */
    private static StubBackend.Reply removeStudent(StubBackend b, Map<String, Object> u, String code, String studentId) {
        Map<String, Object> batch = ownBatch(b, u, code);
        if (batch == null) return StubBackend.error(403, "Only the batch's tutor can remove its students");
        List<?> ids = (List<?>) batch.get("studentUserIds");
        for (Object id : ids) {
            Map<String, Object> s = b.userById((Integer) id);
            if (studentId.equals(String.valueOf(s.get("studentId"))) || studentId.equals(String.valueOf(id))) {
                ids.remove(id);
                return StubBackend.reply(StubBackend.obj("status", 200, "message", "Student removed"));
            }
        }
        return StubBackend.error(404, "No such student in this batch");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> coownersOf(Map<String, Object> batch) {
        return (List<Map<String, Object>>) batch.computeIfAbsent("coowners", k -> new ArrayList<Map<String, Object>>());
    }

    /** The tutor makes someone (name, mobile) a co-owner of the batch; a mobile already there is refused. */
    private static StubBackend.Reply addCoowner(StubBackend b, Map<String, Object> u, String code, Map<?, ?> body) {
        Map<String, Object> batch = ownBatch(b, u, code);
        if (batch == null) return StubBackend.error(403, "Only the batch's tutor can add co-owners");
        if (!(body.get("name") instanceof String) || !(body.get("mobile") instanceof String) || ((String) body.get("mobile")).isBlank())
            return StubBackend.error(400, "A co-owner needs a name and a mobile number");
        List<Map<String, Object>> coowners = coownersOf(batch);
        for (Map<String, Object> c : coowners)
            if (c.get("mobile").equals(body.get("mobile"))) return StubBackend.error(409, "This number is already a co-owner");
        int id = 1 + coowners.stream().mapToInt(c -> (Integer) c.get("id")).max().orElse(0);
        coowners.add(StubBackend.obj("id", id, "name", body.get("name"), "mobile", body.get("mobile"), "email", body.get("email")));
        return StubBackend.ok(StubBackend.obj("coownersDataAddedNow", StubBackend.obj("id", id, "name", body.get("name"))));
    }

    private static StubBackend.Reply coowners(StubBackend b, Map<String, Object> u, String code) {
        Map<String, Object> batch = ownBatch(b, u, code);
        if (batch == null) return StubBackend.error(403, "Only the batch's tutor can see its co-owners");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : coownersOf(batch)) list.add(StubBackend.obj("id", c.get("id"), "name", c.get("name")));
        return StubBackend.ok(StubBackend.obj("list", list));
    }

    private static StubBackend.Reply removeCoowner(StubBackend b, Map<String, Object> u, String batchId, Map<?, ?> body) {
        Map<String, Object> batch = null;
        for (Map<String, Object> x : b.batches) if (x.get("id").toString().equals(batchId) && x.get("tutorUserId").equals(u.get("id"))) batch = x;
        if (batch == null) return StubBackend.error(403, "Only the batch's tutor can remove co-owners");
        Object id = body.get("coownerId");
        boolean removed = id instanceof Number && coownersOf(batch).removeIf(c -> c.get("id").equals(number(id)));
        return removed ? StubBackend.reply(StubBackend.obj("status", 200, "message", "Co-owner removed")) : StubBackend.error(404, "No such co-owner");
    }
}
