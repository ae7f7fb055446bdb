package com.brabeza.ui;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Tells the user why the licence check failed (1 missing, 2 wrong type, 3 expired, 4 developer, 7 limited).
 */
public class LicenseDialog {

    /** Shows the code's message on the main frame, where there is a display; the program may not go on. */
    public static boolean show(int code) {
        // The message key is "license." plus the code, so code 3 reads "license.3".
        String message = Messages.get("license." + code);
        Logger.error(message);
        // Without a display, the message is only logged.
        if (!GraphicsEnvironment.isHeadless())
            JOptionPane.showMessageDialog(AppState.mainFrame, message, Messages.get("license"), JOptionPane.ERROR_MESSAGE);
        // This always returns false, so a caller can return its result as the failed check.
        return false;
    }
}
