/*
 * Declares paired realmGet$ and realmSet$ accessors for a Realm course record: identity and
 * ordering, descriptive strings, image paths, and its chapters as a RealmList. Every field listed
 * here is both readable and writable.
 */
package io.realm;

import com.py.models.realm.Chapter;

public interface CourseRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$subtitle();
    public void realmSet$subtitle(String value);
    public String realmGet$variation();
    public void realmSet$variation(String value);
    /**
     * prerequisites is a single String rather than a list of links.
     */
    public String realmGet$prerequisites();
    public void realmSet$prerequisites(String value);
    public long realmGet$insertTime();
    public void realmSet$insertTime(long value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
    /**
     * Chapter has a getter-only course accessor that returns RealmResults<Course>.
     */
    public RealmList<Chapter> realmGet$chapters();
    public void realmSet$chapters(RealmList<Chapter> value);
    public String realmGet$thumbnailPath();
    public void realmSet$thumbnailPath(String value);
    /**
     * Besides thumbnail, icon and image paths, a course also holds a subject image path.
     */
    public String realmGet$subjectImagePath();
    public void realmSet$subjectImagePath(String value);
    public String realmGet$iconPath();
    public void realmSet$iconPath(String value);
    public String realmGet$imagePath();
    public void realmSet$imagePath(String value);
    public String realmGet$hours();
    public void realmSet$hours(String value);
    public String realmGet$credits();
    public void realmSet$credits(String value);
    public String realmGet$level();
    public void realmSet$level(String value);
    public long realmGet$order();
    public void realmSet$order(long value);
}
