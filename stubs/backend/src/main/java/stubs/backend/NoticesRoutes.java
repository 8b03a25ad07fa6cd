// The stub backend's notices, notifications and messaging endpoints: notice history of a batch (type 1) or a
// course (type 2) with a tutor's accept or reject, notification recipients by type, a user's notifications,
// SMS length, a tutor's broadcast (it becomes a notification of each recipient) and an enquiry's SMS.
package stubs.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static stubs.backend.StubBackend.*;

final class NoticesRoutes {

    private static final Map<StubBackend, NoticesRoutes> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    // status: 1 accepted, 0 waiting for a tutor's answer, 2 rejected
    private final List<Map<String, Object>> notices = new ArrayList<>(List.of(
            obj("id", 301, "type", 1, "entityId", 201, "status", 1, "tutorName", "Asha Tutor", "time", "2026-12-01T09:00:00.000Z", "description", "Test on Friday"),
            obj("id", 302, "type", 1, "entityId", 201, "status", 0, "tutorName", "Asha Tutor", "time", "2026-12-02T09:00:00.000Z", "description", "Bring the algebra workbook"),
            obj("id", 303, "type", 2, "entityId", 501, "status", 1, "tutorName", "Asha Tutor", "time", "2026-12-03T09:00:00.000Z", "description", "New chapter added")));
    private final List<Map<String, Object>> notifications = new ArrayList<>(List.of(
            obj("id", "n1", "userId", 2, "title", "Homework due tomorrow", "isRead", false),
            obj("id", "n2", "userId", 2, "title", "Class moved to 5 pm", "isRead", false)));
    private int nextNotification = 3;
    final List<Map<String, Object>> enquirySms = new ArrayList<>();

    static Reply route(StubBackend b, String call, String[] part, Map<String, String> query, Map<?, ?> body, String token) {
        NoticesRoutes d = DATA.computeIfAbsent(b, k -> new NoticesRoutes());
        synchronized (d) {
            if (call.equals("GET v1/announcement/get")) return b.withUser(token, u -> d.history(u, query));
            if (call.equals("POST v1/announcement/update")) return b.withUser(token, u -> d.answer(u, body));
            if (call.equals("GET v2/notifications/receivers/data")) return b.withUser(token, u -> d.recipients(b, u, query.get("type")));
            if (call.equals("GET v2/notifications")) return b.withUser(token, u -> d.list(u, query));
            if (call.equals("PUT v2/notifications")) return b.withUser(token, u -> d.markRead(u, null));
            if (call.startsWith("PUT v2/notifications/") && part.length == 3) return b.withUser(token, u -> d.markRead(u, part[2]));
            if (call.equals("POST v3/utilities/sms_length")) return b.withUser(token, u -> smsLength(body));
            if (call.equals("POST tutor/broadcast")) return b.withUser(token, u -> d.broadcast(u, body));
            if (call.startsWith("POST v2/enquiry/") && part.length == 4 && part[3].equals("message"))
                return b.withUser(token, u -> d.enquirySms(u, part[2], body));
        }
        return null;
    }

