package com.brabeza.ui;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.Timer;

import com.brabeza.ListItem;

/** Opens a fresh copy of the example document in the one main window of the test run. */
class Demo {
    static MainWindow window;
    static File dir;

    static MainWindow open() throws Exception {
        dir = Files.createTempDirectory("doc").toFile();
        String path = copy(dir).getPath();
        if (window == null)
            window = MainWindow.start(new String[] {path});
        else
            window.openDocument(path);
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

    /** Runs the step on the event thread once a modal dialog has had time to open. */
    static void later(Runnable step) {
        Timer timer = new Timer(300, e -> step.run());
        timer.setRepeats(false);
        timer.start();
    }
}
