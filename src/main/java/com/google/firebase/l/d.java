/*
 * Contract for reporting which checks hold for a name; the enum codes make COMBINED's 3 the sum of
 * SDK's 1 and GLOBAL's 2.
 */
package com.google.firebase.l;

public interface d {

    enum a_2 {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int b;

        a_2(int code) {
            this.b = code;
        }

        public int e() {
            return this.b;
        }
    }

    a_2 a(String name);
}
