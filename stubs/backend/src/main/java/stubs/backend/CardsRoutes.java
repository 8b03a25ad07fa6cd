// The stub backend's home stats cards: a tutor's counts of batches and students (a stats card), a
// student's batches and the store's courses (stat tiles), counted from the in-memory data; the store's
// courses as the new featured carousel; and the
// category sheets' categories (GET v2/user/categories) and a user's pick of them (PUT the same path).
package stubs.backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.backend.StubBackend.deeplink;
import static stubs.backend.StubBackend.obj;

public final class CardsRoutes {

    static final String CATEGORIES = "v2/user/categories";
    private static final String[] categoryNames = {"Class 10", "Class 12", "Competitive exams"};
    // user id -> the ids of the categories picked
    public static final Map<Object, Set<Integer>> picked = new java.util.concurrent.ConcurrentHashMap<>();

    private CardsRoutes() {
    }

    static StubBackend.Reply route(StubBackend b, String call, String[] part, Map<String, String> query, Map<?, ?> body, String token) {
        switch (call) {
            case "GET " + CATEGORIES:
                return b.withUser(token, u -> {
                    List<Object> list = new ArrayList<>();
                    Set<Integer> mine = picked.getOrDefault(u.get("id"), Set.of());
                    for (int i = 0; i < categoryNames.length; i++)
                        list.add(obj("id", i + 1, "name", categoryNames[i], "isSelected", mine.contains(i + 1) ? 1 : 0));
                    return StubBackend.ok(obj("charLimit", 20, "categoryList", list));
                });
            case "PUT " + CATEGORIES:
                return b.withUser(token, u -> {
                    Set<Integer> mine = new HashSet<>();
                    if (body.get("categoryId") instanceof Number n) mine.add(n.intValue());
                    if (body.get("subCategoryList") instanceof List<?> list)
                        for (Object o : list)
                            if (o instanceof Map<?, ?> m && m.get("isSelected") instanceof Number s && s.intValue() == 1)
                                mine.add(((Number) m.get("id")).intValue());
                    if (mine.isEmpty()) return StubBackend.error(400, "Pick a category");
                    picked.put(u.get("id"), mine);
                    return StubBackend.reply(obj("status", 200, "message", "Saved"));
                });
        }
        return null;
    }

    static StubBackend.Reply statsCard(StubBackend b, Map<String, Object> u) {
        int batches = 0;
        Set<Object> students = new HashSet<>();
        Map<String, Object> newest = null;
        for (Map<String, Object> batch : b.batches)
            if (batch.get("tutorUserId").equals(u.get("id"))) {
                batches++;
                students.addAll((List<?>) batch.get("studentUserIds"));
                if (newest == null || (Integer) batch.get("id") > (Integer) newest.get("id")) newest = batch;
            }
        List<Object> items = new ArrayList<>(List.of(
                obj("heading", "Batches", "subHeading", String.valueOf(batches), "deeplink", deeplink("SCREEN_BATCHES", null)),
                obj("heading", "Students", "subHeading", String.valueOf(students.size()), "deeplink", deeplink("SCREEN_BATCHES", null)),
                obj("heading", "Timetable", "subHeading", "This week", "deeplink", deeplink("SCREEN_TIMETABLE", null))));
        // the homework of the tutor's newest batch
        if (newest != null) items.add(obj("heading", "Homework", "subHeading", newest.get("name"),
                "deeplink", obj("screen", "SCREEN_BATCH_HOMEWORK", "paramOne", String.valueOf(newest.get("id")), "paramTwo", newest.get("name"),
                "paramThree", newest.get("code"), "paramFour", String.valueOf(newest.get("tutorUserId")))));
        // a practice paper for the same batch
        if (newest != null) items.add(obj("heading", "Practice paper", "subHeading", newest.get("name"),
                "deeplink", obj("screen", "SCREEN_PRACTICE_TEST", "paramOne", newest.get("code"), "paramTwo", String.valueOf(newest.get("id")))));
        // a test to assign to each of the tutor's batches, named after the batch and its count of tests; the shared tests to edit
        for (Map<String, Object> batch : b.batches)
            if (batch.get("tutorUserId").equals(u.get("id"))) {
                long tests = b.tests.batchTests.stream().filter(t -> batch.get("code").equals(t.get("batchCode"))).count();
                items.add(obj("heading", "Assign test", "subHeading", batch.get("name"),
                        "deeplink", obj("screen", "SCREEN_ASSIGN_TEST", "paramOne", batch.get("code"), "paramTwo", batch.get("name") + " test " + (tests + 1))));
            }
        for (Map<String, Object> test : b.tests.shared)
            if ("test".equals(test.get("type")))
                items.add(obj("heading", test.get("name"), "subHeading", "Shared test", "deeplink", obj("screen", "SCREEN_EDIT_SHARED_TEST", "paramOne", test.get("id"), "paramTwo", "test")));
        items.add(obj("heading", "Zoom class", "subHeading", "Batches or courses", "deeplink", obj("screen", "ZOOM_LIVE", "paramOne", "batches", "paramTwo", "courses")));
        items.add(PaymentsRoutes.feesDueStat(b, students));
        return StubBackend.ok(obj("title", "Your numbers", "items", items));
    }

