/*
 * Fetches the live stream list for the article held by a MicroLiveDetailActivity view, passes the
 * parsed streams to the view, and then hides its loading view. The request is posted to the main
 * looper from the constructor. destory drops both the request and the view reference, so results
 * that arrive afterwards are ignored.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.microlive.LivesType3;
import com.ixnevex.newsmodule.utils.NewsInvoke;

import org.json.JSONArray;

import java.util.List;

public class MicroLivePrestener implements DataInvokeCallBack<BaseMessageReciver> {
    private final NewsInvoke invoke = new NewsInvoke();
    private IMicroLiveView view;

    public MicroLivePrestener(IMicroLiveView view) {
        this.view = view;
        // Deferred so that load runs after the current main-thread task, such as the onCreate that
        // builds this presenter, has finished.
        new Handler(Looper.getMainLooper()).post(this::load);
    }

    private void load() {
        if (view instanceof MicroLiveDetailActivity) {
            ArticleItem item = ((MicroLiveDetailActivity) view).articleItem;
            if (item != null) {
                invoke.invoke(NewsInvoke.api().getLiveStreams(item.getId()), new BaseMessageReciver(), this);
            }
        }
    }

    @Override
    public void success(BaseMessageReciver data) {
        if (view == null) {
            return;
        }
        List<LivesType3> streams = null;
        // Reads orginData.data.meta; a false state, a missing data object or a missing meta array
        // leaves streams null.
        JSONArray meta = data.state && data.orginData.optJSONObject("data") != null ? data.orginData.optJSONObject("data").optJSONArray("meta") : null;
        if (meta != null) {
            // fastjson maps each array element onto a LivesType3.
            streams = JSON.parseArray(meta.toString(), LivesType3.class);
        }
        view.updateVideoLiveStream(streams);
        view.hideLoadingView();
    }

    @Override
    public void fault(Object errorFlag) {
        if (view != null) {
            view.updateVideoLiveStream(null);
            view.hideLoadingView();
        }
    }

    public void destory() {
        invoke.destory();
        view = null;
    }
}
