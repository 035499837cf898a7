// Stand-in for the app's self-media backend: community list pages, publishing, authors, follows and reports.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

final class SelfMediaRoutes {
    private SelfMediaRoutes() {
    }

    static Object route(BackendServer s, String path, Map<String, String> q, String base) {
        JSONObject store = s.store();
        String token = q.getOrDefault("token", "");
        String authorId = q.get("author_id");
        JSONObject author = first(s.where("authors", o -> Objects.equals(o.getString("id"), authorId)));
        switch (path) {
            case "/api/article/list": {
                JSONObject catalog = first(s.where("media_catalogs", o -> Objects.equals(o.getString("id"), q.get("catalog_id"))));
                return catalog == null ? null : BackendServer.ok(page(s, o -> Objects.equals(o.getString("catid"), catalog.getString("id")), q, base)
                        .fluentPut("catid", catalog.getString("catid")).fluentPut("community_media_type", catalog.getString("community_media_type"))
                        .fluentPut("float", BackendServer.abs(catalog.get("float"), base)));
            }
            case "/api/selfmedia/publish": {
                if (token.isEmpty()) {
                    return BackendServer.fail("sign in first");
                }
                JSONArray posts = store.getJSONArray("media_posts");
                long id = 1 + posts.stream().mapToLong(o -> ((JSONObject) o).getLongValue("id")).max().orElse(0);
                JSONObject me = first(s.where("authors", o -> token.equals(o.getString("token"))));
                posts.add(0, new JSONObject().fluentPut("id", id).fluentPut("catid", q.get("catid")).fluentPut("type", q.get("community_media_type"))
                        .fluentPut("title", q.get("title")).fluentPut("video", q.get("video")).fluentPut("author_id", me == null ? null : me.getString("id")));
                return BackendServer.ok(new JSONObject().fluentPut("id", id));
            }
            case "/api/selfmedia/info": {
                if (author == null) {
                    return BackendServer.fail("no such author");
                }
                JSONObject meta = (JSONObject) BackendServer.abs(author, base);
                meta.remove("token");
                meta.put("dynamicNumber", s.where("media_posts", o -> authorId.equals(o.getString("author_id"))).size());
                meta.put("fansNumber", s.where("follows", o -> authorId.equals(o.getString("author_id"))).size());
                meta.put("hasAttention", !token.isEmpty() && !follows(s, authorId, token).isEmpty());
                return BackendServer.ok(new JSONObject().fluentPut("meta", meta));
            }
            case "/api/selfmedia/attention":
            case "/api/selfmedia/unattention": {
                if (token.isEmpty() || author == null) {
                    return BackendServer.fail(token.isEmpty() ? "sign in first" : "no such author");
                }
                JSONArray all = store.getJSONArray("follows");
                all.removeAll(follows(s, authorId, token));
                if (path.endsWith("/attention")) {
                    all.add(new JSONObject().fluentPut("author_id", authorId).fluentPut("token", token));
                }
                return BackendServer.ok(null);
            }
            case "/api/selfmedia/contents":
                return author == null ? BackendServer.fail("no such author")
                        : BackendServer.ok(page(s, o -> authorId.equals(o.getString("author_id")) && Objects.equals(o.getString("type"), q.get("type")), q, base));
            case "/api/selfmedia/reporttypes":
                return BackendServer.ok(new JSONObject().fluentPut("meta", new JSONObject().fluentPut("number", store.getJSONArray("report_types"))));
            case "/api/selfmedia/report": {
                if (token.isEmpty() || author == null || s.where("report_types", o -> Objects.equals(o.getString("id"), q.get("type_id"))).isEmpty()) {
                    return BackendServer.fail(token.isEmpty() ? "sign in first" : "no such author or report type");
                }
                store.getJSONArray("reports").add(new JSONObject().fluentPut("author_id", authorId).fluentPut("type_id", q.get("type_id")).fluentPut("token", token));
                return BackendServer.ok(null);
            }
        }
        // The web pages of posts and authors.
        boolean isPost = path.startsWith("/media/post/");
        JSONObject shown = first(s.where(isPost ? "media_posts" : "authors", o -> path.equals((isPost ? "/media/post/" : "/media/author/") + o.getString("id"))));
        return shown == null ? null : "<html><body><h1>" + shown.getString(isPost ? "title" : "userName") + "</h1></body></html>";
    }

    /** One page of the posts that pass the test, each with its author's name, its address and a picture. */
    private static JSONObject page(BackendServer s, Predicate<JSONObject> test, Map<String, String> q, String base) {
        JSONArray all = s.where("media_posts", test);
        int perPage = Integer.parseInt(q.get("perpage"));
        int page = Integer.parseInt(q.get("page"));
        JSONArray meta = new JSONArray();
        for (int i = Math.max(0, (page - 1) * perPage); i < Math.min(all.size(), page * perPage); i++) {
            JSONObject post = (JSONObject) BackendServer.abs(all.get(i), base);
            JSONObject author = first(s.where("authors", o -> Objects.equals(o.getString("id"), post.getString("author_id"))));
            post.put("author_name", author == null ? null : author.getString("userName"));
            post.put("url", base + "/media/post/" + post.get("id"));
            post.putIfAbsent("logo", base + "/img/post-" + post.get("id") + "-320x240.png");
            meta.add(post);
        }
        return new JSONObject(true).fluentPut("meta", meta)
                .fluentPut("paging", new JSONObject().fluentPut("currentPage", page).fluentPut("lastPage", (all.size() + perPage - 1) / perPage));
    }

    private static JSONArray follows(BackendServer s, String authorId, String token) {
        return s.where("follows", o -> Objects.equals(o.getString("author_id"), authorId) && token.equals(o.getString("token")));
    }

    private static JSONObject first(JSONArray found) {
        return found.isEmpty() ? null : found.getJSONObject(0);
    }
}
