/*
 * Declares the Retrofit GET calls of the DP and GIF parts. Each path is relative to the base url
 * that ApiClient.getClientAFinal supplies, and Retrofit appends each argument as its named query
 * parameter.
 */
package com.is.videostatus.dpgif.retrofit;

import com.is.videostatus.dpgif.pojo.category.MainPojoCategories;
import com.is.videostatus.dpgif.pojo.gifs.MainStatusPojoGIF;
import com.is.videostatus.dpgif.pojo.images.MainDPPojoGIF;
import com.is.videostatus.dpgif.pojo.search.MainSearchPojoGIF;
import com.is.videostatus.dpgif.pojo.startscreen.MainStartScreen;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("dp_categories")
    Call<MainPojoCategories> getDpImageCategory();

    @GET("gif_categories")
    Call<MainPojoCategories> getGifCategory();

    /**
     * The page goes out as text and the count as an int, as in cat_id=5&page=2&count=10.
     */
    @GET("dp_images")
    Call<MainDPPojoGIF> getDPImageByCat(@Query("cat_id") String id, @Query("page") String page, @Query("count") int count);

    @GET("gifs")
    Call<MainStatusPojoGIF> getGifById(@Query("cat_id") String catId, @Query("page") String page, @Query("count") int count);

    /**
     * Search pages by limit and offset, unlike the category calls, which page by page and count.
     */
    @GET("search")
    Call<MainSearchPojoGIF> searchGif(@Query("q") String query, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * Takes no parameters; a single answer carries the more-apps list and the update info.
     */
    @GET("start")
    Call<MainStartScreen> getStartScreen();
}
