/*
 * Robolectric tests of three Firebase pieces: experiment properties written through an in-memory
 * Analytics fake, the user agent resolved from a ComponentRuntime, and the daily heartbeat. Each
 * test builds its own objects. Only the library-version registry in d is process-wide, so the test
 * that adds to it removes the entry again.
 */
package com.google.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FirebasePartsTest {
    /** Analytics in memory: the conditional user properties of one origin, oldest first. */
    static class Analytics implements AnalyticsConnector {
        /**
         * setConditionalUserProperty appends to this list and clearConditionalUserProperty removes
         * by name, so the list keeps the order of setting. The constructor seeds named entries
         * that have no value or origin.
         */
        final List<ConditionalUserProperty> properties = new ArrayList<>();
        /**
         * The limit that getMaxUserProperties reports, for any origin.
         */
        final int max;

        Analytics(int max, String... names) {
            this.max = max;
            for (String name : names) {
                ConditionalUserProperty property = new ConditionalUserProperty();
                property.name = name;
                properties.add(property);
            }
        }

        List<String> names() {
            List<String> names = new ArrayList<>();
            for (ConditionalUserProperty property : properties) names.add(property.name);
            return names;
        }

        public void setConditionalUserProperty(ConditionalUserProperty property) { properties.add(property); }
        public void clearConditionalUserProperty(String name, String event, Bundle params) { properties.removeIf(p -> p.name.equals(name)); }
        /**
         * Returns a copy and ignores origin and prefix, so every stored property counts.
         */
        public List<ConditionalUserProperty> getConditionalUserProperties(String origin, String prefix) { return new ArrayList<>(properties); }
        public int getMaxUserProperties(String origin) { return max; }
        public void logEvent(String origin, String name, Bundle params) { }
        public void setUserProperty(String origin, String name, Object value) { }
        public Map<String, Object> getUserProperties(boolean internal) { return null; }
        public AnalyticsConnectorHandle registerAnalyticsConnectorListener(String origin, AnalyticsConnectorListener listener) { return null; }
    }

    /**
     * Builds a map that passes b_2.a, with the variant "v-" plus the id; for example, "c" gives
     * "v-c".
     */
    static Map<String, String> experiment(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("experimentId", id);
        map.put("variantId", "v-" + id);
        return map;
    }

    /**
     * Adds the test application as the Context component. Runnable::run executes tasks on the
     * calling thread, so get() returns without waiting on other threads.
     */
    static ComponentRuntime runtime(Component<?>... components) {
        List<Component<?>> all = new ArrayList<>(Arrays.asList(components));
        all.add(Component.of(RuntimeEnvironment.getApplication(), Context.class));
        return new ComponentRuntime(Runnable::run, Collections.<ComponentRegistrar>emptyList(), all.toArray(new Component<?>[0]));
    }

    @Test
    public void experimentPropertiesFollowTheList() throws Exception {
        // The fake is seeded with a and b and has a limit of three.
        Analytics analytics = new Analytics(3, "a", "b");
        com.google.firebase.j.c_2 experiments = new com.google.firebase.j.c_2(RuntimeEnvironment.getApplication(), analytics, "frc");
        experiments.k(Arrays.asList(experiment("b"), experiment("c")));
        // Expects a to be cleared, b kept and c appended.
        assertEquals(Arrays.asList("b", "c"), analytics.names());
        assertEquals("v-c", analytics.properties.get(1).value);
        assertEquals("frc", analytics.properties.get(1).origin);
        // a full origin evicts its oldest first
        experiments.k(Arrays.asList(experiment("b"), experiment("c"), experiment("d"), experiment("e")));
        // Four experiments are wanted but there is room for three: three properties remain, and d
        // and e are the last two.
        assertEquals(Arrays.asList("d", "e"), analytics.names().subList(1, 3));
        assertEquals(3, analytics.properties.size());
        // a map without its variant changes nothing
        Map<String, String> bad = new HashMap<>();
        bad.put("experimentId", "x");
        try {
            // f is valid but bad lacks variantId, and the message is expected to name that key.
            experiments.k(Arrays.asList(experiment("f"), bad));
            fail();
        } catch (com.google.firebase.j.a_2 expected) {
            assertTrue(expected.getMessage().contains("variantId"));
        }
        // Still three: nothing changed before the bad map was rejected.
        assertEquals(3, analytics.properties.size());
        try {
            // A null list is expected to throw IllegalArgumentException, not a_2.
            experiments.k(null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // An empty list is expected to leave no property set.
        experiments.k(Collections.<Map<String, String>>emptyList());
        assertTrue(analytics.properties.isEmpty());
    }

    @Test
    public void userAgentJoinsTheRegisteredLibraryVersions() {
        ComponentRuntime runtime = runtime(com.google.firebase.o.h.a("fire-core", "19.3.0"),
                com.google.firebase.o.h.b("fire-android", context -> "35"), com.google.firebase.o.c_2.b());
        com.google.firebase.o.i userAgent = runtime.get(com.google.firebase.o.i.class);
        // The entries are compared as a set because their order isn't asserted; each is
        // name/version, and they are split on single spaces.
        assertEquals(new HashSet<>(Arrays.asList("fire-core/19.3.0", "fire-android/35")),
                new HashSet<>(Arrays.asList(userAgent.a().split(" "))));
        com.google.firebase.o.f kotlin = com.google.firebase.o.f.a("kotlin", "1.9.22");
        // The registry's entry is expected after both component entries, whichever of those comes
        // last.
        com.google.firebase.o.d.a().b().add(kotlin);
        try {
            assertTrue(userAgent.a().endsWith("35 kotlin/1.9.22") || userAgent.a().endsWith("19.3.0 kotlin/1.9.22"));
        } finally {
            // The entry is removed in finally so the singleton set doesn't carry it into other
            // tests.
            com.google.firebase.o.d.a().b().remove(kotlin);
        }
    }

    @Test
    public void heartbeatIsDueOncePerDay() {
        com.google.firebase.l.d heartbeat = runtime(com.google.firebase.l.c_2.b()).get(com.google.firebase.l.d.class);
        // First call: neither key is stored, so both are due.
        assertEquals(com.google.firebase.l.d.a_2.COMBINED, heartbeat.a("fire-iid"));
        // Right after the first call, both timestamps are today, so neither is due.
        assertEquals(com.google.firebase.l.d.a_2.NONE, heartbeat.a("fire-iid"));
        // A new SDK key is due while the global one is not.
        assertEquals(com.google.firebase.l.d.a_2.SDK, heartbeat.a("fire-fcm"));
        // a day after the global heartbeat
        RuntimeEnvironment.getApplication().getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE).edit()
                .putLong("fire-global", System.currentTimeMillis() - 24 * 60 * 60 * 1000L).commit();
        // The stored global time is exactly one day back and more time has passed since, so the
        // global key is due again while fire-iid's own key is not. commit wrote the time
        // synchronously before this call.
        assertEquals(com.google.firebase.l.d.a_2.GLOBAL, heartbeat.a("fire-iid"));
    }
}
