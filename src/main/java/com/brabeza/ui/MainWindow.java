/*
 * Starts the program behind a licence check and builds the main window on the Swing event thread.
 * Opening a document loads it, marks the load with Guard, rebuilds the entry panel, loads the
 * shadow data, refills the library with the timeline's tasks, reloads both tables, the action
 * listeners and the date range, then applies the stored filter. filterChanged then marks each task
 * row shown or hidden from the toolbar's selections. The window publishes itself through static
 * fields that other classes, such as Logger, read.
 */
package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import com.brabeza.ChangeEvent2;
import com.brabeza.FilterCondition;
import com.brabeza.ListItem;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

/**
 * The main window: the filter toolbar, the task table, the item table, the date range, the progress entry and
 * the content of the selected item, with the menus that reach every screen.
 */
public class MainWindow extends JFrame implements FilterListener {
    /** The licence type this program needs. */
    static final int LICENSE_TYPE = 1;

    /**
     * Set by the constructor; beginBusy and endBusy use it without a null check, so they need a
     * window to exist.
     */
    public static MainWindow instance;

    private final AppEnvironment environment = new AppEnvironment();
    private final PlaylistTableModel tableModel = new PlaylistTableModel();
    private final HeaderView table = new HeaderView(tableModel);
    private final SteelTable itemTable = new SteelTable();
    private final FilterToolBar filterBar = new FilterToolBar(Messages.get("filter"), this, tableModel);
    private final DateRangePanel dateRangePanel = new DateRangePanel();
    /** Built for each document opened: it shows the document's name. */
    private EntryPanel entryPanel;
    private final BoxPanel boxPanel = new BoxPanel();
    private final JLabel statusLabel = new JLabel(" ");
    private final JPanel south = new JPanel(new BorderLayout());

    public static void main(String[] args) {
        AppEnvironment.initLookAndFeel();
        // A failed check ends the process with status 1 before any window exists.
        if (!AppEnvironment.checkLicense(false, LICENSE_TYPE, true))
            System.exit(1);
        // Swing components are built on the event thread.
        SwingUtilities.invokeLater(() -> start(args));
    }

    /** What runs behind the licence gate: the state, the fonts, the window and the document named first. */
    static MainWindow start(String[] args) {
        AppState state = AppState.getInstance();
        AppEnvironment.applyFonts(state);
        MainWindow window = new MainWindow();
        window.setVisible(true);
        // Only the first argument is opened; any others are ignored.
        if (args.length > 0)
            window.openDocument(args[0]);
        return window;
    }

