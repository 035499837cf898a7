/*
 * Declares the news module's HTTP endpoints as Retrofit methods. Each returns the raw response
 * body as an Observable string, which callers parse themselves. The paths are relative, so the
 * base URL comes from whatever builds the implementation, which NewsInvoke.api obtains. Reads are
 * GETs with query parameters. Writes are form-encoded POSTs that send their values as fields.
 */
package com.ixnevex.newsmodule.utils;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NewsModuleApi {
    @GET("api/navigate/children")
    Observable<String> getChildNavigate(@Query("navigate_id") String navigateId);

    @GET("api/article/list")
    Observable<String> getArticleList(@Query("catalog_id") String catalogId, @Query("page") int page, @Query("perpage") int perPage);

    @GET("api/special/effect")
    Observable<String> getSpecialEffect(@Query("nid") String nid, @Query("page") int page, @Query("perpage") int perPage);

    @GET("api/article/detail")
    Observable<String> getArticleDetail(@Query("id") long id, @Query("userid") String userId);

    @GET("api/article/reads")
    Observable<String> getReads(@Query("id") long id);

    /**
     * Retrofit rejects Field parameters unless the method is marked FormUrlEncoded, so each POST
     * here carries both annotations.
     */
    @FormUrlEncoded
    @POST("api/article/reads/add")
    Observable<String> addReads(@Field("id") long id);

    @GET("api/microlive/streams")
    Observable<String> getLiveStreams(@Query("id") long id);

    /**
     * Paging uses the same page and perpage pair as the article and comment lists. The order value
     * is passed through unchanged.
     */
    @GET("api/microlive/posts")
    Observable<String> getLivePosts(@Query("id") long id, @Query("order") int order, @Query("page") int page, @Query("perpage") int perPage);

    @GET("api/comment/list")
    Observable<String> getComments(@Query("article_id") long articleId, @Query("page") int page, @Query("perpage") int perPage);

    @FormUrlEncoded
    @POST("api/comment/add")
    Observable<String> addComment(@Field("article_id") long articleId, @Field("userid") String userId, @Field("content") String content);

    @GET("api/like/status")
    Observable<String> getLikeStatus(@Query("article_id") long articleId, @Query("userid") String userId, @Query("type") int type);

    @FormUrlEncoded
    @POST("api/like/add")
    Observable<String> like(@Field("article_id") long articleId, @Field("userid") String userId, @Field("type") int type, @Field("cancel") int cancel);
}
