package com.brabeza.ui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * STAND-IN for the licence key check. It reads the key file (exists, first line), but the key scheme is not part
 * of this code: it accepts no key, so every key is of the wrong type, expired and limited.
 */
public class LicenseUtil {

    public static boolean exists(String path) {
        // isFile, so a directory by that name does not count.
        return new File(path).isFile();
    }

    public static String readKey(String path) throws Exception {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            // An empty file gives an empty key, not null.
            return line == null ? "" : line.trim();
        }
    }

    public static boolean matchesType(String key, int licenseType) {
        // Returns false for every key and type.
        return false;
    }

    public static boolean isExpired(String key) {
        // Returns true for every key.
        return true;
    }

    public static boolean isLimited(String key) {
        // Returns true for every key.
        return true;
    }
}
