package com.brabeza.ui;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

/**
 * Lets the user choose a document file to open.
 */
public class FileBrowser {
    final AppState state;
    private final Frame owner;

    public FileBrowser(Frame owner, AppState state) {
        this.owner = owner;
        this.state = state;
    }

    /** The chosen file's path, or null when the user cancelled. */
    public String choose() {
        FileDialog dialog = new FileDialog(owner, Messages.get("open"), FileDialog.LOAD);
        dialog.setFilenameFilter(new PathFilter(this));
        // FileDialog is modal, so this blocks until the user picks a file or cancels.
        dialog.setVisible(true);
        if (dialog.getFile() == null)
            return null;
        // getFile holds only the name, so it is joined with the chosen directory.
        return new File(dialog.getDirectory(), dialog.getFile()).getPath();
    }
}
