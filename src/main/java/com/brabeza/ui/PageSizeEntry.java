package com.brabeza.ui;

/**
 * A paper size of the page size list: its name and its size, given in its units and read in points.
 */
public class PageSizeEntry {
    private final String name;
    private final String units;
    private final int width;
    private final int height;

    public PageSizeEntry(String name, String units, int width, int height) {
        this.name = name;
        this.units = units;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    /** Width in points. */
    public double getWidth() {
        return width * pointsPerUnit();
    }

    /** Height in points. */
    public double getHeight() {
        return height * pointsPerUnit();
    }

    /** Points in one unit: millimetres, centimetres and inches are known, other units are points. */
    private double pointsPerUnit() {
        // Case and surrounding spaces are ignored, so " MM" counts as millimetres. A null unit
        // throws.
        switch (units.trim().toLowerCase()) {
            case "mm":
                // A width of 210 mm gives 210 * 72 / 25.4 ≈ 595.3 points.
                return 72 / 25.4;
            case "cm":
                return 72 / 2.54;
            case "in":
            case "inch":
                return 72;
            default:
                return 1;
        }
    }
}
