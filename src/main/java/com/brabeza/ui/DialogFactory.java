package com.brabeza.ui;

/**
 * Gives the page setup dialog the print menu's action shows: one for the program's run.
 */
public class DialogFactory {
    private static PageSetupDialog dialog;

    public static PageSetupDialog create() {
        // Built on the first call and reused after that, so the same dialog and its fields come
        // back each time.
        if (dialog == null) {
            dialog = new PageSetupDialog();
        }
        return dialog;
    }
}
