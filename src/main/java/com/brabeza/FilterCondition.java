/*
 * Builds and evaluates filter conditions on an item's fields and turns lists of them into text and
 * back. The static factories make one-element lists, mostly on field 2 with OVERLAPS or INSIDE; a
 * bound may be a Date or a Long offset from the current time, which moment turns back into a Date
 * each time matches runs, so relative ranges move with the clock. parse resolves group members
 * through the document.
 */
package com.brabeza;

import java.lang.management.ManagementFactory;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import com.brabeza.ui.DateUtils;

/**
 * One condition of a filter: a field, an operator, two values (a range bound may be a Long offset from now) and whether it must hold.
 */
public class FilterCondition {

    private final int fieldId;
    private final Operator operator;
    private final Object value;
    private final Object value2;
    /**
     * When false the result of the test is inverted; IS_ANY_VALUE ignores it.
     */
    private final boolean holds;

    public FilterCondition(int fieldId, Operator operator, Object value, Object value2, boolean holds) {
        this.fieldId = fieldId;
        this.operator = operator;
        this.value = value;
        this.value2 = value2;
        this.holds = holds;
    }

    /** Items whose period meets the range (in) or does not (not in). */
    public static LinkedList<FilterCondition> inRange(Date from, Date to, boolean in) {
        return of(new FilterCondition(2, Operator.OVERLAPS, from, to, in));
    }

    /** As inRange, with the range kept relative to now; mode 2 = in the range, 3 = not in it. */
    public static LinkedList<FilterCondition> relative(int mode, Date from, Date to) {
        // Offsets are taken from now at this call; any mode other than 2 makes the condition hold
        // when the item is outside the range.
        return of(new FilterCondition(2, Operator.OVERLAPS, offset(from), offset(to), mode == 2));
    }

    /** Items whose whole period lies inside the range. */
    public static LinkedList<FilterCondition> exactRange(Date from, Date to) {
        return of(new FilterCondition(2, Operator.INSIDE, from, to, true));
    }

    /** As exactRange, with the range kept relative to now. */
    public static LinkedList<FilterCondition> exactRelative(Date from, Date to) {
        return of(new FilterCondition(2, Operator.INSIDE, offset(from), offset(to), true));
    }

    public static LinkedList<FilterCondition> customRange(Date from, Date to) {
        return inRange(from, to, true);
    }

    public static LinkedList<FilterCondition> customSelection(Date from, Date to) {
        return exactRange(from, to);
    }

    /** Items whose period meets the day of the date. */
    public static LinkedList<FilterCondition> onDate(Date date) {
        Date[] day = DateUtils.dayOf(date);
        return inRange(day[0], day[1], true);
    }

    public static LinkedList<FilterCondition> last24Hours() {
        return last(Calendar.HOUR_OF_DAY, 24);
    }

    public static LinkedList<FilterCondition> last7Days() {
        return last(Calendar.DAY_OF_YEAR, 7);
    }

    public static LinkedList<FilterCondition> last30Days() {
        return last(Calendar.DAY_OF_YEAR, 30);
    }

    public static LinkedList<FilterCondition> last90Days() {
        return last(Calendar.DAY_OF_YEAR, 90);
    }

    public static LinkedList<FilterCondition> last12Months() {
        return last(Calendar.MONTH, 12);
    }

    /** Items whose period reaches the start of this session of the program or later. */
    public static LinkedList<FilterCondition> sinceLastSession() {
        // The start is the time the running JVM started; the null upper bound leaves the range
        // open.
        return inRange(new Date(ManagementFactory.getRuntimeMXBean().getStartTime()), null, true);
    }

    private static LinkedList<FilterCondition> last(int calendarField, int amount) {
        Calendar from = Calendar.getInstance();
        // For last7Days, from is now minus seven days and to is now; relative stores them as
        // offsets of about -604800000 and 0 milliseconds, so the window keeps covering the last
        // seven days whenever the filter is applied.
        from.add(calendarField, -amount);
        return relative(2, from.getTime(), new Date());
    }

    private static Long offset(Date date) {
        return date == null ? null : date.getTime() - System.currentTimeMillis();
    }

    private static LinkedList<FilterCondition> of(FilterCondition condition) {
        return new LinkedList<>(Collections.singletonList(condition));
    }

