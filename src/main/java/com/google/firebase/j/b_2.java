/*
 * Checks a string map and turns it into an immutable experiment, then into an Analytics
 * conditional user property. Build one with a(), which rejects the whole map if any key is
 * missing. b() gives the experiment id, and d() builds the property with the id as its name and
 * the variant as its value.
 */
package com.google.firebase.j;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One experiment: its id names the user property and its variant is the property's value.
 */
public class b_2 {
    /**
     * The keys are checked in this order, so the error lists missing keys in it: a map with
     * neither key gives [experimentId, variantId].
     */
    private static final String[] REQUIRED_KEYS = {"experimentId", "variantId"};
    private final String experimentId;
    private final String variantId;

    private b_2(String experimentId, String variantId) {
        this.experimentId = experimentId;
        this.variantId = variantId;
    }

    /**
     * Throws a_2 naming each required key that the map lacks.
     */
    public static b_2 a(Map<String, String> experiment) throws a_2 {
        List<String> missing = new ArrayList<>();
        for (String key : REQUIRED_KEYS) {
            // Only presence is checked, so a key mapped to null passes and leaves that field null.
            if (!experiment.containsKey(key)) {
                missing.add(key);
            }
        }
        if (!missing.isEmpty()) {
            throw new a_2("The following keys are missing from the experiment info map: " + missing);
        }
        return new b_2(experiment.get("experimentId"), experiment.get("variantId"));
    }

    public String b() {
        return this.experimentId;
    }

    /**
     * Each call builds a new property. Only origin, name and value are set; the other fields keep
     * their defaults.
     */
    public AnalyticsConnector.ConditionalUserProperty d(String origin) {
        AnalyticsConnector.ConditionalUserProperty property = new AnalyticsConnector.ConditionalUserProperty();
        property.origin = origin;
        property.name = this.experimentId;
        property.value = this.variantId;
        return property;
    }
}
