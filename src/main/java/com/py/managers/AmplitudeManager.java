/*
 * Forwards the app's analytics events to the Amplitude SDK's shared client. initialize must run
 * first with the Application: it sets the API key from resources and turns on foreground tracking.
 * track then copies each event's parameter map into a JSONObject and logs it.
 */
package com.py.managers;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.py.R;
import com.py.network.ServiceHost;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the app's analytics events to Amplitude.
 */
public final class AmplitudeManager {

    private AmplitudeManager() {}

    public static void initialize(Application application) {
        Amplitude.getInstance()
                .initialize(application, application.getString(R.string.amplitude_api_key))
                .enableForegroundTracking(application);
    }

    /**
     * Where the services go to another host (ServiceHost), the uploads go there too.
     */
    public static void track(Context context, String event, HashMap<String, Object> params) {
        if (ServiceHost.get() != null) {
            Amplitude.getInstance().setServerUrl(ServiceHost.get() + "/amplitude");
        }
        JSONObject properties = new JSONObject();
        try {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                properties.put(param.getKey(), param.getValue());
            }
        } catch (JSONException e) {
            // If JSONObject rejects a property, such as a non-finite double, the loop stops there.
            // The event is still logged with the properties put before it.
            Log.e("AmplitudeManager", "Bad event property", e);
        }
        Amplitude.getInstance().logEvent(event, properties);
    }
}
