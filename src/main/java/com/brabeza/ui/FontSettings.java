package com.brabeza.ui;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * The program's default font: the one applyFonts chose, else the look and feel's label font.
 */
public class FontSettings {

    public static Font getDefaultFont() {
        Font font = AppEnvironment.getFont();
        // This fallback is null too when the look and feel defines no Label.font.
        return font != null ? font : UIManager.getFont("Label.font");
    }
}
