/*
 * Keeps the experiment entries that an AnalyticsConnector holds as conditional user properties
 * under one origin in step with a supplied list. The public k checks for a connector, converts
 * every map, then hands the records to l. l clears the stored properties that the new list no
 * longer names, sets only the records whose names are not yet stored, and evicts from the front of
 * the stored list whenever the connector's per-origin maximum would be exceeded. h clears every
 * stored property. Both public entry points first call m, which throws a_2 when no connector was
 * given.
 */
package com.google.firebase.j;

import android.content.Context;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class c_2 {
    private final AnalyticsConnector a;
    private final String b;
    /**
     * Cached result of getMaxUserProperties for origin b; null until g first runs, after which the
     * connector is not asked again.
     */
    private Integer c;

    public c_2(Context context, AnalyticsConnector analytics, String origin) {
        this.a = analytics;
        this.b = origin;
        this.c = null;
    }

    private void a(AnalyticsConnector.ConditionalUserProperty property) {
        this.a.setConditionalUserProperty(property);
    }

    private void b(List<b_2> newRecords) {
        // Seeded from a fresh read, so it reflects what is left after l's clearing; with a maximum
        // of 3, three kept properties and one new record, the first stored property is cleared
        // before the new one is set.
        Deque<AnalyticsConnector.ConditionalUserProperty> allExperimentProperties = new ArrayDeque<>(d());
        int maxExperiments = g();
        for (b_2 newRecord : newRecords) {
            // evict the oldest properties until there is room for a new one
            while (allExperimentProperties.size() >= maxExperiments) {
                i(allExperimentProperties.pollFirst().name);
            }
            AnalyticsConnector.ConditionalUserProperty analyticsProperty = newRecord.d(this.b);
            a(analyticsProperty);
            allExperimentProperties.offer(analyticsProperty);
        }
    }

    /**
     * Runs before l in k, so a failure while converting any map leaves the connector untouched.
     */
    private static List<b_2> c(List<Map<String, String>> experiments) throws a_2 {
        List<b_2> experimentRecords = new ArrayList();
        for (Map<String, String> experiment : experiments) {
            experimentRecords.add(b_2.a(experiment));
        }
        return experimentRecords;
    }

    private List<AnalyticsConnector.ConditionalUserProperty> d() {
        return this.a.getConditionalUserProperties(this.b, "");
    }

    private ArrayList<b_2> e(List<b_2> experiments, Set<String> currentNames) {
        ArrayList<b_2> filteredExperiments = new ArrayList();
        for (b_2 experiment : experiments) {
            if (!currentNames.contains(experiment.b())) {
                filteredExperiments.add(experiment);
            }
        }
        return filteredExperiments;
    }

    private ArrayList<AnalyticsConnector.ConditionalUserProperty> f(List<AnalyticsConnector.ConditionalUserProperty> experimentProperties, Set<String> replacementNames) {
        ArrayList<AnalyticsConnector.ConditionalUserProperty> filteredProperties = new ArrayList();
        for (AnalyticsConnector.ConditionalUserProperty userProperty : experimentProperties) {
            if (!replacementNames.contains(userProperty.name)) {
                filteredProperties.add(userProperty);
            }
        }
        return filteredProperties;
    }

    private int g() {
        if (this.c == null) {
            this.c = this.a.getMaxUserProperties(this.b);
        }
        return this.c;
    }

    private void i(String propertyName) {
        this.a.clearConditionalUserProperty(propertyName, null, null);
    }

    private void j(Collection<AnalyticsConnector.ConditionalUserProperty> experimentProperties) {
        for (AnalyticsConnector.ConditionalUserProperty property : experimentProperties) {
            i(property.name);
        }
    }

    private void l(List<b_2> experiments) throws a_2 {
        // An empty list means every stored property is cleared through h, which also repeats the
        // connector check.
        if (experiments.isEmpty()) {
            h();
            return;
        }
        Set<String> replacementNames = new HashSet();
        for (b_2 experiment : experiments) {
            replacementNames.add(experiment.b());
        }
        // Example: with A and B stored and a replacement of B and C, f keeps A for clearing, e
        // keeps only C for setting, and B is left with its stored value.
        List<AnalyticsConnector.ConditionalUserProperty> allExperimentProperties = d();
        Set<String> currentNames = new HashSet();
        for (AnalyticsConnector.ConditionalUserProperty property : allExperimentProperties) {
            currentNames.add(property.name);
        }
        j(f(allExperimentProperties, replacementNames));
        b(e(experiments, currentNames));
    }

    private void m() throws a_2 {
        if (this.a == null) {
            throw new a_2(
                    "The Analytics SDK is not available. Please check that the Analytics SDK is included in your app dependencies.");
        }
    }

    public void h() throws a_2 {
        m();
        j(d());
    }

    public void k(List<Map<String, String>> replacementExperiments) throws a_2 {
        m();
        if (replacementExperiments == null) {
            throw new IllegalArgumentException("The replacementExperiments list is null.");
        }
        l(c(replacementExperiments));
    }
}
