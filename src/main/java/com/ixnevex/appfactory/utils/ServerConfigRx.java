/*
 * Fetches the app configuration for this build's tenant id and can also prefetch the child
 * navigation of each navigate entry that has a second level. A config with state true is installed
 * in AppFactoryGlobalConfig, and its raw body is written to configuration.json in the cache
 * directory. Second-level loads run one after another and their parsed catalogs are stored in
 * SecondNavEditData. The callback then receives the config once on the main thread. Subscriptions
 * stay alive until dispose is called.
 */
package com.ixnevex.appfactory.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.AppModuleUtils;
import com.ixnevex.newsmodule.model.NavigateListReciver;
import com.ixnevex.newsmodule.utils.NewsInvoke;
import com.ixnevex.reslib.enums.Navigate;
import com.ixnevex.reslib.enums.NavigateExtKt;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.pelrelia.fbnavsk.SecondNavEditData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class ServerConfigRx {
    /**
     * Applied separately to the config request and to each child-navigation request.
     */
    private static final int TIMEOUT_SECONDS = 10;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public interface ConfigSecondNavCallBack {
        void ready(JSONObject jsonObject);

        void failed();
    }

    public ServerConfigRx loadServerConfig(ConfigSecondNavCallBack callBack, boolean loadSecondNav) {
        final Context context = DataInvokeUtil.getContext();
        Observable<JSONObject> request = DataInvokeUtil.getApi(DataInvokeUtil.AppApi.class)
                .getAppConfig(context.getString(R.string.tenantid))
                .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .map(body -> {
                    JSONObject json = new JSONObject(body);
                    // A config with state false is still passed on, but it is neither installed
                    // nor cached.
                    if (json.optBoolean("state", false)) {
                        AppFactoryGlobalConfig.initServerConfig(json.getJSONObject("data"), false, context);
                        writeCache(body);
                    }
                    return json;
                });
        // concatMap waits for the config before the second-level loads begin, because the navigate
        // list is read from it. Any error in the chain reaches callBack.failed.
        deliver(loadSecondNav ? request.concatMap(ServerConfigRx::secondNavs) : request, callBack);
        return this;
    }

    /**
     * Runs only the second-level prefetch, for a config JSON already in hand.
     */
    public ServerConfigRx loadAllSecondNav(JSONObject config, ConfigSecondNavCallBack callBack, boolean refresh) {
        deliver(secondNavs(config), callBack);
        return this;
    }

    private static Observable<JSONObject> secondNavs(JSONObject config) {
        List<Observable<String>> loads = new ArrayList<>();
        JSONArray navigates = config.optJSONObject("data") == null ? null : config.optJSONObject("data").optJSONArray("navigates");
        for (int i = 0; navigates != null && i < navigates.length(); i++) {
            final Navigate navigate = JSON.parseObject(navigates.optString(i), Navigate.class);
            if (NavigateExtKt.haveSecondNavigate(navigate)) {
                loads.add(NewsInvoke.api().getChildNavigate(navigate.id).timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .doOnNext(body -> prefetched(navigate, body)).onErrorReturnItem(""));
            }
        }
        // Only the completion of every load matters; after that the original config is emitted
        // once. With no second-level entries the empty concat completes immediately.
        return Observable.concat(loads).ignoreElements().andThen(Observable.just(config));
    }

    private static void prefetched(Navigate navigate, String body) throws Exception {
        NavigateListReciver children = new NavigateListReciver();
        children.parse(new JSONObject(body));
        if (children.state && children.catalogs != null) {
            CatalogItem own = AppModuleUtils.getNavigateArgs(navigate);
            own.setNavigate(navigate);
            if (!TextUtils.isEmpty(navigate.sname)) {
                own.setCatname(navigate.sname);
            }
            // The navigate's own catalog goes first and is renamed to sname when one is present;
            // for example, children [A,B] become [own,A,B].
            children.catalogs.add(0, own);
            SecondNavEditData.DataItem item = new SecondNavEditData.DataItem();
            item.showData = children.catalogs;
            item.mCatalogItems = children.catalogs;
            SecondNavEditData.getInstance().putNavigatePreHandleItem(navigate, item);
        }
    }

    private void deliver(Observable<JSONObject> request, final ConfigSecondNavCallBack callBack) {
        disposables.add(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack::ready, error -> callBack.failed()));
    }

    private static void writeCache(String body) throws Exception {
        new File(FileUtil.CACHE).mkdirs();
        // Overwrites any earlier file. The path is joined directly to FileUtil.CACHE, so that
        // value must end with a separator.
        try (OutputStream out = new FileOutputStream(FileUtil.CACHE + "configuration.json")) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
    }

    public void dispose() {
        disposables.dispose();
    }
}
