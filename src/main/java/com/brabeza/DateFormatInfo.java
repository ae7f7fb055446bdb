package com.brabeza;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * How the document writes its dates: the format's index, month before day or not, and the separator.
 */
@Root(name = "dateFormat")
public class DateFormatInfo {

    /**
     * 0 when the attribute is absent.
     */
    @Attribute(name = "value", required = false)
    private int value;

    /**
     * Month first when the attribute is absent.
     */
    @Attribute(name = "monthsFirst", required = false)
    private boolean monthsFirst = true;

    /**
     * "/" when the attribute is absent.
     */
    @Attribute(name = "separator", required = false)
    private String separator = "/";

    public DateFormatInfo() {
    }

    /** Index of the format in DateFormats' list. */
    public int getValue() {
        return value;
    }

    public boolean areMonthsFirst() {
        return monthsFirst;
    }

    public String getDateSeparator() {
        return separator;
    }
}
