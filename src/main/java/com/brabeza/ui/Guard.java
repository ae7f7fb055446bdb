package com.brabeza.ui;

/**
 * Set while a document loads, so that the filter toolbar does not take a filter in the middle.
 */
public class Guard {

    /**
     * Volatile, so a read on another thread sees the latest value; this is a flag only and holds
     * no lock.
     */
    private static volatile boolean active;

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean value) {
        active = value;
    }
}
