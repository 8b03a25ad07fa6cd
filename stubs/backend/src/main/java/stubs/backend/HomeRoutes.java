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

    // refresh tokens, by backend: refresh token -> user id
    private static final Map<StubBackend, Map<String, Integer>> REFRESH = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** A new refresh token of the user, as sign-in hands it out with the access token. */
    public static String issueRefreshToken(StubBackend b, int userId) {
        String refresh = java.util.UUID.randomUUID().toString();
        REFRESH.computeIfAbsent(b, k -> new java.util.concurrent.ConcurrentHashMap<>()).put(refresh, userId);
        return refresh;
    }

    /** One backend's terms: their version and text, and the version each user accepted (the seeded users, the first). */
    static final class Terms {
        int version = 1;
        String text = "Classes and fees follow the academy's rules.";
        final Map<Object, Integer> accepted = new java.util.concurrent.ConcurrentHashMap<>(Map.of(1, 1, 2, 1, 3, 1));
    }

    private static final Map<StubBackend, Terms> TERMS = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    static Terms terms(StubBackend b) {
        return TERMS.computeIfAbsent(b, k -> new Terms());
    }

    /** The organisation publishes new terms: every user has them to accept. */
    public static void publishTerms(StubBackend b, String text) {
        Terms t = terms(b);
        t.version++;
        t.text = text;
    }

    /** Whether the user has accepted the terms in force. */
    public static boolean acceptedTerms(StubBackend b, int userId) {
        return terms(b).accepted.getOrDefault(userId, 0) == terms(b).version;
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
                    if (email.equals(u.get("email")))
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
            // a new access token for a refresh token that sign-in handed out (of this organisation, when one is named)
            case "POST users/refreshAccessToken": {
                Integer id = body.get("refreshToken") instanceof String r ? REFRESH.getOrDefault(b, Map.of()).get(r) : null;
                boolean otherOrg = body.get("orgId") instanceof Number n && n.intValue() != (Integer) b.org.get("id");
                if (id == null || otherOrg) return StubBackend.error(401, "Invalid refresh token");
                return StubBackend.reply(StubBackend.obj("status", 200, "message", "OK", "authToken", StubBackend.obj("token", b.signIn(id),
                        "tokenExpiryTime", java.time.Instant.now().plus(java.time.Duration.ofDays(1)).toString())));
            }
            // the organisation's tutors and their premium plans
            case "GET wl/v1/premiumTutors":
                return b.withUser(token, u -> {
                    List<Object> tutors = new ArrayList<>();
                    for (Map<String, Object> t : b.users)
                        if (StubBackend.type(t) == StubBackend.TUTOR) tutors.add(StubBackend.obj("id", t.get("id"), "name", t.get("name"), "premiumType", 0));
                    return StubBackend.ok(StubBackend.obj("tutors", tutors));
                });
            // the terms of the bank payout details, for the organisation
            case "GET v3/users/bank/tnc":
                return b.withUser(token, u -> StubBackend.ok(StubBackend.obj("title", "Payout terms",
                        "description", b.org.get("name") + " pays out to the bank account you add; the account holder's name must match your profile.")));
            // the device checks the user's device reported (fcmId carries the user id)
            case "GET v3/getStatus":
                return b.withUser(token, u -> {
                    if (!String.valueOf(u.get("id")).equals(query.get("fcmId"))) return StubBackend.error(403, "Not your device");
                    List<Map<String, Object>> checks = new ArrayList<>();
                    synchronized (StudyRoutes.state(b).deviceChecks) {
                        for (Map<String, Object> c : StudyRoutes.state(b).deviceChecks)
                            if (String.valueOf(c.get("userId")).replaceAll("\\.0$", "").equals(query.get("fcmId"))) checks.add(c);
                    }
                    boolean verified = !checks.isEmpty() && checks.get(checks.size() - 1).get("token") != null;
                    return StubBackend.ok(StubBackend.obj("checks", checks.size(), "isVerified", verified ? 1 : 0));
                });
            // the user's roadblocks: a student who has not picked a class is asked to pick one
            case "GET rs/v1/roadblocks":
                return b.withUser(token, u -> {
                    if (!String.valueOf(u.get("id")).equals(query.get("userId"))) return StubBackend.error(403, "Not your roadblocks");
                    List<Object> roadblocks = new ArrayList<>();
                    if (StubBackend.type(u) == StubBackend.STUDENT && CardsRoutes.picked.getOrDefault(u.get("id"), Set.of()).isEmpty())
                        roadblocks.add(StubBackend.obj("title", "Pick your class", "message", "Tell us your class to see its courses", "ctaText", "Pick",
                                "deeplink", StubBackend.obj("screen", "SCREEN_CATEGORY_SELECTION", "paramOne", CardsRoutes.CATEGORIES, "paramTwo", CardsRoutes.CATEGORIES)));
                    return StubBackend.ok(roadblocks);
                });
            case "GET wl/v1/termsAndCondition":
                return b.withUser(token, u -> StubBackend.ok(StubBackend.obj("termsAndConditionsMeta", StubBackend.obj("version", terms(b).version,
                        "text", terms(b).text, "isAccepted", acceptedTerms(b, (Integer) u.get("id")) ? 1 : 0))));
            case "POST wl/v1/termsAndCondition":
                return b.withUser(token, u -> {
                    terms(b).accepted.put(u.get("id"), terms(b).version);
                    return StubBackend.reply(StubBackend.obj("status", 200, "message", "Terms accepted"));
                });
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

    /**
     * The tutor's counts from the batches they teach: students and those of them who signed up (have an account),
     * the classes of their timetables and the attendance marked in them, the batches' tests; the organisation's SMS
     * sent and left, its email coins and live-class minutes left (coins come only by recharges, which the payment
     * stand-in never confirms, so none came last month and none more are projected).
     */
    private static Map<String, Object> dashboard(StubBackend b, Map<String, Object> u) {
        int batches = 0, classes = 0, attendances = 0;
        Set<Object> students = new HashSet<>(), batchIds = new HashSet<>();
        for (Map<String, Object> batch : b.batches) {
            if (!batch.get("tutorUserId").equals(u.get("id"))) continue;
            batches++;
            batchIds.add(batch.get("id"));
            students.addAll((List<?>) batch.get("studentUserIds"));
            for (Map<String, Object> c : BatchRoutes.timetable(b, batch)) {
                classes++;
                if (c.get("attendance") instanceof List<?> marked) attendances += marked.size();
            }
        }
        long signedUp = students.stream().filter(id -> id instanceof Integer && b.userById((Integer) id) != null).count();
        long tests = b.tests.batchTests.stream().filter(t -> batchIds.contains(t.get("batchId"))).count();
        Map<String, Integer> credits = PaymentsRoutes.credits(b);
        int smsSent = NoticesRoutes.smsSent(b), coins = credits.get("email"), lastMonthCoins = 0;
        return StubBackend.obj("batches", batches, "students", students.size(), "signedUpStudents", signedUp,
                "attendances", attendances, "classes", classes, "tests", tests, "sms", smsSent, "totalSMS", smsSent + credits.get("sms"),
                "totalCoins", String.valueOf(coins), "lastMonthCoins", String.valueOf(lastMonthCoins), "projectedCoins", coins + lastMonthCoins,
                "projectedTrend", lastMonthCoins > 0 ? 1 : 0, "isLiveClassEnabled", 1, "liveVideoCreditLeft", credits.get("live") + " min");
    }
}
