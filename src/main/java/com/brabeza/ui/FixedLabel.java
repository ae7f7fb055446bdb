package com.brabeza.ui;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label of a fixed size and font.
 */
public class FixedLabel extends JLabel {

    public FixedLabel(String text, Dimension size, Font font) {
        super(text);
        setFont(font);
        // Equal minimum, preferred and maximum sizes keep layouts from stretching or shrinking the
        // label.
        setMinimumSize(size);
        setPreferredSize(size);
        setMaximumSize(size);
    }
}
