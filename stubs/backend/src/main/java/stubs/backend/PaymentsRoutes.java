// The stub backend's endpoints of the payments, fees and store screens (see StubBackend).
package stubs.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PaymentsRoutes {

    /** The graph query that the Store tab's deeplink carries (paramOne) and the store sends for its tabs. */
    static final String STORE_TABS_QUERY = "storeTabs";

    static StubBackend.Reply route(StubBackend b, String call, String[] part, Map<String, String> query, Map<?, ?> body, String token) {
        if (call.equals("POST cams/graph-api") && STORE_TABS_QUERY.equals(body.get("query"))) {
            Object variables = body.get("variables");
            Object graphToken = variables instanceof Map ? ((Map<?, ?>) variables).get("token") : null;
            return b.withUser(graphToken instanceof String ? (String) graphToken : null, u -> StubBackend.ok(storeTabs(u)));
        }
        return null;
    }

    /** The store's tabs: every user browses all courses; a student also has the courses bought. */
    static List<Object> storeTabs(Map<String, Object> u) {
        List<Object> tabs = new ArrayList<>();
        tabs.add(StubBackend.obj("name", "All courses", "query", "storeCourses", "showSearch", true, "tabCategoryId", "1"));
        if (StubBackend.type(u) == StubBackend.STUDENT)
            tabs.add(StubBackend.obj("name", "My courses", "query", "purchasedCourses", "showSearch", false, "tabCategoryId", "2"));
        return tabs;
    }
}
