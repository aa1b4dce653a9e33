package com.py;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import com.py.activities.home.HomeActivity;
import com.py.activities.learn.LessonActivity;
import com.py.managers.RealmManager;
import com.py.models.realm.Chapter;
import com.py.models.realm.Course;
import com.py.models.realm.Settings;
import com.py.models.realm.User;

import org.junit.Test;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

public class HomeTest extends AppTestCase {

    @Test
    public void chaptersShowTheSavedProgressAndOpenTheirLessons() {
        startApp();
        // Home fetches its course again: a chapter missing here comes back.
        Course python = RealmManager.getCached(Course.class).equalTo("id", 1L).findFirst();
        // Index 1 is removed, so the cached course starts one chapter short.
        RealmManager.write(realm -> python.getChapters().remove(1));
        Settings.setSelectedCourseID(1);
        Activity home = AppDriver.show(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        RecyclerView chapters = home.findViewById(R.id.chapterList);
        AppDriver.waitFor(() -> chapters.getAdapter().getItemCount() == 2);

        Chapter helloWorld = RealmManager.getCached(Chapter.class).equalTo("id", 11L).findFirst();
        // Two of Hello, World's three lessons, 101 to 103, are marked done, and the 66 expected
        // below is two thirds truncated to a whole percent.
        RealmManager.write(realm -> {
            User.currentUser().setCompletedLessonIDs(new HashSet<>(Arrays.asList(101L, 102L)));
            User.currentUser().setCompletedQuizIDs(new HashSet<>(Arrays.asList(103L)));
            User.currentUser().getCompleted().add(helloWorld);
        });
        // Back from a lesson: the list reloads.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        // frames lets the reloaded adapter lay out, so position 0 has a view holder to read.
        AppDriver.frames(home.getWindow().getDecorView());
        View first = chapters.findViewHolderForAdapterPosition(0).itemView;

        assertEquals(66, ((ProgressBar) first.findViewById(R.id.chapterProgressIndicator)).getProgress());
        assertEquals(3f, ((RatingBar) first.findViewById(R.id.chapterRating)).getRating(), 0f);
        assertEquals(View.VISIBLE, first.findViewById(R.id.chapterCheckMark).getVisibility());

        AppDriver.tap(home, "Lists");
        // nextStarted reads the started intent without opening the lesson, so its target class and
        // chapter extra can be checked.
        Intent lessons = AppDriver.nextStarted();
        assertEquals(LessonActivity.class.getName(), lessons.getComponent().getClassName());
        assertEquals(12L, lessons.getLongExtra(LessonActivity.CHAPTER_ID, -1));
    }
}
