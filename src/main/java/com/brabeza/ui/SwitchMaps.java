package com.brabeza.ui;

import com.brabeza.Category;
import com.brabeza.Status;

/**
 * Case numbers of the category and status constants, by ordinal.
 */
public class SwitchMaps {
    public static final int[] category = new int[Category.values().length];
    public static final int[] status = new int[Status.values().length];

    static {
        for (Category c : Category.values())
            category[c.ordinal()] = c.ordinal() + 1;
        status[Status.IN_PROGRESS.ordinal()] = 1;
        status[Status.COMPLETE.ordinal()] = 2;
    }
}
