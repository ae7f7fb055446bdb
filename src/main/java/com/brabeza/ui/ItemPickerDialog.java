/*
 * A modal dialog lets the user tick catalog items in a table and passes the result to
 * SelectionController. open keeps a copy of the caller's selection, builds one checked flag per
 * catalog item and shows the dialog. tableChanged copies check box edits into those flags. The
 * select-all, clear and restore labels rewrite every flag, then rebuild the caller's vector from
 * the table model and apply it as not final. confirm applies that vector as final; cancel and
 * closing the window apply the saved copy instead.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import com.brabeza.ListItem;

public class ItemPickerDialog extends JDialog
        implements TableModelListener, MouseListener, WindowListener {
    private static final String startHeaderKey = "";
    private static final String finishHeaderKey = "";
    private static final String idHeaderKey = "";
    private static final String nameHeaderKey = "";
    private static final String checkHeaderKey = "";
    private static final String tableConstraint = "";
    private static final String buttonPanelConstraint = "";
    private static final String captionKey = "";
    private String okLabel = Messages.get("");
    private String cancelLabel = Messages.get("");
    /**
     * The caller's own vector, passed to open and refilled in place by collectChecked, so the
     * caller sees each change.
     */
    private Vector<ListItem> selectedItems = null;
    private LinkedList<ListItem> items = null;
    CheckTableModel tableModel = null;
    JTable table = null;
    JScrollPane scrollPane = null;
    private static final String selectAllLabel = Messages.get("");
    private static final String clearLabel = Messages.get("");
    private static final String restoreLabel = Messages.get("");
    /**
     * Shallow copy of the selection taken in open, so cancel can put back what was selected when
     * the dialog opened.
     */
    private Vector<ListItem> selectionBackup;
    /**
     * One flag per catalog item, where index i matches row i and items.get(i); tableChanged and
     * the mouse handler write these flags.
     */
    Boolean[] checked = null;

    public ItemPickerDialog() {
        super(AppState.mainFrame);
        setModal(true);
        setResizable(false);
        // Width and height go through AppEnvironment.scaleBy, so the dialog grows with the display
        // scale.
        setSize((int) AppEnvironment.scaleBy(600), (int) AppEnvironment.scaleBy(500));
        JLabel captionLabel = new JLabel(Messages.get(captionKey));
        // These three labels serve as links: blue bold text plus this dialog as their mouse
        // listener, whose mouseClicked tells them apart by their text.
        JLabel selectAll = new JLabel(selectAllLabel);
        JLabel clear = new JLabel(clearLabel);
        JLabel restore = new JLabel(restoreLabel);
        Font f = new Font(AppEnvironment.getFont().getName(), Font.BOLD, AppEnvironment.getFont().getSize());
        selectAll.setFont(f);
        selectAll.setForeground(Color.blue);
        selectAll.addMouseListener(this);
        clear.setFont(f);
        clear.setForeground(Color.blue);
        clear.addMouseListener(this);
        restore.setFont(f);
        restore.setForeground(Color.blue);
        restore.addMouseListener(this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        addWindowListener(this);

        ConfirmAction confirmAction = new ConfirmAction(this, okLabel);
        CancelAction cancelAction = new CancelAction(this, cancelLabel);
        JButton confirmButton = new JButton(confirmAction);
        JButton cancelButton = new JButton(cancelAction);
        buttonPanel.add(captionLabel);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(selectAll);
        buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        buttonPanel.add(clear);
        buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        buttonPanel.add(restore);
        buttonPanel.add(Box.createRigidArea(new Dimension(100, 0)));
        buttonPanel.add(confirmButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);
        Container contentPane = getContentPane();
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

        table = new ItemTable(this);

        scrollPane = new JScrollPane(table);
        // Only the height follows the display scale, for example 420 * 1.5 = 630 pixels; the width
        // of 100 stays fixed.
        Dimension preferredSize = new Dimension(100, (int) (420 * AppEnvironment.getScale()));
        scrollPane.setPreferredSize(preferredSize);

        contentPane.add(scrollPane, tableConstraint);
        contentPane.add(buttonPanel, buttonPanelConstraint);
        // With confirmButton as the default button, pressing Enter triggers confirmAction.
        getRootPane().setDefaultButton(confirmButton);
        scrollPane.revalidate();
        scrollPane.repaint();
    }

    @SuppressWarnings("unchecked")
    void open(Vector<ListItem> selectedItems) {
        tableModel = new CheckTableModel(this);
        TableColumn tc1 = new TableColumn(0, 30);
        TableColumn tc2 = new TableColumn(0, 20);
        TableColumn tc3 = new TableColumn(0, 330);
        TableColumn tc4 = new TableColumn(0, 60);
        TableColumn tc5 = new TableColumn(0, 60);

        table.addColumn(tc1);
        table.addColumn(tc2);
        table.addColumn(tc3);
        table.addColumn(tc4);
        table.addColumn(tc5);

        // Vector.clone copies the list but not the items, so the backup holds the same ListItem
        // objects.
        selectionBackup = (Vector<ListItem>) selectedItems.clone();
        this.selectedItems = selectedItems;


        items = AppState.getItemCatalog().getItems();

        // The flags are filled before setModel, so they are ready when the table first asks the
        // model for values.
        checked = new Boolean[items.size()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = this.selectedItems.contains(this.items.get(i));
        }
        table.setModel(tableModel);

        table.getModel().addTableModelListener(this);
        table.setPreferredScrollableViewportSize(table.getPreferredSize());
        table.getTableHeader().setReorderingAllowed(false);
        CheckCellRenderer centeredRenderer = new CheckCellRenderer(this);

        // The widths set here replace the ones passed to the TableColumn constructors above. The
        // loop expects the column model to hold at least five columns.
        for (int i = 0; i < 5; i++) {
            TableColumn tc = table.getColumnModel().getColumn(i);

            switch (i) {
                case 0:
                    tc.setPreferredWidth(30);
                    tc.setHeaderValue(Messages.get(checkHeaderKey));
                    break;
                case 1:
                    tc.setPreferredWidth(50);
                    tc.setHeaderValue(Messages.get(idHeaderKey));
                    tc.setCellRenderer(centeredRenderer);
                    break;
                case 2:
                    tc.setPreferredWidth(300);
                    tc.setHeaderValue(Messages.get(nameHeaderKey));
                    break;
                case 3:
                    tc.setHeaderValue(Messages.get(startHeaderKey));
                    tc.setPreferredWidth(60);
                    tc.setCellRenderer(centeredRenderer);
                    break;
                case 4:
                    tc.setHeaderValue(Messages.get(finishHeaderKey));
                    tc.setPreferredWidth(60);
                    tc.setCellRenderer(centeredRenderer);
                    break;
            }
        }
        setLocation(30, 30);
        setLocationRelativeTo(AppState.mainFrame);
        setVisible(true);
    }


    private void confirm() {
        // The true argument marks this selection as the final one; the mouse handler and cancel
        // pass false.
        SelectionController.getInstance().applySelection(selectedItems, true);
        // Both references are cleared, so every new open must be given a fresh vector.
        selectionBackup = null;
        selectedItems = null;
        setVisible(false);
    }

    /**
     * The vector is emptied first, so afterwards it holds only the rows whose cell 0 is true, in
     * row order. A null vector is left untouched.
     */
    private void collectChecked(Vector<ListItem> elements) {
        if (elements != null) {
            elements.clear();

            for (int row = 0; row < items.size(); row++) {
                //Cell 0 in this row holds the check box state
                Boolean checkBoxState = (Boolean) tableModel.getValueAt(row, 0);
                // Cell 1 holds the id as text with padding. It is trimmed and parsed, so a value
                // that is not a number throws NumberFormatException, and the id is then looked up
                // in the catalog.
                int id = Integer.valueOf(((String) tableModel.getValueAt(row, 1)).trim());
                ListItem item = AppState.getItemCatalog().getItem(Integer.valueOf(id));

                if (checkBoxState) {
                    elements.add(item);
                }
            }
        }
    }

    private void cancel() {
        // The saved copy from open is applied with false, which undoes any selections the label
        // links made while the dialog was open.
        SelectionController.getInstance().applySelection(selectionBackup, false);
        selectionBackup = null;
        selectedItems = null;
        setVisible(false);
    }

    public void tableChanged(TableModelEvent e) {
        // Only edits in column 0 are copied back. Events for every column, which report a column
        // other than 0, leave the flags as they are.
        int column = e.getColumn();

        if (column == 0) //the check box has changed its state
        {
            int row = e.getFirstRow();
            TableModel model = (TableModel) e.getSource();
            Boolean checked = (Boolean) model.getValueAt(row, column);
            // The local variable checked hides the field of the same name, so the field must be
            // reached as this.checked.
            this.checked[row] = checked;
        }
    }

    public void mouseClicked(MouseEvent e) {
        Object source = e.getSource();

        if (source instanceof JLabel) {
            JLabel sourceLabel = (JLabel) source;

            if (sourceLabel.getText().equals(restoreLabel)) {
                // take each item's own stored state
                for (int i = 0; i < checked.length; i++) {
                    ListItem item = this.items.get(i);

                    // Restore takes each item's stored value at index 11 and casts it to Boolean.
                    Boolean state = (Boolean) (item.getValue(11));
                    checked[i] = state;
                }
            } else {
                // status is true only for the select-all label, so any other label, such as clear,
                // sets every flag to false.
                boolean status = (sourceLabel.getText().equals(selectAllLabel));

                for (int i = 0; i < checked.length; i++) {
                    checked[i] = status;
                }
            }

            // After consuming the event and repainting, the caller's vector is rebuilt from what
            // the table model reports, and the new selection is applied as not final.
            e.consume();
            scrollPane.revalidate();
            scrollPane.repaint();
            collectChecked(selectedItems);
            SelectionController.getInstance().applySelection(selectedItems, false);
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

    public void windowClosing(WindowEvent e) {
        // Closing the window counts as cancel, so the saved selection is applied again.
        cancel();
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

}
