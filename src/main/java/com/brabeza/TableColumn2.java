/*
 * Describes one task-table column by field id, alignment and width, taking its header text from
 * the field's ActionKind name; an id outside 0 to 219 makes getName throw.
 */
package com.brabeza;

/**
 * Header information of the task table column that shows one field.
 */
public class TableColumn2 {
    private final int fieldId;
    private final Alignment alignment;
    private final int width;

    public TableColumn2(int fieldId, Alignment alignment, int width) {
        this.fieldId = fieldId;
        this.alignment = alignment;
        this.width = width;
    }

    public int getFieldId() { return fieldId; }

    public Alignment getAlignment() { return alignment; }

    public int getWidth() { return width; }

    public String getName() { return ActionKind.forId(fieldId).getName(); }
}
