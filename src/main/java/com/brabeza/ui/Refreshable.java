package com.brabeza.ui;

/**
 * Marker of the views the {@link EventBus} keeps; what each hears depends on its other interfaces.
 */
public interface Refreshable {
}
