package com.brabeza;

/**
 * A duration: an amount of a unit, in a document.
 */
public class DurationValue {
    private final double amount;
    private final DurationUnit unit;
    private final ChangeEvent2 document;

    public DurationValue(double amount, DurationUnit unit, ChangeEvent2 document) {
        this.amount = amount;
        this.unit = unit;
        this.document = document;
    }

    /** Reads "amount code", as toString writes it; null when the text is not such. */
    public static DurationValue parse(String text, ChangeEvent2 document) {
        // "2.5 d" parses, but "2.5d" has one part and gives null. A valid code after a non-number
        // amount throws NumberFormatException instead.
        String[] parts = text.trim().split("\\s+");
        if (parts.length != 2 || DurationUnit.forCode(parts[1]) == null)
            return null;
        return new DurationValue(Double.parseDouble(parts[0]), DurationUnit.forCode(parts[1]), document);
    }

    public double getAmount() { return amount; }

    public DurationUnit getUnit() { return unit; }

    public ChangeEvent2 getDocument() { return document; }

    public String toString() {
        // Whole amounts are written without ".0": 3.0 gives "3 d" and 2.5 gives "2.5 d", and both
        // parse back.
        String number = amount == Math.rint(amount) ? String.valueOf((long) amount) : String.valueOf(amount);
        return number + " " + unit.getCode();
    }
}
