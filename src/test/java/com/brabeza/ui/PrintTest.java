package com.brabeza.ui;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/** Print preview, print without a printer, and the date chooser. */
public class PrintTest {
    static MainWindow window;

    @BeforeClass
    public static void open() throws Exception {
        window = Demo.open();
    }

    @Test
    public void previewShowsTheTaskTablesPages() {
        window.showPreview();
        assertTrue(AppState.previewWindow.isVisible());
        assertTrue(AppState.previewWindow.getPageCount() > 0);
        AppState.previewWindow.setPageIndex(99);
        assertEquals(AppState.previewWindow.getPageCount() - 1, AppState.previewWindow.getPageIndex());
        AppState.previewWindow.setVisible(false);
    }

    @Test
    public void printWithoutAPrinterWritesPostScriptBesideTheDocument() throws Exception {
        PrintService.print();
        File file = new File(Demo.dir, "demo.ps");
        assertTrue(Files.readString(file.toPath()).startsWith("%!PS"));
        assertTrue(Logger.getStatus().endsWith(file.getPath()));
    }

    @Test
    public void dateChooserGivesTheChosenDateOnOk() {
        Date date = new Date(1764979200000L);
        Demo.later(() -> Demo.dialog().getRootPane().getDefaultButton().doClick());
        DatePickerDialog.showDialog(date, "");
        assertEquals(1, DatePickerDialog.result);
        assertEquals(date, DatePickerDialog.getSelectedDate());
    }
}
