/*
 * Builds a Retrofit client for the two search endpoints, with Gson turning each JSON answer into
 * PixabayImageList or PixabayVideoList. Both public factories return a fresh client from create
 * and differ only in name. Callers enqueue the returned Call objects, and the callbacks run on the
 * main looper.
 */
package com.fenrania.pixabay.pixabay.api_services;

import android.os.Handler;
import android.os.Looper;

import com.fenrania.pixabay.pixabay.models.PixabayImageList;
import com.fenrania.pixabay.pixabay.models.PixabayVideoList;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Pixabay web API (image and video search) through Retrofit.
 */
public class PixabayService {
    /**
     * Root of the web API, read at each create call. The JVM property "pixabay.base.url" (or an
     * assignment) points it at another server, e.g. one on this machine. Must end with "/".
     */
    public static String BASE_URL = System.getProperty("pixabay.base.url", "https://pixabay.com/");

    /**
     * The paths have no leading slash, so they resolve under BASE_URL's own path. Parameters go
     * out under the names given, and booleans are sent as true or false.
     */
    public interface PixabayApi {
        @GET("api/")
        Call<PixabayImageList> getImageResults(@Query("key") String key, @Query("q") String query,
                                               @Query("page") int page, @Query("per_page") int perPage,
                                               @Query("safesearch") boolean safeSearch, @Query("order") String order);

        @GET("api/videos/")
        Call<PixabayVideoList> getVideoResults(@Query("key") String key, @Query("q") String query,
                                               @Query("page") int page, @Query("per_page") int perPage,
                                               @Query("safesearch") boolean safeSearch, @Query("order") String order);
    }

    /**
     * Builds a new Retrofit instance on every call, so a changed BASE_URL affects clients made
     * afterwards but not those already made. baseUrl throws IllegalArgumentException when the URL
     * does not end with a slash.
     */
    private static PixabayApi create() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // callbacks on the main thread, as Retrofit does on Android (also on a JVM host)
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build()
                .create(PixabayApi.class);
    }

    public static PixabayApi createPixabayService() {
        return create();
    }

    public static PixabayApi createPixabayVideoService() {
        return create();
    }
}
