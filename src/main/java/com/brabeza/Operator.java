package com.brabeza;

/**
 * How a {@link FilterCondition} compares an item's field with its values.
 */
public enum Operator {
    /** Every item passes. */
    IS_ANY_VALUE,
    /** The field equals the first value (numbers by amount, others by text). */
    EQUALS,
    /** The comma-separated names of the field include the first value. */
    CONTAINS,
    /** The resource names (field 6) include a member of the group named by the first value. */
    IN_GROUP,
    /** The item's period, Start (2) to Finish (3), meets the range of the two values. */
    OVERLAPS,
    /** The item's period lies wholly inside the range of the two values. */
    INSIDE
}
