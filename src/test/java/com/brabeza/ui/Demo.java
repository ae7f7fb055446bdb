package com.brabeza.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.brabeza.ListItem;

/** Opens a fresh copy of the example document in the one main window of the test run. */
class Demo {
    static MainWindow window;
    static File dir;

    static MainWindow open() throws Exception {
        dir = Files.createTempDirectory("doc").toFile();
        String path = copy(dir).getPath();
        // on the event thread, as the menu opens it, so the tables do not paint while they reload
        SwingUtilities.invokeAndWait(() -> {
            if (window == null)
                window = MainWindow.start(new String[] {path});
            else
                window.openDocument(path);
        });
        return window;
    }

    static File copy(File dir) throws Exception {
        File file = new File(dir, "demo.xml");
        Files.copy(new File("examples/demo.xml").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** The open document's item with the id. */
    static ListItem item(int id) {
        return AppState.getCurrent().getItem(id);
    }

    /** The day of December 2026, the example document's month. */
    static Date day(int dayOfMonth) {
        return new GregorianCalendar(2026, Calendar.DECEMBER, dayOfMonth).getTime();
    }

    /**
     * Runs the step on the event thread once a modal dialog is open and the calling thread waits in it; gives up after
     * a minute. A dialog closed before its opener waits, or before its own events of showing, would stay unanswered.
     */
    static void later(Runnable step) {
        Thread opener = Thread.currentThread();
        Timer timer = new Timer(100, null);
        int[] polls = {0, 0};
        timer.addActionListener(e -> {
            if (++polls[0] > 600)
                timer.stop();
            else if (dialog() != null && waitsInDialog(opener) && ++polls[1] > 1) {
                try {
                    step.run();
                    timer.stop();
                } catch (RuntimeException notReady) {
                    // a message dialog sets its default button once it has the focus: the next poll tries again
                }
            }
        });
        timer.start();
    }

    static boolean waitsInDialog(Thread thread) {
        for (StackTraceElement frame : thread.getStackTrace())
            if (frame.getClassName().equals("java.awt.WaitDispatchSupport") && frame.getMethodName().equals("enter"))
                return thread.getState() == Thread.State.WAITING;
        return false;
    }

    /** Presses the mouse on the task table's cell, clicks times, as the user does. */
    static void press(HeaderView table, int row, int column, int clicks) {
        Rectangle cell = table.getCellRect(row, column, true);
        table.onMousePressed(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 1, cell.y + 1, clicks, false));
    }

    /** The components of the type inside the container, in the order they were added. */
    static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(find((Container) c, type));
        }
        return found;
    }

    /** The modal dialog shown now. */
    static JDialog dialog() {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isVisible())
                return (JDialog) w;
        return null;
    }
}
