/*
 * Declares the Retrofit calls for the self-media feature: follow and unfollow, an author's content
 * pages, report types and reports, publishing, and the two follow lists. Each call returns the raw
 * body as a string Observable, which callers parse themselves. POST calls send form fields, and
 * GET calls send query parameters.
 */
package com.lanmelor.utils;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SelfMediaApi {
    @FormUrlEncoded
    @POST("api/selfmedia/attention")
    Observable<String> attention(@Field("author_id") String authorId, @Field("token") String token);

    @FormUrlEncoded
    @POST("api/selfmedia/unattention")
    Observable<String> unAttention(@Field("author_id") String authorId, @Field("token") String token);

    /**
     * The shown caller passes page 1 and perpage 20.
     */
    @GET("api/selfmedia/contents")
    Observable<String> getContentList(@Query("author_id") String authorId, @Query("type") int type, @Query("page") int page, @Query("perpage") int perPage);

    @GET("api/selfmedia/reporttypes")
    Observable<String> getReportTypeList();

    @FormUrlEncoded
    @POST("api/selfmedia/report")
    Observable<String> report(@Field("author_id") String authorId, @Field("type_id") int typeId, @Field("token") String token);

    @FormUrlEncoded
    @POST("api/selfmedia/publish")
    Observable<String> publish(@Field("catid") String catid, @Field("community_media_type") String communityMediaType, @Field("title") String title,
                               @Field("video") String video, @Field("token") String token);

    /**
     * Here the token travels as a query parameter, while the POST calls send it as a form field.
     */
    @GET("api/selfmedia/attentionlist")
    Observable<String> getAttentionList(@Query("token") String token);

    @GET("api/selfmedia/unattentionlist")
    Observable<String> getUnattentionList(@Query("token") String token);
}
