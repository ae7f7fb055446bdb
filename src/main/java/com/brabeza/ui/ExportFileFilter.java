package com.brabeza.ui;

/**
 * The document file type, the one an export writes.
 */
public class ExportFileFilter extends ExtensionFileFilter {
    public static final String EXTENSION = ".xml";

    public ExportFileFilter() {
        // The description is the localized "document" text followed by "(*.xml)".
        super(EXTENSION, Messages.get("document") + " (*" + EXTENSION + ")");
    }
}
