/*
 * Limits heartbeats to one per day per key, using timestamps kept in a private SharedPreferences
 * file. a() builds an instance on a context. c() checks a key and records the given time when a
 * heartbeat is due, and b() does the same for the shared global key. Both methods are synchronized
 * on the instance, so one call's check and write don't interleave with another call on the same
 * object.
 */
package com.google.firebase.l;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the time of the last heartbeat of each SDK, and of the global one, in the app's
 * SharedPreferences. A heartbeat is due when none is stored or the last is a day old or more.
 */
class e {
    private static final String PREFERENCES_NAME = "FirebaseAppHeartBeat";
    private static final String GLOBAL = "fire-global";
    /**
     * This is 86,400,000 ms, and a gap of exactly this much counts as due.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private final SharedPreferences preferences;

    private e(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    static e a(Context context) {
        return new e(context);
    }

    /**
     * Stores now when the heartbeat is due.
     */
    synchronized boolean c(String name, long now) {
        // Example: with 1,000 stored, a now of 86,400,999 gives a gap of 86,399,999, which is
        // under a day, so the result is false and nothing is written; at 86,401,000 the gap equals
        // a day and now is stored. contains() comes first, so a missing key is always due and is
        // never compared against the -1 default.
        if (this.preferences.contains(name) && now - this.preferences.getLong(name, -1) < ONE_DAY_MILLIS) {
            return false;
        }
        // apply() updates the in-memory preferences at once and writes to disk later, so a call
        // right after this one already sees the new time.
        this.preferences.edit().putLong(name, now).apply();
        return true;
    }

    synchronized boolean b(long now) {
        return c(GLOBAL, now);
    }
}
