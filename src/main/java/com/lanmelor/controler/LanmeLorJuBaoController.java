/*
 * Sends the two report requests, the report type list and a report itself, through SelfMediaApi
 * and passes the parsed result to a GetJuBaoListListener. Both go through request, which parses
 * the JSON body into the given class, runs the call on the io scheduler and calls back on the main
 * thread.
 */
package com.lanmelor.controler;

import com.ixnevex.newsmodule.fragment.baoliao.TransUtils;
import com.ixnevex.newsmodule.model.collection.BaseMode;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.lanmelor.utils.SelfMediaApi;
import com.pelrelia.app.user.controller.BaseController;
import com.pelrelia.app.user.utils.RxUtils;

import io.reactivex.Observable;

public class LanmeLorJuBaoController {

    /**
     * The caller picks the class the report type JSON is parsed into, for example ReportMode.
     */
    public <T> void getReportTypeList(GetJuBaoListListener<T> listener, Class<T> clazz) {
        request(DataInvokeUtil.getApi(SelfMediaApi.class).getReportTypeList(), listener, clazz);
    }

    public void juBao(String authorId, int typeId, String token, GetJuBaoListListener<BaseMode> listener) {
        request(DataInvokeUtil.getApi(SelfMediaApi.class).report(authorId, typeId, token), listener, BaseMode.class);
    }

    /**
     * onNext gets the parsed object. A failure anywhere in the chain reaches onError and is passed
     * on as its message, which can be null.
     */
    private <T> void request(Observable<String> request, final GetJuBaoListListener<T> listener, Class<T> clazz) {
        request.compose(TransUtils.fastJSonTransform(clazz))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new BaseController().new BaseObserver<T>() {
                    @Override
                    public void onNext(T data) {
                        listener.getJuBaoDataResult(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.getJuBaoDataError(e.getMessage());
                    }
                });
    }

    /**
     * Both callbacks run on the main thread, because of the schedulers transformer in request.
     */
    public interface GetJuBaoListListener<T> {
        void getJuBaoDataResult(T data);

        void getJuBaoDataError(String errorMsg);
    }
}
