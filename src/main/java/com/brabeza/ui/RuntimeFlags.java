package com.brabeza.ui;

/**
 * Switches read by a few handlers: plain flags, false unless something sets them.
 */
public class RuntimeFlags {
    /**
     * Static, so one value serves every reader in the program.
     */
    public static boolean active;
    public static boolean enabled;
}
