/*
 * Reads a finished chapter's ID and earned points from the intent extras. It shows the chapter's
 * title and the rating ChapterHelper computes, and the continue button picks the next screen from
 * whether a goal index is stored.
 */
package com.py.activities.learn;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.py.R;
import com.py.activities.BaseActivity;
import com.py.helpers.ChapterHelper;
import com.py.helpers.MainScreenSelector;
import com.py.managers.RealmManager;
import com.py.models.realm.Chapter;
import com.py.models.realm.Settings;

/**
 * A finished chapter: the points earned and its rating. Continuing asks for a daily goal until one
 * is set, else goes home.
 */
public class LearnResultsActivity extends BaseActivity {

    @BindView(R.id.chapterTitle) TextView chapterTitle;
    @BindView(R.id.expTextView) TextView expTextView;
    @BindView(R.id.ratingBar) RatingBar ratingBar;
    @BindView(R.id.continueButton) Button continueButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_results);
        ButterKnife.bind(this);

        // The ID is -1 when the extra is missing; then no chapter matches, the title and rating
        // keep their layout values, and only the points are filled in.
        long chapterID = getIntent().getLongExtra("chapterID", -1);
        Chapter chapter = RealmManager.getCached(Chapter.class).equalTo("id", chapterID).findFirst();
        if (chapter != null) {
            chapterTitle.setText(chapter.getTitle());
            ratingBar.setRating(ChapterHelper.calculateChapterRating(chapter));
        }
        // The points default to 0 when the extra is absent.
        expTextView.setText(getString(R.string.exp, getIntent().getIntExtra("points", 0)));

        continueButton.setOnClickListener(v -> {
            // A null goal index means no daily goal has been chosen yet. The chapter ID is passed
            // on so the goal screen can tie its event to this chapter, and only this branch
            // finishes this screen.
            if (Settings.getGoalIndex() == null) {
                MainScreenSelector.showGoalsScreen(this, chapterID);
                finish();
            } else {
                MainScreenSelector.showMainScreen(this);
            }
        });
    }
}
