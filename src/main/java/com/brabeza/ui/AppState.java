package com.brabeza.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.UIManager;

import com.brabeza.ChangeEvent2;
import com.brabeza.ListItem;
import com.brabeza.spv.data.shadowData.SPVProjectData;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;
import com.brabeza.spv.data.shadowData.TimelineData;

/**
 * The program's state: the open document, the main frames and the steps the user takes on them.
 */
public class AppState {
    public static JFrame frame;
    public static JFrame mainFrame;
    public static MainWindow mainWindow;
    public static Component mainComponent;
    public static PreviewWindow previewWindow;
    /** The items the user picked. */
    public static Vector<ListItem> library = new Vector<ListItem>();
    public static boolean toggleFlag;
    public static boolean flipped;
    public static boolean flipSingleListener;

    private static AppState instance;
    private static ChangeEvent2 current;
    private static int updates;
    private static final PropertyStore store = new PropertyStore();
    private Font font;

    public static AppState getInstance() {
        if (instance == null)
            instance = new AppState();
        return instance;
    }

    /** Makes the document the open one (null: none). */
    static void setCurrent(ChangeEvent2 document) {
        // Package-private, so only this package opens and closes documents.
        current = document;
    }

    /**
     * getChangeEvent, getActiveDocument and getItemCatalog all return this same document.
     */
    public static ChangeEvent2 getCurrent() { return current; }

    public static ChangeEvent2 getChangeEvent() { return current; }

    public static ChangeEvent2 getActiveDocument() { return current; }

    public static ChangeEvent2 getItemCatalog() { return current; }

    public LinkedList getItems() {
        return current == null ? new LinkedList() : current.getItems();
    }

    public ListItem getItem(Integer id) {
        return current == null ? null : current.getItem(id);
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public Font getFont() { return font; }

    /** Carries out a step: 0 reloads the document, 2 shows an item, 6 shows a DateValue's day. */
    public static void record(int kind, Object value) {
        switch (kind) {
            case 0:
                // Reopened from its path; mainWindow must be set.
                if (current != null)
                    mainWindow.openDocument(current.getPath());
                break;
            case 2:
                mainWindow.getTable().onTrackActivated((ListItem) value);
                break;
            case 6:
                DateRangeModel.getInstance().showDay(((DateValue) value).getDate());
                break;
        }
    }

    /** Stores the request's filter in the shadow data of the document it was made for. */
    public static void post(SaveRequest request) {
        // getTimeline is non-null only when a document is open, so current is never null here.
        // Requests for another path are dropped.
        if (getTimeline() != null && current.getPath().equals(request.getContextId())) {
            ShadowDataFileManager.getInstance().getProjectData().setFilter(request.getFilter());
            saveShadowData();
        }
    }

    /** Whether changes are stored: while a document is open and not being loaded. */
    public static boolean isSyncEnabled() { return current != null && !Guard.isActive(); }

    /** The open document's timeline in the shadow data, made when it has none; null when no document is open. */
    public static TimelineData getTimeline() {
        if (current == null)
            return null;
        ShadowDataFileManager manager = ShadowDataFileManager.getInstance();
        // Project data is made on first use.
        if (manager.getProjectData() == null)
            manager.setProjectData(new SPVProjectData());
        return manager.getProjectData().getTimeline();
    }

    public static void saveShadowData() {
        try {
            ShadowDataFileManager.getInstance().save();
        }
        catch (Exception ex) {
            Logger.error(ex.toString());
        }
    }

    public static void showDialog(PageSetupDialog dialog) {
        dialog.showDialog(mainFrame);
    }

    /** The file browser's settings: the state itself. */
    public static AppState settings(AppState state) { return state; }

    /** Whether the path names a document file. */
    public boolean matches(String path) {
        return new ExportFileFilter().hasExtension(path);
    }

    public static void log(String message) { Logger.log(message); }

    /**
     * The item is ignored: either every item is locked or none.
     */
    public static boolean isLocked(ListItem item) { return AppEnvironment.isRestricted(); }

    /**
     * Calls nest; each must be paired with endUpdate.
     */
    public static void beginUpdate() { updates++; }

    public static void endUpdate() {
        // Only the outermost end validates and repaints, and only once. An extra endUpdate makes
        // the count negative, and later pairs never reach 0.
        if (--updates == 0 && mainComponent != null) {
            mainComponent.validate();
            mainComponent.repaint();
        }
    }

    public static void commitEdits() {
        // Ends a cell edit in progress so its value is kept; the editor may refuse an invalid
        // value and stay open.
        if (mainWindow != null && mainWindow.getTable().isEditing())
            mainWindow.getTable().getCellEditor().stopCellEditing();
    }

    public static void refresh(boolean all) {
        if (mainWindow != null)
            mainWindow.refreshTables();
    }

    public static void showLinkCursor() {
        if (mainComponent != null)
            mainComponent.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public static void restoreCursor(boolean now) {
        if (mainComponent != null)
            mainComponent.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Always the cross-platform look and feel.
     */
    public static String getLookAndFeel() { return UIManager.getCrossPlatformLookAndFeelClassName(); }

    public static String getRootDirectory() { return System.getProperty("user.dir"); }

    public static PropertyStore getStore() { return store; }
}
