/*
 * Feeds the item picker's table from the catalog's item list. Column 0 is the only Boolean and the
 * only editable column, and it reads and writes the owner's checked array by row. Columns 1 to 4
 * give the item's id as text and its values 1, 2 and 3.
 */
package com.brabeza.ui;

import java.util.LinkedList;

import javax.swing.table.AbstractTableModel;

import com.brabeza.ListItem;

/** Model of the item picker: check, id, name, start and finish of each item of the document. */
public class CheckTableModel extends AbstractTableModel {

    private final ItemPickerDialog owner;
    private final LinkedList<?> items;

    public CheckTableModel(ItemPickerDialog owner) {
        this.owner = owner;
        // The list is fetched once, so rows follow this list; the owner's checked array needs an
        // entry for every row.
        this.items = AppState.getItemCatalog().getItems();
    }

    public int getRowCount() {
        return items.size();
    }

    public int getColumnCount() {
        return 5;
    }

    public Class<?> getColumnClass(int column) {
        return column == 0 ? Boolean.class : Object.class;
    }

    public boolean isCellEditable(int row, int column) {
        return column == 0;
    }

    public Object getValueAt(int row, int column) {
        ListItem item = (ListItem) items.get(row);
        switch (column) {
            case 0:
                return owner.checked[row];
            case 1:
                // It is text because ConfirmAction reads it back with Integer.valueOf to find the
                // item.
                return String.valueOf(item.getId());
            case 2:
                return item.getValue(1);
            case 3:
                return item.getValue(2);
            default:
                // Column 4, and any higher index, shows value 3.
                return item.getValue(3);
        }
    }

    public void setValueAt(Object value, int row, int column) {
        if (column == 0) {
            // Only column 0 is stored; edits to other columns are dropped.
            owner.checked[row] = (Boolean) value;
            fireTableCellUpdated(row, column);
        }
    }
}
