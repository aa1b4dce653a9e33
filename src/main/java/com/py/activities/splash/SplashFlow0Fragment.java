/*
 * Inflates onboarding page 0 and sends its two buttons to the host activity: one moves to the next
 * page, the other starts sign-in. The host is captured in onAttach, so buttons pressed after that
 * reach it.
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
 * Onboarding page 0: get started, or sign in to an existing account.
 */
public class SplashFlow0Fragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void next();
        void login();
    }

    @BindView(R.id.getStartedButton) Button gettingStartedButton;
    @BindView(R.id.alreadyHaveAccountButton) Button alreadyHaveAccountButton;

    private OnFragmentInteractionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener; if it doesn't, this cast
        // throws as soon as the fragment attaches.
        listener = (OnFragmentInteractionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash_flow0, container, false);
        ButterKnife.bind(this, view);
        // onAttach runs before onCreateView, so the listener is set by the time either button can
        // be tapped.
        gettingStartedButton.setOnClickListener(v -> listener.next());
        alreadyHaveAccountButton.setOnClickListener(v -> listener.login());
        return view;
    }
}
