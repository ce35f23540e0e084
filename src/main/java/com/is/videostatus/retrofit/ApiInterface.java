/*
 * Declares the video part's Retrofit GET calls against the client that ApiClient.getClient builds.
 * Popular and per-category videos share the paged MainData answer, while the status calls use
 * their own types.
 */
package com.is.videostatus.retrofit;

import com.is.videostatus.StatusPojo.MainStatusCatDeatil;
import com.is.videostatus.StatusPojo.MainStatusData;
import com.is.videostatus.pojo.categories.MainCategories;
import com.is.videostatus.pojo.videodata.MainData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("popular")
    Call<MainData> getPopularVideos(@Query("count") int count, @Query("page") int page);

    @GET("categories")
    Call<MainCategories> getCategories();

    /**
     * Here the page size is sent under the count query name.
     */
    @GET("videos")
    Call<MainData> getVideoCatwise(@Query("cat_id") String catId, @Query("count") int pageSize, @Query("page") int page);

    @GET("status_categories")
    Call<MainStatusData> getStatusCategories();

    /**
     * Sends only the category id, with no page or count, so the statuses come back unpaged.
     */
    @GET("statuses")
    Call<MainStatusCatDeatil> getStatusByCat(@Query("cat_id") String catId);
}
