/*
 * Offers two ways to add an f to the set of f components. a registers a fixed name and version
 * directly, while b registers a factory that depends on Context and asks an a_2 callback for the
 * version when the component is built. a_2 is the one-method callback that maps a value, here the
 * Context, to a string.
 */
package com.google.firebase.o;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class h {

    public interface a_2<T> {
        String a(T t);
    }

    public static Component<?> a(String name, String version) {
        return Component.intoSet(f.a(name, version), f.class);
    }

    public static Component<?> b(String name, a_2<Context> versionProvider) {
        Component.Builder builder = Component.intoSetBuilder(f.class);
        builder.add(Dependency.required(Context.class));
        builder.factory(g.b(name, versionProvider));
        return builder.build();
    }

    static f createLibraryVersion(String name, a_2<Context> versionProvider, ComponentContainer container) {
        return f.a(name, versionProvider.a(container.get(Context.class)));
    }
}
