// The stub backend's home stats cards: a tutor's counts of batches and students (a stats card), a
// student's batches and the store's courses (stat tiles), counted from the in-memory data.
package stubs.backend;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.backend.StubBackend.deeplink;
import static stubs.backend.StubBackend.obj;

final class CardsRoutes {

    private CardsRoutes() {
    }

    static StubBackend.Reply statsCard(StubBackend b, Map<String, Object> u) {
        int batches = 0;
        Set<Object> students = new HashSet<>();
        for (Map<String, Object> batch : b.batches)
            if (batch.get("tutorUserId").equals(u.get("id"))) {
                batches++;
                students.addAll((List<?>) batch.get("studentUserIds"));
            }
        return StubBackend.ok(obj("title", "Your numbers", "items", List.of(
                obj("heading", "Batches", "subHeading", String.valueOf(batches), "deeplink", deeplink("SCREEN_BATCHES", null)),
                obj("heading", "Students", "subHeading", String.valueOf(students.size()), "deeplink", deeplink("SCREEN_BATCHES", null)))));
    }

    static StubBackend.Reply statsTiles(StubBackend b, Map<String, Object> u) {
        int batches = 0;
        for (Map<String, Object> batch : b.batches)
            if (((List<?>) batch.get("studentUserIds")).contains(u.get("id"))) batches++;
        return StubBackend.ok(obj("title", "Keep learning", "items", List.of(
                obj("heading", batches + (batches == 1 ? " batch" : " batches"), "subHeading", "Open your batches",
                        "bgColor", "#2D6CDF", "deeplink", deeplink("SCREEN_MY_BATCHES", null)),
                obj("heading", b.courses.size() + " courses", "subHeading", "In the store", "bgColor", "#FC7C49",
                        "deeplink", deeplink("SCREEN_STORE", PaymentsRoutes.STORE_TABS_QUERY)))));
    }
}
