// The study-material area's endpoints of the stub backend (chapters, resources, content updates,
// watch reporting), working on data kept here in memory, one set per backend.
package stubs.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static stubs.backend.StubBackend.obj;

public class StudyRoutes {

    /** One backend's study data. */
    public static class State {
        /** The watch activity reported, in order: userId, courseId, contentId, activityType, duration ... */
        public final List<Map<String, Object>> watched = Collections.synchronizedList(new ArrayList<>());
        /** The device checks reported (userId, error code and message, or the attestation token). */
        public final List<Map<String, Object>> deviceChecks = Collections.synchronizedList(new ArrayList<>());
        /** Resource folders and videos: free ones have no batchCode; parentId/folderId 0 is the top. */
        public final List<Map<String, Object>> folders = Collections.synchronizedList(new ArrayList<>(List.of(
                obj("id", 601, "name", "Algebra notes", "parentId", 0, "tags", List.of(obj("id", 1, "name", "Maths")), "createdAt", 1),
                obj("id", 602, "name", "Geometry", "parentId", 0, "tags", List.of(), "createdAt", 2),
                obj("id", 611, "name", "Chapter 1", "parentId", 0, "batchCode", "B10MATH", "tags", List.of(), "createdAt", 3))));
        public final List<Map<String, Object>> videos = Collections.synchronizedList(new ArrayList<>(List.of(
                obj("id", 701, "title", "Intro to algebra", "type", "youtube-hosted", "key", "yt701", "folderId", 0, "isHidden", 0, "duration", "00:12:30", "createdAt", 4),
                obj("id", 702, "title", "Linear equations", "type", "youtube-hosted", "key", "yt702", "folderId", 601, "isHidden", 0, "createdAt", 5),
                obj("id", 711, "title", "Lecture 1", "type", "youtube-hosted", "key", "yt711", "folderId", 0, "batchCode", "B10MATH", "isHidden", 0, "createdAt", 6))));
        final List<Map<String, Object>> tags = Collections.synchronizedList(new ArrayList<>(List.of(obj("id", 1, "name", "Maths"), obj("id", 2, "name", "Revision"))));
        /** Each course's content updates, and the users who have acknowledged them. */
        public final Map<Integer, List<Map<String, Object>>> updates = Map.of(
                501, List.of(obj("id", 901, "name", "Quadratic equations", "contentType", 1, "videoType", "youtube-hosted", "url", "https://youtu.be/qe901abc"),
                        obj("id", 902, "name", "Formula sheet", "contentType", 2, "url", "https://files.example/formulas.pdf")));
        public final Map<Integer, List<Object>> acknowledged = new java.util.concurrent.ConcurrentHashMap<>();
        /** Study-material files, in the same folders as the resources; and each batch's external study-material link. */
        public final List<Map<String, Object>> files = Collections.synchronizedList(new ArrayList<>(List.of(
                obj("id", 801, "fileName", "Formula sheet.pdf", "format", "pdf", "url", "https://files.example/801.pdf", "folderId", 0, "createdAt", 7),
                obj("id", 802, "fileName", "Worksheet 1.pdf", "format", "pdf", "url", "https://files.example/802.pdf", "folderId", 601, "createdAt", 8))));
        public final Map<String, String> studyMaterialLinks = new java.util.concurrent.ConcurrentHashMap<>();
        int nextFileId = 900;
        /** Upload keys handed out with a signed URL, and those whose bytes have arrived. */
        public final List<String> signedUploads = Collections.synchronizedList(new ArrayList<>()), uploaded = Collections.synchronizedList(new ArrayList<>());
    }

    private static final Map<StubBackend, State> states = Collections.synchronizedMap(new WeakHashMap<>());

    public static State state(StubBackend b) {
        return states.computeIfAbsent(b, k -> new State());
    }

    // subject id -> its chapters
    static final Map<Integer, List<Map<String, Object>>> chapters = Map.of(
            1, List.of(obj("id", 11, "name", "Real numbers"), obj("id", 12, "name", "Polynomials")));

