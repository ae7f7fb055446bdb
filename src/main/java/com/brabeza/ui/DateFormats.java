package com.brabeza.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import com.brabeza.ChangeEvent2;
import com.brabeza.DateFormatInfo;

/**
 * The date formats the settings offer, and the format dates are typed and shown in.
 * A format is chosen by its index, day before month or not, and the separator.
 */
public class DateFormats {
    /** Day, month and year of each format. */
    private static final String[][] parts = {
        {"dd", "MM", "yyyy"}, {"dd", "MM", "yy"}, {"d", "M", "yyyy"}, {"d", "M", "yy"}, {"dd", "MMM", "yyyy"}
    };

    /** The separator the settings' samples use. */
    private static String separator = Messages.dateSeparators.firstElement();

    /**
     * Used by patternAt, samples and the defaults; a document's own separator takes its place when
     * it has one.
     */
    static void setSeparator(String s) {
        separator = s;
    }

    /** The pattern of format index (the first when out of range), with the settings' separator. */
    static String patternAt(int index, boolean dayFirst) {
        return build(index, dayFirst, separator);
    }

    private static String build(int index, boolean dayFirst, String sep) {
        String[] p = parts[index >= 0 && index < parts.length ? index : 0];
        // A separator with a letter or an apostrophe is quoted and its apostrophes doubled, so
        // SimpleDateFormat takes it literally: "de" gives dd'de'MM'de'yyyy.
        String quoted = sep.chars().anyMatch(c -> Character.isLetter(c) || c == '\'') ? "'" + sep.replace("'", "''") + "'" : sep;
        // With separator "." day-first gives dd.MM.yyyy, otherwise MM.dd.yyyy; the year is always
        // last.
        return dayFirst ? p[0] + quoted + p[1] + quoted + p[2] : p[1] + quoted + p[0] + quoted + p[2];
    }

    /** The default format's pattern: a setting's default value. */
    static String defaultPattern(boolean dayFirst) {
        return patternAt(0, dayFirst);
    }

    /** The default format's sample for today: the settings' default choice. */
    static String defaultSample(boolean dayFirst) {
        // A new SimpleDateFormat at each call, since instances of that class must not be shared
        // between threads.
        return new SimpleDateFormat(patternAt(0, dayFirst)).format(new Date());
    }

    /** Index of a pattern among the formats (either order), or -1. */
    static int indexOf(String pattern) {
        for (int i = 0; i < parts.length; i++) {
            // The comparison uses the current separator, so a pattern built with another separator
            // gives -1.
            if (patternAt(i, true).equals(pattern) || patternAt(i, false).equals(pattern)) {
                return i;
            }
        }
        return -1;
    }

    /** The date written in each format, in the formats' order. */
    static Vector samples(Date date, boolean dayFirst) {
        Vector<String> v = new Vector<>();
        for (int i = 0; i < parts.length; i++) {
            v.add(new SimpleDateFormat(patternAt(i, dayFirst)).format(date));
        }
        return v;
    }

    /** The open document's date format; month first with the settings' separator when none is open. */
    static SimpleDateFormat getDateFormat() {
        ChangeEvent2 doc = AppState.getCurrent();
        DateFormatInfo info = doc == null ? null : doc.getDateFormatInfo();
        if (info == null) {
            return new SimpleDateFormat(defaultPattern(false));
        }
        String sep = info.getDateSeparator();
        // getValue is the format index, areMonthsFirst is inverted into dayFirst, and with no
        // document separator the settings' separator is used.
        return new SimpleDateFormat(build(info.getValue(), !info.areMonthsFirst(), sep == null ? separator : sep));
    }
}
