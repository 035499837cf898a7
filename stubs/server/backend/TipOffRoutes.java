// Stand-in for the backend's tip-off endpoints: the catalogs a tip-off is filed under, the form rules of a tip-off
// catalog, the image and video upload servlet, adding a tip-off, and a user's own tip-offs by status.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

import javax.imageio.ImageIO;

final class TipOffRoutes {
    private TipOffRoutes() {
    }

    static Object route(BackendServer s, String path, Map<String, String> q, String base) throws Exception {
        JSONObject store = s.store();
        switch (path) {
            case "/api/revelation/catalogs":
                return store.getString("tenantid").equals(q.get("TenantID"))
                        ? answer("0000", "ok").fluentPut("returnData", new JSONObject().fluentPut("catalog", store.getJSONArray("tipoff_catalogs")))
                        : answer("1001", "unknown tenant");
            case "/api/article/list": {
                JSONObject rules = store.getJSONObject("tipoff_forms").getJSONObject(q.get("catalog_id"));
                return rules == null ? null : new JSONObject().fluentPut("state", true).fluentPut("data", new JSONObject().fluentPut("meta", rules));
            }
            case "/servlet/BlUploadServlet":
                return upload(store, q, base);
            case "/api/revelation/add":
                return add(store, q, base);
            case "/api/tipoff/mine":
                return mine(store, q, base);
            default:
                if (path.startsWith("/upload/")) {
                    String file = store.getJSONObject("uploads").getString(path.substring(8));
                    return file == null ? null : Base64.getDecoder().decode(file);
                }
                return null;
        }
    }

    private static JSONObject answer(String code, String desc) {
        return new JSONObject(true).fluentPut("returnCode", code).fluentPut("returnDesc", desc);
    }

    /** Images come one a request and must be images; videos come together. Each file is kept under /upload/. */
    private static Object upload(JSONObject store, Map<String, String> q, String base) throws Exception {
        boolean video = "video".equals(q.get("type"));
        String[] multipart = q.getOrDefault("multipart", "").split("\n", 2);
        String boundary = "--" + multipart[0].replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        JSONArray files = new JSONArray();
        String tenant = null;
        for (String part : multipart.length < 2 ? new String[0] : multipart[1].split(boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            byte[] body = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (!head.contains("filename=\"")) {
                tenant = "TenantID".equals(name) ? new String(body, StandardCharsets.UTF_8) : tenant;
                continue;
            }
            String filename = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            if (!video && ImageIO.read(new ByteArrayInputStream(body)) == null) {
                return new JSONObject(true).fluentPut("state", 400).fluentPut("message", "not an image: " + filename);
            }
            JSONObject uploads = store.containsKey("uploads") ? store.getJSONObject("uploads") : new JSONObject();
            String key = (uploads.size() + 1) + "-" + filename;
            uploads.put(key, Base64.getEncoder().encodeToString(body));
            store.put("uploads", uploads);
            files.add(new JSONObject(true).fluentPut("url", base + "/upload/" + key).fluentPut("filename", filename));
        }
        String error = !store.getString("tenantid").equals(tenant) ? "unknown tenant" : files.isEmpty() ? "no file" : null;
        if (error != null) {
            return new JSONObject(true).fluentPut("state", video ? (Object) false : 400).fluentPut("message", error);
        }
        return new JSONObject(true).fluentPut("state", video ? (Object) true : 200).fluentPut("message", "ok").fluentPut("data", files);
    }

    /** Stores the tip-off, unreviewed (status 1), under its user, with the uploaded images and videos. */
    private static Object add(JSONObject store, Map<String, String> q, String base) {
        JSONObject catalog = null;
        for (Object c : store.getJSONArray("tipoff_catalogs")) {
            catalog = Objects.equals(((JSONObject) c).getString("id"), q.get("catalogId")) ? (JSONObject) c : catalog;
        }
        if (!store.getString("tenantid").equals(q.get("TenantID")) || catalog == null) {
            return answer("1001", "unknown tenant or catalog");
        }
        if (q.get("userId") == null || q.get("userId").isEmpty()) {
            return answer("1002", "please sign in");
        }
        JSONArray tipoffs = store.getJSONArray("tipoffs");
        long id = 1;
        for (Object t : tipoffs) {
            id = Math.max(id, ((JSONObject) t).getLongValue("id") + 1);
        }
        JSONArray images = new JSONArray();
        JSONArray videos = new JSONArray();
        for (Object r : JSON.parseArray(q.getOrDefault("resources", "[]"))) {
            JSONObject res = (JSONObject) r;
            if (res.getIntValue("type") == 2) {
                String poster = res.getString("poster");
                videos.add(new JSONObject(true).fluentPut("url", res.getString("url"))
                        .fluentPut("poster", poster == null || poster.isEmpty() ? base + "/img/poster-" + id + "-320x180.png" : poster).toJSONString());
            } else {
                images.add(res.getString("url"));
            }
        }
        String content = q.getOrDefault("content", "");
        Date now = new Date();
        JSONObject tipoff = new JSONObject(true).fluentPut("id", id).fluentPut("userId", q.get("userId")).fluentPut("status", 1)
                .fluentPut("catalogId", catalog.getString("id")).fluentPut("catalogName", catalog.getString("name"))
                .fluentPut("title", content).fluentPut("content", content)
                .fluentPut("nickName", q.get("nickname")).fluentPut("realName", q.get("realName")).fluentPut("avatar", q.get("avatar"))
                .fluentPut("phone", q.get("phone")).fluentPut("location", q.get("location"))
                .fluentPut("latitude", q.get("latitude")).fluentPut("longitude", q.get("longitude"))
                .fluentPut("addTime", now.getTime() / 1000).fluentPut("addTime_format", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now))
                .fluentPut("logo", !videos.isEmpty() ? JSON.parseObject(videos.getString(0)).getString("poster") : images.isEmpty() ? "" : images.get(0))
                .fluentPut("logo_type", !videos.isEmpty() ? 5 : images.isEmpty() ? 1 : 2)
                .fluentPut("image", images).fluentPut("video", videos).fluentPut("replyContent", "")
                .fluentPut("commentCount", 0).fluentPut("favorCount", 0).fluentPut("hitCount", 0);
        tipoffs.add(tipoff);
        return answer("0000", "Thank you, your tip-off will be published after review");
    }

    /** The user's tip-offs of one status, newest first, in pages. */
    private static Object mine(JSONObject store, Map<String, String> q, String base) {
        JSONArray found = new JSONArray();
        for (Object t : store.getJSONArray("tipoffs")) {
            JSONObject tipoff = (JSONObject) t;
            if (Objects.equals(tipoff.getString("userId"), q.get("userid")) && tipoff.getString("status").equals(q.get("status"))) {
                found.add(BackendServer.abs(tipoff, base));
            }
        }
        found.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("id"), ((JSONObject) a).getLongValue("id")));
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        int perPage = Math.max(1, Integer.parseInt(q.getOrDefault("perpage", "20")));
        JSONObject paging = new JSONObject(true).fluentPut("currentPage", page).fluentPut("lastPage", Math.max(1, (found.size() + perPage - 1) / perPage));
        return BackendServer.ok(new JSONObject(true).fluentPut("meta", found.subList(Math.min(found.size(), (page - 1) * perPage),
                Math.min(found.size(), page * perPage))).fluentPut("paging", paging));
    }
}
