// The stub backend's endpoints of the payments, fees and store screens (see StubBackend).
package stubs.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class PaymentsRoutes {

    /** The graph query that the Store tab's deeplink carries (paramOne) and the store sends for its tabs. */
    static final String STORE_TABS_QUERY = "storeTabs";

    /** Whether a graph query is one of these routes' (the store's tabs, a coupon check, a coupon amount check). */
    static boolean isMine(Map<?, ?> body) {
        Object q = body.get("query");
        return STORE_TABS_QUERY.equals(q) || q instanceof String && (((String) q).contains("coupon(code:") || isCourseCoupons(body) || isCouponAmount(body));
    }

    private static boolean isCouponAmount(Map<?, ?> body) {
        return String.valueOf(body.get("query")).contains("couponAmount(");
    }

    /** A course overview's coupons query (its coupons, or the one with the largest discount). */
    private static boolean isCourseCoupons(Map<?, ?> body) {
        String q = String.valueOf(body.get("query"));
        return q.contains("courseCoupons(") || q.contains("maxDiscountCoupon(");
    }

    static StubBackend.Reply route(StubBackend b, String call, String[] part, Map<String, String> query, Map<?, ?> body, String token) {
        if (call.equals("POST cams/graph-api") && STORE_TABS_QUERY.equals(body.get("query"))) {
            Object variables = body.get("variables");
            Object graphToken = variables instanceof Map ? ((Map<?, ?>) variables).get("token") : null;
            return b.withUser(graphToken instanceof String ? (String) graphToken : null, u -> StubBackend.ok(storeTabs(u)));
        }
        if (call.equals("POST cams/graph-api") && isCourseCoupons(body)) {
            Map<?, ?> variables = (Map<?, ?>) body.get("variables");
            return b.withUser((String) variables.get("token"), u -> courseCoupons(((Number) variables.get("courseId")).intValue(),
                    String.valueOf(body.get("query")).contains("maxDiscountCoupon(")));
        }
        if (call.equals("POST cams/graph-api") && isCouponAmount(body))
            return couponAmount(String.valueOf(body.get("query")), ((Map<?, ?>) body.get("variables")).get("amount"));
        if (call.equals("POST cams/graph-api") && isMine(body)) {
            Map<?, ?> variables = (Map<?, ?>) body.get("variables");
            return b.withUser((String) variables.get("token"), u -> coupon(String.valueOf(variables.get("code"))));
        }
        if (call.equals("GET v2/course/student/address"))
            return b.withUser(token, u -> StubBackend.ok(StubBackend.obj("studentAddress", addresses(b).getOrDefault(u.get("id"), List.of()))));
        if (call.equals("POST v2/course/student/address"))
            return b.withUser(token, u -> saveAddress(b, u, null, body));
        if (call.startsWith("PUT v2/course/student/address/") && part.length == 5)
            return b.withUser(token, u -> saveAddress(b, u, part[4], body));
        if (call.equals("GET v2/course/recommended/courses"))
            return b.withUser(token, u -> bundleRecommendation(b, query.getOrDefault("courseId", "")));
        if (call.equals("POST v2/course/cart/addNew"))
            return b.withUser(token, u -> bundleCart(b, body));
        // a course's overview: GET v2/course/{courseId}
        if (call.startsWith("GET v2/course/") && part.length == 3 && part[2].matches("\\d+"))
            return b.withUser(token, u -> courseOverview(b, Integer.parseInt(part[2])));
        if (call.equals("GET v2/course/live/upcoming"))
            return b.withUser(token, u -> upcomingLives(b, query));
        if (call.equals("GET v2/courses"))
            return b.withUser(token, u -> courses(b, query));
        if (call.equals("GET v2/course/filters"))
            return b.withUser(token, u -> courseFilters(b, query));
        if (call.equals("GET " + SUBJECTS_PATH))
            return b.withUser(token, u -> StubBackend.ok(StubBackend.obj("charLimit", 20, "categoryList", subjects(b, u))));
        if (call.equals("PUT " + SUBJECTS_PATH))
            return b.withUser(token, u -> pickSubjects(b, u, body));
        if (call.equals("GET v2/course/subcategory"))
            return b.withUser(token, u -> StubBackend.ok(StubBackend.obj("categories", videoCategories(b, query.getOrDefault("parents", "")))));
        if (call.equals("POST v2/course/subcategory"))
            return b.withUser(token, u -> addVideoCategory(b, body));
        if (call.equals("GET v2/fees/ezCred/emi/schemes"))
            return b.withUser(token, u -> emiSchemes(b, u));
        if (call.startsWith("GET v2/org/details/") && part.length == 4 && CREDIT_KINDS.containsKey(part[3]))
            return b.withUser(token, u -> StubBackend.ok(StubBackend.obj("credits", credits(b).get(CREDIT_KINDS.get(part[3])), "rate", CREDIT_RATES.get(CREDIT_KINDS.get(part[3])))));
        if (call.equals("POST v2/org/smsRecharge") || call.equals("POST v2/org/emailRecharge/coins/diy") || call.equals("POST v2/org/liveVideoRecharge"))
            return b.withUser(token, u -> recharge(b, u, part[2].startsWith("sms") ? "sms" : part[2].startsWith("email") ? "email" : "live", body));
        if (call.equals("GET wallet/v1/transactions"))
            return b.withUser(token, u -> transactions(b, u, query));
        if (call.equals("POST students/fees/transactions/pay"))
            return b.withUser(token, u -> registerPayment(b, body));
        if (call.equals("GET fees/structure"))
            return b.withUser(token, u -> StubBackend.ok(StubBackend.obj("structures", structures(b))));
        if (call.startsWith("DELETE fees/structure/") && part.length == 3)
            return b.withUser(token, u -> structures(b).removeIf(f -> String.valueOf(f.get("id")).equals(part[2]))
                    ? StubBackend.ok(null) : StubBackend.error(404, "No such fee structure"));
        if (call.equals("GET wallet/v1/credits"))
            return b.withUser(token, u -> StubBackend.ok(StubBackend.obj("credits", coins(b).getOrDefault(u.get("id"), 0.0))));
        if (call.equals("POST wallet/v1/recharge/create/order") || call.equals("POST messageRecharge/order"))
            return b.withUser(token, u -> createOrder(b, u, body));
        if (call.equals("GET wallet/v1/status/order"))
            return b.withUser(token, u -> orderStatus(b, query.get("orderId")));
        // the payments tab of a profile (its other tabs are the homework area's)
        if (call.equals("GET v2/profiles/users/data") && "5".equals(query.get("tabCategoryId")))
            return b.withUser(token, u -> payments(b, u, query.get("userId")));
        // fees/record/{recordId}/instalment/{instalmentId}/reminder
        if (call.startsWith("GET fees/record/") && part.length == 6 && part[3].equals("instalment") && part[5].equals("reminder"))
            return b.withUser(token, u -> remind(b, u, part[2], part[4]));
        // a fee record (its instalments): read, amounts changed, deleted; an instalment's payment recorded
        if (call.equals("POST fees/record/payment"))
            return b.withUser(token, u -> recordPayment(b, u, body));
        if (call.startsWith("GET fees/record/") && part.length == 3)
            return b.withUser(token, u -> feeRecord(b, u, part[2]));
        if (call.equals("PATCH fees/record"))
            return b.withUser(token, u -> updateFeeRecord(b, u, body));
        if (call.startsWith("DELETE fees/record/") && part.length == 3)
            return b.withUser(token, u -> StubBackend.type(u) != StubBackend.TUTOR ? StubBackend.error(403, "Only tutors delete fee records")
                    : fees(b).removeIf(f -> String.valueOf(f.get("userFeeId")).equals(part[2])) ? StubBackend.ok(null) : StubBackend.error(404, "No such fee record"));
        return null;
    }

    /** A store tab's courses, a page at a time: all of them (tab 1) or the ones bought (tab 2, none yet), matching the search and the subjects filtered, in the order asked. */
    private static StubBackend.Reply courses(StubBackend b, Map<String, String> query) {
        String search = query.getOrDefault("search", "").toLowerCase();
        boolean purchasedTab = "2".equals(query.get("tabCategoryId"));
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> c : b.courses)
            if (!purchasedTab && ((String) c.get("name")).toLowerCase().contains(search)
                    && (query.getOrDefault("filterId", "").isEmpty() || List.of(query.get("filterId").split(",")).contains(String.valueOf(COURSE_SUBJECT.get(c.get("id"))))))
                found.add(StubBackend.obj("id", c.get("id"), "name", c.get("name"), "price", (Integer) c.get("price") * 100, "totalPayableAmount", (Integer) c.get("price") * 100,
                        "isPurchased", 0, "isOwn", 1));
        // sortId 1: by name, 2: by name backwards; none: as listed
        if (query.containsKey("sortId")) found.sort((x, y) -> ((String) ((Map<?, ?>) x).get("name")).compareTo((String) ((Map<?, ?>) y).get("name")) * ("2".equals(query.get("sortId")) ? -1 : 1));
        int offset = Integer.parseInt(query.getOrDefault("offset", "0")), limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        return StubBackend.ok(StubBackend.obj("courses", found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size())),
                "totalCount", found.size()));
    }

    private static Map<String, Object> course(StubBackend b, int id) {
        for (Map<String, Object> c : b.courses) if (c.get("id").equals(id)) return c;
        return null;
    }

    /** A course's overview: its title (no course is bought here, so no order and renewal dates). */
    private static StubBackend.Reply courseOverview(StubBackend b, int courseId) {
        Map<String, Object> c = course(b, courseId);
        return c == null ? StubBackend.error(404, "No such course") : StubBackend.ok(StubBackend.obj("title", c.get("name")));
    }

    /** The course's live classes that have not ended, soonest first, a page at a time; seeded for course 501 relative to now. */
    private static StubBackend.Reply upcomingLives(StubBackend b, Map<String, String> query) {
        int courseId = Integer.parseInt(query.getOrDefault("courseId", "0"));
        if (course(b, courseId) == null) return StubBackend.error(404, "No such course");
        long now = System.currentTimeMillis();
        List<Map<String, Object>> lives = new ArrayList<>();
        for (Map<String, Object> l : lives(b))
            if (l.get("courseId").equals(courseId) && now < (Long) l.get("scheduleTime") + (Integer) l.get("minutes") * 60_000L) {
                Map<String, Object> card = new java.util.LinkedHashMap<>(l);
                boolean started = (Long) l.get("scheduleTime") <= now;
                card.put(started ? "emblem1" : "emblem2", StubBackend.obj("text", started ? "LIVE NOW" : "UPCOMING", "color", started ? "#FFFFFF" : "#424242"));
                lives.add(card);
            }
        lives.sort(java.util.Comparator.comparing(l -> (Long) l.get("scheduleTime")));
        int offset = Integer.parseInt(query.getOrDefault("offset", "0")), limit = Integer.parseInt(query.getOrDefault("limit", "10"));
        return StubBackend.ok(lives.subList(Math.min(offset, lives.size()), Math.min(offset + limit, lives.size())));
    }

    private static final Map<StubBackend, List<Map<String, Object>>> LIVES = new WeakHashMap<>();

    /** Course 501's live classes: its trial class (session 801) began five minutes ago, the next is tomorrow. */
    static synchronized List<Map<String, Object>> lives(StubBackend b) {
        long now = System.currentTimeMillis();
        return LIVES.computeIfAbsent(b, k -> new ArrayList<>(List.of(
                live(801, "Quadratic equations", now - 5 * 60_000L, 1), live(802, "Linear equations", now + 24 * 3600_000L, 0))));
    }

    private static Map<String, Object> live(int sessionId, String title, long scheduleTime, int trial) {
        return StubBackend.obj("courseId", 501, "title", title, "courseText", "Algebra basics", "scheduleTime", scheduleTime, "minutes", 60,
                "maxEditTime", scheduleTime, "isTrial", trial, "isAssignee", 1, "metadata", StubBackend.obj("canEdit", 1),
                "liveCard", StubBackend.obj("text2", "Asha Tutor", "cta", StubBackend.obj("text", "JOIN NOW",
                        "deeplink", StubBackend.obj("screen", "MM_LIVE", "paramOne", String.valueOf(sessionId), "paramThree", "The class starts at its time"))));
    }

    /** The coupons, each offered on one course: course 501 has two, course 502 one that has expired. */
    private static final List<Map<String, Object>> COUPONS = List.of(
            StubBackend.obj("id", 901, "courseId", 501, "code", "WELCOME10", "name", "Welcome", "amount", 10, "discountType", "PERCENTAGE", "isActive", 1, "isExpired", 0),
            StubBackend.obj("id", 902, "courseId", 501, "code", "ALGEBRA20", "name", "Algebra offer", "amount", 20, "discountType", "PERCENTAGE", "isActive", 1, "isExpired", 0),
            StubBackend.obj("id", 903, "courseId", 502, "code", "DIWALI2020", "name", "Diwali 2020", "amount", 20, "discountType", "PERCENTAGE", "isActive", 0, "isExpired", 1));

    /** A course's coupons that have not expired, with the label for the applied one, or (max) the one with the largest discount. */
    private static StubBackend.Reply courseCoupons(int courseId, boolean max) {
        List<Object> coupons = new ArrayList<>();
        Map<String, Object> best = null;
        for (Map<String, Object> c : COUPONS) {
            if (!c.get("courseId").equals(courseId) || c.get("isExpired").equals(1)) continue;
            coupons.add(courseCoupon(c));
            if (best == null || (Integer) c.get("amount") > (Integer) best.get("amount")) best = c;
        }
        if (max) return StubBackend.reply(StubBackend.obj("data", best == null ? null : courseCoupon(best)));
        return StubBackend.reply(StubBackend.obj("data", StubBackend.obj("label", StubBackend.obj("linkText", "APPLIED", "linkTextColor", "#2E7D32"), "coupons", coupons)));
    }

    private static Map<String, Object> courseCoupon(Map<String, Object> c) {
        return StubBackend.obj("coupon", StubBackend.obj("code", c.get("code"), "label", c.get("amount") + "% off"));
    }

    /** The subjects (the courses' filters and the subject sheet's choices), and the subject each course carries. */
    private static final Map<Integer, String> SUBJECTS = new java.util.TreeMap<>(Map.of(1, "Maths", 2, "Physics", 3, "Chemistry"));
    private static final Map<Integer, Integer> COURSE_SUBJECT = Map.of(501, 1, 502, 2);
    static final String SUBJECTS_PATH = "v2/user/subjects";
    private static final Map<StubBackend, Map<Object, java.util.Set<Integer>>> PICKED_SUBJECTS = new WeakHashMap<>();

    public static synchronized Map<Object, java.util.Set<Integer>> pickedSubjects(StubBackend b) {
        return PICKED_SUBJECTS.computeIfAbsent(b, k -> new java.util.HashMap<>());
    }

    /** A store tab's filters: the subjects its courses carry (the bought courses' tab has none, as none is bought), and the sort orders. */
    private static StubBackend.Reply courseFilters(StubBackend b, Map<String, String> query) {
        List<Object> filters = new ArrayList<>();
        if (!"2".equals(query.get("tabCategoryId")))
            for (Map.Entry<Integer, String> subject : SUBJECTS.entrySet())
                if (b.courses.stream().anyMatch(c -> subject.getKey().equals(COURSE_SUBJECT.get(c.get("id")))))
                    filters.add(StubBackend.obj("id", subject.getKey(), "name", subject.getValue()));
        return StubBackend.ok(StubBackend.obj("list", filters,
                "sortData", List.of(StubBackend.obj("id", 1, "name", "Name A to Z"), StubBackend.obj("id", 2, "name", "Name Z to A"))));
    }

    /** The subjects with the user's picks marked. */
    private static List<Object> subjects(StubBackend b, Map<String, Object> u) {
        List<Object> list = new ArrayList<>();
        java.util.Set<Integer> mine = pickedSubjects(b).getOrDefault(u.get("id"), java.util.Set.of());
        for (Map.Entry<Integer, String> subject : SUBJECTS.entrySet())
            list.add(StubBackend.obj("id", subject.getKey(), "name", subject.getValue(), "isSelected", mine.contains(subject.getKey()) ? 1 : 0));
        return list;
    }

    /** The user's subjects: the ones marked selected in subCategoryList; at least one. */
    private static StubBackend.Reply pickSubjects(StubBackend b, Map<String, Object> u, Map<?, ?> body) {
        java.util.Set<Integer> mine = new java.util.HashSet<>();
        if (body.get("subCategoryList") instanceof List<?> list)
            for (Object o : list)
                if (o instanceof Map<?, ?> m && m.get("isSelected") instanceof Number n && n.intValue() == 1 && SUBJECTS.containsKey(((Number) m.get("id")).intValue()))
                    mine.add(((Number) m.get("id")).intValue());
        if (mine.isEmpty()) return StubBackend.error(400, "Pick a subject");
        pickedSubjects(b).put(u.get("id"), mine);
        return StubBackend.reply(StubBackend.obj("status", 200, "message", "Saved"));
    }

    /** The EMI plans (months, yearly interest in percent) offered on the fees a student still owes. */
    private static final List<int[]> EMI_PLANS = List.of(new int[]{3, 0}, new int[]{6, 12}, new int[]{9, 14});

    /** The user's EMI schemes: each plan with the monthly amount of their unpaid active instalments (with tax) at its interest; none when nothing is due. */
    private static StubBackend.Reply emiSchemes(StubBackend b, Map<String, Object> u) {
        double due = 0;
        for (Map<String, Object> f : fees(b))
            if (f.get("studentUserId").equals(u.get("id")) && f.get("isPaid").equals(0) && f.get("isActive").equals(1))
                due += ((Number) f.get("discountedAmount")).doubleValue() * (1 + ((Number) f.get("taxValue")).doubleValue() / 100);
        List<Object> schemes = new ArrayList<>();
        if (due > 0)
            for (int[] plan : EMI_PLANS)
                schemes.add(StubBackend.obj("months", plan[0], "interestRate", plan[1],
                        "monthlyAmount", Math.round(due * (1 + plan[1] / 100.0 * plan[0] / 12) / plan[0] * 100) / 100.0));
        return StubBackend.reply(StubBackend.obj("emiSchemes", StubBackend.obj("schemes", schemes)));
    }

    /** The organisation's video categories: parent id ("" for the root) to its sub-categories. */
    private static final Map<StubBackend, Map<String, List<Object>>> VIDEO_CATEGORIES = new WeakHashMap<>();

    private static synchronized List<Object> videoCategories(StubBackend b, String parents) {
        return VIDEO_CATEGORIES.computeIfAbsent(b, k -> new java.util.HashMap<>(Map.of("", new ArrayList<>(List.of(
                StubBackend.obj("id", 11, "name", "Maths"), StubBackend.obj("id", 12, "name", "Science"))))))
                .computeIfAbsent(parents, k -> new ArrayList<>());
    }

    /** A sub-category under parentId; a name is required (406 otherwise). Answers the parent's sub-categories. */
    private static StubBackend.Reply addVideoCategory(StubBackend b, Map<?, ?> body) {
        Object names = body.get("subcategoryList");
        String name = names instanceof List<?> l && !l.isEmpty() ? String.valueOf(l.get(0)).trim() : "";
        if (name.isEmpty()) return StubBackend.error(406, "Enter the sub-category's name");
        List<Object> under = videoCategories(b, "[" + ((Number) body.get("parentId")).intValue() + "]");
        under.add(StubBackend.obj("id", 100 + under.size() + ((Number) body.get("parentId")).intValue() * 10, "name", name));
        return StubBackend.ok(StubBackend.obj("list", under));
    }

    /** The organisation's credits left by kind, as the recharge screens' detail paths name them. */
    private static final Map<String, String> CREDIT_KINDS = Map.of("smsRecharge", "sms", "emailRecharge", "email", "liveRecharge", "live");
    private static final Map<StubBackend, Map<String, Integer>> CREDITS = new WeakHashMap<>();

    public static synchronized Map<String, Integer> credits(StubBackend b) {
        return CREDITS.computeIfAbsent(b, k -> new java.util.HashMap<>(Map.of("sms", 80, "email", 500, "live", 120)));
    }

    /** The price of a credit of each kind, in money or wallet coins. */
    private static final Map<String, Double> CREDIT_RATES = Map.of("sms", 0.25, "email", 0.1, "live", 2.0);
    private static final Map<StubBackend, Map<Object, Double>> COINS = new WeakHashMap<>();

    /** Each user's wallet coins: the seeded tutor has 1500. */
    public static synchronized Map<Object, Double> coins(StubBackend b) {
        return COINS.computeIfAbsent(b, k -> new java.util.HashMap<>(Map.of(1, 1500.0)));
    }

    /**
     * A credit recharge: one paid through a gateway (paymentId) adds the credits only once the gateway confirms
     * the payment, which the stand-in never does; one without a payment is paid with the user's wallet coins.
     */
    private static StubBackend.Reply recharge(StubBackend b, Map<String, Object> u, String kind, Map<?, ?> body) {
        Object units = body.containsKey("rechargedSMS") ? body.get("rechargedSMS") : body.get("credits");
        if (!(units instanceof Number) || ((Number) units).intValue() <= 0) return StubBackend.error(400, "Choose how many credits to add");
        if (body.containsKey("paymentId")) {
            if (!gatewayConfirms(body.get("paymentId"))) return StubBackend.error(402, "Payment declined: the gateway has no such payment");
        } else {
            double price = ((Number) units).intValue() * CREDIT_RATES.get(kind), left = coins(b).getOrDefault(u.get("id"), 0.0);
            if (price > left) return StubBackend.error(402, "Not enough coins in the wallet");
            coins(b).put(u.get("id"), left - price);
        }
        credits(b).merge(kind, ((Number) units).intValue(), Integer::sum);
        return StubBackend.ok(null);
    }

    /** The user's recharge orders made between startDate and endDate (yyyy-MM-dd), a page at a time. */
    private static StubBackend.Reply transactions(StubBackend b, Map<String, Object> u, Map<String, String> query) {
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> o : orders(b)) {
            String day = String.valueOf(o.get("createdAt"));
            if (o.get("userId").equals(u.get("id")) && day.compareTo(query.getOrDefault("startDate", "")) >= 0 && day.compareTo(query.getOrDefault("endDate", "9")) <= 0)
                found.add(o);
        }
        int offset = Integer.parseInt(query.getOrDefault("offset", "0")), limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        return StubBackend.ok(StubBackend.obj("transactionHistory", found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))));
    }

    /** The coupon of a code (any case): unknown and expired codes are refused with the reason. */
    private static StubBackend.Reply coupon(String code) {
        Map<String, Object> coupon = COUPONS.stream().filter(c -> ((String) c.get("code")).equalsIgnoreCase(code.trim())).findFirst().orElse(null);
        if (coupon == null || coupon.get("isExpired").equals(1))
            return StubBackend.reply(StubBackend.obj("errors", List.of(StubBackend.obj("message", coupon == null ? "Invalid coupon code" : "This coupon has expired"))));
        return StubBackend.reply(StubBackend.obj("data", StubBackend.obj("coupon", coupon)));
    }

    /** Whether a discount amount is valid for its type (in the query): a percentage from 1 to 100, any positive flat amount. */
    private static StubBackend.Reply couponAmount(String query, Object amount) {
        if (!(amount instanceof Number)) return StubBackend.reply(StubBackend.obj("errors", List.of(StubBackend.obj("message", "Enter an amount"))));
        int value = ((Number) amount).intValue();
        boolean valid = value > 0 && (!query.contains("discountType: PERCENTAGE") || value <= 100);
        return StubBackend.reply(StubBackend.obj("data", StubBackend.obj("validator", StubBackend.obj("couponAmount", valid))));
    }

    /**
     * Registers the payment of instalments made through a payment gateway. The gateways are not
     * rebuilt here: none confirms a payment, so the billing check declines it and the instalments stay unpaid;
     * a confirmed payment would mark them paid.
     */
    private static StubBackend.Reply registerPayment(StubBackend b, Map<?, ?> body) {
        List<?> instalments = body.get("instalments") instanceof List ? (List<?>) body.get("instalments") : List.of();
        if (instalments.isEmpty()) return StubBackend.error(400, "No instalments to pay");
        for (Object id : instalments)
            if (fees(b).stream().noneMatch(f -> ((Number) id).intValue() == (Integer) f.get("id"))) return StubBackend.error(404, "No such instalment");
        if (!gatewayConfirms(body.get("paymentTransactionId"))) return StubBackend.error(402, "Payment declined: the gateway has no such payment");
        for (Map<String, Object> f : fees(b))
            if (instalments.stream().anyMatch(id -> ((Number) id).intValue() == (Integer) f.get("id"))) {
                f.put("isPaid", 1);
                f.put("group", "paid");
            }
        return StubBackend.ok(null);
    }

    /** Each user's shipping addresses. */
    private static final Map<StubBackend, Map<Object, List<Map<String, Object>>>> ADDRESSES = new WeakHashMap<>();

    public static synchronized Map<Object, List<Map<String, Object>>> addresses(StubBackend b) {
        return ADDRESSES.computeIfAbsent(b, k -> new java.util.HashMap<>());
    }

    /** Adds a shipping address of the user (id null) or changes one of theirs; each field is required and a pincode has six digits. */
    private static synchronized StubBackend.Reply saveAddress(StubBackend b, Map<String, Object> u, String id, Map<?, ?> body) {
        for (String field : List.of("name", "mobile", "address", "city", "pincode"))
            if (!(body.get(field) instanceof String v) || v.isBlank()) return StubBackend.error(400, "Enter the " + field);
        if (!((String) body.get("pincode")).matches("\\d{6}")) return StubBackend.error(400, "A pincode has six digits");
        List<Map<String, Object>> mine = addresses(b).computeIfAbsent(u.get("id"), k -> new ArrayList<>());
        Map<String, Object> address = id == null ? null : mine.stream().filter(a -> String.valueOf(a.get("id")).equals(id)).findFirst().orElse(null);
        if (id != null && address == null) return StubBackend.error(404, "No such address");
        if (address == null) {
            address = new java.util.LinkedHashMap<>(Map.of("id", 1000 + addresses(b).values().stream().mapToInt(List::size).sum() + 1));
            mine.add(address);
        }
        for (String field : List.of("name", "mobile", "address", "city", "pincode")) address.put(field, ((String) body.get(field)).trim());
        return StubBackend.ok(address);
    }

    /** The payment gateway stand-in: it has taken no payment, so it confirms none. */
    static boolean gatewayConfirms(Object paymentId) {
        return false;
    }

    private static final Map<StubBackend, List<Map<String, Object>>> STRUCTURES = new WeakHashMap<>();
    private static final Map<StubBackend, List<Map<String, Object>>> ORDERS = new WeakHashMap<>();

    /** The tutor's fee structures. */
    public static synchronized List<Map<String, Object>> structures(StubBackend b) {
        return STRUCTURES.computeIfAbsent(b, k -> new ArrayList<>(List.of(
                StubBackend.obj("id", 601, "name", "Class 10 Maths, 3 instalments", "amount", 15000, "instalments", 3),
                StubBackend.obj("id", 602, "name", "Crash course, one payment", "amount", 4000, "instalments", 1))));
    }

    /** The recharge orders: each starts pending and is listed with its status. */
    public static synchronized List<Map<String, Object>> orders(StubBackend b) {
        return ORDERS.computeIfAbsent(b, k -> new ArrayList<>());
    }

    private static StubBackend.Reply createOrder(StubBackend b, Map<String, Object> u, Map<?, ?> body) {
        Object amount = body.get("amount");
        if (!(amount instanceof Number) || ((Number) amount).doubleValue() <= 0) return StubBackend.error(400, "The amount must be more than zero");
        String orderId = "ORD" + (orders(b).size() + 1);
        orders(b).add(StubBackend.obj("orderId", orderId, "userId", u.get("id"), "amount", amount, "gatewayCode", body.get("gatewayCode"), "status", "pending",
                "createdAt", java.time.LocalDate.now().toString()));
        return StubBackend.ok(StubBackend.obj("orderId", orderId, "gatewayOrderId", "gw_" + orderId, "gatewayTimeout", 120));
    }

    /** An order's status: the gateway stand-in takes no payment, so a pending order ends as a failure. */
    private static StubBackend.Reply orderStatus(StubBackend b, String orderId) {
        for (Map<String, Object> o : orders(b)) {
            if (!o.get("orderId").equals(orderId)) continue;
            if (o.get("status").equals("pending") && !gatewayConfirms(orderId)) o.put("status", "failure");
            return StubBackend.ok(StubBackend.obj("orderId", orderId, "status", o.get("status")));
        }
        return StubBackend.error(404, "No such order");
    }

    /** Each backend's fee instalments: the seeded student's record 701 (one paid, one due, one upcoming). */
    private static final Map<StubBackend, List<Map<String, Object>>> FEES = new WeakHashMap<>();

    public static synchronized List<Map<String, Object>> fees(StubBackend b) {
        return FEES.computeIfAbsent(b, k -> new ArrayList<>(List.of(
                instalment(801, 1, "paid", 1, 0, "2026-10-05T00:00:00.000Z"),
                instalment(802, 2, "due", 0, 1, "2026-12-05T00:00:00.000Z"),
                instalment(803, 3, "upcoming", 0, 0, "2027-02-05T00:00:00.000Z"))));
    }

    private static Map<String, Object> instalment(int id, int number, String group, int paid, int active, String dueDate) {
        return StubBackend.obj("id", id, "userFeeId", 701, "studentUserId", 2, "group", group, "transactionName", "Class 10 Maths fee",
                "instalmentNumber", number, "isPaid", paid, "isActive", active, "ezEMIActive", 0, "discountedAmount", 5000,
                "taxType", 1, "taxValue", 18, "dueDate", dueDate, "remindersSent", 0,
                "paymentMode", paid == 1 ? "Cash" : null, "receiptDate", paid == 1 ? dueDate : null,
                "receiptUrl", paid == 1 ? "https://receipts.valmera.example/801.pdf" : null);
    }

    /** A tutor's stat of the due instalments of their students, opening the payments of the first student who owes one. */
    static Map<String, Object> feesDueStat(StubBackend b, java.util.Collection<Object> students) {
        List<Map<String, Object>> due = fees(b).stream().filter(f -> f.get("group").equals("due") && students.contains(f.get("studentUserId"))).toList();
        Object student = due.isEmpty() ? students.stream().findFirst().orElse(null) : due.get(0).get("studentUserId");
        return StubBackend.obj("heading", "Fees due", "subHeading", due.size() + (due.size() == 1 ? " instalment" : " instalments"),
                "deeplink", StubBackend.obj("screen", "SCREEN_PAYMENTS", "paramOne", String.valueOf(student), "paramTwo", "5"));
    }

    /** A user's instalments by group; a student sees only their own. */
    private static StubBackend.Reply payments(StubBackend b, Map<String, Object> u, String userId) {
        Map<String, Object> of = userId == null ? null : b.userById(Integer.parseInt(userId));
        if (of == null || StubBackend.type(of) != StubBackend.STUDENT) return StubBackend.error(404, "No such student");
        if (StubBackend.type(u) == StubBackend.STUDENT && !u.get("id").equals(of.get("id"))) return StubBackend.error(403, "Not your payments");
        Map<String, List<Object>> groups = new java.util.LinkedHashMap<>();
        double total = 0, paid = 0;
        for (String g : List.of("due", "upcoming", "paid")) groups.put(g, new ArrayList<>());
        for (Map<String, Object> f : fees(b)) {
            if (!f.get("studentUserId").equals(of.get("id"))) continue;
            Map<String, Object> t = new java.util.LinkedHashMap<>(f);
            t.put("student", StubBackend.obj("name", of.get("name")));
            groups.get((String) f.get("group")).add(t);
            double amount = ((Number) f.get("discountedAmount")).doubleValue() * (1 + ((Number) f.get("taxValue")).doubleValue() / 100);
            total += amount;
            if (f.get("isPaid").equals(1)) paid += amount;
        }
        return StubBackend.ok(StubBackend.obj("defaultTaxValue", 18, "canAddRecords", 1, "hasPaymentsAccess", 1,
                "responseData", StubBackend.obj("summary", StubBackend.obj("totalAmount", total, "paidAmount", paid),
                        "instalmentData", StubBackend.obj("dueInstalments", groups.get("due"),
                                "upcomingInstalments", groups.get("upcoming"), "paidInstalments", groups.get("paid")))));
    }

    /** A fee record: its name and its instalments, each with its amount (before tax), due date and whether it is paid. */
    private static StubBackend.Reply feeRecord(StubBackend b, Map<String, Object> u, String recordId) {
        if (StubBackend.type(u) != StubBackend.TUTOR) return StubBackend.error(403, "Only tutors see fee records");
        List<Object> instalments = new ArrayList<>();
        String name = null;
        for (Map<String, Object> f : fees(b))
            if (String.valueOf(f.get("userFeeId")).equals(recordId)) {
                name = (String) f.get("transactionName");
                instalments.add(StubBackend.obj("id", f.get("id"), "instalmentNumber", f.get("instalmentNumber"), "amount", f.get("discountedAmount"),
                        "dueDate", f.get("dueDate"), "isPaid", f.get("isPaid")));
            }
        return name == null ? StubBackend.error(404, "No such fee record") : StubBackend.ok(StubBackend.obj("id", Integer.parseInt(recordId), "name", name, "instalments", instalments));
    }

    /** New amounts of a record's unpaid instalments ({id, instalments: [{id, amount}]}); a paid one stays as it was paid. */
    private static StubBackend.Reply updateFeeRecord(StubBackend b, Map<String, Object> u, Map<?, ?> body) {
        if (StubBackend.type(u) != StubBackend.TUTOR) return StubBackend.error(403, "Only tutors change fee records");
        List<?> changes = body.get("instalments") instanceof List ? (List<?>) body.get("instalments") : List.of();
        List<Map<String, Object>> changed = new ArrayList<>();
        for (Object c : changes) {
            Map<String, Object> f = fees(b).stream().filter(x -> x.get("userFeeId").equals(LiveRoutes.number(body.get("id"))) && x.get("id").equals(LiveRoutes.number(((Map<?, ?>) c).get("id"))))
                    .findFirst().orElse(null);
            if (f == null) return StubBackend.error(404, "No such instalment in the record");
            if (f.get("isPaid").equals(1)) return StubBackend.error(400, "A paid instalment can't be changed");
            changed.add(f);
        }
        for (int i = 0; i < changed.size(); i++) changed.get(i).put("discountedAmount", ((Map<?, ?>) changes.get(i)).get("amount"));
        return StubBackend.ok(null);
    }

    /** A tutor records that an unpaid instalment was paid (outside the app), and how: it is paid that day by that mode. */
    private static StubBackend.Reply recordPayment(StubBackend b, Map<String, Object> u, Map<?, ?> body) {
        if (StubBackend.type(u) != StubBackend.TUTOR) return StubBackend.error(403, "Only tutors record payments");
        Object mode = body.get("paymentMode");
        if (!(mode instanceof String) || ((String) mode).isBlank()) return StubBackend.error(400, "How was it paid?");
        for (Map<String, Object> f : fees(b)) {
            if (!f.get("id").equals(LiveRoutes.number(body.get("transactionId")))) continue;
            if (f.get("isPaid").equals(1)) return StubBackend.error(400, "The instalment is paid already");
            f.put("isPaid", 1);
            f.put("group", "paid");
            f.put("paymentMode", mode);
            f.put("receiptDate", java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(java.time.ZoneOffset.UTC).format(java.time.Instant.now()));
            return StubBackend.ok(null);
        }
        return StubBackend.error(404, "No such instalment");
    }

    /** A tutor reminds the student of an unpaid, active instalment; the count of reminders sent goes up. */
    private static StubBackend.Reply remind(StubBackend b, Map<String, Object> u, String recordId, String instalmentId) {
        if (StubBackend.type(u) != StubBackend.TUTOR) return StubBackend.error(403, "Only tutors send reminders");
        for (Map<String, Object> f : fees(b)) {
            if (!String.valueOf(f.get("userFeeId")).equals(recordId) || !String.valueOf(f.get("id")).equals(instalmentId)) continue;
            if (f.get("isPaid").equals(1) || f.get("isActive").equals(0)) return StubBackend.error(400, "Only active unpaid instalments can be reminded");
            f.put("remindersSent", (Integer) f.get("remindersSent") + 1);
            return StubBackend.ok(StubBackend.obj("remindersSent", f.get("remindersSent")));
        }
        return StubBackend.error(404, "No such instalment");
    }

    /** The store's tabs: every user browses all courses; a student also has the courses bought. */
    static List<Object> storeTabs(Map<String, Object> u) {
        List<Object> tabs = new ArrayList<>();
        tabs.add(StubBackend.obj("name", "All courses", "query", "storeCourses", "showSearch", true, "tabCategoryId", "1"));
        if (StubBackend.type(u) == StubBackend.STUDENT)
            tabs.add(StubBackend.obj("name", "My courses", "query", "purchasedCourses", "showSearch", false, "tabCategoryId", "2"));
        return tabs;
    }

    /** The value pack of a bundle recommendation: all the courses together, at a lower price. */
    static final int BUNDLE_PACK_ID = 600;

    /** A course or the value pack as a bundle's key: id, name, price, final price, discount (an amount: a fifth of a course's price, two fifths of the pack's), and the course's tag. */
    private static Map<String, Object> bundleKey(StubBackend b, int id) {
        if (id == BUNDLE_PACK_ID) {
            int price = b.courses.stream().mapToInt(c -> (Integer) c.get("price")).sum();
            return StubBackend.obj("id", id, "name", "All courses bundle", "price", price, "finalPrice", price - price * 2 / 5, "discount", price * 2 / 5);
        }
        Map<String, Object> c = course(b, id);
        int price = c == null ? 0 : (Integer) c.get("price");
        return c == null ? null : StubBackend.obj("id", id, "name", c.get("name"), "price", price, "finalPrice", price - (price + 2) / 5, "discount", (price + 2) / 5,
                "tag", StubBackend.obj("text", c.get("tag"), "color", "#FFFFFF", "bgColor", "#FF5454", "bgTriangleColor", "#B71C1C"));
    }

    /** The bundle recommended with a course: the other courses (a section of course keys) or the value pack (the same section of value keys). */
    private static StubBackend.Reply bundleRecommendation(StubBackend b, String courseId) {
        Map<String, Object> asked = courseId.matches("\\d+") ? course(b, Integer.parseInt(courseId)) : null;
        if (asked == null) return StubBackend.error(404, "No such course");
        List<Object> others = new ArrayList<>();
        for (Map<String, Object> c : b.courses) if (c != asked) others.add(bundleKey(b, (Integer) c.get("id")));
        return StubBackend.ok(StubBackend.obj("heading", StubBackend.obj("text", "Bought together with " + asked.get("name"), "emblem", StubBackend.obj("text", "Save more")),
                "divisionEmblem", StubBackend.obj("text", "OR"), "keys", List.of(others), "value", List.of(List.of(bundleKey(b, BUNDLE_PACK_ID)))));
    }

    /** The cart of the courses picked (courseList): a price row for each and their total, in bold under a solid line. */
    private static StubBackend.Reply bundleCart(StubBackend b, Map<?, ?> body) {
        List<Object> rows = new ArrayList<>();
        int total = 0;
        for (Object id : (List<?>) body.get("courseList")) {
            Map<String, Object> key = bundleKey(b, ((Number) id).intValue());
            if (key == null) return StubBackend.error(404, "No such course: " + id);
            total += (Integer) key.get("finalPrice");
            rows.add(StubBackend.obj("label", key.get("name"), "value", String.valueOf(key.get("finalPrice")), "fontSize", "medium"));
        }
        if (!rows.isEmpty()) rows.add(StubBackend.obj("label", "Total", "value", String.valueOf(total), "fontWeight", "bold", "line", "solid"));
        return StubBackend.ok(StubBackend.obj("priceDetails", rows));
    }
}
