/*
 * Fetches the current user's like state and like count for an article, then copies them into the
 * given badges and the presenter. A user who is not logged in is queried with an empty user id.
 */
package com.ixnevex.newsmodule.addnewslike;

import android.content.Context;

import com.ixnevex.assembly.views.LikeBadgeView;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.utils.NewsInvoke;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.utils.RxUtils;

import org.json.JSONObject;

public class LikeRefreshUtils {

    public static void getLikeStatus(Context context, long articleId, final NewsLikePresenter presenter, final int type, final LikeBadgeView... badges) {
        // Set before the request, so a later like sent through this presenter uses the same type
        // as this query.
        presenter.addLikeDataInvoke.type = type;
        String userId = UserInfo.isLogin(context) ? UserInfo.getUserInfo(context).getUserid() : "";
        NewsInvoke.api().getLikeStatus(articleId, userId, type)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(body -> {
                    JSONObject json = new JSONObject(body);
                    // A reply whose state is false or missing leaves the badges and the presenter
                    // untouched; a failed request does the same, because the error handler does
                    // nothing.
                    if (!json.optBoolean("state")) {
                        return;
                    }
                    JSONObject meta = json.optJSONObject("data").optJSONObject("meta");
                    int isSupport = meta.optInt("is_support");
                    presenter.setIsSupport(isSupport);
                    int count = meta.optInt("support_count");
                    // Every badge gets the same state: for example, is_support 1 and support_count
                    // 12 select each badge and show "12". With no badges, only the presenter is
                    // updated.
                    for (LikeBadgeView badge : badges) {
                        badge.setSelected(isSupport == 1);
                        badge.setBadgeText(String.valueOf(count));
                    }
                    presenter.updateLikesNum(count);
                }, error -> {
                });
    }
}
