package com.brabeza.ui;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field the user types digits into, at most nine, so its text always reads as an int.
 */
public class NumberField extends JTextField {
    /**
     * False only while setText runs, so text set by the program bypasses the digit rule.
     */
    private boolean typing = true;

    public NumberField(String text, int columns) {
        super(columns);
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String s, AttributeSet attr) throws BadLocationException {
                // Insertions go through replace, so both paths share one check.
                replace(fb, offset, 0, s, attr);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String s, AttributeSet attrs) throws BadLocationException {
                String now = fb.getDocument().getText(0, fb.getDocument().getLength());
                // The text as it would be after the edit; a null s is a deletion. Inserting "3" at
                // offset 1 of "12" gives "132".
                String next = now.substring(0, offset) + (s == null ? "" : s) + now.substring(offset + length);
                // Nine digits at most: 999999999 stays below Integer.MAX_VALUE, 2147483647.
                if (!typing || next.matches("[0-9]{0,9}")) {
                    super.replace(fb, offset, length, s, attrs);
                } else {
                    // A rejected edit leaves the text unchanged.
                    getToolkit().beep();
                }
            }
        });
        setText(text);
        // Capping at the preferred width from columns stops a BoxLayout from stretching the field.
        setMaximumSize(getPreferredSize());
    }

    /** Sets the text as the program gives it (the digits-only rule is for typing). */
    @Override
    public void setText(String text) {
        typing = false;
        try {
            super.setText(text);
        } finally {
            typing = true;
        }
    }
}
