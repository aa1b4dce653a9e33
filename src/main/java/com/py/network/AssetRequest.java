/*
 * Builds Retrofit services for asset, survey and version endpoints and routes their responses into
 * files, Realm or plain callbacks. Two enums, Provider and RequestGenerator, each choose a base
 * path per constant and create an AssetService against it through one shared OkHttp client.
 * Provider maps a few constants to a ready call and can download that call's text into a file.
 * RequestGenerator returns Retrofit callbacks that store a fetched course or subject list through
 * RealmManager or hand a string to a completion. It also keeps per-constant state, such as a
 * parameter, that every user of the same constant sees.
 */
package com.py.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.py.managers.RealmManager;
import com.py.models.json.CardConverter;
import com.py.models.json.LessonConverter;
import com.py.models.realm.Card;
import com.py.models.realm.Course;
import com.py.models.realm.Lesson;
import com.py.models.realm.Subject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class AssetRequest {
    /**
     * Shared by every service built below, so all asset calls pass through the ServiceHost
     * interceptor and use one connection pool.
     */
    private static OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ServiceHost()).build();
    private static HttpLoggingInterceptor getLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        return logging;
    }

    /**
     * Each constant supplies a base path, but only BASE_HTML, ASSET and ASSETS supply a call; the
     * rest inherit a getCall that returns null.
     */
    public enum Provider {
        SUBJECTS, COURSE,
        BASE_HTML {
            @Override
            public Call<String> getCall(String parameter) {
                return getService().baseHTML();
            }
        },
        ASSET {
            @Override
            public Call<String> getCall(String parameter) {
                // The parameter fills the {name} segment, so ASSET.getCall("x.css") targets
                // rendering/assets/x.css under the default base path.
                return getService().asset(parameter);
            }
        },
        ASSETS {
            @Override
            public Call<String> getCall(String parameter) {
                return getService().assets();
            }
        },
        /**
         * SURVEY and POST_SURVEY resolve their relative paths against a separate survey host. Any
         * override must keep the trailing slash, because Retrofit rejects a base URL whose path
         * does not end in one.
         */
        SURVEY { @Override public String basePath() { return "https://survey.service.example/android/"; } },
        POST_SURVEY { @Override public String basePath() { return "https://survey.service.example/android/"; } },
        VERSION { @Override public String basePath() { return "https://static.service.example/android/"; } },
        FORCE_UPDATE { @Override public String basePath() { return "https://static.service.example/android/"; } },
        INTERCOM_FREE, IAP_PRICES, ENABLE_SWIPE;

        public String basePath() {
            return "https://static.service.example/android/1.1.5/";
        }
        /**
         * downloadTo calls enqueue on whatever this returns, so it needs a constant that overrides
         * this method.
         */
        public <T> Call<T> getCall(String parameter) {
            return null;
        }
        /**
         * Builds a fresh Gson and Retrofit on every call, so the base URL always matches this
         * constant. The scalars converter is added first, so String results are read as raw text.
         * Only other types, such as Course or Lesson, reach Gson and its custom Lesson and Card
         * converters.
         */
        public AssetService getService() {
            Log.println(Log.INFO, "API", toString());
            Gson gson = new GsonBuilder().registerTypeAdapter(Lesson.class, new LessonConverter()).registerTypeAdapter(Card.class, new CardConverter()).create();
            Retrofit retrofit = new Retrofit.Builder()
                    .client(client)
                    .callbackExecutor(ServiceHost.MAIN_THREAD)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .baseUrl(basePath())
                    .build();
            return retrofit.create(AssetService.class);
        }
        /**
         * Returns at once and writes later, on the callback executor. A successful body replaces
         * the file's contents, encoded with the platform default charset. An HTTP error status or
         * a network failure leaves the file as it was and reports nothing.
         */
        public void downloadTo(String name, File file) {
            Call<String> call = getCall(name);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (!response.isSuccessful()) return;
                    try {
                        FileOutputStream os = new FileOutputStream(file);
                        os.write(response.body().getBytes());
                        os.close();
                    }
                    catch (IOException e) { e.printStackTrace(); }
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) { }
            });
        }
    }

    /**
     * Has the same constant set as Provider, but each constant also stores state on itself. Enum
     * constants are single shared instances, so a parameter set by one caller is seen by every
     * other caller until it is replaced.
     */
    public enum RequestGenerator {
        SUBJECTS, COURSE,
        BASE_HTML { @Override public String path() { return basePath() + "rendering/base.html"; }},
        /**
         * Reads the stored parameter, so setParameter must run first. With "a" the result is the
         * default base path plus rendering/list-assets/a; with nothing set, Java string
         * concatenation appends the text "null".
         */
        ASSET { @Override public String path() { return basePath() + "rendering/list-assets/" + parameter; } },
        ASSETS,
        SURVEY { @Override public String basePath() { return "https://survey.service.example/android/"; } },
        POST_SURVEY { @Override public String basePath() { return "https://survey.service.example/android/"; } },
        VERSION { @Override public String basePath() { return "https://static.service.example/android/"; } },
        FORCE_UPDATE { @Override public String basePath() { return "https://static.service.example/android/"; } },
        INTERCOM_FREE, IAP_PRICES, ENABLE_SWIPE;

        Call<List<Subject>> subjectsCall;
        private Call<Course> courseCall;
        private Call<String> stringCall;
        protected String parameter;
        /**
         * Returns the constant itself so the calls can be chained, as in
         * ASSET.setParameter(name).path().
         */
        public RequestGenerator setParameter(String parameter) { this.parameter = parameter; return this; }

        public String basePath() { return "https://static.service.example/android/1.1.5/"; }
        public String path() { return basePath(); }

        public void setStringCall(Call<String> stringCall) {
            this.stringCall = stringCall;
        }
        public AssetService getService() {
            Log.println(Log.INFO, "API", toString());
            Gson gson = new GsonBuilder().registerTypeAdapter(Lesson.class, new LessonConverter()).registerTypeAdapter(Card.class, new CardConverter()).create();
            Retrofit retrofit = new Retrofit.Builder()
                    .client(client)
                    .callbackExecutor(ServiceHost.MAIN_THREAD)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .baseUrl(basePath())
                    .build();
            return retrofit.create(AssetService.class);
        }
        /**
         * A null body, which Retrofit gives for any non-2xx status, goes to the completion with
         * the HTTP reason message. Otherwise the course is stored through RealmManager, and the
         * completion receives the object that add returned.
         */
        public Callback<Course> updateCourse(CompletionUpdateCourse completion) {
            return new Callback<Course>() {
                @Override
                public void onResponse(Call<Course> call, Response<Course> response) {
                    Course course = response.body();
                    if (course == null) completion.execute(null, response.message());
                    else {
                        // A one-element array lets the write lambda pass the managed course back
                        // out, because locals captured by a lambda must be effectively final.
                        final Course[] managedCourse = new Course[1];
                        RealmManager.write(realm -> managedCourse[0] = RealmManager.add(course, true));
                        if (completion != null) completion.execute(managedCourse[0], null);
                    }
                }

                @Override
                public void onFailure(Call<Course> call, Throwable t) {
                    if (completion != null) completion.execute(null, t.getMessage());
                }
            };
        }
        /**
         * Each subject is added in its own RealmManager.write, and the returned objects are
         * collected in response order. A list of three subjects therefore leads to three writes
         * and a three-item list for the completion.
         */
        public Callback<List<Subject>> updateSubjects(CompletionUpdateSubjects completion) {
            return new Callback<List<Subject>>() {
                @Override
                public void onResponse(Call<List<Subject>> call, Response<List<Subject>> response) {
                    List<Subject> subjects = response.body();
                    if (subjects == null) completion.execute(null, response.message());
                    else {
                        ArrayList<Subject> managedSubjects = new ArrayList<>();
                        for(Subject subject : subjects) {
                            RealmManager.write(realm -> managedSubjects.add(RealmManager.add(subject, true)));
                        }
                        if (completion != null) completion.execute(managedSubjects, null);
                    }
                }

                @Override
                public void onFailure(Call<List<Subject>> call, Throwable t) {
                    if (completion != null) completion.execute(null, t.getMessage());
                }
            };
        }
        /**
         * Passes a string body straight through without storing it; a non-2xx status again yields
         * a null body and so the reason message.
         */
        public Callback<String> update(CompletionUpdate completion) {
            return new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String string = response.body();
                    if (string == null) completion.execute(null, response.message());
                    else {
                        completion.execute(string, null);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    completion.execute(null, t.getMessage());
                }
            };
        }
        public interface CompletionGet { void execute(String response); }
        /**
         * The callbacks above pass either a result with a null message or a null result with a
         * message that describes the failure.
         */
        public interface CompletionUpdateCourse { void execute(Course course, String message); }
        public interface CompletionUpdateSubjects { void execute(List<Subject> subjects, String message); }
        public interface CompletionUpdate { void execute(String response, String message); }

        /**
         * Writes the file the same way as Provider.downloadTo, but for a call built elsewhere. The
         * call must not have run already, since a Retrofit call executes only once.
         */
        public void downloadTo(Call<String> call, File file) {
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (!response.isSuccessful()) return;
                    try {
                        FileOutputStream os = new FileOutputStream(file);
                        os.write(response.body().getBytes());
                        os.close();
                    }
                    catch (FileNotFoundException e) { e.printStackTrace(); }
                    catch (IOException e) { e.printStackTrace(); }
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) { }
            });
        }

        public void setCourseCall(Call<Course> courseCall) {
            this.courseCall = courseCall;
        }

        public void setSubjectsCall(Call<List<Subject>> subjectsCall) {
            this.subjectsCall = subjectsCall;
        }
    }
}
