package com.brabeza.ui;

/**
 * Hears that the selections of a filter toolbar changed.
 */
public interface FilterListener {

    /**
     * MainWindow passes reset as true after it applies a document's stored filter.
     */
    void filterChanged(boolean reset, FilterToolBar filterBar);
}
