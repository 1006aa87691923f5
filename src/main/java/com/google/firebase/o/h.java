package com.google.firebase.o;

import android.content.Context;

import com.google.firebase.components.n;

public class h {

    public interface a_2<T> {
        String a(T t);
    }

    /**
     * Registers a fixed name/version as a value in the set of f.
     */
    public static com.google.firebase.components.d<?> a(String name, String version) {
        return com.google.firebase.components.d.g(f.a(name, version), f.class);
    }

    /**
     * The version is computed from the Context when resolved. Both kinds of registration feed the
     * same f set that c_2 joins.
     */
    public static com.google.firebase.components.d<?> b(String name, a_2<Context> versionProvider) {
        com.google.firebase.components.d.b_2 builder = com.google.firebase.components.d.h(f.class);
        builder.b(n.g(Context.class));
        builder.e(g.b(name, versionProvider));
        return builder.c();
    }

    static f access$3000(String name, a_2<Context> versionProvider, com.google.firebase.components.e container) {
        return f.a(name, versionProvider.a((Context) container.a(Context.class)));
    }
}
