/*
 * Wraps a duration for a task table cell; the text is the duration's toString, or empty when there
 * is none.
 */
package com.brabeza.ui;

import com.brabeza.DurationValue;

/**
 * A task table cell showing a duration.
 */
public class DurationCell {
    private final DurationValue value;

    public DurationCell(DurationValue value) {
        this.value = value;
    }

    public DurationValue getValue() { return value; }

    public String toString() {
        return value == null ? "" : value.toString();
    }
}
