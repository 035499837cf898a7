// Stand-in for the app's self-media backend: community list pages, the video upload and publishing.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SelfMediaRoutes {
    private SelfMediaRoutes() {
    }

    static Object route(BackendServer s, String path, Map<String, String> q, String base) {
        JSONObject store = s.store();
        String token = q.getOrDefault("token", "");
        switch (path) {
            case "/api/article/list": {
                JSONObject catalog = first(s.where("media_catalogs", o -> Objects.equals(o.getString("id"), q.get("catalog_id"))));
                return catalog == null ? null : BackendServer.ok(page(s, o -> Objects.equals(o.getString("catid"), catalog.getString("id")), q, base)
                        .fluentPut("catid", catalog.getString("catid")).fluentPut("community_media_type", catalog.getString("community_media_type"))
                        .fluentPut("float", BackendServer.abs(catalog.get("float"), base)));
            }
            case "/servlet/BlUploadServlet": {
                // The multipart body reaches the form parameters as text; the file's name is read from it.
                Matcher name = Pattern.compile("filename=\"([^\"]+)\"").matcher(q.toString());
                if (!"video".equals(q.get("type")) || !name.find()) {
                    return null;
                }
                JSONObject file = new JSONObject().fluentPut("filename", name.group(1)).fluentPut("url", base + "/video/" + System.nanoTime() + "-" + name.group(1));
                ((JSONArray) store.computeIfAbsent("uploads", k -> new JSONArray())).add(file);
                return BackendServer.ok(new JSONArray().fluentAdd(file));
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
        }
        JSONObject post = first(s.where("media_posts", o -> path.equals("/media/post/" + o.getString("id"))));
        return post == null ? null : "<html><body><h1>" + post.getString("title") + "</h1></body></html>";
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

    private static JSONObject first(JSONArray found) {
        return found.isEmpty() ? null : found.getJSONObject(0);
    }
}
