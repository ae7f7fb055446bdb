package com.brabeza.ui;

import java.util.Date;

/**
 * A date with the span it stands for (a step of kind 6 shows it).
 */
public class DateValue {

    private final Date date;
    private final DateUnit unit;

    /**
     * Neither argument is checked; null is kept as given.
     */
    public DateValue(Date date, DateUnit unit) {
        this.date = date;
        this.unit = unit;
    }

    public Date getDate() {
        return date;
    }

    public DateUnit getUnit() {
        return unit;
    }
}
