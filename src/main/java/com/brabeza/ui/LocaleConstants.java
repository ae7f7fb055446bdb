/*
 * Names the locales grouped for help sub-directories and for preferred font lists; each group
 * lists language-only and country forms side by side.
 */
package com.brabeza.ui;

import java.util.Locale;

/**
 * Locales that choose a help sub-directory and a preferred font list.
 */
public class LocaleConstants {
    public static final Locale PATH_GROUP1_LOCALE1 = Locale.GERMANY;
    /**
     * Locale.equals compares the country too, so the language-only GERMAN differs from GERMANY and
     * from de_AT.
     */
    public static final Locale PATH_GROUP1_LOCALE2 = Locale.GERMAN;
    public static final Locale PATH_GROUP1_LOCALE3 = new Locale("de", "AT");
    public static final Locale PATH_GROUP2_LOCALE1 = Locale.FRANCE;
    public static final Locale PATH_GROUP2_LOCALE2 = Locale.FRENCH;
    public static final Locale PATH_GROUP3_LOCALE1 = Locale.JAPAN;
    public static final Locale FONT_GROUP1_LOCALE1 = Locale.JAPAN;
    public static final Locale FONT_GROUP1_LOCALE2 = Locale.JAPANESE;
    /**
     * SIMPLIFIED_CHINESE and CHINA are both zh_CN, so these two constants are equal; so are the
     * two of group 3.
     */
    public static final Locale FONT_GROUP2_LOCALE1 = Locale.SIMPLIFIED_CHINESE;
    public static final Locale FONT_GROUP2_LOCALE2 = Locale.CHINA;
    public static final Locale FONT_GROUP2_LOCALE3 = Locale.CHINESE;
    public static final Locale FONT_GROUP3_LOCALE1 = Locale.TRADITIONAL_CHINESE;
    public static final Locale FONT_GROUP3_LOCALE2 = Locale.TAIWAN;
    public static final Locale FONT_GROUP4_LOCALE1 = Locale.KOREA;
    public static final Locale FONT_GROUP4_LOCALE2 = Locale.KOREAN;
}
