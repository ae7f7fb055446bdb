package com.brabeza;

/**
 * Thrown when the document cannot be written to the export file.
 */
public class ExportException extends Exception {
    /**
     * Whatever the XML writer threw is kept as the cause.
     */
    public ExportException(Exception cause) {
        super(cause);
    }
}
