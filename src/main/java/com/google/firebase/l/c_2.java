package com.google.firebase.l;

import android.content.Context;

import com.google.firebase.components.n;
import com.google.firebase.components.s;

public class c_2 implements d {
    private com.google.firebase.m.a_2<e> a;

    private c_2(Context context) {
        this(new s(com.google.firebase.l.a_2.a(context)));
    }

    c_2(com.google.firebase.m.a_2<e> storeProvider) {
        this.a = storeProvider;
    }

    /**
     * Registers the d component; the container must supply a Context.
     */
    public static com.google.firebase.components.d<d> b() {
        com.google.firebase.components.d.b_2 builder = com.google.firebase.components.d.a(d.class);
        builder.b(n.g(Context.class));
        builder.e(b_2.b());
        return builder.c();
    }

    static d access$3000(com.google.firebase.components.e container) {
        return new c_2(container.a(Context.class));
    }

    static e access$3100(Context context) {
        return e.a(context);
    }

    /**
     * Both checks use the same timestamp. Both active gives COMBINED; global alone gives GLOBAL,
     * sdk alone gives SDK.
     */
    @Override
    public d.a_2 a(String name) {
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
