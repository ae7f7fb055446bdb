package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import com.brabeza.ListItem;

/**
 * The item table: the items and, under a marked item, its child rows.
 */
public class SteelTable extends JTable {
    private final ItemTableModel model;

    public SteelTable() {
        model = new ItemTableModel(this);
        setModel(model);
        for (int i = 0; i < model.getColumnCount(); i++) {
            Column column = model.getColumn(i);
            TableColumn tableColumn = getColumnModel().getColumn(i);
            tableColumn.setHeaderValue(column.getTitle());
            tableColumn.setPreferredWidth(column.getWidth());
        }
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                if (row > -1 && model.getRowItem(row) instanceof ListItem) {
                    model.selectObject(model.getRowItem(row));
                    model.setSelectedId(((ListItem) model.getRowItem(row)).getId());
                }
            }
        });
        getActionMap().put("selectNextRow", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                onSelectionMoved(model.selectNext());
            }
        });
        getActionMap().put("selectPreviousRow", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                onSelectionMoved(model.selectPrevious());
            }
        });
    }

    /** Down or Up moved the model's selection: highlight the item's row. */
    private void onSelectionMoved(ListItem item) {
        int row = model.findRowIndex(model.getSelectedRow());
        if (item != null && row > -1) {
            setRowSelectionInterval(row, row);
            scrollRectToVisible(getCellRect(row, 0, true));
        }
    }

    public ItemTableModel getItemModel() {
        return model;
    }

    /** Shows the model's rows again. */
    public void reload() {
        model.fireTableDataChanged();
        repaint();
    }
}
