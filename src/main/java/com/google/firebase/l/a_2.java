/*
 * Provider that creates the storage object by calling c_2.createStorage with the Context captured
 * at construction, each time get is called.
 */
package com.google.firebase.l;

import android.content.Context;

import com.google.firebase.inject.Provider;

final class a_2 implements Provider {
    private final Context a;

    private a_2(Context context) {
        this.a = context;
    }

    public static Provider a(Context context) {
        return new a_2(context);
    }

    @Override
    public Object get() {
        return c_2.createStorage(this.a);
    }
}
