package com.brabeza;

/**
 * The columns a table can show, by field index.
 */
public interface ColumnSet {
    /**
     * The index is a field id, as TableColumn2.getFieldId returns it.
     */
    TableColumn2 getColumn(int index);
}
