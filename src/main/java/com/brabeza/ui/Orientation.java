/*
 * Holds the timeline's layout direction as an int attribute that Simple XML reads and writes;
 * HORIZONTAL is 0, VERTICAL is 1, and the default is horizontal.
 */
package com.brabeza.ui;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Direction in which the timeline is laid out.
 */
@Root(name = "orientation")
public class Orientation {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    @Attribute
    private int value;

    /**
     * Simple XML can build the object with this constructor and then fill value from the
     * attribute.
     */
    public Orientation() {
    }

    public Orientation(int value) {
        this.value = value;
    }

    public static Orientation getDefaultOrientation() {
        return new Orientation(HORIZONTAL);
    }

    public int getValue() { return value; }
}
