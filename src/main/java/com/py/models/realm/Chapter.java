/*
 * Stores one course chapter in Realm: title, subtitle, image, premium flag and an ordered
 * RealmList of lessons, plus the Base id, insert time, order and deleted flag. The owning course
 * is not stored in this class; Realm reaches it through a back-link from Course.chapters.
 * getQuizzes filters the lessons, and set changes insert time and order only while the chapter is
 * not deleted.
 */
package com.py.models.realm;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class Chapter extends RealmObject implements Base {
    @PrimaryKey
    protected long id;

    // Realm fills this inverse link with every Course whose chapters list contains this chapter;
    // it is read-only and can hold more than one course.
    @LinkingObjects("chapters")
    private RealmResults<Course> course;

    protected long order;

    protected long insertTime;

    protected boolean deleted;

    // Gson reads these two fields from the icon_url and image_url JSON keys.
    @SerializedName("icon_url")
    private String iconPath;

    @SerializedName("image_url")
    private String imagePath;

    private String title;

    private String subtitle;

    private RealmList<Lesson> lessons;

    private boolean premium;

    private String track;

    private String text;

    public Chapter() {
        setDeleted(false);
        this.course = null;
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

    public String getImagePath() {
        return this.imagePath;
    }

    public boolean isPremium() {
        return this.premium;
    }

    public RealmList<Lesson> getLessons() {
        return this.lessons;
    }

    public RealmResults<Course> getCourse() {
        return this.course;
    }

    // Returns a new list, in lesson order, of the lessons whose isQuiz is true; changing that list
    // does not change the stored lessons.
    public List<Lesson> getQuizzes() {
        ArrayList<Lesson> quizzes = new ArrayList<>();

        for (Lesson lesson : getLessons()) {
            if (lesson.isQuiz()) {
                quizzes.add(lesson);
            }
        }

        return quizzes;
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

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setLessons(RealmList<Lesson> lessons) {
        this.lessons = lessons;
    }

    // Returns false and leaves both values as they were when the chapter is deleted.
    public boolean set(long insertTime, long order) {
        if (!this.deleted) {
            this.insertTime = insertTime;
            this.order = order;
        }

        return !this.deleted;
    }
}
