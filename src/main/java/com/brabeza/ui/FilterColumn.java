package com.brabeza.ui;

/**
 * The five selections of the filter toolbar, in the order of its selection list.
 */
public enum FilterColumn {
    /**
     * The ordinal is the index into a Filter's selection list; reordering changes which stored
     * selection each column reads.
     */
    STATUS, TYPE, DATE, LEVEL, RESOURCE
}
