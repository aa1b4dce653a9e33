package com.py;

import android.app.Application;

import com.orhanobut.hawk.Hawk;
import com.py.helpers.Defaults;
import com.py.managers.AmplitudeManager;

import io.realm.Realm;

/**
 * Sets up what every screen expects: the shared Defaults, Hawk, Realm and analytics.
 */
public class PyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Defaults.setSharedDefaults(new Defaults(this));
        Hawk.init(this).build();
        Realm.init(this);
        AmplitudeManager.initialize(this);
    }
}