    static StubBackend.Reply featured(StubBackend b) {
        List<Object> cards = new ArrayList<>();
        for (Map<String, Object> c : b.courses)
            cards.add(obj("heading", c.get("name"), "tag", obj("heading", c.get("tag"), "color", "#FFFFFF", "bgColor", "#FF5454"),
                    "emblem1", obj("text", "Course", "color", "#333333"), "deeplink", deeplink("COURSE_DETAILS", c.get("id"))));
        return StubBackend.ok(obj("title", "Featured courses", "cards", cards));
    }

    static StubBackend.Reply statsTiles(StubBackend b, Map<String, Object> u) {
        int batches = 0;
        for (Map<String, Object> batch : b.batches)
            if (((List<?>) batch.get("studentUserIds")).contains(u.get("id"))) batches++;
        return StubBackend.ok(obj("title", "Keep learning", "items", HomeworkRoutes.withStudentTiles(b, u, List.of(
                obj("heading", batches + (batches == 1 ? " batch" : " batches"), "subHeading", "Open your batches",
                        "bgColor", "#2D6CDF", "deeplink", deeplink("SCREEN_MY_BATCHES", null)),
                obj("heading", b.courses.size() + " courses", "subHeading", "In the store", "bgColor", "#FC7C49",
                        "deeplink", deeplink("SCREEN_STORE", PaymentsRoutes.STORE_TABS_QUERY)),
                obj("heading", "Your class", "subHeading", "Pick your class", "bgColor", "#2DBE60",
                        "deeplink", obj("screen", "SCREEN_CATEGORY_SELECTION", "paramOne", CATEGORIES, "paramTwo", CATEGORIES)),
                obj("heading", "Tests", "subHeading", "Your performance", "bgColor", "#8E44AD", "deeplink", deeplink("SCREEN_TEST_PERFORMANCE", null)),
                obj("heading", "Fees", "subHeading", "Your instalments", "bgColor", "#C0392B",
                        "deeplink", obj("screen", "SCREEN_PAYMENTS", "paramOne", String.valueOf(u.get("id")), "paramTwo", "5")),
                obj("heading", "Timetable", "subHeading", "This week", "bgColor", "#16A085", "deeplink", deeplink("SCREEN_TIMETABLE", null)),
                obj("heading", "Your subjects", "subHeading", "Pick your subjects", "bgColor", "#2D6CDF",
                        "deeplink", obj("screen", "SCREEN_SUBJECT_SELECTION", "paramOne", PaymentsRoutes.SUBJECTS_PATH, "paramTwo", PaymentsRoutes.SUBJECTS_PATH))))));
    }
}
