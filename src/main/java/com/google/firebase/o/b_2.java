package com.google.firebase.o;

/**
 * Stateless factory, so one shared instance serves every container.
 */
final class b_2 implements com.google.firebase.components.ComponentFactory {
    private static final b_2 a = new b_2();

    private b_2() {
    }

    public static com.google.firebase.components.ComponentFactory b() {
        return a;
    }

    @Override
    public Object create(com.google.firebase.components.ComponentContainer container) {
        return c_2.createFromContainer(container);
    }
}
