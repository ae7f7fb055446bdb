package com.brabeza;

/**
 * Kind of value a numbered field holds.
 */
public enum ValueType {
    /**
     * ListItem.decode picks its parser by this; RELATION values wait for resolve.
     */
    INTEGER, STRING, BOOLEAN, DATE, DURATION, CATEGORY, STATUS, RELATION
}