    /** True when the item passes the condition. */
    public boolean matches(ListItem item) {
        boolean met;
        switch (operator) {
            // Returns before the holds check, so this operator passes every item even when holds
            // is false.
            case IS_ANY_VALUE:
                return true;
            case EQUALS:
                met = same(item.getValue(fieldId), value);
                break;
            case CONTAINS:
                // The field text is split on commas and trimmed, so the value must equal one whole
                // name: "a, b" contains "b" but not "a, b".
                met = names(item.getValue(fieldId)).contains(String.valueOf(value));
                break;
            case IN_GROUP:
                // value2 must be a collection of member names, as parse and the group factory
                // build it; an empty one never meets.
                met = !Collections.disjoint(names(item.getValue(6)), (Collection<?>) value2);
                break;
            default:
                Date start = (Date) item.getValue(2);
                Date finish = (Date) item.getValue(3);
                // A missing Start takes the Finish and the other way round, so an item with one
                // date is a single moment; with neither, the condition is not met.
                start = start != null ? start : finish;
                finish = finish != null ? finish : start;
                Date from = moment(value);
                Date to = moment(value2);
                // Null bounds always pass. Example: an item from the 3rd to the 5th against a
                // range from the 4th to the 10th overlaps, since it starts no later than the 10th
                // and ends no earlier than the 4th, but is not inside, since it starts before the
                // 4th.
                if (start == null)
                    met = false;
                else if (operator == Operator.OVERLAPS)
                    met = (to == null || !start.after(to)) && (from == null || !finish.before(from));
                else
                    met = (from == null || !start.before(from)) && (to == null || !finish.after(to));
        }
        return met == holds;
    }

    private static boolean same(Object actual, Object expected) {
        if (expected instanceof Number) {
            // A duration compares by its amount alone, so both "5 d" and "5 h" equal 5.
            Object amount = actual instanceof DurationValue ? ((DurationValue) actual).getAmount() : actual;
            return amount instanceof Number && ((Number) amount).doubleValue() == ((Number) expected).doubleValue();
        }
        // Other values compare by their text; a null expected value matches only a null field.
        return expected == null ? actual == null : actual != null && actual.toString().equals(expected.toString());
    }

    private static List<String> names(Object text) {
        List<String> names = new ArrayList<>();
        if (text != null)
            for (String name : text.toString().split(","))
                names.add(name.trim());
        return names;
    }

    private static Date moment(Object bound) {
        return bound instanceof Long ? new Date(System.currentTimeMillis() + (Long) bound) : (Date) bound;
    }

    /** The text form of the conditions: "field,OPERATOR,holds,value,value2" joined by ";"; any-value ones are left out. */
    public static String format(List<FilterCondition> list) {
        StringBuilder text = new StringBuilder();
        if (list != null)
            for (FilterCondition c : list)
                if (c.operator != Operator.IS_ANY_VALUE)
                    text.append(text.length() > 0 ? ";" : "").append(c.fieldId).append(',').append(c.operator).append(',')
                            .append(c.holds).append(',').append(encode(c.value)).append(',')
                            .append(c.operator == Operator.IN_GROUP ? "" : encode(c.value2));
        return text.toString();
    }

    /**
     * Reads conditions from their text form (parts that are not conditions are left out), or, when group is true,
     * makes the condition "a resource of the group named by the text". Groups are resolved in the document.
     */
    public static LinkedList<FilterCondition> parse(String text, boolean group, ChangeEvent2 doc) {
        if (group)
            return of(new FilterCondition(6, Operator.IN_GROUP, text, members(text, doc), true));
        LinkedList<FilterCondition> list = new LinkedList<>();
        for (String part : text.split(";")) {
            // The -1 limit keeps trailing empty parts, so a condition whose second value is null
            // still has five parts.
            String[] p = part.split(",", -1);
            try {
                if (p.length == 5) {
                    Operator operator = Operator.valueOf(p[1]);
                    Object value = decode(p[3]);
                    Object value2 = operator == Operator.IN_GROUP ? members(String.valueOf(value), doc) : decode(p[4]);
                    list.add(new FilterCondition(Integer.parseInt(p[0]), operator, value, value2, Boolean.parseBoolean(p[2])));
                }
            }
            catch (IllegalArgumentException e) {
                // not a condition: left out
            }
        }
        return list;
    }

    private static List<String> members(String group, ChangeEvent2 doc) {
        // Without a document a group has no members, so its IN_GROUP condition never meets.
        return doc == null ? Collections.<String>emptyList() : doc.getGroupMembers(group);
    }

    private static String encode(Object v) {
        if (v == null)
            return "";
        if (v instanceof Date)
            return "d" + ((Date) v).getTime();
        // Long is checked before Number so offsets keep their r prefix; any Long read back is
        // again taken as an offset.
        if (v instanceof Long)
            return "r" + v;
        if (v instanceof Number)
            return "n" + v;
        // URL encoding turns commas and semicolons into escapes, so text values cannot break the
        // splits in parse.
        return "t" + URLEncoder.encode(v.toString(), StandardCharsets.UTF_8);
    }

    private static Object decode(String s) {
        if (s.isEmpty())
            return null;
        String rest = s.substring(1);
        switch (s.charAt(0)) {
            case 'd':
                return new Date(Long.parseLong(rest));
            case 'r':
                return Long.valueOf(rest);
            case 'n':
                // A number without a point comes back as an Integer, so "n7" gives 7 and "n2.5"
                // gives 2.5; one too large for an int throws and its condition is skipped.
                return rest.contains(".") ? (Object) Double.valueOf(rest) : Integer.valueOf(rest);
            case 't':
                return URLDecoder.decode(rest, StandardCharsets.UTF_8);
            default:
                throw new IllegalArgumentException(s);
        }
    }
}
