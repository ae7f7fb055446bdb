package com.brabeza.ui;

/**
 * Writes the program's messages to the error stream; the int argument is the level (10, 20, 30).
 */
public class Logger {

    /**
     * Only status sets this; log, error and warn leave it as it was.
     */
    private static String lastStatus = "";

    public static void log(String s) { log(10, s); }

    /**
     * Every level goes to the error stream; the level is printed but never used to filter, so a
     * warning prints as "20 text".
     */
    public static void log(int level, String s) { System.err.println(level + " " + s); }

    public static void logAt(int level, String s) { log(level, s); }

    public static void error(String s) { log(30, s); }

    public static void error(int level, String s) { log(level, s); }

    public static void warn(String s) { log(20, s); }

    public static void info(String s) { log(10, s); }

    public static void report(int level, String s) { log(level, s); }

    public static void status(String s) { status(10, s); }

    /** Shows the message in the main window's status line. */
    public static void status(int level, String s) {
        lastStatus = s;
        log(level, s);
        // Before the main window exists, the message is only logged and kept.
        if (MainWindow.instance != null)
            MainWindow.instance.setStatus(s);
    }

    public static String getStatus() { return lastStatus; }

    /** Tells the user, in the main window's status line. */
    public static void alert(int level, String s) { status(level, s); }

    public static void showWarning(String s) { alert(20, s); }
}