    static StubBackend.Reply route(StubBackend b, String call, String[] part, Map<String, String> query, Map<?, ?> body, String token) {
        State s = state(b);
        switch (call) {
            case "GET v2/tests/chapters":
                return b.withUser(token, u -> {
                    List<Map<String, Object>> list = chapters.get(Integer.parseInt(query.getOrDefault("subjectId", "0")));
                    return StubBackend.ok(obj("list", list == null ? new ArrayList<>() : list));
                });
            case "POST v2/course/content/updateSubscriberActivity":
                return b.withUser(token, u -> {
                    Object courseId = body.get("courseId");
                    if (!(courseId instanceof Number) || b.courses.stream().noneMatch(c -> c.get("id").equals(((Number) courseId).intValue())))
                        return StubBackend.error(404, "No such course");
                    s.watched.add(obj("userId", u.get("id"), "courseId", ((Number) courseId).intValue(), "contentId", body.get("contentId"),
                            "contentType", body.get("contentType"), "activityType", body.get("activityType"), "sourceType", body.get("sourceType"),
                            "duration", body.get("duration"), "lastSeek", body.get("lastSeek")));
                    return StubBackend.ok(obj("saved", true));
                });
        }
        // content updates of a course: listed until the user acknowledges them
        if (call.startsWith("GET v2/course/content/updates/get/") && part.length == 6)
            return b.withUser(token, u -> {
                int course = Integer.parseInt(part[5]);
                List<Map<String, Object>> all = s.updates.getOrDefault(course, List.of());
                boolean seen = s.acknowledged.getOrDefault(course, List.of()).contains(u.get("id"));
                List<Map<String, Object>> unseen = seen ? List.of() : all;
                int offset = Integer.parseInt(query.getOrDefault("offset", "0")), limit = Integer.parseInt(query.getOrDefault("limit", "20"));
                long videos = unseen.stream().filter(c -> c.get("contentType").equals(1)).count();
                return StubBackend.ok(obj("contentUpdates", unseen.subList(Math.min(offset, unseen.size()), Math.min(offset + limit, unseen.size())),
                        "metaData", obj("lastModified", "2026-12-01T10:00:00.000Z", "resources", obj("videos", videos, "files", unseen.size() - videos, "tests", 0))));
            });
        if (call.startsWith("POST v2/course/content/updates/accept/") && part.length == 6)
            return b.withUser(token, u -> {
                int course = Integer.parseInt(part[5]);
                if (!s.updates.containsKey(course)) return StubBackend.error(404, "No such course");
                s.acknowledged.computeIfAbsent(course, k -> Collections.synchronizedList(new ArrayList<>())).add(u.get("id"));
                return StubBackend.ok(obj("accepted", true));
            });
        if (call.startsWith("GET v2/tests/") && part.length == 4 && part[3].equals("access"))
            // open to the subscribers of the course asked about
            return b.withUser(token, u -> b.tests.subscriptions.contains(u.get("id") + ":" + query.get("courseId"))
                    ? StubBackend.ok(obj("access", 1)) : StubBackend.error(403, "No access to this test"));
        // resources: lists, rename, hide, delete, of the free ones (no batch) and of a batch's
        if (call.startsWith("POST v2/videos/folder/") && part.length == 4)
            return b.withUser(token, u -> list(s, null, Integer.parseInt(part[3]), body, true));
        if ((call.startsWith("POST v2/resourcesV2/") || call.startsWith("POST v2/students/resources/")) && part.length >= 4) {
            String code = part[part.length - 2];
            int parent = Integer.parseInt(part[part.length - 1]);
            return b.withUser(token, u -> batchOf(b, u, code) ? list(s, code, parent, body, StubBackend.type(u) == StubBackend.TUTOR) : StubBackend.error(403, "Not in this batch"));
        }
        // a YouTube resource's status: known when a video carries that key
        if (call.startsWith("GET v3/resource/video/status/") && part.length == 5)
            return b.withUser(token, u -> s.videos.stream().anyMatch(v -> part[4].equals(v.get("key")))
                    ? StubBackend.ok(obj("youtubeKey", part[4])) : StubBackend.error(404, "No such video"));
        // the YouTube player's watch time, and the device checks it runs
        if (call.equals("POST v2/users/youtube/subscriberActivity"))
            return b.withUser(token, u -> {
                // the app's body is an org.json object, which Gson sends as its field nameValuePairs
                Map<?, ?> v = body.get("nameValuePairs") instanceof Map<?, ?> m ? m : body;
                s.watched.add(obj("userId", u.get("id"), "videoId", v.get("videoId"), "source", v.get("source"),
                        "sourceId", v.get("sourceId"), "duration", v.get("duration")));
                return StubBackend.ok(obj("saved", true));
            });
        if (call.equals("POST v3/verifyDevice"))
            return b.withUser(token, u -> {
                Map<?, ?> error = body.get("error") instanceof Map<?, ?> e ? e : Map.of();
                s.deviceChecks.add(obj("userId", body.get("userId"), "token", body.get("token"), "code", error.get("code"), "message", error.get("message")));
                return StubBackend.ok(obj());
            });
        if (call.equals("GET v2/tags"))
            return b.withUser(token, u -> StubBackend.ok(obj("list", s.tags)));
        if (call.equals("POST v2/tags"))
            return b.withUser(token, u -> tutorOnly(u, () -> {
                String name = body.get("name") == null ? "" : body.get("name").toString().trim();
                if (name.isEmpty()) return StubBackend.error(400, "No name given");
                synchronized (s.tags) {
                    if (s.tags.stream().anyMatch(t -> name.equalsIgnoreCase(t.get("name").toString()))) return StubBackend.error(409, "This tag already exists");
                    Map<String, Object> tag = obj("id", ++s.nextFileId, "name", name);
                    s.tags.add(tag);
                    return StubBackend.ok(obj("tag", tag));
                }
            }));
        if (call.equals("DELETE v2/videos"))
            return b.withUser(token, u -> tutorOnly(u, () -> removeAll(s.videos, null, ids(body, "videosIdColl"))));
        if (call.startsWith("PATCH v2/videos/") && part.length == 3)
            return b.withUser(token, u -> tutorOnly(u, () -> update(s.videos, null, Integer.parseInt(part[2]), "title", body.get("title"))));
        if (call.equals("DELETE v2/videos/folders"))
            return b.withUser(token, u -> tutorOnly(u, () -> deleteFolders(s, null, ids(body, "folderIdColl"))));
        if (call.startsWith("DELETE v2/resources/") && part.length == 3)
            return b.withUser(token, u -> tutorOnly(u, () -> deleteFolders(s, part[2], ids(body, "folderIdColl"))));
        if (call.startsWith("DELETE batches/") && part.length == 4 && part[2].equals("resources"))
            return b.withUser(token, u -> tutorOnly(u, () -> removeAll(s.videos, part[1], List.of(Integer.parseInt(part[3])))));
        if (call.startsWith("PATCH batches/") && part.length == 4 && part[2].equals("resources"))
            return b.withUser(token, u -> tutorOnly(u, () -> update(s.videos, part[1], Integer.parseInt(part[3]), "isHidden", ((Number) body.get("isHidden")).intValue())));
        // study material: folders and files, their paging, search, sort and tags; upload, rename, delete; a batch's link
        if (call.startsWith("POST v2/folder/") && part.length == 3)
            return b.withUser(token, u -> materials(b, s, Integer.parseInt(part[2]), body));
        if (call.equals("POST v2/attachments") || call.equals("POST v2/documents"))
            return b.withUser(token, u -> tutorOnly(u, () -> {
                Object list = body.get(call.endsWith("attachments") ? "attachments" : "documents");
                if (!(list instanceof List) || ((List<?>) list).isEmpty()) return StubBackend.error(400, "No files given");
                for (Object o : (List<?>) list) {
                    Map<?, ?> f = (Map<?, ?>) o;
                    s.files.add(obj("id", ++s.nextFileId, "fileName", f.get("fileName"), "format", f.get("format"), "url", f.get("url"),
                            "folderId", ((Number) body.get("folderId")).intValue(), "createdAt", 100 + s.nextFileId));
                }
                return StubBackend.ok(obj("added", ((List<?>) list).size()));
            }));
        if (call.equals("DELETE v2/attachments") || call.equals("DELETE v2/documents"))
            return b.withUser(token, u -> tutorOnly(u, () -> removeAll(s.files, null, ids(body, call.endsWith("attachments") ? "attachmentsIdColl" : "documentsIdColl"))));
        if (call.startsWith("POST v2/folder/file/") && part.length == 4)
            return b.withUser(token, u -> tutorOnly(u, () -> update(s.files, null, Integer.parseInt(part[3]), "fileName", body.get("name"))));
        if (call.equals("DELETE v2/folders"))
            return b.withUser(token, u -> tutorOnly(u, () -> {
                List<Integer> ids = ids(body, "folderIdColl");
                s.files.removeIf(f -> ids.contains((Integer) f.get("folderId")));
                return deleteFolders(s, null, ids);
            }));
        if (call.startsWith("POST v2/batches/") && part.length == 4 && part[3].equals("study-material"))
            return b.withUser(token, u -> tutorOnly(u, () -> {
                Object url = body.get("batchStudyMaterialUrl");
                if (url == null || url.toString().isEmpty()) s.studyMaterialLinks.remove(part[2]); else s.studyMaterialLinks.put(part[2], url.toString());
                return StubBackend.ok(obj("batchStudyMaterialUrl", url));
            }));
        if (call.equals("POST v2/users/getS3SignedUrl"))
            return b.withUser(token, u -> {
                if (body.get("fileName") == null) return StubBackend.error(400, "No file name given");
                String key = (++s.nextFileId) + "-" + body.get("fileName").toString().replaceAll("[^A-Za-z0-9._-]", "_");
                s.signedUploads.add(key);
                return StubBackend.reply(obj("status", 200, "signedUrl", "uploads/" + key, "url", "https://files.example/uploads/" + key));
            });
        if (call.startsWith("PUT uploads/") && part.length == 2) {
            if (!s.signedUploads.contains(part[1])) return StubBackend.error(403, "Not a signed upload");
            s.uploaded.add(part[1]);
            return StubBackend.ok(obj("key", part[1]));
        }
        // new folders (a batch's, the free resources', the study material's) and videos; a folder's new name
        if (call.startsWith("POST v2/resources/") && part.length == 3)
            return b.withUser(token, u -> !batchOf(b, u, part[2]) ? StubBackend.error(403, "Not in this batch") : tutorOnly(u, () -> addFolder(s, part[2], body)));
        if (call.equals("POST v2/videos/folders") || (call.startsWith("POST v2/folders/") && part.length == 3))
            return b.withUser(token, u -> tutorOnly(u, () -> addFolder(s, null, body)));
        if (call.startsWith("PATCH v2/folders/") && part.length == 3)
            return b.withUser(token, u -> tutorOnly(u, () -> update(s.folders, "*", Integer.parseInt(part[2]), "name", body.get("name"))));
        if (call.equals("POST v2/videos"))
            return b.withUser(token, u -> tutorOnly(u, () -> {
                Object code = body.get("batchCode");
                if (code != null && !batchOf(b, u, code.toString())) return StubBackend.error(403, "Not in this batch");
                if (body.get("title") == null || body.get("key") == null) return StubBackend.error(400, "No title or video given");
                int id = ++s.nextFileId;
                Map<String, Object> video = obj("id", id, "title", body.get("title"), "type", body.get("type"), "key", body.get("key"), "url", body.get("url"),
                        "folderId", ((Number) body.get("folderId")).intValue(), "isHidden", 0, "createdAt", 100 + id);
                if (code != null) video.put("batchCode", code);
                s.videos.add(video);
                return StubBackend.ok(obj("id", id));
            }));
        if (call.startsWith("POST v2/resource/") && part.length == 3)
            return b.withUser(token, u -> tutorOnly(u, () -> update(s.videos, "*", Integer.parseInt(part[2]), "title", body.get("name"))));
        return null;
    }

