/*
 * Static null check that throws a bare NullPointerException.
 */
package app.service;

final class Checks {

    private Checks() {
    }

    static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }
}
