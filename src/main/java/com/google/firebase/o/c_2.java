/*
 * Builds a fixed string from the set of f components once, at construction. Each call of a appends
 * a string built the same way from the set that the controller's b returns, but only when that set
 * is non-empty.
 */
package com.google.firebase.o;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements i {
    private final String a;
    private final d b;

    c_2(Set<f> libraryVersions, d controller) {
        this.a = d(libraryVersions);
        this.b = controller;
    }

    public static Component<i> b() {
        Component.Builder builder = Component.builder(i.class);
        builder.add(Dependency.setOf(f.class));
        builder.factory(b_2.b());
        return builder.build();
    }

    static i createFromContainer(ComponentContainer container) {
        return new c_2(container.setOf(f.class), d.a());
    }

    /**
     * Joins each element as b() + '/' + c(), separated by single spaces with none trailing, in the
     * set's iteration order; two elements give, say, "p/1 q/2", and an empty set gives an empty
     * string.
     */
    private static String d(Set<f> libraryVersions) {
        StringBuilder sb = new StringBuilder();
        Iterator<f> it = libraryVersions.iterator();
        while (it.hasNext()) {
            f libraryVersion = it.next();
            sb.append(libraryVersion.b());
            sb.append('/');
            sb.append(libraryVersion.c());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String a() {
        if (this.b.b().isEmpty()) {
            return this.a;
        }
        String heartBeatInfo = d(this.b.b());
        return this.a + " " + heartBeatInfo;
    }
}
