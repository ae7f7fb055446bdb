package com.brabeza.ui;

import java.util.Date;

/**
 * Hears the shown date range of the {@link DateRangeModel}.
 */
public interface DateRangeListener {

    /**
     * Called once on registering and after each change made with notify.
     */
    void setDates(Date start, Date end);
}
