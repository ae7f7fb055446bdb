/*
 * Shows the document's items in a single-selection table whose columns are built once from a fixed
 * field list, each reading its field by id from the model. Clicks, Up and Down all move the
 * model's focus and then announce the item through Notifier. A row hidden by the filter is found
 * by visibleIndexOf returning -1.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import com.brabeza.Alignment;
import com.brabeza.ListItem;
import com.brabeza.TableColumn2;

/**
 * The task table: the document's items, one row each, with the fields' columns the user chose.
 */
public class HeaderView extends JTable implements PlaylistView {
    /** Fields shown when a document is opened. */
    private static final int[] defaultFields = {0, 1, 2, 3, 4, 5, 6, 8};

    private final PlaylistTableModel model;

    public HeaderView(PlaylistTableModel model) {
        super(model);
        this.model = model;
        // Keeps the columns built here when the model fires a structure change, as opening a
        // document does.
        setAutoCreateColumnsFromModel(false);
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // super(model) already created one column per model column; they are removed so only the
        // chosen fields remain.
        while (getColumnCount() > 0)
            removeColumn(getColumnModel().getColumn(0));
        // Each column's model index is its field id, so field 7 is left out and field 8 shows as
        // the eighth column.
        for (int field : defaultFields)
            appendColumn(columnFor(model, field));
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                onMousePressed(e);
            }

            public void mouseReleased(MouseEvent e) {
                onMouseReleased(e);
            }
        });
        // Replaces the JTable actions bound to Down and Up; at the last row (row 9 of 10 tracks)
        // or at the first, nothing happens.
        getActionMap().put("selectNextRow", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (model.getFocusedRow() < model.getTrackCount() - 1)
                    onFocusMoved(model.nextTrack());
            }
        });
        getActionMap().put("selectPreviousRow", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (model.getFocusedRow() > 0)
                    onFocusMoved(model.previousTrack());
            }
        });
    }

    /** Down or Up moved the focus to the item: highlight its row and tell the item's listeners, as a click does. */
    private void onFocusMoved(ListItem track) {
        int row = model.visibleIndexOf(model.indexOf(track.getId()));
        // -1 when the filter hides the item: no row is highlighted, but the item is still
        // activated.
        if (row > -1)
            setRowSelectionInterval(row, row);
        onTrackActivated(track);
    }

    /** A column showing the field, as the model's column information describes it. */
    static TableColumn columnFor(PlaylistTableModel model, int fieldId) {
        TableColumn2 info = model.getColumn(fieldId);
        TableColumn column = new TableColumn(fieldId, info.getWidth());
        column.setHeaderValue(info.getName());
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
            protected void setValue(Object value) {
                super.setValue(value instanceof Date ? DateFormats.getDateFormat().format(value) : value);
            }
        };
        // Any alignment other than LEFT is shown right-aligned.
        renderer.setHorizontalAlignment(info.getAlignment() == Alignment.LEFT ? SwingConstants.LEFT : SwingConstants.RIGHT);
        column.setCellRenderer(renderer);
        return column;
    }

    public void appendColumn(TableColumn column) {
        addColumn(column);
    }

    /** A click acts on the row's item; a double click runs the column's action. */
    public boolean onMousePressed(MouseEvent e) {
        int row = rowAtPoint(e.getPoint());
        int col = columnAtPoint(e.getPoint());
        // A press outside all rows or columns is not handled.
        if (row < 0 || col < 0)
            return false;
        ListItem track = model.getTrack(model.modelIndex(row));
        // The item gets the focus before either branch, so a double click also moves it.
        model.focusTrack(track);
        if (e.getClickCount() >= 2) {
            // Both indices are converted to model ones, since visible rows and columns can differ
            // from the model's order.
            TableActions.dispatchAction(model, model.modelIndex(row), convertColumnIndexToModel(col), this);
            return true;
        }
        // Only when no row action applies is the item announced.
        if (!TableActions.applyRowAction(model, this, row, col))
            Notifier.get().fire(track);
        return true;
    }

    public boolean onMouseReleased(MouseEvent e) {
        // Whether a press or a release opens a popup depends on the platform, so only the trigger
        // flag is reported.
        return e.isPopupTrigger();
    }

    public boolean onMouseDragged(MouseEvent e) {
        return rowAtPoint(e.getPoint()) > -1;
    }

    public void onTrackActivated(ListItem track) {
        Notifier.get().fire(track);
        int row = model.visibleIndexOf(model.indexOf(track.getId()));
        if (row > -1)
            scrollRectToVisible(getCellRect(row, 0, true));
    }

    public PlaylistTableModel getTable() {
        return model;
    }

    public HeaderView getHeader() {
        return this;
    }

    public void setSelected(Integer trackId, boolean selected) {
        model.setSelected(trackId, selected);
        model.fireTableDataChanged();
    }
}
