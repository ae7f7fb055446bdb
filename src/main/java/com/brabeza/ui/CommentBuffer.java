package com.brabeza.ui;

/** Holds the comment entered for the next progress entry. */
public class CommentBuffer {

    private static String text = "";

    public static String getText() {
        return text;
    }

    public static void setText(String s) {
        // null is stored as an empty string, so getText never returns null.
        text = null == s ? "" : s;
    }
}
