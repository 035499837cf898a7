// Stand-in for the backend's article and micro-live endpoints: article detail and reads, a live's streams and posts.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.Map;

final class LiveRoutes {

    static Object route(BackendServer s, String path, Map<String, String> q, String base) {
        JSONObject article = article(s, q.getOrDefault("id", ""));
        switch (path) {
            case "/api/article/detail":
                if (article == null) {
                    return BackendServer.fail("no such article");
                }
                JSONObject meta = (JSONObject) BackendServer.abs(article, base);
                meta.remove("streams");
                meta.remove("posts");
                JSONObject likes = InteractionRoutes.likes(s, article.getString("id"), "1", q.getOrDefault("userid", ""));
                meta.fluentPut("isSupport", likes.get("is_support")).fluentPut("supportCount", likes.get("support_count"));
                return BackendServer.ok(new JSONObject().fluentPut("meta", meta));
            case "/api/article/reads/add":
                if (article != null) {
                    article.put("hitCount", article.getLongValue("hitCount") + 1);
                }
                // fall through: answers the new count
            case "/api/article/reads":
                return article == null ? BackendServer.fail("no such article")
                        : BackendServer.ok(new JSONObject().fluentPut("reads", article.getLongValue("hitCount")).fluentPut("virtualIncrement", 0));
            case "/api/microlive/streams":
                return article == null ? BackendServer.fail("no such live")
                        : BackendServer.ok(new JSONObject().fluentPut("meta", BackendServer.abs(list(article, "streams"), base)));
            case "/api/microlive/posts": {
                if (article == null) {
                    return BackendServer.fail("no such live");
                }
                JSONArray posts = list(article, "posts");
                Comparator<Object> byTime = Comparator.comparing(o -> ((JSONObject) o).getString("publishdate_format"));
                posts.sort("0".equals(q.get("order")) ? byTime.reversed() : byTime);
                return BackendServer.ok(new JSONObject().fluentPut("meta", BackendServer.abs(page(posts, q), base)));
            }
        }
        return InteractionRoutes.route(s, path, q, base);
    }

    /** An article of the news lists or a micro-live, by its numeric id; null when there is none. */
    static JSONObject article(BackendServer s, String id) {
        for (String list : new String[]{"articles", "microlives"}) {
            for (Object o : s.where(list, a -> a.getString("id").equals(id))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static JSONArray list(JSONObject owner, String key) {
        JSONArray list = owner.getJSONArray(key);
        return list == null ? new JSONArray() : new JSONArray(new java.util.ArrayList<>(list));
    }

    static JSONArray page(JSONArray all, Map<String, String> q) {
        int perPage = Integer.parseInt(q.getOrDefault("perpage", "20"));
        int from = Math.min(all.size(), (Integer.parseInt(q.getOrDefault("page", "1")) - 1) * perPage);
        return new JSONArray(all.subList(from, Math.min(all.size(), from + perPage)));
    }
}
