/*
 * Creates one value per Singleton object with double-checked locking. volatile makes a value
 * written inside the lock visible to readers that skip it.
 */
package com.special.utils;

/**
 * Builds its value once, on the first get(), and hands the same value to every caller.
 */
public abstract class Singleton<T> {
    private volatile T instance;

    protected abstract T create();

    public final T get() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    // A null result is not remembered, so create runs again on the next get.
                    instance = create();
                }
            }
        }
        return instance;
    }
}
