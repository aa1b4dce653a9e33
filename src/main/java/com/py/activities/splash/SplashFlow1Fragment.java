/*
 * Inflates onboarding page 1 and sends its two answers to the host activity: knowing how to code
 * goes to nextA, not knowing goes to nextB. Which page follows is up to the host.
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
 * Onboarding page 1: do you know how to code? Yes leads to flow A, no to flow B.
 */
public class SplashFlow1Fragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void nextA();
        void nextB();
    }

    @BindView(R.id.knowHowToCodeButton) Button knowHowToCodeButton;
    @BindView(R.id.doNotKnowHowToCodeButton) Button doNotKnowHowToCodeButton;

    private OnFragmentInteractionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement this fragment's own OnFragmentInteractionListener, which is a
        // different interface from the other pages'; otherwise attaching throws
        // ClassCastException.
        listener = (OnFragmentInteractionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash_flow1, container, false);
        ButterKnife.bind(this, view);
        // The answer is passed on only through which method is called; nothing is stored here.
        knowHowToCodeButton.setOnClickListener(v -> listener.nextA());
        doNotKnowHowToCodeButton.setOnClickListener(v -> listener.nextB());
        return view;
    }
}
