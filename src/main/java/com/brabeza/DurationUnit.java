package com.brabeza;

/**
 * Unit of a duration: minutes, hours, days, weeks or months (the unit list's order).
 */
public class DurationUnit {
    private static final String[] codes = {"m", "h", "d", "w", "mo"};
    /**
     * Working days per unit, on an 8-hour day, 5-day week and 20-day month: 120 m = 0.25 days, 3 w
     * = 15 days.
     */
    private static final double[] days = {1.0 / 480, 1.0 / 8, 1, 5, 20};
    private static final DurationUnit[] units = new DurationUnit[codes.length];

    private final int index;

    private DurationUnit(int index) {
        this.index = index;
    }

    /**
     * Made once per index, so equal indexes give the same object. An index outside 0..4 throws.
     */
    public static DurationUnit getInstance(int i) {
        if (units[i] == null)
            units[i] = new DurationUnit(i);
        return units[i];
    }

    /** The unit written as the given code, or null. */
    public static DurationUnit forCode(String code) {
        for (int i = 0; i < codes.length; i++)
            if (codes[i].equals(code))
                return getInstance(i);
        return null;
    }

    public int getIndex() { return index; }

    public String getCode() { return codes[index]; }

    /** Working days in the given amount of this unit. */
    public double toDays(double amount) { return amount * days[index]; }
}
