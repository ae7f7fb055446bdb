package com.brabeza.ui;

/**
 * Hears that a stored setting changed.
 */
public interface PropertyListener {
    void onDataChanged(String key, String newValue, String oldValue);

    /**
     * Only forwards, so implementing onDataChanged is enough.
     */
    default void onChange(String key, String newValue, String oldValue) {
        onDataChanged(key, newValue, oldValue);
    }
}
