// Stand-in backend routes for the tip-off feed and detail: pages of a tip-off list catalog's published tip-offs,
// newest first, and one tip-off with its components, from the store's "tipoffs".
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class TipOffFeedRoutes {
    private static final String TIPOFF_LIST = "32";

    static Object route(BackendServer s, String path, Map<String, String> q, String base) {
        String id = q.getOrDefault(path.equals("/api/article/list") ? "catalog_id" : "id", "");
        if (path.equals("/api/article/list") && catalogName(s, id) != null) {
            JSONArray all = s.where("tipoffs", o -> id.equals(o.getString("catalogId")) && o.getIntValue("status") == 2);
            all.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("id"), ((JSONObject) a).getLongValue("id")));
            int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
            int perPage = Math.max(1, Integer.parseInt(q.getOrDefault("perpage", "20")));
            JSONArray meta = new JSONArray();
            for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
                meta.add(tipOff(s, all.getJSONObject(i), base));
            }
            JSONObject paging = new JSONObject().fluentPut("currentPage", page).fluentPut("lastPage", Math.max(1, (all.size() + perPage - 1) / perPage));
            return BackendServer.ok(new JSONObject().fluentPut("meta", meta).fluentPut("paging", paging));
        }
        if (path.equals("/api/tipoff/detail")) {
            JSONArray found = s.where("tipoffs", o -> id.equals(o.getString("id")));
            if (found.isEmpty()) {
                return BackendServer.fail("no such tip-off: " + id);
            }
            return BackendServer.ok(new JSONObject().fluentPut("meta", tipOff(s, found.getJSONObject(0), base))
                    .fluentPut("components", strings(found.getJSONObject(0).getJSONArray("components"))));
        }
        return null;
    }

    /** The name of the tip-off list catalog (a navigate or a child catalog) with this id, or null. */
    private static String catalogName(BackendServer s, String catalogId) {
        for (Object navigate : s.config().getJSONArray("navigates")) {
            if (catalogId.equals(((JSONObject) navigate).getString("id")) && TIPOFF_LIST.equals(((JSONObject) navigate).getString("category"))) {
                return ((JSONObject) navigate).getString("name");
            }
        }
        JSONArray found = s.where("catalogs", o -> catalogId.equals(o.getString("catid")) && TIPOFF_LIST.equals(o.getString("catalog_type")));
        return found.isEmpty() ? null : found.getJSONObject(0).getString("catname");
    }

    /** The app reads each video of a tip-off as a JSON string, so videos are sent as strings. */
    private static JSONObject tipOff(BackendServer s, JSONObject stored, String base) {
        JSONObject tipOff = (JSONObject) BackendServer.abs(stored, base);
        tipOff.remove("components");
        tipOff.put("catalogName", catalogName(s, stored.getString("catalogId")));
        tipOff.put("video", strings(tipOff.getJSONArray("video")));
        return tipOff;
    }

    private static JSONArray strings(JSONArray items) {
        JSONArray out = new JSONArray();
        for (int i = 0; items != null && i < items.size(); i++) {
            out.add(items.get(i) instanceof String ? items.get(i) : JSON.toJSONString(items.get(i)));
        }
        return out;
    }
}
