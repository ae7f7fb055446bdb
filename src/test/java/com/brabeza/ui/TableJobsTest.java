package com.brabeza.ui;

import static org.junit.Assert.*;
import static com.brabeza.ui.Demo.item;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.Before;
import org.junit.Test;
import org.simpleframework.xml.load.Persister;

import com.brabeza.ChangeEvent2;
import com.brabeza.spv.data.shadowData.SPVProjectData;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

/** Row actions, column chooser, item picker, content panel, copy as image and reload on the example document. */
public class TableJobsTest {
    MainWindow window;
    HeaderView table;
    PlaylistTableModel model;

    @Before
    public void open() throws Exception {
        window = Demo.open();
        table = window.getTable();
        model = window.getTableModel();
        AppState.library.clear();
    }

    @Test
    public void clickOnNameAddsTheItemAndShowsItsContent() {
        assertTrue(TableActions.applyRowAction(model, table, 1, 1));
        assertEquals(Arrays.asList(item(20)), AppState.library);
        assertEquals(20, shownKey());
        assertFalse(TableActions.applyRowAction(model, table, 1, 0));
    }

    static void key(JComponent component, int code) {
        component.dispatchEvent(new KeyEvent(component, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    Object shownKey() {
        return ((ContentView) window.getBoxPanel().scrollPane.getViewport().getView()).getKey();
    }

    @Test
    public void aGroupOrLockedItemIsNotAddedButShown() throws Exception {
        Demo.press(table, 0, 1, 1);
        assertTrue(AppState.library.isEmpty());
        assertEquals(10, shownKey());
        File file = new File(Demo.dir, "locked.xml");
        Files.writeString(file.toPath(), "<document restricted=\"true\"/>");
        AppEnvironment environment = new AppEnvironment();
        environment.applyState(ChangeEvent2.load(file.getPath()));
        try {
            Demo.press(table, 1, 1, 1);
            assertTrue(AppState.library.isEmpty());
        }
        finally {
            environment.applyState(AppState.getCurrent());
        }
    }

    @Test
    public void doubleClickOnStartShowsThatDay() {
        Date[] shown = new Date[2];
        DateRangeModel.getInstance().addListener((from, to) -> { shown[0] = from; shown[1] = to; });
        TableActions.dispatchAction(model, 1, 2, table);
        assertEquals(item(20).getValue(2), shown[0]);
        assertEquals(24 * 3600 * 1000L - 1, shown[1].getTime() - shown[0].getTime());
    }

    @Test
    public void doubleClickOnAnEmptyResourceDoesNothingAndOnAnAddressOpensTheBrowser() {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        String afterResource;
        try {
            Demo.press(table, 0, 6, 2);
            afterResource = out.toString();
            TableActions.dispatchAction(model, 2, 186, table);
        }
        finally {
            System.setErr(err);
        }
        assertEquals("", afterResource);
        assertTrue(out.toString().startsWith("20 "));
    }

    @Test
    public void downAndUpMoveTheFocusPastHiddenRows() {
        Demo.press(table, 0, 0, 1);
        model.setSelected(20, false);
        key(table, KeyEvent.VK_DOWN);
        assertEquals(item(30), model.getFocusedTrack());
        assertEquals(30, shownKey());
        assertEquals(1, table.getSelectedRow());
        key(table, KeyEvent.VK_UP);
        assertEquals(10, shownKey());
        assertEquals(0, table.getSelectedRow());
    }

    @Test
    public void downAndUpInTheItemTableSkipCollapsedChildRows() {
        SteelTable items = Demo.find(window.getContentPane(), SteelTable.class).get(0);
        Rectangle first = items.getCellRect(0, 0, true);
        MouseEvent click = new MouseEvent(items, MouseEvent.MOUSE_CLICKED, 0, 0, first.x + 1, first.y + 1, 1, false);
        items.dispatchEvent(click);
        key(items, KeyEvent.VK_DOWN);
        assertEquals(1, items.getSelectedRow());
        assertEquals(11, items.getItemModel().getSelectedItem().getId().intValue());
        items.dispatchEvent(click);
        key(items, KeyEvent.VK_DOWN);
        assertEquals(item(20), items.getItemModel().getSelectedItem());
        assertEquals(1, items.getSelectedRow());
        key(items, KeyEvent.VK_UP);
        assertEquals(0, items.getSelectedRow());
    }

    @Test
    public void doubleClickOnNameShowsRelationsOnceChosen() {
        TableActions.dispatchAction(model, 2, 1, table);
        ContentView view = (ContentView) window.getBoxPanel().scrollPane.getViewport().getView();
        assertEquals(1, view.getComponentCount());
        new ModeAction(null, "").actionPerformed(null);
        view = (ContentView) window.getBoxPanel().scrollPane.getViewport().getView();
        assertEquals(3, view.getComponentCount());
        assertEquals("20 Pack boxes", ((javax.swing.JList<?>) view.getComponent(1)).getModel().getElementAt(0));
    }

    static void chooseColumn(int result, int index) {
        Demo.later(() -> {
            SelectionDialog.result = result;
            SelectionDialog.selectedIndex = index;
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w instanceof SelectionDialog)
                    w.setVisible(false);
        });
    }

    @Test
    public void columnChooserInsertsTheChosenFieldAndCancelChangesNothing() {
        int count = table.getColumnCount();
        chooseColumn(2, 220);
        new MoveColumnAction(new Config(table), "", 2).actionPerformed(null);
        assertEquals(count, table.getColumnCount());
        chooseColumn(1, 13);
        new MoveColumnAction(new Config(table), "", 2).actionPerformed(null);
        assertEquals(count + 1, table.getColumnCount());
        assertEquals(13, table.getColumnModel().getColumn(2).getModelIndex());
        table.removeColumn(table.getColumnModel().getColumn(2));
    }

    /** Chooses View > pick items, as the user does. */
    void pickItems() {
        for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++)
            for (java.awt.Component c : window.getJMenuBar().getMenu(i).getMenuComponents())
                if (c instanceof JMenuItem && "pick items".equals(((JMenuItem) c).getText()))
                    ((JMenuItem) c).doClick();
    }

    List<Object> timelineFields() {
        return Arrays.asList(item(10).getValue(11), item(20).getValue(11), item(30).getValue(11));
    }

    @Test
    public void pickedItemsBecomeTimelineTasksAndEveryRowStaysShown() throws Exception {
        Demo.later(() -> {
            ItemPickerDialog picker = (ItemPickerDialog) Demo.dialog();
            picker.checked[1] = true;
            picker.checked[2] = true;
            picker.getRootPane().getDefaultButton().doClick();
        });
        pickItems();
        assertArrayEquals(new Integer[] {20, 30}, AppState.getTimeline().getTaskIds());
        assertEquals(Arrays.asList(false, true, true), timelineFields());
        assertEquals(Arrays.asList(item(20), item(30)), AppState.library);
        SPVProjectData stored = new Persister().read(SPVProjectData.class, new File(Demo.dir, "demo."));
        assertArrayEquals(new Integer[] {20, 30}, stored.getTimeline().getTaskIds());
        assertEquals(3, model.getRowCount());
    }

    @Test
    public void pickerCancelAfterRestoreChangesNothing() {
        item(10).setValue(11, true);
        List<Object> restored = new ArrayList<>();
        Demo.later(() -> {
            ItemPickerDialog picker = (ItemPickerDialog) Demo.dialog();
            picker.mouseClicked(new MouseEvent(new JLabel(""), 0, 0, 0, 0, 0, 1, false));
            restored.addAll(AppState.library);
            List<JButton> buttons = Demo.find(picker.getContentPane(), JButton.class);
            buttons.get(buttons.size() - 1).doClick();
        });
        pickItems();
        assertEquals(Arrays.asList(item(10)), restored);
        assertTrue(AppState.library.isEmpty());
        assertEquals(Arrays.asList(true, false, false), timelineFields());
        assertEquals(3, model.getRowCount());
    }

    @Test
    public void reopeningBringsTheTimelineTasksBack() {
        AppState.getTimeline().setTasks(Arrays.asList(item(30)));
        AppState.saveShadowData();
        window.openDocument(AppState.getCurrent().getPath());
        assertEquals(Arrays.asList(false, false, true), timelineFields());
        assertEquals(Arrays.asList(item(30)), AppState.library);
    }

    @Test
    public void copyAsImagePutsAnImageOnTheClipboard() throws Exception {
        Clipboard clipboard = new Clipboard("test");
        table.getTransferHandler().exportToClipboard(table, clipboard, TransferHandler.COPY);
        assertTrue(clipboard.getData(DataFlavor.imageFlavor) instanceof Image);
        for (int id : new int[] {10, 20, 30})
            model.setSelected(id, false);
        model.fireTableDataChanged();
        table.setSize(table.getPreferredSize());
        Clipboard none = new Clipboard("none");
        table.getTransferHandler().exportToClipboard(table, none, TransferHandler.COPY);
        assertNull(none.getContents(null));
    }

    @Test
    public void reloadReadsTheDocumentFromItsFileAgain() throws Exception {
        item(20).setValue(1, "changed");
        new ReloadAction(AppState.getInstance(), "", null).actionPerformed(null);
        assertEquals("Pack boxes", item(20).getValue(1));
        assertEquals("Pack boxes", model.getValueAt(1, 1));
        assertNotNull(ShadowDataFileManager.getInstance());
    }

    @Test
    public void anotherDocumentDropsTheFocusAndAnEmptyOneLeavesBothTablesEmpty() throws Exception {
        Demo.press(table, 2, 0, 1);
        File file = new File(Demo.dir, "other.xml");
        Files.writeString(file.toPath(), "<document><item id=\"40\"/></document>");
        SwingUtilities.invokeAndWait(() -> { window.openDocument(file.getPath()); key(table, KeyEvent.VK_UP); });
        assertNull(model.getFocusedTrack());
        Files.writeString(file.toPath(), "<document/>");
        SwingUtilities.invokeAndWait(() -> window.openDocument(file.getPath()));
        assertEquals(0, model.getRowCount());
        assertEquals(0, Demo.find(window.getContentPane(), SteelTable.class).get(0).getItemModel().getRowCount());
    }

    @Test
    public void focusStepsStopAtTheListsEndsAndAnUnknownIdHasNoIndex() {
        model.focusTrack(item(10));
        model.setSelected(10, false);
        assertEquals(item(10), model.previousTrack());
        model.focusTrack(item(30));
        model.setSelected(30, false);
        assertEquals(item(30), model.nextTrack());
        assertEquals(-1, model.indexOf(99));
        assertFalse(model.isSelected(99));
    }
}
