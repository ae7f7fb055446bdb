package com.brabeza.ui;

/** The relations of an item that the content view can list. */
public enum RelationType {
    /**
     * The only value. ModeSelector holds it or null.
     */
    SUCCESSOR_PREDECESSOR
}
