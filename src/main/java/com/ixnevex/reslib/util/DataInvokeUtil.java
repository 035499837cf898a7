/*
 * Central access to the CMS HTTP APIs. initVariable keeps the application context and reads the ad
 * host. getApi resolves the CMS base URL from the server config on every call and reuses one
 * Retrofit per base URL, with raw String bodies and RxJava2 Observables. invoke runs such a
 * request on the io scheduler, parses the body into a BaseMessageReciver on the main thread, and
 * reports through LoadNetworkBack; getOtherConfig and getStartAdInfo use it with the tenant id
 * from resources.
 */
package com.ixnevex.reslib.util;

import android.content.Context;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.OtherConfigReceiver;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.pelrelia.app.user.net.HqyUserSDK;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class DataInvokeUtil {
    /**
     * The ad host read by initVariable; AdApiUtils.getAdApi resolves its base URL from this value.
     */
    public static String BMS_ADHOPST;
    public static boolean OpenAfpAdv;
    private static Context context;
    /**
     * Keyed by the resolved base URL, so a changed CMS host gets its own Retrofit; it is accessed
     * under getApi's lock.
     */
    private static final Map<String, Retrofit> retrofits = new HashMap<>();

    /**
     * Every method returns the raw body as a String Observable, because getApi installs the
     * scalars converter.
     */
    public interface AppApi {
        @GET("api/app/config")
        Observable<String> getAppConfig(@Query("tenantid") String tenantId);

        @GET("api/app/otherconfig")
        Observable<String> getOtherConfig(@Query("tenantid") String tenantId);

        @GET("api/app/startad")
        Observable<String> getStartAdInfo(@Query("tenantid") String tenantId);

        @GET("api/search")
        Observable<String> search(@Query("keyword") String keyword);
    }

    public interface LanmeLorApi {
        @GET("api/tipoff/detail")
        Observable<String> getTipOffDetail(@Query("id") String id);

        @GET("api/tipoff/mine")
        Observable<String> getMyTipOff(@Query("userid") String userId, @Query("status") int status, @Query("page") int page, @Query("perpage") int perPage);

        @GET("api/collection/status")
        Observable<String> isCollection(@Query("userid") String userId, @Query("source") int source, @Query("article_id") long articleId);

        /**
         * The verb travels in the _method form field, which the caller supplies.
         */
        @FormUrlEncoded
        @POST("api/collection/delete")
        Observable<String> deleteCollection(@Field("collect_id") int collectId, @Field("userid") String userId, @Field("_method") String method);

        @FormUrlEncoded
        @POST("api/collection/add")
        Observable<String> toCollection(@Field("userid") String userId, @Field("logo") String logo, @Field("source") int source, @Field("article_id") long articleId,
                                        @Field("summary") String summary, @Field("title") String title, @Field("type") int type, @Field("url") String url);

        @GET("api/selfmedia/info")
        Observable<String> getSelfMediaNumberInfo(@Query("author_id") String authorId, @Query("token") String token);
    }

    public static void initVariable(Context ctx) {
        // Keeping the application context means the static field never holds an Activity.
        context = ctx.getApplicationContext();
        BMS_ADHOPST = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getAd_host();
    }

    public static Context getContext() {
        // Falls back to HqyUserSDK.application when initVariable has not run yet.
        return context != null ? context : HqyUserSDK.application;
    }

    /**
     * synchronized guards the cache map; the Retrofit instance is shared, but each call still runs
     * retrofit.create and so returns a new proxy.
     */
    public static synchronized <T> T getApi(Class<T> service) {
        Context ctx = getContext();
        String baseUrl = AppFactoryGlobalConfig.resolveHost(AppFactoryGlobalConfig.getAppServerConfigInfo(ctx).cms, ctx);
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit.create(service);
    }

    public static LanmeLorApi getLanmeLorApi() {
        return getApi(LanmeLorApi.class);
    }

    static String tenantId() {
        // The tenant id comes from a string resource, so it is fixed per build.
        return getContext().getString(R.string.tenantid);
    }

    public static void getOtherConfig(LoadNetworkBack<OtherConfigReceiver> callBack, OtherConfigReceiver receiver) {
        invoke(getApi(AppApi.class).getOtherConfig(tenantId()), callBack, receiver);
    }

    public static void getStartAdInfo(LoadNetworkBack<BaseMessageReciver> callBack, BaseMessageReciver receiver) {
        invoke(getApi(AppApi.class).getStartAdInfo(tenantId()), callBack, receiver);
    }

    static <T extends BaseMessageReciver> void invoke(Observable<String> request, final LoadNetworkBack<T> callBack, final T receiver) {
        // Parsing runs on the main thread, after observeOn. If the body is not JSON or
        // receiver.parse throws, otherData gets the raw body and Suceess is skipped. Suceess sits
        // outside the try, so an exception it throws is not sent to otherData; RxJava routes it to
        // the error consumer, Failure.
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(body -> {
            try {
                receiver.parse(new JSONObject(body));
            } catch (Exception e) {
                callBack.otherData(body);
                return;
            }
            callBack.Suceess(receiver);
        }, callBack::Failure);
    }
}
