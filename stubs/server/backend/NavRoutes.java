// Stand-in for the app's backend: the navigation's special effects, a navigate's special-effect articles page by page.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class NavRoutes {
    private NavRoutes() {
    }

    static Object route(BackendServer s, String path, Map<String, String> q, String base) {
        if (!"/api/special/effect".equals(path)) {
            return null;
        }
        JSONArray articles = s.store().getJSONObject("special_effects").getJSONArray(q.get("nid"));
        int perPage = Integer.parseInt(q.getOrDefault("perpage", "20"));
        int from = (Integer.parseInt(q.getOrDefault("page", "1")) - 1) * perPage;
        JSONArray page = new JSONArray();
        for (int i = Math.max(from, 0); articles != null && i < articles.size() && i < from + perPage; i++) {
            page.add(articles.get(i));
        }
        return BackendServer.ok(new JSONObject().fluentPut("meta", BackendServer.abs(page, base)));
    }
}
