/*
 * An immutable pair of a library name and a version, built through a(). b() returns the name and
 * c() the version, and two instances are equal only if they are the same object.
 */
package com.google.firebase.o;

/**
 * A library name and its version.
 */
public class f {
    private final String name;
    private final String version;

    private f(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static f a(String name, String version) {
        return new f(name, version);
    }

    public String b() {
        return this.name;
    }

    public String c() {
        return this.version;
    }
}
