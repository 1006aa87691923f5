package com.google.firebase.l;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the time of the last heartbeat of each SDK, and of the global one, in the app's
 * SharedPreferences. A heartbeat is due when none is stored or the last is a day old or more.
 */
class e {
    private static final String a = "FirebaseAppHeartBeat";
    private static final String b = "fire-global";
    private static final long c = 24 * 60 * 60 * 1000L;
    private final SharedPreferences d;

    private e(Context context) {
        this.d = context.getSharedPreferences(a, Context.MODE_PRIVATE);
    }

    static e a(Context context) {
        return new e(context);
    }

    /**
     * Stores now when the heartbeat is due.
     */
    synchronized boolean c(String name, long now) {
        if (this.d.contains(name) && now - this.d.getLong(name, -1) < c) {
            return false;
        }
        this.d.edit().putLong(name, now).apply();
        return true;
    }

    synchronized boolean b(long now) {
        return c(b, now);
    }
}
