// Stand-in for the backend's article interactions: comments, likes (once per user) and a user's collection.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

final class InteractionRoutes {

    static Object route(BackendServer s, String path, Map<String, String> q, String base) {
        String id = q.getOrDefault("article_id", "");
        String user = q.getOrDefault("userid", "");
        switch (path) {
            case "/api/comment/list": {
                JSONArray comments = s.where("comments", c -> c.getString("article_id").equals(id));
                Collections.reverse(comments);
                return BackendServer.ok(new JSONObject().fluentPut("meta", BackendServer.abs(LiveRoutes.page(comments, q), base)).fluentPut("total", comments.size()));
            }
            case "/api/comment/add": {
                JSONObject article = LiveRoutes.article(s, id);
                if (user.isEmpty() || q.getOrDefault("content", "").trim().isEmpty() || article == null) {
                    return BackendServer.fail("cannot comment");
                }
                JSONObject author = s.store().containsKey("users") ? first(s.where("users", u -> user.equals(u.getString("userid")))) : null;
                s.store().getJSONArray("comments").add(new JSONObject(true).fluentPut("article_id", id).fluentPut("userid", user)
                        .fluentPut("nickname", author == null ? user : author.getString("nickname")).fluentPut("content", q.get("content").trim())
                        .fluentPut("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
                article.put("commentCount", article.getIntValue("commentCount") + 1);
                return BackendServer.ok(new JSONObject());
            }
            case "/api/like/status":
                return BackendServer.ok(new JSONObject().fluentPut("meta", likes(s, id, q.getOrDefault("type", "1"), user)));
            case "/api/like/add": {
                String type = q.getOrDefault("type", "1");
                JSONObject mine = first(s.where("likes", l -> l.getString("article_id").equals(id) && l.getString("type").equals(type) && l.getString("userid").equals(user)));
                if (user.isEmpty()) {
                    return BackendServer.fail("sign in first");
                } else if (!"1".equals(q.get("cancel"))) {
                    if (mine != null) {
                        return BackendServer.fail("already liked");
                    }
                    s.store().getJSONArray("likes").add(new JSONObject().fluentPut("article_id", id).fluentPut("type", type).fluentPut("userid", user));
                } else if (mine == null || s.config().getIntValue("cancelSupport") == 0) {
                    return BackendServer.fail("cannot cancel");
                } else {
                    s.store().getJSONArray("likes").remove(mine);
                }
                return BackendServer.ok(new JSONObject().fluentPut("meta", likes(s, id, type, user)));
            }
            case "/api/collection/status": {
                JSONObject mine = first(s.where("collections", c -> c.getString("article_id").equals(id) && c.getString("userid").equals(user)));
                return BackendServer.ok(new JSONObject().fluentPut("meta", new JSONObject()
                        .fluentPut("id", mine == null ? 0 : mine.getIntValue("id")).fluentPut("is_collection", mine == null ? 0 : 1)));
            }
            case "/api/collection/add": {
                if (user.isEmpty() || id.isEmpty()) {
                    return BackendServer.fail("cannot collect");
                }
                int next = 1;
                for (Object c : s.store().getJSONArray("collections")) {
                    next = Math.max(next, ((JSONObject) c).getIntValue("id") + 1);
                }
                JSONObject record = new JSONObject(true).fluentPut("id", next);
                record.putAll(q);
                s.store().getJSONArray("collections").add(record);
                return BackendServer.ok(new JSONObject().fluentPut("meta", new JSONObject().fluentPut("id", next).fluentPut("is_collection", 1)));
            }
            case "/api/collection/delete": {
                JSONObject mine = first(s.where("collections", c -> c.getString("id").equals(q.get("collect_id")) && c.getString("userid").equals(user)));
                return mine != null && s.store().getJSONArray("collections").remove(mine) ? BackendServer.ok(new JSONObject()) : BackendServer.fail("no such collection");
            }
        }
        return null;
    }

    /** An article's likes of one type: whether the user is among them and how many there are. */
    static JSONObject likes(BackendServer s, String id, String type, String user) {
        JSONArray all = s.where("likes", l -> l.getString("article_id").equals(id) && l.getString("type").equals(type));
        boolean mine = all.stream().anyMatch(l -> Objects.equals(((JSONObject) l).getString("userid"), user));
        return new JSONObject().fluentPut("is_support", mine ? 1 : 0).fluentPut("support_count", all.size());
    }

    private static JSONObject first(JSONArray found) {
        return found.isEmpty() ? null : found.getJSONObject(0);
    }
}
