/*
 * Inflates flow A's goal page and connects four goal buttons to the host activity's next. The host
 * is captured in onAttach and must implement this page's listener.
 */
package com.py.activities.splash;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.py.R;

/**
 * Onboarding page 2 of flow A (can code): four goals, each one goes on.
 */
public class SplashFlow2aFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void next();
    }

    @BindView(R.id.iOSAppsButton) Button iOSAppsButton;
    @BindView(R.id.websitesButton) Button websitesButton;
    @BindView(R.id.dataScienceButton) Button dataScienceButton;
    @BindView(R.id.improveSkillsButton) Button improveSkillsButton;

    private OnFragmentInteractionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException at attach if the host does not implement this page's
        // listener.
        listener = (OnFragmentInteractionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash_flow2a, container, false);
        ButterKnife.bind(this, view);
        // All four buttons do the same thing: each calls next, and which goal was tapped is not
        // recorded or passed on.
        for (Button goal : new Button[] {iOSAppsButton, websitesButton, dataScienceButton, improveSkillsButton}) {
            goal.setOnClickListener(v -> listener.next());
        }
        return view;
    }
}
