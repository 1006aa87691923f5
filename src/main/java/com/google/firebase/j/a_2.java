/*
 * A checked exception that carries only a message; b_2.a throws it for a map that lacks required
 * keys.
 */
package com.google.firebase.j;

/**
 * Thrown when the experiment properties can't be changed: no Analytics SDK, or an experiment map
 * that lacks a key.
 */
public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
