package com.brabeza.ui;

import static org.junit.Assert.*;
import static com.brabeza.ui.Demo.item;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;


/** Progress entry: the values are checked, then written into the item and shown in the task table. */
public class EntryTest {
    MainWindow window;

    @Before
    public void open() throws Exception {
        window = Demo.open();
    }

    @Test
    public void checkedValuesAreWrittenIntoTheItem() {
        EntryRecord record = new EntryRecord();
        record.setTarget(item(3));
        record.setPercent(50);
        record.setComment("half done");
        assertTrue(record.apply(item(3)).isEmpty());
        assertEquals(50, item(3).getValue(5));
        assertTrue(((String) item(3).getValue(13)).contains("half done"));
        assertEquals(50, window.getTableModel().getValueAt(2, 5));
    }

    @Test
    public void wrongValuesAreRefusedAndChangeNothing() {
        EntryRecord record = new EntryRecord();
        record.setPercent(150);
        assertFalse(record.apply(item(3)).isEmpty());
        assertEquals(20, item(3).getValue(5));
        record = new EntryRecord();
        record.setEndDate(new GregorianCalendar(2026, Calendar.NOVEMBER, 1).getTime());
        assertFalse(record.apply(item(3)).isEmpty());
        assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 12).getTime(), item(3).getValue(3));
        assertFalse(new EntryRecord().apply(null).isEmpty());
        record = new EntryRecord();
        record.setPercent(10);
        assertFalse(record.apply(item(1)).isEmpty());
        assertEquals(30, item(1).getValue(5));
    }
}