    private static boolean batchOf(StubBackend b, Map<String, Object> u, String code) {
        for (Map<String, Object> batch : b.batches) {
            if (!code.equals(batch.get("code"))) continue;
            return u.get("id").equals(batch.get("tutorUserId")) || ((List<?>) batch.get("studentUserIds")).contains(u.get("id"));
        }
        return false;
    }

    private static StubBackend.Reply tutorOnly(Map<String, Object> u, java.util.function.Supplier<StubBackend.Reply> work) {
        return StubBackend.type(u) == StubBackend.TUTOR ? work.get() : StubBackend.error(403, "Only a tutor can change resources");
    }

    private static boolean inScope(Map<String, Object> item, String batchCode) {
        return "*".equals(batchCode) || java.util.Objects.equals(item.get("batchCode"), batchCode);
    }

    /** One page of a folder: its folders, then its videos, searched, sorted, with the totals. */
    private static StubBackend.Reply list(State s, String batchCode, int parent, Map<?, ?> body, boolean withHidden) {
        String search = body.get("search") == null ? "" : body.get("search").toString().toLowerCase();
        String sortBy = body.get("sortBy") == null ? "createdAt" : body.get("sortBy").toString();
        String tags = body.get("tags") == null ? "" : body.get("tags").toString();
        Comparator<Map<String, Object>> order = sortBy.equals("createdAt")
                ? Comparator.comparing(m -> -((Number) m.get("createdAt")).intValue())
                : Comparator.comparing(m -> String.valueOf(m.getOrDefault("name", m.get("title"))).toLowerCase());
        List<Map<String, Object>> folders = new ArrayList<>(), videos = new ArrayList<>();
        synchronized (s.folders) {
            for (Map<String, Object> f : s.folders)
                if (inScope(f, batchCode) && f.get("parentId").equals(parent) && f.get("name").toString().toLowerCase().contains(search) && tagged(f, tags)) folders.add(f);
        }
        synchronized (s.videos) {
            for (Map<String, Object> v : s.videos)
                if (inScope(v, batchCode) && v.get("folderId").equals(parent) && (withHidden || v.get("isHidden").equals(0))
                        && v.get("title").toString().toLowerCase().contains(search) && tagged(v, tags)) videos.add(v);
        }
        folders.sort(order);
        videos.sort(order);
        List<Map<String, Object>> all = new ArrayList<>(folders);
        all.addAll(videos);
        int offset = body.get("offset") == null ? 0 : ((Number) body.get("offset")).intValue();
        int limit = body.get("limit") == null ? 20 : ((Number) body.get("limit")).intValue();
        List<Map<String, Object>> page = all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size()));
        List<Object> pageFolders = new ArrayList<>(), pageVideos = new ArrayList<>();
        for (Map<String, Object> item : page) (item.containsKey("name") ? pageFolders : pageVideos).add(item);
        return StubBackend.ok(obj("folders", pageFolders, "videos", pageVideos, "foldersCount", folders.size(), "videoCount", videos.size()));
    }

    /** With no tag ids asked for, every item; else those that carry one of them (ids joined by commas). */
    private static boolean tagged(Map<String, Object> item, String tags) {
        if (tags.isEmpty()) return true;
        List<String> wanted = List.of(tags.split(","));
        return item.get("tags") instanceof List<?> l && l.stream().anyMatch(t -> wanted.contains(String.valueOf(((Map<?, ?>) t).get("id"))));
    }

    /** One page of a study-material folder: its folders, then its files, searched, tag-filtered and sorted, with the totals. */
    private static StubBackend.Reply materials(StubBackend b, State s, int parent, Map<?, ?> body) {
        String search = body.get("search") == null ? "" : body.get("search").toString().toLowerCase();
        String tags = body.get("tags") == null ? "" : body.get("tags").toString();
        boolean byName = "name".equals(body.get("sortBy")) || "title".equals(body.get("sortBy"));
        Comparator<Map<String, Object>> order = byName
                ? Comparator.comparing(m -> String.valueOf(m.getOrDefault("name", m.get("fileName"))).toLowerCase())
                : Comparator.comparing(m -> -((Number) m.get("createdAt")).intValue());
        List<Map<String, Object>> folders = new ArrayList<>(), files = new ArrayList<>();
        synchronized (s.folders) {
            for (Map<String, Object> f : s.folders)
                if (f.get("batchCode") == null && f.get("parentId").equals(parent) && f.get("name").toString().toLowerCase().contains(search)
                        && (tags.isEmpty() || ((List<?>) f.get("tags")).stream().anyMatch(t -> List.of(tags.split(",")).contains(String.valueOf(((Map<?, ?>) t).get("id"))))))
                    folders.add(f);
        }
        synchronized (s.files) {
            for (Map<String, Object> f : s.files)
                if (f.get("folderId").equals(parent) && tags.isEmpty() && f.get("fileName").toString().toLowerCase().contains(search)) files.add(f);
        }
        folders.sort(order);
        files.sort(order);
        List<Map<String, Object>> all = new ArrayList<>(folders);
        all.addAll(files);
        int offset = body.get("offset") == null ? 0 : ((Number) body.get("offset")).intValue();
        int limit = body.get("limit") == null ? 20 : ((Number) body.get("limit")).intValue();
        List<Object> pageFolders = new ArrayList<>(), pageFiles = new ArrayList<>();
        for (Map<String, Object> item : all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())))
            (item.containsKey("name") ? pageFolders : pageFiles).add(item);
        Object batchId = body.get("batchId");
        String link = null;
        for (Map<String, Object> batch : b.batches)
            if (batchId instanceof Number && batch.get("id").equals(((Number) batchId).intValue())) link = s.studyMaterialLinks.get(String.valueOf(batch.get("code")));
        return StubBackend.ok(obj("folders", pageFolders, "attachments", pageFiles, "foldersCount", folders.size(), "attachmentsCount", files.size(),
                "studyMaterialUrl", link == null ? null : obj("batchStudyMaterialUrl", link, "name", "Study material link")));
    }

    /** A new folder named in the body, in its parentId, with the tags of its tagIds. */
    private static StubBackend.Reply addFolder(State s, String batchCode, Map<?, ?> body) {
        if (body.get("name") == null || body.get("name").toString().isBlank()) return StubBackend.error(400, "No name given");
        List<Integer> tagIds = ids(body, "tagIds");
        List<Object> tags = new ArrayList<>();
        for (Map<String, Object> t : s.tags) if (tagIds.contains((Integer) t.get("id"))) tags.add(t);
        int id = ++s.nextFileId;
        Map<String, Object> folder = obj("id", id, "name", body.get("name"), "parentId", body.get("parentId") == null ? 0 : ((Number) body.get("parentId")).intValue(),
                "tags", tags, "createdAt", 100 + id);
        if (batchCode != null) folder.put("batchCode", batchCode);
        s.folders.add(folder);
        return StubBackend.ok(obj("id", id));
    }

    private static List<Integer> ids(Map<?, ?> body, String key) {
        List<Integer> ids = new ArrayList<>();
        if (body.get(key) instanceof List) for (Object id : (List<?>) body.get(key)) ids.add(((Number) id).intValue());
        return ids;
    }

    private static StubBackend.Reply removeAll(List<Map<String, Object>> items, String batchCode, List<Integer> ids) {
        boolean removed = items.removeIf(m -> inScope(m, batchCode) && ids.contains((Integer) m.get("id")));
        return removed ? StubBackend.ok(obj("deleted", ids)) : StubBackend.error(404, "Nothing to delete");
    }

    private static StubBackend.Reply update(List<Map<String, Object>> items, String batchCode, int id, String key, Object value) {
        if (value == null || value.toString().isBlank()) return StubBackend.error(400, "No " + key + " given");
        synchronized (items) {
            for (Map<String, Object> m : items) {
                if (inScope(m, batchCode) && m.get("id").equals(id)) {
                    m.put(key, value);
                    return StubBackend.reply(obj("status", 200, "message", "Updated", "data", m));
                }
            }
        }
        return StubBackend.error(404, "No such resource");
    }

    /** Deletes the folders and everything in them. */
    private static StubBackend.Reply deleteFolders(State s, String batchCode, List<Integer> ids) {
        List<Integer> gone = new ArrayList<>(ids);
        for (int i = 0; i < gone.size(); i++) {
            int id = gone.get(i);
            synchronized (s.folders) {
                for (Map<String, Object> f : s.folders) if (f.get("parentId").equals(id) && !gone.contains((Integer) f.get("id"))) gone.add((Integer) f.get("id"));
            }
        }
        s.videos.removeIf(v -> gone.contains((Integer) v.get("folderId")) && inScope(v, batchCode));
        return removeAll(s.folders, batchCode, ids);
    }
}
