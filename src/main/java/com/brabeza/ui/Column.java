package com.brabeza.ui;

/**
 * A column of the item table.
 */
public interface Column {
    /**
     * ColumnSpec gives this already translated through Messages.
     */
    String getTitle();

    int getWidth();

    int getAlignment();
}
