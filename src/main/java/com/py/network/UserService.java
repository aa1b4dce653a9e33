/*
 * Retrofit definition of the user service: each call POSTs its body to a users/ path, relative to
 * the base URL, and returns the resulting User.
 */
package com.py.network;

import com.py.models.realm.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserService {
    @POST("users/login")
    Call<User> login(@Body UserRequestBody.Login body);

    @POST("users/register")
    Call<User> register(@Body UserRequestBody.Register body);

    @POST("users/quiz")
    Call<User> updateQuiz(@Body UserRequestBody.UpdateQuiz body);

    @POST("users/chapter")
    Call<User> updateChapter(@Body UserRequestBody.UpdateChapter body);

    @POST("users/lesson")
    Call<User> updateLesson(@Body UserRequestBody.UpdateLesson body);
}
