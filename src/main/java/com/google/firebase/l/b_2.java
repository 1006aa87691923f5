package com.google.firebase.l;

import com.google.firebase.components.g;

/**
 * Stateless factory, so one shared instance serves every container.
 */
final class b_2 implements g {
    private static final b_2 a = new b_2();

    private b_2() {
    }

    public static g b() {
        return a;
    }

    @Override
    public Object a(com.google.firebase.components.e container) {
        return c_2.access$3000(container);
    }
}
