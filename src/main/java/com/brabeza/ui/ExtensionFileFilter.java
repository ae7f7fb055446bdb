/*
 * Filters a file chooser to directories, which stay visible for navigation, and to names ending in
 * one extension.
 */
package com.brabeza.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and the files with one extension.
 */
public class ExtensionFileFilter extends FileFilter {
    private final String extension;
    private final String description;

    public ExtensionFileFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    public String getExtension() { return extension; }

    public boolean hasExtension(String fileName) {
        // Only the file name is lower-cased, so the extension must be given in lower case: ".xml"
        // matches "Plan.XML", but ".XML" matches nothing.
        return fileName.toLowerCase().endsWith(extension);
    }

    public boolean accept(File file) {
        return file.isDirectory() || hasExtension(file.getName());
    }

    public String getDescription() { return description; }
}
