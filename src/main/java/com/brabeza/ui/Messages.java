package com.brabeza.ui;

import java.io.File;
import java.util.Vector;

/**
 * Looks up the program's texts. There is no bundle (the texts are hidden), so a key stands for itself.
 */
public class Messages {

    public static final String FILE_SEPARATOR = File.separator;

    public static final Vector<String> dateSeparators = new Vector<String>(java.util.List.of("/", "-", ".", " "));

    /**
     * Every key comes back unchanged, so get("preview") yields "preview". getString gives the same
     * result.
     */
    public static String get(String key) {
        return key;
    }

    public static String getString(String key) {
        return get(key);
    }

    /**
     * Calls equals on each element, so a null element throws. Returns -1 when s is absent.
     */
    public static int indexOf(String[] array, String s) {
        for (int i = 0; i < array.length; i++)
            if (array[i].equals(s))
                return i;
        return -1;
    }

    public static boolean isEmptyText(String s) {
        return s == null || s.trim().length() == 0;
    }
}
