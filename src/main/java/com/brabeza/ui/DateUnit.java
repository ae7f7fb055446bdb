package com.brabeza.ui;

/**
 * The span a {@link DateValue} stands for.
 */
public enum DateUnit {
    /**
     * The only unit: a DateValue stands for a whole day.
     */
    DAY
}
