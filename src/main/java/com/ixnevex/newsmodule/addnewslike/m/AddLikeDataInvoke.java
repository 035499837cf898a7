/*
 * Sends a like or unlike request for an article and reports the result to the callback given at
 * construction. The caller sets type and isSupport before calling like.
 */
package com.ixnevex.newsmodule.addnewslike.m;

import android.content.Context;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.NewsInvoke;
import com.pelrelia.app.user.model.UserInfo;

public class AddLikeDataInvoke extends NewsInvoke {
    private final DataInvokeCallBack<AddLikeDataReciver> callBack;
    /**
     * Sent as the like type; it stays 1 unless a caller changes it, as LikeRefreshUtils does.
     */
    public int type = 1;
    public int isSupport;

    public AddLikeDataInvoke(DataInvokeCallBack<AddLikeDataReciver> callBack) {
        this.callBack = callBack;
    }

    public void like(Context context, long articleId) {
        // When the user is not logged in, the login flow starts, no request is sent and the
        // callback is not called.
        if (!UserInfo.isLogin(context)) {
            LoginUtils.invokeLogin(context);
            return;
        }
        // Any isSupport other than 1 is sent as 0.
        invoke(api().like(articleId, UserInfo.getUserInfo(context).getUserid(), type, isSupport == 1 ? 1 : 0), new AddLikeDataReciver(), callBack);
    }

    public static class AddLikeDataReciver extends BaseMessageReciver {
    }
}
