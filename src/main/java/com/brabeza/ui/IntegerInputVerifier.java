package com.brabeza.ui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Lets the focus leave a text field only when it is empty or holds a whole number within the bounds.
 */
public class IntegerInputVerifier extends InputVerifier {
    private final int min;
    private final int max;

    public IntegerInputVerifier(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean verify(JComponent input) {
        String text = ((JTextComponent) input).getText().trim();
        // A blank field passes so that it can be cleared; users of the value must handle blank
        // text.
        if (text.isEmpty()) {
            return true;
        }
        try {
            // Decimals fail to parse, and so do numbers beyond int range such as 3000000000; both
            // are rejected.
            int value = Integer.parseInt(text);
            // Both bounds are inclusive: with 1 to 12, 1 and 12 pass and 13 fails.
            return value >= min && value <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
