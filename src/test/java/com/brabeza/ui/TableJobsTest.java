package com.brabeza.ui;

import static org.junit.Assert.*;
import static com.brabeza.ui.Demo.item;

import java.awt.Image;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.TransferHandler;

import org.junit.Before;
import org.junit.Test;

import com.brabeza.ChangeEvent2;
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
        assertEquals(Arrays.asList(item(2)), AppState.library);
        ContentView view = (ContentView) window.getBoxPanel().scrollPane.getViewport().getView();
        assertEquals(2, view.getKey());
        assertFalse(TableActions.applyRowAction(model, table, 1, 0));
    }

    @Test
    public void aGroupOrLockedItemIsNotAdded() throws Exception {
        TableActions.applyRowAction(model, table, 0, 1);
        assertTrue(AppState.library.isEmpty());
        File file = new File(Demo.dir, "locked.xml");
        Files.writeString(file.toPath(), "<document restricted=\"true\"/>");
        AppEnvironment environment = new AppEnvironment();
        environment.applyState(ChangeEvent2.load(file.getPath()));
        try {
            TableActions.applyRowAction(model, table, 1, 1);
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
        assertEquals(item(2).getValue(2), shown[0]);
        assertEquals(24 * 3600 * 1000L - 1, shown[1].getTime() - shown[0].getTime());
    }

    @Test
    public void doubleClickOnNameShowsRelationsOnceChosen() {
        TableActions.dispatchAction(model, 2, 1, table);
        ContentView view = (ContentView) window.getBoxPanel().scrollPane.getViewport().getView();
        assertEquals(1, view.getComponentCount());
        new ModeAction(null, "").actionPerformed(null);
        view = (ContentView) window.getBoxPanel().scrollPane.getViewport().getView();
        assertEquals(3, view.getComponentCount());
        assertEquals("2 Pack boxes", ((javax.swing.JList<?>) view.getComponent(1)).getModel().getElementAt(0));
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

    @Test
    public void itemPickerStoresConfirmedItemsAsTimelineTasks() {
        ItemPickerDialog picker = new ItemPickerDialog();
        Demo.later(() -> {
            picker.checked[2] = true;
            new ConfirmAction(picker, "").actionPerformed(null);
        });
        picker.open(AppState.library);
        assertArrayEquals(new Integer[] {3}, AppState.getTimeline().getTaskIds());
        assertEquals(Boolean.TRUE, item(3).getValue(11));
        assertEquals(Boolean.FALSE, item(2).getValue(11));
        assertEquals(Arrays.asList(item(3)), AppState.library);
    }

    @Test
    public void itemPickerRestoreTakesEachItemsTimelineFieldAndCancelUndoes() {
        item(1).setValue(11, true);
        item(3).setValue(11, false);
        AppState.library.add(item(2));
        ItemPickerDialog picker = new ItemPickerDialog();
        Demo.later(() -> {
            picker.mouseClicked(new MouseEvent(new JLabel(""), 0, 0, 0, 0, 0, 1, false));
            assertEquals(Arrays.asList(true, false, false), Arrays.asList(picker.checked));
            assertEquals(Arrays.asList(item(1)), AppState.library);
            new CancelAction(picker, "").actionPerformed(null);
        });
        picker.open(AppState.library);
        assertEquals(Arrays.asList(item(2)), AppState.library);
    }

    @Test
    public void copyAsImagePutsAnImageOnTheClipboard() throws Exception {
        Clipboard clipboard = new Clipboard("test");
        table.getTransferHandler().exportToClipboard(table, clipboard, TransferHandler.COPY);
        assertTrue(clipboard.getData(DataFlavor.imageFlavor) instanceof Image);
    }

    @Test
    public void reloadReadsTheDocumentFromItsFileAgain() throws Exception {
        item(2).setValue(1, "changed");
        new ReloadAction(AppState.getInstance(), "", null).actionPerformed(null);
        assertEquals("Pack boxes", item(2).getValue(1));
        assertEquals("Pack boxes", model.getValueAt(1, 1));
        assertNotNull(ShadowDataFileManager.getInstance());
    }
}
