package com.brabeza.ui;

import static org.junit.Assert.*;
import static com.brabeza.ui.Demo.day;
import static com.brabeza.ui.Demo.item;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import com.brabeza.DurationValue;

/** Progress entry and the date range: the values are checked, then written into the selected item. */
public class EntryTest {
    MainWindow window;
    EntryPanel panel;

    /** Opens the example and selects its third row (item 30) with the mouse. */
    @Before
    public void open() throws Exception {
        window = Demo.open();
        panel = window.getEntryPanel();
        EntryPanel.resetMode();
        Demo.press(window.getTable(), 2, 0, 1);
    }

    static String typed(int day) {
        return DateFormats.getDateFormat().format(day(day));
    }

    /** Types the texts into the panel's fields in order, picks its first choice and presses its last button. */
    void enter(String... texts) {
        List<JTextField> fields = Demo.find(panel, JTextField.class);
        for (int i = 0; i < texts.length; i++)
            fields.get(i).setText(texts[i]);
        Demo.find(panel, JRadioButton.class).get(0).setSelected(true);
        List<JButton> buttons = Demo.find(panel, JButton.class);
        buttons.get(buttons.size() - 1).doClick();
    }

    @Test
    public void anEntryInEachModeChangesTheSelectedItem() {
        PropertyStore.setValue("", "");
        Object[] warned = new Object[1];
        Demo.later(() -> {
            warned[0] = Demo.dialog();
            Demo.dialog().getRootPane().getDefaultButton().doClick();
        });
        enter();
        assertTrue(warned[0] instanceof SettingsDialog);
        enter(typed(14), "3");
        assertEquals(day(14), window.getTableModel().getValueAt(2, 2));
        assertEquals(3, ((DurationValue) item(30).getValue(4)).getAmount(), 0);

        EntryPanel.showMode(2);
        CommentBuffer.setText("call Cleo");
        enter(typed(15), "60");
        assertEquals(60, item(30).getValue(5));
        assertTrue(((String) item(30).getValue(13)).endsWith("call Cleo"));

        EntryPanel.showMode(3);
        enter(typed(15), typed(18));
        assertEquals(day(18), item(30).getValue(3));
        DurationValue left = (DurationValue) item(30).getValue(12);
        assertEquals(3, left.getUnit().toDays(left.getAmount()), 0);
    }

    @Test
    public void anEmptyDateOrAmountIsRefusedAndChangesNothing() {
        EntryPanel.showMode(1);
        enter("", "3");
        enter(typed(14), "");
        assertEquals(day(8), item(30).getValue(2));
        assertEquals(typed(14), Demo.find(panel, JTextField.class).get(0).getText());
    }

    @Test
    public void wrongValuesAreRefusedAndChangeNothing() {
        EntryRecord record = new EntryRecord();
        record.setPercent(150);
        assertFalse(record.apply(item(30)).isEmpty());
        assertEquals(20, item(30).getValue(5));
        record = new EntryRecord();
        record.setEndDate(new GregorianCalendar(2026, Calendar.NOVEMBER, 1).getTime());
        assertFalse(record.apply(item(30)).isEmpty());
        assertEquals(day(12), item(30).getValue(3));
        assertFalse(new EntryRecord().apply(null).isEmpty());
        record = new EntryRecord();
        record.setPercent(10);
        assertFalse(record.apply(item(10)).isEmpty());
        assertEquals(30, item(10).getValue(5));
    }

    @Test
    public void aCancelledCommentIsNotKept() {
        EntryPanel.showMode(1);
        Object[] asked = new Object[1];
        Demo.later(() -> {
            asked[0] = Demo.dialog();
            Demo.find(Demo.dialog(), JTextField.class).get(0).setText("call Cleo");
            List<JButton> buttons = Demo.find(Demo.dialog(), JButton.class);
            buttons.get(buttons.size() - 1).doClick();
        });
        for (JButton button : Demo.find(panel, JButton.class))
            if (button.getAction() instanceof CommentAction)
                button.doClick();
        assertTrue(asked[0] instanceof InputDialog);
        assertEquals("", CommentBuffer.getText());
    }

    @Test
    public void aPickedStartDateChangesTheRangeAndIsKeptInTheTimeline() throws Exception {
        // the range panel's date pattern is hidden text: with a separator stored its dates show as two of them
        PropertyStore.setValue("", "/");
        DateRangePanel range = Demo.find(window.getContentPane(), DateRangePanel.class).get(0);
        painted(range);
        Demo.later(() -> {
            Demo.find(Demo.dialog(), JSpinner.class).get(0).setValue(day(3));
            Demo.dialog().getRootPane().getDefaultButton().doClick();
        });
        for (int x = 0; !day(3).equals(AppState.getTimeline().getStartDate()) && x < 800; x += 2)
            range.dispatchEvent(new MouseEvent(range, MouseEvent.MOUSE_CLICKED, 0, 0, x, 40, 1, false));
        assertEquals(day(3), AppState.getTimeline().getStartDate());
        assertEquals(day(18), AppState.getTimeline().getEndDate());
    }

    /** Paints the panel on the event thread, where its own repaints run too. */
    static int[] painted(DateRangePanel range) throws Exception {
        BufferedImage image = new BufferedImage(800, 80, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> range.paintComponent(image.createGraphics()));
        return image.getRGB(0, 0, 800, 80, null, 0, 800);
    }

    @Test
    public void theRangePanelShowsANewSubtitleAndPaintsWithoutDates() throws Exception {
        DateRangePanel range = Demo.find(window.getContentPane(), DateRangePanel.class).get(0);
        int[] before = painted(range);
        range.setSubtitle("Office move");
        assertFalse(Arrays.equals(before, painted(range)));
        range.setSubtitle(null);
        range.setDates(null, null);
        painted(range);
    }
}
