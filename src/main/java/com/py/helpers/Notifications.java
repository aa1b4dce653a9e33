/*
 * Holds one lazily created Otto Bus shared through getBus, plus the event classes posted on it.
 * Subscribers are matched by event class, so the empty classes carry meaning by type alone, while
 * CourseSelected and StartChapter carry a course or a chapter ID.
 */
package com.py.helpers;

import com.py.models.realm.Course;
import com.squareup.otto.Bus;

public class Notifications {

    private static Notifications sharedInstance = null;

    private Bus bus;

    public Notifications() {
        // Otto's default Bus only accepts calls from the main thread.
        this.bus = new Bus();
    }

    public static Notifications getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new Notifications();
        }

        return sharedInstance;
    }

    public static Bus getBus() {
        return getSharedInstance().bus;
    }

    /* Notification types */

    public static class CoursesUpdated {}

    public static class SubjectsUpdated {}

    public static class ContactsUpdated {}

    /**
     * Posted by the splash flow's openCourse with the course the user picked.
     */
    public static class CourseSelected {
        private Course selectedCourse;

        public CourseSelected(Course selectedCourse) {
            this.selectedCourse = selectedCourse;
        }

        public Course getSelectedCourse() {
            return selectedCourse;
        }
    }

    public static class IaPurchased {}

    public static class IaPurchaseFail {}

    public static class PushDialogDismissed {}

    public static class UserUpdated {}

    public static class StartChapter {
        private long chapterID;

        public StartChapter(long chapterID) {
            this.chapterID = chapterID;
        }

        public long getChapterID() {
            return chapterID;
        }
    }

}
