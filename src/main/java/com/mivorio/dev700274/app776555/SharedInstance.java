/*
 * Lazy singleton: the holder class builds INSTANCE on first access, and the private constructor
 * blocks other instances.
 */
package com.mivorio.dev700274.app776555;

public final class SharedInstance {
    private SharedInstance() {

    }

    static final class InstanceHolder {
        public static final SharedInstance INSTANCE = new SharedInstance();
    }
}
