// The stub backend's endpoints of the start and home area: the tutor dashboard.
package stubs.backend;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static StubBackend.Reply route(StubBackend b, String call, String[] part, Map<String, String> query, Map<?, ?> body, String token) {
        switch (call) {
            case "GET tutors/dashboard":
                return b.withUser(token, u -> StubBackend.type(u) != StubBackend.TUTOR ? StubBackend.error(403, "Only tutors have a dashboard")
                        : StubBackend.ok(dashboard(b, u)));
        }
        return null;
    }

    /** The tutor's counts from the batches they teach: students, and those of them who signed up (have an account). */
    private static Map<String, Object> dashboard(StubBackend b, Map<String, Object> u) {
        int batches = 0;
        Set<Object> students = new HashSet<>();
        for (Map<String, Object> batch : b.batches) {
            if (!batch.get("tutorUserId").equals(u.get("id"))) continue;
            batches++;
            students.addAll((List<?>) batch.get("studentUserIds"));
        }
        long signedUp = students.stream().filter(id -> id instanceof Integer && b.userById((Integer) id) != null).count();
        return StubBackend.obj("batches", batches, "students", students.size(), "signedUpStudents", signedUp,
                "attendances", 0, "classes", 0, "tests", 0, "sms", 20, "totalSMS", 100,
                "totalCoins", "1500", "lastMonthCoins", "300", "projectedCoins", 450.5, "projectedTrend", 1,
                "isLiveClassEnabled", 1, "liveVideoCreditLeft", "120 min");
    }
}
