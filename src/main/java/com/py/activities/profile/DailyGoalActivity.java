/*
 * Lists the daily goals from a string array; a tap saves the row's index in Settings, logs a Set
 * Goal event and opens the main screen.
 */
package com.py.activities.profile;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.py.R;
import com.py.activities.BaseActivity;
import com.py.helpers.MainScreenSelector;
import com.py.managers.RealmManager;
import com.py.models.realm.Chapter;
import com.py.models.realm.Settings;
import com.py.network.TrackRequest;

import java.util.HashMap;

/**
 * Picks a daily goal; the choice is saved and Home opens.
 */
public class DailyGoalActivity extends BaseActivity {

    @BindView(R.id.goalList) ListView goalList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_goal);
        ButterKnife.bind(this);

        // The chapter just finished, when the goal is asked for after one.
        Chapter chapter = RealmManager.getCached(Chapter.class).equalTo("id", getIntent().getLongExtra("chapterID", -1)).findFirst();

        // The rows are the daily_goals strings in array order, so a row's position is its goal
        // index.
        goalList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.daily_goals)));
        goalList.setOnItemClickListener((parent, view, position, id) -> {
            // The goal is stored as text, for example "2" for the third row. A stored value is
            // what LearnResultsActivity checks to stop asking for a goal.
            Settings.setGoalIndex(String.valueOf(position));
            HashMap<String, Object> params = new HashMap<>();
            params.put("goal_index", position);
            // The event is tied to the chapter only when a valid chapter ID came with the intent.
            if (chapter != null) {
                TrackRequest.logEvent(this, "Set Goal", chapter, params);
            } else {
                TrackRequest.logEvent(this, "Set Goal", params);
            }
            MainScreenSelector.showMainScreen(this);
        });
    }
}
