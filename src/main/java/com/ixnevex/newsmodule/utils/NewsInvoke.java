/*
 * Runs a request whose response body is a string, parses that body into a caller-supplied receiver
 * and reports the result to a callback. Subclasses build the request from api() and pass it to
 * invoke. destory drops every request that is still pending.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.pelrelia.app.user.utils.RxUtils;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

public class NewsInvoke {
    /**
     * Holds each subscription made by invoke. clear disposes them but leaves the container usable,
     * so invoke still works after destory.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static NewsModuleApi api() {
        return DataInvokeUtil.getApi(NewsModuleApi.class);
    }

    public <T extends BaseMessageReciver> void invoke(Observable<String> request, final T receiver, final DataInvokeCallBack<T> callBack) {
        disposables.add(request.compose(RxUtils.schedulersTransformer()).subscribe(body -> {
            try {
                receiver.parse(new JSONObject(body));
            } catch (Exception e) {
                callBack.fault(e);
                // Returning here stops success from also firing when the body is not JSON or parse
                // throws.
                return;
            }
            callBack.success(receiver);
        }, callBack::fault));
    }

    public void destory() {
        disposables.clear();
    }
}
