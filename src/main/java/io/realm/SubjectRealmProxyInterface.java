/*
 * Declares paired realmGet$ and realmSet$ accessors for a Realm subject record, whose courses are
 * held as a RealmList; each field here is readable and writable.
 */
package io.realm;

import com.py.models.realm.Course;

public interface SubjectRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public long realmGet$insertTime();
    public void realmSet$insertTime(long value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
    /**
     * Subject sits above Course, which holds chapters, which hold lessons and their cards.
     */
    public RealmList<Course> realmGet$courses();
    public void realmSet$courses(RealmList<Course> value);
    public String realmGet$thumbnailPath();
    public void realmSet$thumbnailPath(String value);
    public String realmGet$imagePath();
    public void realmSet$imagePath(String value);
    public long realmGet$order();
    public void realmSet$order(long value);
}
