/*
 * Stores one course in Realm: display text such as title, credits, prerequisites, level and hours,
 * four image URLs, and an ordered RealmList of chapters, plus the Base id, insert time, order and
 * deleted flag. Chapters link back to this course through Chapter's course field, which Realm
 * derives from this list. Most members are plain accessors; set carries the one rule, changing
 * insert time and order only while the course is not deleted.
 */
package com.py.models.realm;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@SuppressWarnings({"unused", "WeakerAccess"})
public class Course extends RealmObject implements Base {
    @PrimaryKey
    protected long id;

    protected long order;

    protected long insertTime;

    protected boolean deleted;

    private String title;

    private String subtitle;

    private String credits;

    private String prerequisites;

    private String level;

    // The SerializedName annotations map these four fields to their JSON keys, so the JSON names
    // differ from the Java field names.
    @SerializedName("icon_url")
    private String iconPath;

    @SerializedName("illustration_url")
    private String imagePath;

    @SerializedName("subject_illustration_url")
    private String subjectImagePath;

    @SerializedName("thumbnail_url")
    private String thumbnailPath;

    private String variation;

    private String hours;

    // Ordered chapters of the course; Realm builds each Chapter's course back-link from this list.
    private RealmList<Chapter> chapters;

    // Starts with an empty chapter list, so getChapters on a new unmanaged course returns a list
    // rather than null.
    public Course() {
        setDeleted(false);
        this.chapters = new RealmList<>();
    }

    public long getId() {
        return this.id;
    }

    public long getInsertTime() {
        return this.insertTime;
    }

    public long getOrder() {
        return this.order;
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getCredits() {
        return this.credits;
    }

    public String getPrerequisites() {
        return this.prerequisites;
    }

    public String getLevel() {
        return this.level;
    }

    public String getIconPath() {
        return this.iconPath;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public String getSubjectImagePath() {
        return this.subjectImagePath;
    }

    public String getThumbnailPath() {
        return this.thumbnailPath;
    }

    public String getVariation() {
        return this.variation;
    }

    public String getHours() {
        return this.hours;
    }

    // Returns the stored list itself, so adding to it changes the course's chapters.
    public RealmList<Chapter> getChapters() {
        return this.chapters;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public void setPrerequisites(String prerequisites) {
        this.prerequisites = prerequisites;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSubjectImagePath(String subjectImagePath) {
        this.subjectImagePath = subjectImagePath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setVariation(String variation) {
        this.variation = variation;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    // Returns whether the update happened; a deleted course keeps its old insert time and order.
    public boolean set(long insertTime, long order) {
        if (!this.deleted) {
            this.insertTime = insertTime;
            this.order = order;
        }

        return !this.deleted;
    }
}
