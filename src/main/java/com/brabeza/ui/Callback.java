package com.brabeza.ui;

/**
 * Receives the highest outline level found while loading the task table.
 */
public interface Callback {
    /**
     * maximum is the highest outline level among the loaded tasks.
     */
    void setMaximum(int maximum);
}
