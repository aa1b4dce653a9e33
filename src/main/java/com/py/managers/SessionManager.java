package com.py.managers;

import java.util.UUID;

public final class SessionManager {

    /**
     * This run of the app, as 32 hex digits.
     */
    public static String sessionID = UUID.randomUUID().toString().replace("-", "");

    private SessionManager() {}
}
