/*
 * Builds onboarding page 3 from the subjects stored in Realm: each course of each subject becomes
 * a tag in a FlowLayout. A tapped tag hands the course's title to the host activity. The tags come
 * from stored data, so if no subjects were saved the page shows no tags.
 */
package com.py.activities.splash;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nex3z.flowlayout.FlowLayout;
import com.py.R;
import com.py.managers.RealmManager;
import com.py.models.realm.Course;
import com.py.models.realm.Subject;

/**
 * Onboarding page 3: one tag per course of the stored subjects; a tap opens that course.
 */
public class SplashFlow3Fragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void openCourse(String course);
    }

    @BindView(R.id.courseTags) FlowLayout flowLayout;

    private OnFragmentInteractionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement openCourse's listener, this cast throws when the fragment
        // attaches.
        listener = (OnFragmentInteractionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash_flow3, container, false);
        ButterKnife.bind(this, view);
        // Tags follow the order in which Realm returns the subjects and each subject's courses; a
        // course listed under two subjects gets two tags.
        for (Subject subject : RealmManager.getCached(Subject.class).findAll()) {
            for (Course course : subject.getCourses()) {
                // Passing false inflates the tag with the FlowLayout's layout params without
                // attaching it; addView then adds it once.
                TextView tag = (TextView) inflater.inflate(R.layout.cell_course_tag, flowLayout, false);
                tag.setText(course.getTitle());
                // Only the title is passed, not the course, so whatever the host does with it has
                // to look the course up by title again.
                tag.setOnClickListener(v -> listener.openCourse(course.getTitle()));
                flowLayout.addView(tag);
            }
        }
        return view;
    }
}
