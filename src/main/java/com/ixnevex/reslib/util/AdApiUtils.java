/*
 * Builds a Retrofit client for the ad endpoint and turns its replies into typed objects. getAdApi
 * uses the host resolved from DataInvokeUtil.BMS_ADHOPST, which DataInvokeUtil.initVariable sets.
 * parseSSPParam builds the query map for getImgAdData. SimpleAdCallBack receives the org.json
 * reply and re-parses it with fastjson into the caller's class.
 */
package com.ixnevex.reslib.util;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class AdApiUtils {
    public static final String SSP_ID = "appfactory";

    public interface AdApi {
        @GET("api/ssp/ad")
        Call<JSONObject> getImgAdData(@QueryMap Map<String, String> params);
    }

    public static AdApi getAdApi() {
        // Retrofit runs its callbacks through this executor, so SimpleAdCallBack methods run on
        // the main thread; a fresh Retrofit is built on each getAdApi call.
        final Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(AppFactoryGlobalConfig.resolveHost(DataInvokeUtil.BMS_ADHOPST, DataInvokeUtil.getContext()))
                .callbackExecutor(main::post)
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        // Only JSONObject bodies are handled here; returning null for other types
                        // lets Retrofit look for another converter. A body that is not valid JSON
                        // becomes an IOException, which Retrofit reports to onFailure.
                        return type != JSONObject.class ? null : (Converter<ResponseBody, JSONObject>) body -> {
                            try {
                                return new JSONObject(body.string());
                            } catch (JSONException e) {
                                throw new IOException(e);
                            }
                        };
                    }
                })
                .build().create(AdApi.class);
    }

    public static Map<String, String> parseSSPParam(String positionId, String sspId) {
        Map<String, String> params = new HashMap<>();
        params.put("position_id", positionId);
        params.put("ssp_id", sspId);
        return params;
    }

    public abstract static class SimpleAdCallBack<T> implements Callback<JSONObject> {
        private final Class<T> type;

        public SimpleAdCallBack(Class<T> type) {
            this.type = type;
        }

        protected abstract void onResponse(T result);

        @Override
        public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
            // result stays null when the body is null, as on a non-2xx reply, or when fastjson
            // cannot map the body to type; onResponse(T) is called in either case.
            T result = null;
            if (response.body() != null) {
                try {
                    result = JSON.parseObject(response.body().toString(), type);
                } catch (Exception ignored) {
                }
            }
            onResponse(result);
        }

        /**
         * Transport and converter errors end here without calling onResponse(T).
         */
        @Override
        public void onFailure(Call<JSONObject> call, Throwable t) {
        }
    }
}
