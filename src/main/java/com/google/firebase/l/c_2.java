/*
 * Registers d as a component that needs a Context and answers, for a given name, which of two
 * time-based checks on the storage object e currently hold. When built from the container, the
 * storage is reached through a Lazy wrapper around a_2, deferring its creation to the first get.
 */
package com.google.firebase.l;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

public class c_2 implements d {
    private Provider<e> a;

    private c_2(Context context) {
        this(new Lazy(com.google.firebase.l.a_2.a(context)));
    }

    c_2(Provider<e> storeProvider) {
        this.a = storeProvider;
    }

    public static Component<d> b() {
        Component.Builder builder = Component.builder(d.class);
        builder.add(Dependency.required(Context.class));
        builder.factory(b_2.b());
        return builder.build();
    }

    static d createFromContainer(ComponentContainer container) {
        return new c_2(container.get(Context.class));
    }

    static e createStorage(Context context) {
        return e.a(context);
    }

    @Override
    public d.a_2 a(String name) {
        // Both checks use this one timestamp, so they judge the same moment; a true per-name check
        // with a false name-free check yields SDK, the reverse yields GLOBAL.
        long currentTimeMillis = System.currentTimeMillis();
        boolean sdkActive = this.a.get().c(name, currentTimeMillis);
        boolean globalActive = this.a.get().b(currentTimeMillis);
        if (sdkActive && globalActive) {
            return d.a_2.COMBINED;
        }
        if (globalActive) {
            return d.a_2.GLOBAL;
        }
        if (sdkActive) {
            return d.a_2.SDK;
        }
        return d.a_2.NONE;
    }
}
