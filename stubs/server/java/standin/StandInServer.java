/*
 * Stand-in for the app's two services, which can't be reached from here, on this machine:
 * - the content service: subjects (each with its courses), courses/{id} and rendering/base.html,
 *   read from the data files in stubs/server/data;
 * - the user service: users/register, users/login and the progress updates users/lesson,
 *   users/quiz and users/chapter, with accounts kept in memory while the server runs;
 * - an analytics endpoint (amplitude) that accepts uploads.
 * Built on okhttp3's MockWebServer, whose Dispatcher lets an answer carry its own status line.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Okio;

public class StandInServer extends Dispatcher {
    private static final String DATA = "/stubdata/";

    private static class Account {
        long id;
        String name;
        String email;
        String password;
        final TreeSet<Long> lessons = new TreeSet<>();
        final TreeSet<Long> quizzes = new TreeSet<>();
        final Map<Long, String> chapters = new LinkedHashMap<>();
    }

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final List<String> analyticsEvents = new ArrayList<>();

    public static StandInServer start() throws IOException {
        StandInServer standIn = new StandInServer();
        standIn.server.setDispatcher(standIn);
        standIn.server.start();
        return standIn;
    }

    /**
     * Where the server answers, e.g. http://127.0.0.1:41234
     */
    public String url() {
        return "http://" + server.getHostName() + ":" + server.getPort();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /**
     * The names of the analytics events uploaded so far.
     */
    public synchronized List<String> analyticsEvents() {
        return new ArrayList<>(analyticsEvents);
    }

    /**
     * The account with this email as the user service sends it, or null.
     */
    public synchronized JsonObject account(String email) {
        Account account = accounts.get(email);
        return account == null ? null : toJson(account);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        String body = request.getBody().readUtf8();
        try {
            if (path.endsWith("/subjects")) {
                return json(subjects());
            } else if (path.matches(".*/courses/\\d+")) {
                String course = data("courses/" + path.substring(path.lastIndexOf('/') + 1) + ".json");
                return course == null ? status(404, "No Such Course") : json(course);
            } else if (path.endsWith("/rendering/base.html")) {
                return new MockResponse().setHeader("Content-Type", "text/html").setBody(data("base.html"));
            } else if (path.equals("/users/register")) {
                return register(gson.fromJson(body, JsonObject.class));
            } else if (path.equals("/users/login")) {
                return login(gson.fromJson(body, JsonObject.class));
            } else if (path.matches("/users/(lesson|quiz|chapter)")) {
                Account account = sessions.get(request.getHeader("Authorization"));
                if (account == null) {
                    return status(401, "Unauthorized");
                }
                record(account, path.substring("/users/".length()), gson.fromJson(body, JsonObject.class));
                return json(account);
            } else if (path.equals("/amplitude")) {
                for (JsonElement event : gson.fromJson(form(body, "e"), JsonArray.class)) {
                    analyticsEvents.add(event.getAsJsonObject().get("event_type").getAsString());
                }
                return new MockResponse().setBody("success");
            }
            return status(404, "Not Found");
        } catch (RuntimeException e) {
            return status(400, "Bad Request");
        }
    }

    private MockResponse register(JsonObject body) {
        String email = body.get("email").getAsString();
        if (accounts.containsKey(email)) {
            return status(409, "Email Taken");
        }
        Account account = new Account();
        account.id = accounts.size() + 1;
        account.name = body.get("name").getAsString();
        account.email = email;
        account.password = body.get("password").getAsString();
        // The account starts with the progress of the profile that signs up.
        JsonObject profile = body.getAsJsonObject("profile");
        if (profile != null) {
            for (JsonElement id : profile.getAsJsonArray("lessons")) {
                account.lessons.add(id.getAsLong());
            }
            for (JsonElement id : profile.getAsJsonArray("quizzes")) {
                account.quizzes.add(id.getAsLong());
            }
            for (JsonElement chapter : profile.getAsJsonArray("chapters")) {
                record(account, "chapter", chapter.getAsJsonObject());
            }
        }
        accounts.put(email, account);
        return json(account);
    }

    private MockResponse login(JsonObject body) {
        Account account = accounts.get(body.get("email").getAsString());
        if (account == null) {
            return status(404, "No Such User");
        }
        if (!account.password.equals(body.get("password").getAsString())) {
            return status(401, "Wrong Password");
        }
        String token = "Bearer " + UUID.randomUUID();
        sessions.put(token, account);
        return json(account).setHeader("Authorization", token);
    }

    /**
     * A lesson or quiz is completed; a chapter takes the status sent, and a completed one stays so.
     */
    private static void record(Account account, String kind, JsonObject update) {
        long id = update.get("id").getAsLong();
        String status = update.get("status").getAsString();
        if (kind.equals("lesson")) {
            account.lessons.add(id);
        } else if (kind.equals("quiz")) {
            account.quizzes.add(id);
        } else if (!"COMPLETED".equals(account.chapters.get(id))) {
            account.chapters.put(id, status);
        }
    }

    /**
     * The subjects, each with its courses in full.
     */
    private String subjects() {
        JsonArray subjects = gson.fromJson(data("subjects.json"), JsonArray.class);
        for (JsonElement subject : subjects) {
            JsonArray courses = new JsonArray();
            for (JsonElement id : subject.getAsJsonObject().getAsJsonArray("courses")) {
                courses.add(gson.fromJson(data("courses/" + id.getAsLong() + ".json"), JsonObject.class));
            }
            subject.getAsJsonObject().add("courses", courses);
        }
        return subjects.toString();
    }

    private MockResponse json(Account account) {
        return json(toJson(account).toString());
    }

    private JsonObject toJson(Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        user.addProperty("name", account.name);
        user.addProperty("email", account.email);
        user.add("lessons", gson.toJsonTree(account.lessons));
        user.add("quizzes", gson.toJsonTree(account.quizzes));
        JsonArray chapters = new JsonArray();
        for (Map.Entry<Long, String> chapter : account.chapters.entrySet()) {
            JsonObject status = new JsonObject();
            status.addProperty("id", chapter.getKey());
            status.addProperty("status", chapter.getValue());
            chapters.add(status);
        }
        user.add("chapters", chapters);
        return user;
    }

    private static String form(String body, String name) {
        for (String field : body.split("&")) {
            if (field.startsWith(name + "=")) {
                try {
                    return URLDecoder.decode(field.substring(name.length() + 1), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    private static MockResponse status(int code, String reason) {
        return new MockResponse().setStatus("HTTP/1.1 " + code + " " + reason);
    }

    private static String data(String name) {
        try (InputStream in = StandInServer.class.getResourceAsStream(DATA + name)) {
            if (in == null) {
                return null;
            }
            return Okio.buffer(Okio.source(in)).readUtf8();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
