package com.google.firebase.o;

/**
 * A library name and its version.
 */
public class f {
    private final String a;
    private final String b;

    private f(String name, String version) {
        this.a = name;
        this.b = version;
    }

    public static f a(String name, String version) {
        return new f(name, version);
    }

    public String b() {
        return this.a;
    }

    public String c() {
        return this.b;
    }
}
