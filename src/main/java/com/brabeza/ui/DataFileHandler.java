package com.brabeza.ui;

import com.brabeza.ChangeEvent2;
import com.brabeza.spv.data.shadowData.ShadowDataFileException;

/**
 * Keeps a file of its own beside each opened document.
 */
public interface DataFileHandler {
    /**
     * Reads the file kept beside the given document.
     */
    void load(ChangeEvent2 document) throws Exception;

    void save() throws ShadowDataFileException;
}
