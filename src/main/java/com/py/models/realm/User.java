/*
 * Realm model of a learner, plus static lookups that choose a stored user by its isUser flag.
 * currentProfile creates the local profile in a write transaction when it is missing. Completed
 * lesson and quiz ids are each stored as one string joined by SEPARATOR. Their getters split that
 * string into a new HashSet each time, so a change to a returned set is lost unless it goes back
 * through the setter.
 */
package com.py.models.realm;

import com.py.managers.RealmManager;
import com.py.network.UserRequest;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;

/**
 * A learner's progress. The local profile (id 0, isUser false) holds the progress made without an
 * account; a signed-in account is stored with isUser true.
 */
public class User extends RealmObject {
    public enum ChapterStatus {
        COMPLETED,
        IN_PROGRESS
    }

    /**
     * Must never occur inside a decimal id, so that join and split round-trip. For example, the
     * set {3, 17} is stored as 3, SEPARATOR, 17 and read back as {3, 17}.
     */
    private final static String SEPARATOR = "\uFFFF";

    @PrimaryKey
    private long id;
    private String name;
    private String email;
    /**
     * Queried by the static lookups: false marks the local profile, true the signed-in account.
     */
    private boolean isUser;
    private RealmList<Course> opened;
    private RealmList<Chapter> completed;
    private RealmList<Chapter> inProgress;
    private String completedLessonIDs;
    private String completedQuizIDs;

    /**
     * Chapter statuses ({"id", "status"}) as the server sent them; saveChapters applies them.
     */
    @Ignore
    private ArrayList<HashMap<String, Object>> chapters;

    public User() {
        opened = new RealmList<>();
        completed = new RealmList<>();
        inProgress = new RealmList<>();
    }

    /**
     * The local profile, or null when there is none.
     */
    public static User fetchCurrent() {
        return RealmManager.getCached(User.class).equalTo("isUser", false).findFirst();
    }

    /**
     * The local profile, created when there is none.
     */
    public static User currentProfile() {
        User profile = fetchCurrent();
        if (profile == null) {
            User[] created = new User[1];
            // RealmManager.write runs the lambda before it returns, so created[0] holds the
            // managed copy afterwards; the one-element array is how the lambda hands it out. A new
            // User has id 0 and isUser false.
            RealmManager.write(realm -> created[0] = RealmManager.add(new User(), true));
            profile = created[0];
        }
        return profile;
    }

    /**
     * The signed-in account, else the local profile.
     */
    public static User currentUser() {
        return isLoggedIn() ? signedIn() : currentProfile();
    }

    public static boolean isLoggedIn() {
        // Needs both a stored access token and a stored isUser account; either one alone counts as
        // signed out.
        return UserRequest.hasAccessToken() && signedIn() != null;
    }

    private static User signedIn() {
        return RealmManager.getCached(User.class).equalTo("isUser", true).findFirst();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIsUser(boolean isUser) {
        this.isUser = isUser;
    }

    public RealmList<Course> getOpened() {
        return opened;
    }

    public RealmList<Chapter> getCompleted() {
        return completed;
    }

    public RealmList<Chapter> getInProgress() {
        return inProgress;
    }

    public HashSet<Long> getCompletedLessonIDs() {
        return split(completedLessonIDs);
    }

    public void setCompletedLessonIDs(HashSet<Long> ids) {
        // StringUtils.join turns an empty set into an empty string and a null set into null, and
        // split reads both back as an empty set.
        completedLessonIDs = StringUtils.join(ids, SEPARATOR);
    }

    public HashSet<Long> getCompletedQuizIDs() {
        return split(completedQuizIDs);
    }

    public void setCompletedQuizIDs(HashSet<Long> ids) {
        completedQuizIDs = StringUtils.join(ids, SEPARATOR);
    }

    public ArrayList<HashMap<String, Object>> getChapters() {
        if (chapters == null) {
            chapters = new ArrayList<>();
        }
        return chapters;
    }

    /**
     * Moves each chapter in getChapters into the completed or in-progress list that its status
     * names, then forgets the statuses. Chapters not stored here are skipped.
     */
    public void saveChapters() {
        // Changes Realm lists, so when this user is managed it must run inside a write
        // transaction.
        for (HashMap<String, Object> status : getChapters()) {
            long chapterID = ((Number) status.get("id")).longValue();
            Chapter chapter = RealmManager.getCached(Chapter.class).equalTo("id", chapterID).findFirst();
            if (chapter == null) {
                continue;
            }
            // Taking the chapter out of both lists first moves a chapter whose status changed,
            // rather than leaving it in both.
            completed.remove(chapter);
            inProgress.remove(chapter);
            // Any status other than "COMPLETED", including a missing one, goes to inProgress.
            if (ChapterStatus.COMPLETED.toString().equals(status.get("status"))) {
                completed.add(chapter);
            } else {
                inProgress.add(chapter);
            }
        }
        getChapters().clear();
    }

    private static HashSet<Long> split(String joined) {
        HashSet<Long> ids = new HashSet<>();
        if (joined != null && !joined.isEmpty()) {
            for (String id : joined.split(SEPARATOR)) {
                ids.add(Long.valueOf(id));
            }
        }
        return ids;
    }
}
