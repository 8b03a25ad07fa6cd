// The stub backend's endpoints of the start and home area: the tutor dashboard, OTPs by SMS or email
// (issued codes are kept here; issuedOtp tells a test the code "sent"), and the customer feedback question.
package stubs.backend;

import java.util.ArrayList;
import java.util.Random;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HomeRoutes {

    // session id -> the identifier (email or mobile) and the code issued for it
    private static final Map<Long, String[]> otps = new java.util.concurrent.ConcurrentHashMap<>();
    private static final Random random = new Random();
    private static final java.util.concurrent.atomic.AtomicLong sessions = new java.util.concurrent.atomic.AtomicLong(5000);
    // the feedback answers sent, by backend: user id -> answers
    private static final Map<StubBackend, Map<Object, List<Object>>> FEEDBACK = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    static Map<Object, List<Object>> feedbackAnswers(StubBackend b) {
        return FEEDBACK.computeIfAbsent(b, k -> new java.util.concurrent.ConcurrentHashMap<>());
    }

    /** The feedback answers the user sent (each a question id and the option ids picked). */
    public static List<Object> feedbackAnswers(StubBackend b, int userId) {
        return feedbackAnswers(b).getOrDefault(userId, List.of());
    }

    /** The last code issued for [identifier], as the SMS or email would carry it; null if none. */
    public static String issuedOtp(String identifier) {
        String code = null;
        long last = -1;
        for (Map.Entry<Long, String[]> e : otps.entrySet())
            if (e.getValue()[0].equals(identifier) && e.getKey() > last) { last = e.getKey(); code = e.getValue()[1]; }
        return code;
    }

    private HomeRoutes() {
    }

    static StubBackend.Reply route(StubBackend b, String call, String[] part, Map<String, String> query, Map<?, ?> body, String token) {
        switch (call) {
            case "GET tutors/dashboard":
                return b.withUser(token, u -> StubBackend.type(u) != StubBackend.TUTOR ? StubBackend.error(403, "Only tutors have a dashboard")
                        : StubBackend.ok(dashboard(b, u)));
            case "POST v2/otp/generate/identification":
            case "POST v2/otp/retry/identification": {
                Object id = body.get("mobile") != null ? body.get("mobile") : body.get("email");
                if (!(id instanceof String) || ((String) id).isBlank()) return StubBackend.error(400, "An email or a mobile number is needed");
                long session = sessions.incrementAndGet();
                otps.put(session, new String[]{(String) id, String.valueOf(1000 + random.nextInt(9000))});
                return StubBackend.ok(StubBackend.obj("sessionId", session));
            }
            case "POST v2/users/verify": {
                String email = (String) body.get("email");
                if (!verified(body, email)) return StubBackend.error(400, "The OTP is wrong");
                for (Map<String, Object> u : b.users)
                    if (u.get("email").equals(email))
                        return StubBackend.ok(StubBackend.obj("token", b.signIn((Integer) u.get("id")), "tokenExpiryTime", "",
                                "user", StubBackend.userBase(u)));
                return StubBackend.error(406, "No account has this email");
            }
            case "POST v3/users/identityVerify":
                return b.withUser(token, u -> verified(body, (String) body.get("mobile")) ? StubBackend.ok(null) : StubBackend.error(400, "The OTP is wrong"));
            // the help sheet's action urls carry no access token: they name the user they were made for
            case "POST v2/help/callback": {
                Map<String, Object> u = b.userById(Integer.parseInt(query.getOrDefault("userId", "0")));
                if (u == null) return StubBackend.error(404, "No such user");
                boolean asked = PeopleRoutes.callbacks.stream().anyMatch(c -> c.get("userId").equals(u.get("id")));
                if (!asked) PeopleRoutes.callbacks.add(StubBackend.obj("userId", u.get("id"), "phoneNo", u.get("mobile")));
                return StubBackend.reply(StubBackend.obj("status", 200, "message", asked ? "You have already asked for a callback"
                        : "We will call you back on " + u.get("mobile")));
            }
            case "GET v2/help/callback": {
                Map<String, Object> u = b.userById(Integer.parseInt(query.getOrDefault("userId", "0")));
                if (u == null) return StubBackend.error(404, "No such user");
                return StubBackend.reply(StubBackend.obj("status", 200, "message",
                        PeopleRoutes.callbacks.stream().anyMatch(c -> c.get("userId").equals(u.get("id"))) ? "Your callback is on its way" : "No callback asked for"));
            }
            case "POST v3/customerFeedback/answer":
                return b.withUser(token, u -> {
                    if (!(body.get("answers") instanceof List) || ((List<?>) body.get("answers")).isEmpty()) return StubBackend.error(400, "No answer");
                    feedbackAnswers(b).computeIfAbsent(u.get("id"), k -> new ArrayList<>()).addAll((List<?>) body.get("answers"));
                    return StubBackend.ok(null);
                });
        }
        // the feedback question; answered once, it has no options any more
        if (call.startsWith("GET v3/customerFeedback/question"))
            return b.withUser(token, u -> StubBackend.ok(feedbackAnswers(b).containsKey(u.get("id")) ? StubBackend.obj("questionId", 71)
                    : StubBackend.obj("questionId", 71, "question", "How are your classes going?", "options", List.of(
                    StubBackend.obj("id", 1, "text", "Great"), StubBackend.obj("id", 2, "text", "Fine"), StubBackend.obj("id", 3, "text", "Not good")))));
        return null;
    }

    /** The help sheet of the home screen: ask for a callback, or see whether one is on its way (action deeplinks). */
    static Map<String, Object> callHelp(Map<String, Object> u) {
        String url = "v2/help/callback?userId=" + u.get("id");
        return StubBackend.obj("title", "Need help?", "subtitle", "Our team is a call away",
                "cta1", StubBackend.obj("text", "Request a callback", "deeplink", StubBackend.obj("screen", "UTIL_ACTION", "paramOne", "POST", "paramTwo", url)),
                "cta2", StubBackend.obj("text", "My callback", "deeplink", StubBackend.obj("screen", "UTIL_ACTION", "paramOne", "GET", "paramTwo", url)));
    }

    /** Whether the body's OTP is the code issued for its session and identifier; a used code is gone. */
    private static boolean verified(Map<?, ?> body, String identifier) {
        Object session = body.get("sessionId");
        String[] issued = session instanceof Number ? otps.get(((Number) session).longValue()) : null;
        if (issued == null || !issued[0].equals(identifier) || !issued[1].equals(body.get("otp"))) return false;
        otps.remove(((Number) session).longValue());
        return true;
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
