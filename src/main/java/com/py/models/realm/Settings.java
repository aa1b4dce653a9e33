/*
 * Keeps app-wide user settings in a Realm row and exposes them through static methods. Each static
 * getter calls getSharedInstance, which re-queries the first stored Settings row and falls back to
 * a new unsaved instance with default values when none exists. Each static setter changes one
 * field inside update, which runs the change within RealmManager.write and then passes the
 * instance to RealmManager.add. The set of subscription identifiers is stored as one string joined
 * with SEPARATOR.
 */
package com.py.models.realm;

import android.text.TextUtils;

import com.py.managers.RealmManager;
import com.py.utils.Closure;

import io.realm.RealmObject;
import io.realm.SettingsRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Settings extends RealmObject implements SettingsRealmProxyInterface {
    /**
     * Delimiter for the subscribedIAPs string; getSubscribedIAPs and setSubscribedIAPs must agree
     * on it.
     */
    private final static String SEPARATOR = "\uFFFF";

    /**
     * Overwritten on every getSharedInstance call, so it holds the most recent lookup rather than
     * a long-lived cache.
     */
    private static Settings sharedInstance = null;

    @PrimaryKey
    private long id;

    private String name;
    private boolean loggedIn;
    private boolean skipLaunch;
    private boolean contactsConnected;
    private long selectedSubjectID;
    private long selectedCourseID;
    private String goalIndex;
    private String subscribedIAPs;

    public Settings() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Every instance gets id 0, so a new instance carries the same primary key as any other
        // Settings object built here.
        setId(0);
        // -1 is the same value reset() writes for both selections.
        realmSet$selectedCourseID(-1);
        realmSet$selectedSubjectID(-1);
    }

    public static Settings getSharedInstance() {
        // When no row exists, the fallback instance is new and unsaved until a setter's update
        // hands it to RealmManager.add.
        sharedInstance = RealmManager.getCached(Settings.class).findFirst();
        if (sharedInstance == null) {
            sharedInstance = new Settings();
        }

        return sharedInstance;
    }

    public long getId() {
        return realmGet$id();
    }

    public static String getName() {
        return getSharedInstance().realmGet$name();
    }

    public static boolean shouldSkipLaunch() {
        return getSharedInstance().realmGet$skipLaunch();
    }

    public static boolean isLoggedIn() {
        return getSharedInstance().realmGet$loggedIn();
    }

    public static boolean areContactsConnected() {
        return getSharedInstance().realmGet$contactsConnected();
    }

    public static long getSelectedSubjectID() {
        return getSharedInstance().realmGet$selectedSubjectID();
    }

    public static long getSelectedCourseID() {
        return getSharedInstance().realmGet$selectedCourseID();
    }

    public static Course getSelectedCourse() {
        long id = getSelectedCourseID();
        // With the default -1 this finds a course only if one is stored with id -1; otherwise
        // findFirst returns null.
        return RealmManager.getCached(Course.class).equalTo("id", id).findFirst();
    }

    public static Subject getSelectedSubject() {
         long id = getSelectedSubjectID();
         return RealmManager.getCached(Subject.class).equalTo("id", id).findFirst();
    }

    public static String getGoalIndex() {
        return getSharedInstance().realmGet$goalIndex();
    }

    public static Set<String> getSubscribedIAPs() {
        String iapsString = getSharedInstance().realmGet$subscribedIAPs();

        HashSet<String> iaps;
        // A null or empty stored string gives an empty set; otherwise the string is split and
        // duplicates collapse, so a, SEPARATOR, b gives {a, b}.
        if (iapsString != null && !iapsString.isEmpty()) {
            iaps = new HashSet<>();
            Collections.addAll(iaps, iapsString.split(SEPARATOR));
        } else {
            iaps = new HashSet<>();
        }

        return iaps;
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public static void setName(String name) {
        getSharedInstance().update(settings -> settings.realmSet$name(name));
    }

    public static void setSkipLaunch(boolean skipLaunch) {
        getSharedInstance().update(settings -> settings.realmSet$skipLaunch(skipLaunch));
    }

    public static void setLoggedIn(boolean loggedIn) {
        getSharedInstance().update(settings -> settings.realmSet$loggedIn(loggedIn));

    }

    public static void setContactsConnected(boolean contactsConnected) {
        getSharedInstance().update(settings -> settings.realmSet$contactsConnected(contactsConnected));
    }

    public static void setSelectedSubjectID(long id) {
        getSharedInstance().update(settings -> settings.realmSet$selectedSubjectID(id));
    }

    public static void setSelectedCourseID(long id) {
        getSharedInstance().update(settings -> settings.realmSet$selectedCourseID(id));
    }

    public static void setGoalIndex(String goalIndex) {
        getSharedInstance().update(settings -> settings.realmSet$goalIndex(goalIndex));
    }

    public static void setSubscribedIAPs(Set<String> iaps) {
        // A null or empty set returns without writing, so the stored value stays as it was.
        if (iaps == null || iaps.isEmpty()) return;
        // Join order follows the set's iteration order, which does not matter because
        // getSubscribedIAPs reads the pieces back into a set.
        getSharedInstance().update(settings -> settings.realmSet$subscribedIAPs(TextUtils.join(SEPARATOR, iaps)));
    }

    public static void reset() {
        // Each call is its own update, so the four fields are written in four separate write
        // blocks; name, login, contacts and subscriptions are left untouched.
        setSelectedSubjectID(-1);
        setSelectedCourseID(-1);
        setGoalIndex(null);
        setSkipLaunch(false);
    }

    private void update(Closure<Settings> write) {
        RealmManager.write(realm -> {
            // The closure mutates this instance inside the write block, and only afterwards is the
            // instance handed to RealmManager.add, so both steps run in the same write.
            write.execute(this);
            RealmManager.add(this, true);
        });
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public boolean realmGet$loggedIn() {
        return loggedIn;
    }

    @Override
    public boolean realmGet$skipLaunch() {
        return skipLaunch;
    }

    @Override
    public boolean realmGet$contactsConnected() {
        return contactsConnected;
    }

    @Override
    public long realmGet$selectedSubjectID() {
        return selectedSubjectID;
    }

    @Override
    public long realmGet$selectedCourseID() {
        return selectedCourseID;
    }

    @Override
    public String realmGet$goalIndex() {
        return goalIndex;
    }

    @Override
    public String realmGet$subscribedIAPs() {
        return subscribedIAPs;
    }

    @Override
    public void realmSet$id(long value) {
        id = value;
    }

    @Override
    public void realmSet$name(String value) {
        name = value;
    }

    @Override
    public void realmSet$loggedIn(boolean value) {
        loggedIn = value;
    }

    @Override
    public void realmSet$skipLaunch(boolean value) {
        skipLaunch = value;
    }

    @Override
    public void realmSet$contactsConnected(boolean value) {
        contactsConnected = value;
    }

    @Override
    public void realmSet$selectedSubjectID(long value) {
        selectedSubjectID = value;
    }

    @Override
    public void realmSet$selectedCourseID(long value) {
        selectedCourseID = value;
    }

    @Override
    public void realmSet$goalIndex(String value) {
        goalIndex = value;
    }

    @Override
    public void realmSet$subscribedIAPs(String value) {
        subscribedIAPs = value;
    }
}
