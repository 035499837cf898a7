/*
 * Builds Retrofit services for the tip-off endpoints and caches one service per resolved base URL.
 * getBlApi takes the host from the app server config; service resolves it and returns the cached
 * instance or builds a new one. The static helpers wrap strings and files as request bodies for
 * the multipart calls, and enqueue callbacks of these calls run on the main thread.
 */
package com.ixnevex.newsmodule.fragment.baoliao.api;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.ixnevex.newsmodule.fragment.baoliao.model.add.CatalogListBeen;
import com.ixnevex.newsmodule.fragment.baoliao.model.add.SubmitImageReturnData;
import com.ixnevex.newsmodule.fragment.baoliao.model.add.SubmitRevelationReturnData;
import com.ixnevex.newsmodule.fragment.baoliao.model.add.SubmitVideoReturnData;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.pelrelia.app.user.net.HqyUserSDK;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The tip-off service on the CMS host of the app config; bodies are parsed with fastjson.
 */
public class CMSApi {
    /**
     * Keyed by the resolved URL, not the raw host, so hosts that resolve to the same URL share one
     * service; entries are never removed.
     */
    private static final Map<String, BlService> services = new HashMap<>();

    public static BlService getBlApi() {
        return service(AppFactoryGlobalConfig.getAppServerConfigInfo(HqyUserSDK.application).cms);
    }

    /**
     * synchronized, so two threads cannot build and store two services for the same URL at once;
     * VMSApi goes through the same method and cache.
     */
    static synchronized BlService service(String host) {
        String url = AppFactoryGlobalConfig.resolveHost(host, HqyUserSDK.application);
        BlService blService = services.get(url);
        if (blService == null) {
            final Handler main = new Handler(Looper.getMainLooper());
            // Retrofit requires the base URL to end with "/" and throws IllegalArgumentException
            // otherwise. Posting to a main-thread Handler makes Call.enqueue callbacks run on the
            // UI thread.
            blService = new Retrofit.Builder().baseUrl(url).callbackExecutor(main::post)
                    .addConverterFactory(new Converter.Factory() {
                        @Override
                        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
                            // One converter serves every return type: the whole body is read as a
                            // string and parsed by fastjson into the declared type, so a body that
                            // does not fit fails the call.
                            return body -> JSON.parseObject(body.string(), type);
                        }
                    })
                    .build().create(BlService.class);
            services.put(url, blService);
        }
        return blService;
    }

    public static RequestBody convertToRequestBody(String param) {
        return RequestBody.create(MediaType.parse("text/plain"), param);
    }

    public static List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (File file : files) {
            // Every part uses the field name "file" and the file's own name; an empty list gives
            // no parts.
            parts.add(MultipartBody.Part.createFormData("file", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file)));
        }
        return parts;
    }

    public interface BlService {
        @GET("api/revelation/catalogs")
        Call<CatalogListBeen> getRevelationCatalogList(@Query("TenantID") String tenantId);

        @Multipart
        @POST("servlet/BlUploadServlet")
        Call<SubmitImageReturnData> uploadImg(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> files);

        /**
         * The full upload URL is passed with each call and used in place of the base URL.
         */
        @Multipart
        @POST
        Call<SubmitVideoReturnData> uploadVideo(@Url String url, @PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> files);

        /**
         * Sent as form fields, with latitude and longitude written as decimal text.
         */
        @FormUrlEncoded
        @POST("api/revelation/add")
        Call<SubmitRevelationReturnData> addRevelation(@Field("TenantID") String tenantId, @Field("catalogId") String catalogId,
                                                       @Field("content") String content, @Field("anonymous") String anonymous,
                                                       @Field("nickname") String nickname, @Field("realName") String realName,
                                                       @Field("resources") String resources, @Field("source") String source,
                                                       @Field("type") String type, @Field("avatar") String avatar,
                                                       @Field("email") String email, @Field("platform") String platform,
                                                       @Field("idCard") String idCard, @Field("sex") String sex,
                                                       @Field("phone") String phone, @Field("age") String age,
                                                       @Field("qq") String qq, @Field("userId") String userId,
                                                       @Field("location") String location, @Field("latitude") double latitude,
                                                       @Field("longitude") double longitude);
    }
}
