/*
 * Holds one shared, eagerly created set of library versions for the whole process. a() returns the
 * instance and b() returns the live set itself. Additions and removals by any caller are therefore
 * seen by every later reader, in insertion order.
 */
package com.google.firebase.o;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The process-wide registry of library versions; a caller registers one by adding it to b().
 */
public class d {
    private static final d INSTANCE = new d();
    /**
     * The wrapper makes single calls thread-safe, but a caller that iterates the set must hold its
     * lock. f defines no equals, so two f with the same name and version are both kept, and
     * removing one needs the same instance.
     */
    private final Set<f> libraryVersions = Collections.synchronizedSet(new LinkedHashSet<f>());

    public static d a() {
        return INSTANCE;
    }

    public Set<f> b() {
        return this.libraryVersions;
    }
}
