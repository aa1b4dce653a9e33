/*
 * Talks to the user account service: stores an access token in Hawk, builds Retrofit services per
 * request type and turns responses into Realm-stored User objects. RequestGenerator constants
 * decide which requests may run without a login and attach the stored token through an
 * interceptor. Only a LOGIN response may save a new token. After an update response is stored,
 * uploadProgress compares the earlier local profile with the server's copy and sends what the
 * server lacks. It waits for those calls on a latch, then replays the constant's last call. Shared
 * state lives in Hawk and in each constant's call field.
 */
package com.py.network;

import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.hawk.Hawk;
import com.py.helpers.GCDHelper;
import com.py.helpers.Notifications;
import com.py.managers.RealmManager;
import com.py.models.json.UserConverter;
import com.py.models.realm.Chapter;
import com.py.models.realm.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserRequest {
    private static final String BASE_URL = "https://user.service.example";
    /**
     * Serves both as the HTTP header name and as the Hawk key under which the token is stored.
     */
    private static final String AUTH_KEY = "Authorization";
    private static OkHttpClient client = new OkHttpClient.Builder().authenticator(new Authenticator() {
        @Nullable
        @Override
        public Request authenticate(Route route, Response response) throws IOException {
            if (!hasAccessToken())
                return response.request().newBuilder().build();
            return response.request().newBuilder().header(AUTH_KEY, getAuth()).build();
        }
    }).addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)).build();

    private static String getAuth() {
        return Hawk.get(AUTH_KEY);
    }

    /**
     * Hawk.deleteAll removes every value Hawk holds, not only the token.
     */
    public static void clear() {
        Hawk.deleteAll();
    }

    public static boolean hasAccessToken() {
        return Hawk.contains(AUTH_KEY);
    }

    /**
     * Each constant wraps the Type of the same name and also holds a call. Since enum constants
     * are single shared instances, every user of a constant shares that call.
     */
    public enum RequestGenerator {
        USER(Type.USER), LOGIN(Type.LOGIN), REGISTER(Type.REGISTER), UPDATE_POINTS(Type.UPDATE_POINTS),
        UPDATE_STREAK(Type.UPDATE_STREAK), UPDATE_CHAPTER(Type.UPDATE_CHAPTER), UPDATE_LESSON(Type.UPDATE_LESSON),
        UPDATE_QUIZ(Type.UPDATE_QUIZ), DELETE_LESSONS(Type.DELETE_LESSONS), ADD_DEVICE(Type.ADD_DEVICE), RESET_PASSWORD(Type.RESET_PASSWORD);

        private final Type request;

        RequestGenerator(Type request) {
            this.request = request;
        }
        /**
         * Holds the last call set on this constant; uploadProgress clones it to refresh the user
         * after syncing.
         */
        private Call<User> call;

        private enum Type {
            USER, LOGIN, REGISTER, UPDATE_POINTS, UPDATE_STREAK, UPDATE_CHAPTER,
            UPDATE_LESSON, UPDATE_QUIZ, DELETE_LESSONS, ADD_DEVICE, RESET_PASSWORD;
        }

        /**
         * Only LOGIN, REGISTER and RESET_PASSWORD may run without a logged-in user; getService
         * blocks every other type in that case.
         */
        public boolean allowUnauthenticatedRequest() {
            switch (request) {
                case LOGIN:
                case REGISTER:
                case RESET_PASSWORD:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Returns null for a blocked request, so callers must check the result before building a
         * call. Otherwise it builds a new client and Retrofit each time, so the current token
         * state is picked up, and User bodies are parsed with UserConverter.
         */
        public UserService getService() {
            Log.println(Log.INFO, "API", "REQUEST: " + request.toString());
            if (!allowUnauthenticatedRequest() && !User.isLoggedIn()) {
                Log.println(Log.INFO, "API", "Blocked unauthenticated request UserService" + request.name());
                return null;
            }
            Gson gson = new GsonBuilder().registerTypeAdapter(User.class, new UserConverter()).create();
            Retrofit retrofit = new Retrofit.Builder()
                    .client(getHttpClient())
                    .callbackExecutor(ServiceHost.MAIN_THREAD)
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            return retrofit.create(UserService.class);
        }

        /**
         * The token's presence is checked when the client is built, but the token itself is read
         * again for each request. A client built while no token exists never adds the header, even
         * after a later login saves one; the next getService call builds one that does.
         */
        private OkHttpClient getHttpClient() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (hasAccessToken())
                builder.addInterceptor(chain -> {
                    Request newRequest = chain.request().newBuilder()
                            .addHeader(AUTH_KEY, getAuth())
                            .build();
                    return chain.proceed(newRequest);
                });

            // OkHttp runs application interceptors in the order they are added, so ServiceHost
            // sees the request after the Authorization header is set.
            builder.addInterceptor(new ServiceHost());
            builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)).build();

            return builder.build();
        }

        /**
         * Only a LOGIN response may replace the stored token; the header on any other request type
         * is ignored.
         */
        private void saveAuthHeader(String auth) {
            if (request != Type.LOGIN || auth == null) return;
            Hawk.put(AUTH_KEY, auth);
            Log.println(Log.INFO, "API", "New Access Token saved");
        }

        /**
         * The completion gets the response's toString for any HTTP status, or the failure message,
         * and never the parsed user. In uploadProgress it serves only to count down the latch.
         */
        public Callback<User> get(CompletionGet completion) {
            return new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, retrofit2.Response<User> response) {
                    String auth = response.headers().get(AUTH_KEY);
                    if (auth != null)
                        saveAuthHeader(auth);
                    if (completion != null) completion.execute(response.toString());
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    if (completion != null) completion.execute(t.getMessage());
                }
            };
        }

        /**
         * The current profile is read now, when the callback is created. uploadProgress therefore
         * compares the server's answer with the local state from before the response arrived.
         */
        public Callback<User> update(CompletionUpdate completion) {
            User current = User.currentProfile();
            return new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, retrofit2.Response<User> response) {
                    String auth = response.headers().get(AUTH_KEY);
                    if (auth != null) {
                        saveAuthHeader(auth);
                    }
                    // A one-element array lets the write lambda replace the user with the object
                    // that add returns, since captured locals must be effectively final.
                    final User[] user = {response.body()};
                    if (user[0] == null) {
                        if (completion != null) completion.execute(null, response.message());
                        return;
                    }

                    user[0].setIsUser(true);
                    // Chapters are read from the parsed response before the write. Inside the
                    // write they are appended to the object add returns and saved with
                    // saveChapters.
                    ArrayList<HashMap<String, Object>> chapters = user[0].getChapters();
                    // An id of 0 counts as no user: nothing is stored, and the completion gets the
                    // not-found message.
                    if (user[0].getId() != 0L) {
                        RealmManager.write(realm -> {
                            user[0] = RealmManager.add(user[0], true);
                            user[0].getChapters().addAll(chapters);
                            user[0].saveChapters();
                        });

                        // Only enqueues uploads, so the completion below fires before they finish.
                        uploadProgress(current, user[0]);

                        if (completion != null) completion.execute(user[0], null);
                    } else {
                        if (completion != null) completion.execute(null, "Could not find user");
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    if (completion != null) completion.execute(null, t.getMessage());
                }
            };
        }

        public Call<User> getCall() {
            return call;
        }

        public void setCall(Call<User> call) {
            this.call = call;
        }

        // Sends local progress the server lacks, then repeats the last call to refresh the user
        private void uploadProgress(User profile, User user) {

            // isValid is Realm's check that an object is still live; if either user is deleted or
            // its Realm closed, nothing is synced.
            if (!profile.isValid() || !user.isValid())
                return;

            // Working lists, so removing entries the server already has does not change the lists
            // the profile returned.
            ArrayList<Chapter> completedProfile = new ArrayList<>();
            ArrayList<Chapter> inProgressProfile = new ArrayList<>();

            completedProfile.addAll(profile.getCompleted());
            inProgressProfile.addAll(profile.getInProgress());

            HashSet<Long> completedLessons = profile.getCompletedLessonIDs();
            HashSet<Long> completedQuizzes = profile.getCompletedQuizIDs();

            // Keeps only local chapters the server lacks, matching by Chapter equality. Local
            // completed A, B and C against server completed B leaves A and C to upload. Each
            // server entry removes at most one local match.
            for (int i = 0; i < user.getCompleted().size(); i++) {
                Chapter chapter = user.getCompleted().get(i);

                if (completedProfile.indexOf(chapter) >= 0) {
                    completedProfile.remove(completedProfile.indexOf(chapter));
                }
            }

            for (int i = 0; i < user.getInProgress().size(); i++) {
                Chapter chapter = user.getInProgress().get(i);

                if (inProgressProfile.indexOf(chapter) >= 0) {
                    inProgressProfile.remove(inProgressProfile.indexOf(chapter));
                }
            }

            // Applies the same difference to lesson ids, and below to quiz ids.
            for (Long id : user.getCompletedLessonIDs()) {
                completedLessons.remove(id);
            }

            for (Long id : user.getCompletedQuizIDs()) {
                completedQuizzes.remove(id);
            }

            // The latch counts one per pending upload. Each upload counts down once, whether it
            // succeeds, fails or is blocked by getService. Two chapters and one lesson give a
            // count of 3.
            boolean empty = completedProfile.size() + inProgressProfile.size() + completedLessons.size() + completedQuizzes.size() == 0;
            final CountDownLatch group = new CountDownLatch(completedProfile.size() + inProgressProfile.size() + completedLessons.size() + completedQuizzes.size());

            for (Chapter chapter : completedProfile) {

                empty = false;
                // Each iteration reuses the shared UPDATE_CHAPTER constant and overwrites its
                // call, so after the loop only the last chapter call is stored there.
                RequestGenerator requestGenerator = UPDATE_CHAPTER;
                UserService request = requestGenerator.getService();
                if (request == null) {
                    group.countDown();
                    continue;
                }

                Call<User> call = request.updateChapter(new UserRequestBody.UpdateChapter(chapter.getId(), User.ChapterStatus.COMPLETED.toString()));
                requestGenerator.setCall(call);

                // get calls the completion on both response and failure, so the count drops even
                // when an upload fails.
                call.enqueue(requestGenerator.get((String result) -> {
                    group.countDown();
                }));
            }

            for (Chapter chapter : inProgressProfile) {

                empty = false;
                RequestGenerator requestGenerator = UPDATE_CHAPTER;
                UserService request = requestGenerator.getService();

                if (request == null) {
                    group.countDown();
                    continue;
                }

                Call<User> call = request.updateChapter(new UserRequestBody.UpdateChapter(chapter.getId(), User.ChapterStatus.IN_PROGRESS.toString()));
                requestGenerator.setCall(call);

                call.enqueue(requestGenerator.get((String result) -> {
                    group.countDown();
                }));
            }

            for (Long id : completedLessons) {

                empty = false;
                RequestGenerator requestGenerator = UPDATE_LESSON;
                UserService request = requestGenerator.getService();

                if (request == null) {
                    group.countDown();
                    continue;
                }

                Call<User> call = request.updateLesson(new UserRequestBody.UpdateLesson(id, User.ChapterStatus.COMPLETED.toString()));
                requestGenerator.setCall(call);

                call.enqueue(requestGenerator.get((String result) -> {
                    group.countDown();
                }));

            }


            for (Long id : completedQuizzes) {

                empty = false;
                RequestGenerator requestGenerator = UPDATE_QUIZ;
                UserService request = requestGenerator.getService();

                if (request == null) {
                    group.countDown();
                    continue;
                }

                Call<User> call = request.updateQuiz(new UserRequestBody.UpdateQuiz(id, User.ChapterStatus.COMPLETED.toString()));
                requestGenerator.setCall(call);

                call.enqueue(requestGenerator.get((String result) -> {
                    group.countDown();
                }));

            }


            // With nothing to send, no refresh and no SubjectsUpdated event follow.
            if (empty) {
                Log.println(Log.INFO, "UserRequest", "Cancelled UpdateProgress... users are same!!!");
            } else {
                // Waits on a background task for at most 30 seconds. The refresh still runs
                // whether the latch reached zero, timed out or was interrupted.
                GCDHelper.runBackground(0, () -> {
                    try {
                        group.await(30, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        Log.println(Log.ERROR, "UserRequest", "Failed UpdateProgress!!!");
                    }
                    // call and this belong to the constant whose update handled the response. The
                    // clone is needed because a Retrofit call runs only once. Its result passes
                    // through update again, so uploadProgress runs on the refreshed user and logs
                    // the cancel message when nothing differs.
                    GCDHelper.runMain(0, () -> {
                        if (call != null) {
                            call.clone().enqueue(this.update((User result, String message) -> {
                                Log.println(Log.INFO, "UserRequest", "FINISHED UpdateProgress!!!");
                                Notifications.getBus().post(new Notifications.SubjectsUpdated());
                            }));
                        }
                    });
                });
            }
        }
    }

    public interface CompletionGet {
        void execute(String message);
    }

    /**
     * Receives either a stored user with a null message or null with an error message.
     */
    public interface CompletionUpdate {
        void execute(User user, String message);
    }
}
