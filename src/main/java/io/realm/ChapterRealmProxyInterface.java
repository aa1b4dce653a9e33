/*
 * Declares realmGet$ and realmSet$ accessors for a Realm chapter record's fields, including its
 * RealmList of lessons, its display text and its icon and image paths.
 */
package io.realm;

import com.py.models.realm.Course;
import com.py.models.realm.Lesson;

public interface ChapterRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$subtitle();
    public void realmSet$subtitle(String value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
    public long realmGet$insertTime();
    public void realmSet$insertTime(long value);
    public RealmList<Lesson> realmGet$lessons();
    public void realmSet$lessons(RealmList<Lesson> value);
    public String realmGet$text();
    public void realmSet$text(String value);
    public String realmGet$iconPath();
    public void realmSet$iconPath(String value);
    public String realmGet$imagePath();
    public void realmSet$imagePath(String value);
    /**
     * course comes back as RealmResults and has no setter, so it can be read through this
     * interface but not assigned; every other field here has both accessors.
     */
    public RealmResults<Course> realmGet$course();
    public long realmGet$order();
    public void realmSet$order(long value);
    public String realmGet$track();
    public void realmSet$track(String value);
    public boolean realmGet$premium();
    public void realmSet$premium(boolean value);
}
