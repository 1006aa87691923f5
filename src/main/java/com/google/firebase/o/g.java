/*
 * Component factory bound to a library name and a callback. On create, h.createLibraryVersion
 * takes the Context from the container and lets the callback turn it into the version string, so
 * the version is only computed once the container resolves the component.
 */
package com.google.firebase.o;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class g implements ComponentFactory {
    private final String a;
    private final h.a_2<Context> b;

    private g(String name, h.a_2<Context> versionProvider) {
        this.a = name;
        this.b = versionProvider;
    }

    public static ComponentFactory b(String name, h.a_2<Context> versionProvider) {
        return new g(name, versionProvider);
    }

    @Override
    public Object create(ComponentContainer container) {
        return h.createLibraryVersion(this.a, this.b, container);
    }
}
