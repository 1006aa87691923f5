/*
 * Shared stateless factory that c_2.b registers for the i component; each create passes the
 * container to c_2.createFromContainer, which gathers every registered f.
 */
package com.google.firebase.o;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class b_2 implements ComponentFactory {
    private static final b_2 a = new b_2();

    private b_2() {
    }

    public static ComponentFactory b() {
        return a;
    }

    @Override
    public Object create(ComponentContainer container) {
        return c_2.createFromContainer(container);
    }
}
