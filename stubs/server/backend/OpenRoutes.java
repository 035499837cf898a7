// Stand-in backend endpoints for opening items: a user's followed self-media authors, the authors to follow;
// and for the news-row example, list articles and a live programme list.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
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
        if (path.equals("/api/news/rows")) {
            return BackendServer.ok(new JSONObject().fluentPut("meta", BackendServer.abs(s.store().getJSONArray("news_rows"), base)));
        }
        if (path.equals("/api/live/programs")) {
            // Times are kept as minutes from now.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            JSONArray programs = new JSONArray();
            for (Object item : s.store().getJSONArray("live_programs")) {
                JSONObject program = (JSONObject) item;
                programs.add(new JSONObject(true).fluentPut("name", program.getString("name"))
                        .fluentPut("starttime", format.format(new Date(System.currentTimeMillis() + program.getLongValue("start") * 60000)))
                        .fluentPut("endtime", format.format(new Date(System.currentTimeMillis() + program.getLongValue("end") * 60000))));
            }
            return BackendServer.ok(new JSONObject().fluentPut("meta", programs));
        }
        return null;
    }
}
