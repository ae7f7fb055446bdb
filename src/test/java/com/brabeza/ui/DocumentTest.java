package com.brabeza.ui;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brabeza.ChangeEvent2;
import com.brabeza.ListItem;
import com.brabeza.Status;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;
import com.brabeza.spv.data.shadowData.TimelineData;

/** The start behind the licence gate, opening a document, both tables, export and the shadow data. */
public class DocumentTest {
    static MainWindow window;
    static File dir;

    /** A copy of the example document in a new folder, opened through the program's start. */
    @BeforeClass
    public static void open() throws Exception {
        window = Demo.open();
        dir = Demo.dir;
    }

    @Test
    public void licenceGateRefuses() {
        assertFalse(AppEnvironment.checkLicense(false, MainWindow.LICENSE_TYPE, false));
        assertFalse(AppEnvironment.checkLicense(true, MainWindow.LICENSE_TYPE, false));
    }

    @Test
    public void taskTableShowsTheItems() {
        PlaylistTableModel model = window.getTableModel();
        assertEquals(3, model.getRowCount());
        assertEquals("Pack boxes", model.getValueAt(1, 1));
        assertEquals("5 d", model.getValueAt(1, 4).toString());
        assertTrue(model.getValueAt(1, 4) instanceof DurationCell);
        assertEquals("", model.getValue(0, 220));
        assertEquals("Office move", window.getTitle());
    }

    @Test
    public void itemTableShowsChildRowsOfAMarkedItem() {
        ItemTableModel model = new SteelTable().getItemModel();
        model.handleUpdate(AppState.getCurrent(), null);
        assertEquals(3, model.getRowCount());
        model.setSelectedId(10);
        assertEquals(4, model.getRowCount());
        assertEquals("Budget approved", model.getValueAt(1, 1));
        model.setSelectedId(10);
        assertEquals(3, model.getRowCount());
    }

    @Test
    public void exportWritesADocumentThatOpensAgain() throws Exception {
        ChangeEvent2 document = AppState.getCurrent();
        document.getItem(30).setValue(5, 60);
        File out = new File(dir, "copy.xml");
        document.exportTo(out.getPath());
        ChangeEvent2 again = ChangeEvent2.load(out.getPath());
        assertEquals(3, again.getItems().size());
        assertEquals(60, again.getItem(30).getValue(5));
        assertEquals(Status.IN_PROGRESS, again.getItem(30).getValue(180));
        assertEquals(document.getItem(20).getValue(3), again.getItem(20).getValue(3));
        assertEquals(Arrays.asList(30), again.getItem(20).getLinkedIds());
        assertEquals("14 d", again.getItem(10).getValue(4).toString());
        assertEquals("Budget approved", ((ListItem) again.getItem(10).getChildren().get(0)).getValue(1));
    }

    @Test
    public void absentFieldsReadAsTheirTypesDefault() {
        ListItem item = AppState.getCurrent().getItem(20);
        assertEquals(Boolean.FALSE, item.getValue(7));
        assertEquals(0, AppState.getCurrent().getItem(10).getValue(8));
        assertEquals(Status.NOT_STARTED, AppState.getCurrent().getItem(10).getValue(180));
        assertEquals("", item.getValue(13));
    }

    @Test
    public void anItemWithoutIdIsDropped() throws Exception {
        File file = new File(dir, "noid.xml");
        Files.writeString(file.toPath(), "<document><item><field id=\"1\">x</field></item><item id=\"4\"/></document>");
        assertEquals(1, ChangeEvent2.load(file.getPath()).getItems().size());
    }

    @Test
    public void shadowDataSurvivesASaveAndALoad() throws Exception {
        TimelineData timeline = AppState.getTimeline();
        Date start = new Date(1000000000000L);
        timeline.setStartDate(start);
        timeline.setVisible(false);
        timeline.setTasks(Arrays.asList(AppState.getCurrent().getItem(20)));
        AppState.saveShadowData();
        ShadowDataFileManager manager = ShadowDataFileManager.getInstance();
        manager.setProjectData(null);
        manager.load(AppState.getCurrent());
        TimelineData loaded = manager.getProjectData().getTimeline();
        assertEquals(start, loaded.getStartDate());
        assertFalse(loaded.isVisible());
        assertArrayEquals(new Integer[] {20}, loaded.getTaskIds());
    }

    @Test
    public void anotherDocumentShowsItsNameInTheEntryPanel() throws Exception {
        File file = new File(dir, "other.xml");
        Files.writeString(file.toPath(), "<document name=\"Other\"><item id=\"40\"/></document>");
        try {
            assertTrue(window.openDocument(file.getPath()));
            assertEquals("Other", Demo.find(window.getEntryPanel(), FixedLabel.class).get(0).getText());
        }
        finally {
            window.openDocument(new File(dir, "demo.xml").getPath());
        }
    }

    @Test
    public void aMissingShadowFileLeavesNoProjectData() throws Exception {
        ChangeEvent2 other = ChangeEvent2.load(Demo.copy(Files.createTempDirectory("doc").toFile()).getPath());
        ShadowDataFileManager.getInstance().load(other);
        assertNull(ShadowDataFileManager.getInstance().getProjectData());
        ShadowDataFileManager.getInstance().load(AppState.getCurrent());
    }
}
