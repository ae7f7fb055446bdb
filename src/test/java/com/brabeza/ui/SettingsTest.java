package com.brabeza.ui;

import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/** The settings and the page setup read and write the stored settings (whose keys are hidden text, so all one). */
public class SettingsTest {
    MainWindow window;
    List<String> heard = new ArrayList<>();

    @Before
    public void open() throws Exception {
        window = Demo.open();
        PropertyStore.setValue("", "Dana Lee");
        PropertyStore.addListener("", (key, now, before) -> heard.add(now));
    }

    /** The buttons whose listener is of the type, in the order they were added. */
    static List<JButton> buttons(java.awt.Container container, Class<?> listener) {
        List<JButton> found = new ArrayList<>();
        for (JButton button : Demo.find(container, JButton.class))
            if (Arrays.stream(button.getActionListeners()).anyMatch(listener::isInstance))
                found.add(button);
        return found;
    }

    @Test
    public void settingsShowTheStoredValueAndCancelWritesNothing() {
        String[] shown = new String[1];
        Demo.later(() -> {
            shown[0] = Demo.find(Demo.dialog(), InputField.class).get(0).getText();
            List<JButton> own = buttons(Demo.dialog(), SettingsDialog.class);
            own.get(own.size() - 1).doClick();
        });
        SettingsDialog.openWithMode(window, 3);
        assertEquals("Dana Lee", shown[0]);
        assertTrue(heard.isEmpty());
    }

    @Test
    public void pageSetupWithABadMarginWarnsAndKeepsTheStoredValues() {
        new ShowDialogAction(null, "", null).actionPerformed(null);
        PageSetupDialog setup = DialogFactory.create();
        Window frame = SwingUtilities.getWindowAncestor(setup.leftMarginField);
        setup.leftMarginField.setText("one");
        buttons(frame, OkActionListener.class).get(0).doClick();
        assertTrue(heard.isEmpty());
        assertTrue(frame.isVisible());
        setup.leftMarginField.setText("1");
        buttons(frame, OkActionListener.class).get(0).doClick();
        assertEquals(72.0, setup.getLeftMargin(), 0);
        assertFalse(heard.isEmpty());
        assertFalse(frame.isVisible());
    }

    @Test
    public void theScaleStaysWithinItsBounds() {
        new ShowDialogAction(null, "", null).actionPerformed(null);
        JTextField scale = DialogFactory.create().scaleField;
        for (String text : new String[] {"0", "101", "ten"}) {
            scale.setText(text);
            assertFalse(text, scale.getInputVerifier().verify(scale));
        }
        scale.setText("100");
        assertTrue(scale.getInputVerifier().verify(scale));
        DialogFactory.create().hide();
    }

    /** OK shares Cancel's hidden command, so an earlier confirmation is set as the column chooser tests do. */
    @Test
    public void dialogsClosedByTheWindowButtonShowAgainAndConfirmNothing() {
        int[] shown = {0};
        Runnable close = () -> {
            shown[0]++;
            Demo.dialog().dispatchEvent(new WindowEvent(Demo.dialog(), WindowEvent.WINDOW_CLOSING));
        };
        Demo.later(close);
        SettingsDialog.open(window);
        Demo.later(close);
        SettingsDialog.open(window);
        assertEquals(2, shown[0]);

        InputDialog.result = InputDialog.OK;
        EntryPanel.showMode(1);
        CommentBuffer.setText("call Cleo");
        Demo.later(close);
        for (JButton button : Demo.find(window.getEntryPanel(), JButton.class))
            if (button.getAction() instanceof CommentAction)
                button.doClick();
        assertEquals("call Cleo", CommentBuffer.getText());
        EntryPanel.resetMode();

        HeaderView table = window.getTable();
        int count = table.getColumnCount();
        TableJobsTest.chooseColumn(1, 13);
        new MoveColumnAction(new Config(table), "", 2).actionPerformed(null);
        Demo.later(close);
        new MoveColumnAction(new Config(table), "", 2).actionPerformed(null);
        assertEquals(count + 1, table.getColumnCount());
        table.removeColumn(table.getColumnModel().getColumn(2));
        assertEquals(4, shown[0]);
    }
}
