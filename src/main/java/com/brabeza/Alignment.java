package com.brabeza;

/**
 * Horizontal alignment of a table column.
 */
public enum Alignment {
    /**
     * TableColumn2 holds one of these for each column.
     */
    LEFT, RIGHT
}
