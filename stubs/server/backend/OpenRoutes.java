// Stand-in backend endpoints for opening items: a user's followed self-media authors, the authors to follow, article pages.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class OpenRoutes {

    static Object route(BackendServer s, String path, Map<String, String> q, String base) {
        if (path.equals("/api/selfmedia/attentionlist") || path.equals("/api/selfmedia/unattentionlist")) {
            String token = q.getOrDefault("token", "");
            if (token.isEmpty()) {
                return BackendServer.fail("not signed in");
            }
            Set<String> followed = new HashSet<>();
            for (Object follow : s.where("follows", o -> token.equals(o.getString("token")))) {
                followed.add(((JSONObject) follow).getString("author_id"));
            }
            boolean mine = path.endsWith("/attentionlist");
            JSONArray authors = s.where("authors", o -> followed.contains(o.getString("id")) == mine);
            return BackendServer.ok(new JSONObject().fluentPut("meta", BackendServer.abs(authors, base)));
        }
        if (path.startsWith("/article/")) {
            String id = path.substring("/article/".length());
            for (Object item : s.where("articles", o -> id.equals(o.getString("id")))) {
                JSONObject article = (JSONObject) item;
                return "<html><head><title>" + article.getString("title") + "</title></head><body><h1>" + article.getString("title")
                        + "</h1><p>" + article.getString("summary") + "</p></body></html>";
            }
        }
        return null;
    }
}
