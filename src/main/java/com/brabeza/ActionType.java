package com.brabeza;

/**
 * What a double click on a column of the field does.
 */
public enum ActionType {
    /**
     * ActionKind gives every field that is not defined NONE.
     */
    NONE, CONTENT, ARTIST, DATE, WEB
}
