/*
 * Declares the Retrofit endpoints used by the asset enums. Every path is relative, so it resolves
 * against the base path of the chosen enum constant. String results arrive as raw text, and Course
 * or Subject results are parsed from JSON.
 */
package com.py.network;

import com.py.models.realm.Course;
import com.py.models.realm.Subject;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface AssetService {
    @GET("rendering/base.html")
    Call<String> baseHTML();
    @GET("rendering/assets/{name}")
    Call<String> asset(@Path("name") String name);
    @GET("rendering/list-assets")
    Call<String> assets();
    @GET("courses/{id}")
    Call<Course> course(@Path("id") long id);
    @GET("subjects")
    Call<List<Subject>> subjects();
    @GET("options/prices")
    Call<String> iapPrices();

    /**
     * The scalars converter does not handle a HashMap, so the Gson converter serializes this map
     * as a JSON object body.
     */
    @POST("response")
    Call<String> postSurvey(@Body HashMap<String, Object> params);
    /**
     * Each map entry becomes one query parameter, using the value's toString.
     */
    @GET("survey")
    Call<String> survey(@QueryMap HashMap<String, Object> params);

    @GET("ios-version/latest")
    Call<String> version();
    @GET("ios-version/force-update")
    Call<String> forceUpdate();

    @GET("intercom/free")
    Call<String> intercomFree();

    @GET("options/prices")
    Call<String> enableSwipe();
}
