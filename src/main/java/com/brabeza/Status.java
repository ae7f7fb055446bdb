package com.brabeza;

/**
 * Progress status of an item (field 180).
 */
public enum Status {
    /**
     * The first constant is the default of an absent Status field.
     */
    NOT_STARTED, IN_PROGRESS, COMPLETE
}
