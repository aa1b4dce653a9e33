package com.py.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * The app's screens: AppCompat activities on the app's AppCompat theme.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
