/*
 * Shows the selected course's chapters in a two-column grid and opens LessonActivity for a tapped
 * chapter. onCreate sets up the grid and adapter, then queues a fetch of the selected course; the
 * fetch's callback reloads the list. onResume also reloads the list from Settings. reloadData
 * rebuilds the items through ChapterHelper and saves the button position that the span lookup
 * reads, so that position is updated before the adapter receives the new items.
 */
package com.py.activities.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.py.R;
import com.py.activities.BaseActivity;
import com.py.activities.learn.LessonActivity;
import com.py.helpers.ChapterHelper;
import com.py.models.list.chapter.ChapterListItem;
import com.py.models.realm.Chapter;
import com.py.models.realm.Course;
import com.py.models.realm.Settings;
import com.py.network.AssetRequest;
import com.py.utils.Tuple;
import com.py.views.adapters.ChapterAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The selected course and its chapters in a grid; a chapter opens its lessons. The course is
 * fetched again when the screen opens, and the list follows the progress on every resume.
 */
public class HomeActivity extends BaseActivity {

    @BindView(R.id.courseTitle) TextView courseTitle;
    @BindView(R.id.chapterList) RecyclerView chapterList;

    private final ChapterAdapter adapter = new ChapterAdapter(this::openChapter);
    /**
     * The position ChapterHelper returns with the list items; it starts at -1 until the first
     * reload.
     */
    private int buttonPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Decides how many of the grid's 2 columns the item at this position takes. It is
                // asked at layout time, so it uses whatever buttonPosition the latest reloadData
                // stored.
                return ChapterHelper.getChapterItemSpan(position, buttonPosition);
            }
        });
        chapterList.setLayoutManager(layoutManager);
        chapterList.setAdapter(adapter);

        long courseID = Settings.getSelectedCourseID();
        // An ID of -1 skips the fetch; onResume still fills the list from whatever Settings
        // returns.
        if (courseID != -1) {
            AssetRequest.RequestGenerator requestGenerator = AssetRequest.RequestGenerator.COURSE;
            Call<Course> call = requestGenerator.getService().course(courseID);
            requestGenerator.setCourseCall(call);
            // The callback ignores the course and the message, so any outcome just re-reads the
            // selected course from Settings and redraws.
            call.enqueue(requestGenerator.updateCourse((course, message) -> reloadData()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadData();
    }

    private void reloadData() {
        Course course = Settings.getSelectedCourse();
        courseTitle.setText(course == null ? null : course.getTitle());
        // A null course gives an empty list, so the grid is cleared rather than keeping the
        // chapters it showed before.
        ArrayList<Chapter> chapters = course == null ? new ArrayList<>() : new ArrayList<>(course.getChapters());
        Tuple<List<ChapterListItem>, Integer> items = ChapterHelper.getChapterListItems(chapters, false);
        buttonPosition = items.y;
        adapter.setItems(items.x);
    }

    private void openChapter(Chapter chapter) {
        Intent intent = new Intent(this, LessonActivity.class);
        intent.putExtra(LessonActivity.CHAPTER_ID, chapter.getId());
        startActivity(intent);
    }
}
