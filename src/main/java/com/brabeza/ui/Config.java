package com.brabeza.ui;

import javax.swing.table.TableColumn;

import com.brabeza.ColumnSet;

/** Column configuration of the task table: the columns offered and the column made for a field. */
public class Config {

    public static int DEBUGGING = 0;

    public final HeaderView table;

    public Config(HeaderView table) {
        this.table = table;
    }

    private PlaylistTableModel model() {
        // The cast requires a PlaylistTableModel; any other model throws ClassCastException.
        return (PlaylistTableModel) table.getModel();
    }

    /** The columns to choose from: the task table model's columns, one per field id. */
    public static ColumnSet source(Config config) {
        // The model itself is the set of columns offered.
        return config.model();
    }

    /** A table column showing the field (the model's column index is the field id). */
    public static TableColumn columnFor(Config config, int fieldId) {
        return HeaderView.columnFor(config.model(), fieldId);
    }

    /** Lays the table out again after its columns changed; with fit, the columns are fitted to its width. */
    public void update(boolean fit) {
        if (fit)
            table.sizeColumnsToFit(-1);
        // The header is revalidated too, so its columns line up with the table's.
        table.getTableHeader().revalidate();
        table.revalidate();
        table.repaint();
    }
}
