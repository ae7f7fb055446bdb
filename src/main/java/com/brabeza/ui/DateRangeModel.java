package com.brabeza.ui;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.brabeza.ChangeEvent2;
import com.brabeza.ListItem;
import com.brabeza.spv.data.shadowData.TimelineData;

/**
 * The shown date range: its listeners hear each change, and a range the user sets is kept in the shadow data's timeline.
 */
public class DateRangeModel {

    public static boolean flag;

    private static final DateRangeModel INSTANCE = new DateRangeModel();

    /**
     * Copy-on-write, so a listener registered while others are being told does not disturb the
     * loop.
     */
    private final List<DateRangeListener> listeners = new CopyOnWriteArrayList<>();
    private Date start;
    private Date end;

    private DateRangeModel() {
        // With no document the range starts as today to today.
        reset(null);
    }

    public static DateRangeModel getInstance() {
        return INSTANCE;
    }

    /** Adds the listener and gives it the range shown now. */
    public void addListener(DateRangeListener listener) {
        listeners.add(listener);
        // A new listener is told at once instead of waiting for the next change.
        listener.setDates(start, end);
    }

    /** Sets the range, tells the listeners when notify is true, and keeps the range in the open document's timeline. */
    public void setRange(Date start, Date end, boolean notify) {
        // The listeners hear the range before it is written to the timeline and the shadow data is
        // saved.
        show(start, end, notify);
        TimelineData timeline = AppState.getTimeline();
        if (timeline != null) {
            timeline.setStartDate(start);
            timeline.setEndDate(end);
            AppState.saveShadowData();
        }
    }

    /**
     * Shows the document's range: the timeline's dates when it has them, else the items' earliest start and latest
     * finish; today when there is none.
     */
    public void reset(ChangeEvent2 doc) {
        // The timeline comes from AppState, not from doc, so doc has to be the current document.
        TimelineData timeline = doc == null ? null : AppState.getTimeline();
        Date from = timeline == null ? null : timeline.getStartDate();
        Date to = timeline == null ? null : timeline.getEndDate();
        if (doc != null && (from == null || to == null)) {
            Date first = null;
            Date last = null;
            // A copy of the top-level items is used as a queue; children are appended, so items of
            // every level are visited.
            LinkedList<ListItem> items = new LinkedList<>(doc.getItems());
            while (!items.isEmpty()) {
                ListItem item = items.removeFirst();
                Date itemStart = (Date) item.getValue(2);
                Date itemFinish = (Date) item.getValue(3);
                // An item with no start or finish leaves that bound as it was.
                first = itemStart != null && (first == null || itemStart.before(first)) ? itemStart : first;
                last = itemFinish != null && (last == null || itemFinish.after(last)) ? itemFinish : last;
                if (item.getChildren() != null)
                    items.addAll(item.getChildren());
            }
            // Only a bound the timeline lacks is taken from the items; a set bound is kept.
            from = from != null ? from : first;
            to = to != null ? to : last;
        }
        Date today = new Date();
        // A bound still missing becomes today, so reset never shows a null date.
        show(from != null ? from : today, to != null ? to : today, true);
    }

    /** Shows the day of the date. */
    public void showDay(Date date) {
        Date[] day = DateUtils.dayOf(date);
        show(day[0], day[1], true);
    }

    private void show(Date start, Date end, boolean notify) {
        this.start = start;
        this.end = end;
        if (notify)
            for (DateRangeListener listener : listeners)
                listener.setDates(start, end);
    }
}
