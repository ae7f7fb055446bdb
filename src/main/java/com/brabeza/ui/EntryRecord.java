package com.brabeza.ui;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import com.brabeza.DurationUnit;
import com.brabeza.DurationValue;
import com.brabeza.ListItem;

/** A progress entry of the entry panel: checks the entered values and writes them into an item. */
public class EntryRecord {

    private ListItem target;
    private String comment = "";
    private Date startDate;
    private Date endDate;
    private DurationValue duration;
    private Date asOfDate;
    private Integer percent;
    private DurationValue remaining;
    private Date newEndDate;
    private DurationValue newDuration;

    public void setTarget(ListItem item) { target = item; }

    public void setComment(String s) { comment = null == s ? "" : s; }

    public void setStartDate(Date d) { startDate = d; }

    public void setEndDate(Date d) { endDate = d; }

    public void setDuration(DurationValue d) { duration = d; }

    public void setAsOfDate(Date d) { asOfDate = d; }

    public void setPercent(int p) { percent = p; }

    public void setRemaining(DurationValue d) { remaining = d; }

    public void setNewEndDate(Date d) { newEndDate = d; }

    public void setNewDuration(DurationValue d) { newDuration = d; }

    /**
     * Checks the values and writes them into the item's start, finish, duration, % complete, remaining duration
     * and notes. Returns the error messages; when it is empty the values were written.
     */
    public ArrayList<String> apply(ListItem item) {
        ArrayList<String> errors = new ArrayList<>();
        // With no item nothing else is checked.
        if (null == item) {
            errors.add(Messages.get("entry.noItem"));
            return errors;
        }
        // Errors are collected rather than returned at once, so all problems are reported
        // together.
        if (!item.isEditable())
            errors.add(Messages.get("entry.notEditable"));
        if (null != percent && (percent < 0 || percent > 100))
            errors.add(Messages.get("entry.percentRange"));

        // Field 2 is the start, 3 the finish, 4 the duration, 5 the % complete, 12 the remaining
        // duration and 13 the notes.
        Date start = null != startDate ? startDate : (Date) item.getValue(2);
        Date finish = (Date) item.getValue(3);
        DurationValue dur = (DurationValue) item.getValue(4);
        DurationValue left = (DurationValue) item.getValue(12);
        // A missing % complete counts as 0.
        int done = null == item.getValue(5) ? 0 : (Integer) item.getValue(5);
        // duration wins over newDuration, and endDate over newEndDate, when both are set.
        DurationValue newDur = null != duration ? duration : newDuration;
        Date newFinish = null != endDate ? endDate : newEndDate;
        // A new duration moves the finish that many working days after the start: 3 days from a
        // Friday gives the Wednesday.
        if (null != newDur && null != start) {
            dur = newDur;
            finish = plusDays(start, days(newDur));
        }
        // Applied after the duration, so a new finish overrides one computed from it and sets the
        // duration to the working days between.
        if (null != newFinish) {
            finish = newFinish;
            if (null != start)
                dur = inUnit(dur, between(start, finish));
        }
        // Applied before the remaining duration, which can override it.
        if (null != percent)
            done = percent;
        // Remaining wins: its working days after the as-of date give the finish, and 2 of 8 days
        // left gives 75%, held within 0 to 100. Otherwise an as-of date with a new duration or
        // finish gives the working days left; otherwise the unfinished share: 10 days at 40% leave
        // 6.
        if (null != remaining) {
            left = remaining;
            if (null != asOfDate)
                finish = plusDays(asOfDate, days(remaining));
            if (null != dur && days(dur) > 0)
                done = (int) Math.round(Math.max(0, Math.min(100, 100 * (1 - days(remaining) / days(dur)))));
        }
        else if (null != asOfDate && (null != newDuration || null != newEndDate) && null != finish)
            left = inUnit(dur, Math.max(0, between(asOfDate, finish)));
        else if (null != dur && (null != percent || null != newDur || null != newFinish))
            left = new DurationValue(dur.getAmount() * (100 - done) / 100.0, dur.getUnit(), MainWindow.getDocument());
        // Finish before start is an error, so nothing is written.
        if (null != start && null != finish && finish.before(start))
            errors.add(Messages.get("entry.finishBeforeStart"));
        // Fields are written only when every check passed; otherwise the item stays unchanged.
        if (!errors.isEmpty())
            return errors;

        // All five fields are written back, unchanged ones too.
        item.setValue(2, start);
        item.setValue(3, finish);
        item.setValue(4, dur);
        item.setValue(5, done);
        item.setValue(12, left);
        // The comment is added to the notes on a new line, or becomes the notes when they are
        // empty.
        if (comment.length() > 0) {
            String notes = (String) item.getValue(13);
            item.setValue(13, null == notes || notes.length() == 0 ? comment : notes + "\n" + comment);
        }
        // target becomes the item just written, so summary reports it.
        target = item;
        // Tables are refreshed only when a main window exists, so apply also works without one.
        if (null != MainWindow.instance)
            MainWindow.instance.refreshTables();
        return errors;
    }

    /** The target item's id, name, start, finish and % complete, as they are now. */
    public String summary() {
        if (null == target)
            return "";
        StringBuilder sb = new StringBuilder().append(target.getId()).append(' ').append(target.getValue(1));
        // The start and finish are shown only when set.
        for (int field = 2; field <= 3; field++)
            if (null != target.getValue(field))
                sb.append(' ').append(DateFormats.getDateFormat().format((Date) target.getValue(field)));
        return sb.append(' ').append(target.getValue(5)).append('%').toString();
    }

    private static double days(DurationValue d) {
        // Durations are compared in days, whatever their unit.
        return d.getUnit().toDays(d.getAmount());
    }

    /** The date the given number of working days (Monday to Friday) after the date. */
    private static Date plusDays(Date d, double days) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Rounded to whole days; the start day is not counted and weekend days are skipped. Zero
        // or fewer days leave the date as it is.
        for (long n = Math.round(days); n > 0; )
            if (weekday(c, 1))
                n--;
        return c.getTime();
    }

    /** The working days from the first date to the second (negative when the second is earlier). */
    private static double between(Date from, Date to) {
        Calendar c = Calendar.getInstance();
        c.setTime(from);
        int n = 0;
        // Crossing a weekend adds nothing: Friday to Monday gives 1.
        while (c.getTime().before(to))
            if (weekday(c, 1))
                n++;
        // A second date earlier than the first gives a negative count.
        while (c.getTime().after(to))
            if (weekday(c, -1))
                n--;
        return n;
    }

    /** Moves the calendar by a day and tells whether the day reached is a working day. */
    private static boolean weekday(Calendar c, int step) {
        // The calendar moves before the check, so the day tested is the one reached.
        c.add(Calendar.DATE, step);
        int day = c.get(Calendar.DAY_OF_WEEK);
        // Only Saturday and Sunday are skipped; holidays still count as working days.
        return day != Calendar.SATURDAY && day != Calendar.SUNDAY;
    }

    /** The number of days as a duration in the unit of the given one (days when there is none). */
    private static DurationValue inUnit(DurationValue like, double days) {
        DurationUnit unit = null != like ? like.getUnit() : DurationUnit.getInstance(2);
        // The days are divided by the unit's length in days: 10 days in a unit worth 5 days give
        // 2.
        return new DurationValue(days / unit.toDays(1), unit, MainWindow.getDocument());
    }
}