    MainWindow() {
        super(Messages.get("title"));
        // These static fields are set only after the field initializers have built the toolbar and
        // tables, so those initializers cannot reach the window through them.
        instance = this;
        AppState.mainFrame = this;
        AppState.frame = this;
        AppState.mainWindow = this;
        AppState.mainComponent = getContentPane();
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        boxPanel.initBox();
        table.setTransferHandler(new ImageTransferHandler());

        JPanel tasks = new JPanel(new BorderLayout());
        tasks.add(dateRangePanel, BorderLayout.NORTH);
        tasks.add(new JScrollPane(table), BorderLayout.CENTER);
        JSplitPane side = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(itemTable), boxPanel.getComponent());
        JSplitPane center = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tasks, side);
        // The task side gets 70% of any extra width.
        center.setResizeWeight(0.7);
        south.add(statusLabel, BorderLayout.SOUTH);
        getContentPane().add(filterBar, BorderLayout.NORTH);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        setJMenuBar(buildMenus());
        setSize(1200, 800);
        dateRangePanel.setPanelWidth(800);
        // The panel handles its own mouse and drag events.
        dateRangePanel.addMouseListener(dateRangePanel);
        dateRangePanel.addMouseMotionListener(dateRangePanel);
    }

    private JMenuBar buildMenus() {
        PrintService printService = new PrintService();
        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu(Messages.get("file"));
        file.add(item("open", e -> {
            String path = new FileBrowser(this, AppState.getInstance()).choose();
            // choose returns null on cancel.
            if (path != null)
                openDocument(path);
        }));
        file.add(item("export", e -> AppEnvironment.exportToFile()));
        file.add(new ReloadAction(AppState.getInstance(), Messages.get("reload"), null));
        file.add(item("settings", e -> SettingsDialog.open(this)));
        file.add(new ShowDialogAction(printService, Messages.get("page setup"), null));
        file.add(item("preview", e -> showPreview()));
        file.add(item("print", e -> PrintService.print()));
        bar.add(file);
        JMenu view = new JMenu(Messages.get("view"));
        view.add(new ModeAction(printService, Messages.get("relations")));
        view.add(item("pick items", e -> new ItemPickerDialog().open(AppState.library)));
        view.add(item("insert column", e -> new MoveColumnAction(new Config(table), Messages.get("insert column"),
            table.getColumnCount()).actionPerformed(e)));
        view.add(item("copy as image", e -> table.getTransferHandler().exportToClipboard(table,
            Toolkit.getDefaultToolkit().getSystemClipboard(), TransferHandler.COPY)));
        bar.add(view);
        return bar;
    }

    private static JMenuItem item(String key, ActionListener listener) {
        JMenuItem item = new JMenuItem(Messages.get(key));
        item.addActionListener(listener);
        return item;
    }

    /** Opens the document file and lets every part hear of it; false when it cannot be read. */
    public boolean openDocument(String path) {
        ChangeEvent2 document;
        try {
            // A file that cannot be read leaves the current document and panels as they were.
            document = ChangeEvent2.load(path);
        }
        catch (Exception ex) {
            Logger.alert(30, Messages.get("cannot open") + " " + path + ": " + ex.getMessage());
            return false;
        }
        // Guard stays set until the finally block, even when a step throws, so the toolbar ignores
        // filter changes during the load.
        Guard.setActive(true);
        try {
            AppState.setCurrent(document);
            // Drops the previous document's panel so the south area holds one.
            if (entryPanel != null)
                south.remove(entryPanel);
            entryPanel = new EntryPanel(new Dimension(1000, 140), BoxLayout.Y_AXIS, 5);
            south.add(entryPanel, BorderLayout.CENTER);
            south.revalidate();
            environment.applyState(document);
            try {
                // A failure here is only logged; the project data may then be null, which the
                // filter lookup below allows for.
                ShadowDataFileManager.getInstance().load(document);
            }
            catch (Exception ex) {
                Logger.error(ex.toString());
            }
            // The library is refilled with the timeline's tasks found in this document; a null id
            // array or an id with no item is skipped, and each kept task gets value 11 set to
            // true.
            AppState.library.clear();
            Integer[] taskIds = AppState.getTimeline().getTaskIds();
            for (int i = 0; taskIds != null && i < taskIds.length; i++) {
                ListItem task = document.getItem(taskIds[i]);
                if (task != null) {
                    task.setValue(11, true);
                    AppState.library.add(task);
                }
            }
            itemTable.getItemModel().handleUpdate(document, null);
            itemTable.reload();
            // The model reports the number of levels back to the toolbar through setLevelCount.
            tableModel.loadTracks(document, true, filterBar::setLevelCount);
            tableModel.fireTableStructureChanged();
            EventBus.getInstance().fireActionsChanged(document.getActions());
            DateRangeModel.getInstance().reset(document);
        }
        catch (Exception ex) {
            // Any failure in these steps is logged, and the method still goes on to the filter and
            // returns true.
            Logger.error(ex.toString());
        }
        finally {
            Guard.setActive(false);
        }
        Filter stored = ShadowDataFileManager.getInstance().getProjectData() == null ? null
            : ShadowDataFileManager.getInstance().getProjectData().getFilter();
        // Without stored data an empty unnamed filter replaces the last document's selections.
        filterBar.applyFilter(stored != null ? stored : new Filter("", new ArrayList<String>()));
        filterChanged(true, filterBar);
        setTitle(document.getName());
        return true;
    }

    /** Shows the items that match every condition of the toolbar's selections. */
    public void filterChanged(boolean reset, FilterToolBar bar) {
        // One condition list per toolbar selection, in the toolbar's order.
        List<LinkedList<FilterCondition>> conditions = new ArrayList<LinkedList<FilterCondition>>();
        for (String selection : bar.getSelections())
            conditions.add(FilterToolBar.parseFilterFor(bar, selection));
        // A row stays shown only if it matches every condition of every list: with selections
        // giving A and B it must match both, and with no conditions every row stays.
        for (int i = 0; i < tableModel.getTrackCount(); i++) {
            ListItem item = tableModel.getTrack(i);
            boolean keep = true;
            for (LinkedList<FilterCondition> list : conditions)
                for (FilterCondition condition : list)
                    keep &= condition.matches(item);
            tableModel.setSelected(item.getId(), keep);
        }
        // One data-changed event after all rows are marked, not one per row.
        tableModel.fireTableDataChanged();
    }

    public static ChangeEvent2 getDocument() {
        return AppState.getCurrent();
    }

    public static void beginBusy() {
        instance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public static void endBusy() {
        instance.setCursor(Cursor.getDefaultCursor());
    }

    public void showPreview() {
        // The preview window is made once and reused; on each call its pages are rebuilt and it
        // opens at the first page.
        if (AppState.previewWindow == null)
            AppState.previewWindow = new PreviewWindow();
        AppState.previewWindow.rebuildPages();
        AppState.previewWindow.setPageIndex(0);
        AppState.previewWindow.setVisible(true);
    }

    public void refreshTables() {
        tableModel.fireTableDataChanged();
        itemTable.reload();
    }

    public void setStatus(String text) {
        statusLabel.setText(text);
    }

    public PlaylistTableModel getTableModel() { return tableModel; }

    public HeaderView getTable() { return table; }

    public FilterToolBar getFilterBar() { return filterBar; }

    public BoxPanel getBoxPanel() { return boxPanel; }

    public EntryPanel getEntryPanel() { return entryPanel; }
}
