/*
 * A one-method interface; the test splits the result of a() on spaces into name/version entries.
 */
package com.google.firebase.o;

/**
 * Gives the user agent made of the registered library versions.
 */
public interface i {
    String a();
}
