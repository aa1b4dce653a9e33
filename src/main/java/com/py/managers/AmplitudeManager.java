package com.py.managers;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.py.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the app's analytics events to Amplitude.
 */
public final class AmplitudeManager {

    private AmplitudeManager() {}

    /**
     * serverUrl, when not null, takes the uploads instead of Amplitude's own server.
     */
    public static void initialize(Application application, String serverUrl) {
        Amplitude.getInstance()
                .initialize(application, application.getString(R.string.amplitude_api_key))
                .enableForegroundTracking(application);
        if (serverUrl != null) {
            Amplitude.getInstance().setServerUrl(serverUrl);
        }
    }

    public static void track(Context context, String event, HashMap<String, Object> params) {
        JSONObject properties = new JSONObject();
        try {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                properties.put(param.getKey(), param.getValue());
            }
        } catch (JSONException e) {
            Log.e("AmplitudeManager", "Bad event property", e);
        }
        Amplitude.getInstance().logEvent(event, properties);
    }
}