    /** A page of the notices of one batch or course, newest first; only tutors see the unanswered and rejected ones. */
    private Reply history(Map<String, Object> u, Map<String, String> q) {
        int limit = Integer.parseInt(q.getOrDefault("limit", "10")), offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        String search = q.getOrDefault("search", "").toLowerCase();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> n : notices)
            if (String.valueOf(n.get("type")).equals(q.get("type")) && String.valueOf(n.get("entityId")).equals(q.get("entityId"))
                    && ((String) n.get("description")).toLowerCase().contains(search)
                    && (type(u) == TUTOR || n.get("status").equals(1)))
                found.add(0, n);
        return ok(obj("announcementData", found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))));
    }

    /** A tutor accepts (accept 1) or rejects (2) a waiting notice, or deletes one (toDelete 1). */
    private Reply answer(Map<String, Object> u, Map<?, ?> body) {
        if (type(u) != TUTOR) return error(403, "Only a tutor can answer a notice");
        Map<String, Object> n = find(notices, number(body.get("announcementId")));
        if (n == null) return error(404, "No such notice");
        if (number(body.get("toDelete")) == 1) notices.remove(n);
        else if (number(body.get("accept")) == 1 || number(body.get("accept")) == 2) n.put("status", number(body.get("accept")));
        else return error(400, "accept must be 1 or 2");
        return ok(obj("id", n.get("id")));
    }

    /** The people a notification can go to, by type: students, parents or batches. */
    private Reply recipients(StubBackend b, Map<String, Object> u, String type) {
        List<Object> list = new ArrayList<>();
        if ("BATCH".equalsIgnoreCase(type)) {
            for (Map<String, Object> batch : b.batches) list.add(obj("id", batch.get("id"), "name", batch.get("name")));
        } else if ("STUDENT".equalsIgnoreCase(type) || "PARENT".equalsIgnoreCase(type)) {
            int wanted = "STUDENT".equalsIgnoreCase(type) ? STUDENT : PARENT;
            for (Map<String, Object> p : b.users) if (type(p) == wanted) list.add(obj("id", p.get("id"), "name", p.get("name")));
        } else return error(400, "Unknown recipient type: " + type);
        return ok(obj("type", type, "receivers", list));
    }

    /** A page of the user's (a parent asks with the child's studentId) notifications, newest first. */
    private Reply list(Map<String, Object> u, Map<String, String> q) {
        int limit = Integer.parseInt(q.getOrDefault("limit", "20")), offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        Object owner = q.containsKey("studentId") ? Integer.valueOf(q.get("studentId")) : u.get("id");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> n : notifications) if (n.get("userId").equals(owner)) mine.add(0, n);
        return ok(obj("notificationResponseList", mine.subList(Math.min(offset, mine.size()), Math.min(offset + limit, mine.size())),
                "unreadCount", mine.stream().filter(n -> !(Boolean) n.get("isRead")).count()));
    }

    /** Marks one of the user's notifications read, or all of them (id null). */
    private Reply markRead(Map<String, Object> u, String id) {
        boolean any = false;
        for (Map<String, Object> n : notifications)
            if (n.get("userId").equals(u.get("id")) && (id == null || n.get("id").equals(id))) { n.put("isRead", true); any = true; }
        return any || id == null ? ok(null) : error(404, "No such notification");
    }

    /** Length and number of SMS parts (160 characters each) of a message. */
    private static Reply smsLength(Map<?, ?> body) {
        String message = body.get("message") instanceof String ? (String) body.get("message") : "";
        if (message.isEmpty()) return error(400, "The message is empty");
        return ok(obj("length", message.length(), "smsCount", (message.length() + 159) / 160, "type", body.get("type")));
    }

    /** A tutor's message to users: each recipient gets it as a notification. */
    private Reply broadcast(Map<String, Object> u, Map<?, ?> body) {
        if (type(u) != TUTOR) return error(403, "Only a tutor can broadcast");
        Object text = body.get("messageText") != null ? body.get("messageText") : body.get("attachmentUrl");
        if (!(body.get("recipients") instanceof List<?> to) || to.isEmpty() || text == null) return error(400, "No recipients or no message");
        for (Object r : to)
            notifications.add(obj("id", "n" + nextNotification++, "userId", number(r), "title", text, "isRead", false));
        return ok(obj("sent", to.size()));
    }

    /** An SMS to the mobile number of an enquiry. */
    private Reply enquirySms(Map<String, Object> u, String enquiryId, Map<?, ?> body) {
        if (type(u) != TUTOR) return error(403, "Only a tutor can message an enquiry");
        if (!(body.get("messageText") instanceof String m) || m.isBlank() || !(body.get("mobile") instanceof String mobile) || mobile.isBlank())
            return error(400, "Message and mobile number are needed");
        enquirySms.add(obj("enquiryId", Integer.valueOf(enquiryId), "mobile", mobile, "messageText", m));
        return ok(obj("sent", enquirySms.size()));
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, int id) {
        for (Map<String, Object> m : list) if (m.get("id").equals(id)) return m;
        return null;
    }

    private static int number(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : o instanceof String && ((String) o).matches("-?\\d+") ? Integer.parseInt((String) o) : -1;
    }

    /** The SMS the organisation has sent (to enquiries). */
    static int smsSent(StubBackend b) {
        NoticesRoutes d = DATA.computeIfAbsent(b, k -> new NoticesRoutes());
        synchronized (d) {
            return d.enquirySms.size();
        }
    }
}
