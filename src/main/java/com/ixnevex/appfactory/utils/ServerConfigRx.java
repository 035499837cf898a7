package com.ixnevex.appfactory.utils;

import android.content.Context;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class ServerConfigRx {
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
                    if (json.optBoolean("state", false)) {
                        AppFactoryGlobalConfig.initServerConfig(json.getJSONObject("data"), false, context);
                        writeCache(body);
                    }
                    return json;
                });
        deliver(request, callBack);
        return this;
    }

    public ServerConfigRx loadAllSecondNav(JSONObject config, ConfigSecondNavCallBack callBack, boolean refresh) {
        deliver(Observable.just(config), callBack);
        return this;
    }

    private void deliver(Observable<JSONObject> request, final ConfigSecondNavCallBack callBack) {
        disposables.add(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack::ready, error -> callBack.failed()));
    }

    private static void writeCache(String body) throws Exception {
        new File(FileUtil.CACHE).mkdirs();
        try (OutputStream out = new FileOutputStream(FileUtil.CACHE + "configuration.json")) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
    }

    public void dispose() {
        disposables.dispose();
    }
}
