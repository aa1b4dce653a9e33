/*
 * Models a subject stored in Realm: a title, image and thumbnail paths, and a list of courses,
 * plus the id, order, insert time and deleted flag that Base works with. Public getters and
 * setters go through the realmGet$/realmSet$ accessors, which a Realm proxy subclass overrides
 * when the object is managed. Gson fills the two path fields from the illustration_url and
 * thumbnail_url keys.
 */
package com.py.models.realm;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.SubjectRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class Subject extends RealmObject implements Base, SubjectRealmProxyInterface {
    @PrimaryKey
    protected long id;
    protected long order;
    protected long insertTime;
    protected boolean deleted;
    private String title;

    @SerializedName("illustration_url")
    private String imagePath;

    @SerializedName("thumbnail_url")
    private String thumbnailPath;

    /**
     * Not initialised in the constructor, so an unmanaged Subject returns null from getCourses
     * until realmSet$courses is called.
     */
    private RealmList<Course> courses;

    public Subject() {
        // A Realm proxy gets its object context injected first, since setDeleted below goes
        // through the proxy's overridden accessor.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setDeleted(false);
    }

    @Override
    public long getId() {
        return realmGet$id();
    }

    @Override
    public long getInsertTime() {
        return realmGet$insertTime();
    }

    @Override
    public long getOrder() {
        return realmGet$order();
    }

    @Override
    public boolean isDeleted() {
        return realmGet$deleted();
    }

    public RealmList<Course> getCourses() {
        return realmGet$courses();
    }

    public String getTitle() {
        return realmGet$title();
    }

    @Override
    public void setId(long id) {
        realmSet$id(id);
    }

    @Override
    public void setInsertTime(long insertTime) {
        realmSet$insertTime(insertTime);
    }

    @Override
    public void setOrder(long order) {
        realmSet$order(order);
    }

    @Override
    public void setDeleted(boolean deleted) {
        realmSet$deleted(deleted);
    }

    @Override
    public boolean set(long insertTime, long order) {
        // A deleted subject keeps its old insert time and order; the result tells the caller
        // whether the values were applied.
        if (!isDeleted()) {
            this.setInsertTime(insertTime);
            this.setOrder(order);
        }

        return !isDeleted();
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public long realmGet$order() {
        return order;
    }

    @Override
    public long realmGet$insertTime() {
        return insertTime;
    }

    @Override
    public boolean realmGet$deleted() {
        return deleted;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    /**
     * The two path fields have no public getter; only these accessors read them.
     */
    @Override
    public String realmGet$imagePath() {
        return imagePath;
    }

    @Override
    public String realmGet$thumbnailPath() {
        return thumbnailPath;
    }

    @Override
    public RealmList<Course> realmGet$courses() {
        return courses;
    }

    @Override
    public void realmSet$id(long value) {
        id = value;
    }

    @Override
    public void realmSet$order(long value) {
        order = value;
    }

    @Override
    public void realmSet$insertTime(long value) {
        insertTime = value;
    }

    @Override
    public void realmSet$deleted(boolean value) {
        deleted = value;
    }

    @Override
    public void realmSet$title(String value) {
        title = value;
    }

    @Override
    public void realmSet$imagePath(String value) {
        imagePath = value;
    }

    @Override
    public void realmSet$thumbnailPath(String value) {
        thumbnailPath = value;
    }

    @Override
    public void realmSet$courses(RealmList<Course> value) {
        courses = value;
    }
}
