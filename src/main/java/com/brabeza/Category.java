package com.brabeza;

/**
 * Category of an item (field 25).
 */
public enum Category {
    /**
     * Read with Category.valueOf, so the field text must match a name exactly.
     */
    TASK, SUMMARY, MILESTONE, RECURRING, EXTERNAL, INSERTED, CRITICAL, ESTIMATED
}
