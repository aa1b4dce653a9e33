package com.py.activities.home;

import com.py.activities.BaseActivity;
import com.py.managers.RealmManager;
import com.py.models.realm.Course;

/**
 * Courses screen; onboarding uses its course lookup.
 */
public class CoursesActivity extends BaseActivity {

    /**
     * The stored course with this title, or null.
     */
    public static Course pickedCourses(String title) {
        return RealmManager.getCached(Course.class).equalTo("title", title).findFirst();
    }
}
