package com.brabeza.ui;

import static org.junit.Assert.*;
import static com.brabeza.ui.Demo.day;
import static com.brabeza.ui.Demo.item;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import org.junit.Before;
import org.junit.Test;

import com.brabeza.FilterCondition;
import com.brabeza.ListItem;
import com.brabeza.Operator;

/** The filter toolbar on the task table, the stored filter, and the conditions' rules. */
public class FilterTest {
    MainWindow window;
    PlaylistTableModel model;

    @Before
    public void open() throws Exception {
        window = Demo.open();
        model = window.getTableModel();
    }

    static boolean matchAll(LinkedList<FilterCondition> list, ListItem item) {
        boolean all = true;
        for (FilterCondition condition : list)
            all &= condition.matches(item);
        return all;
    }

    @Test
    public void toolbarChoicesHideTheRowsThatDoNotMatch() {
        window.getFilterBar().getLevelCombo().setSelectedItem("2");
        assertEquals(1, model.getRowCount());
        assertEquals("Move furniture", model.getValueAt(0, 1));
        window.getFilterBar().getLevelCombo().setSelectedIndex(0);
        assertEquals(3, model.getRowCount());
        window.getFilterBar().getResourceCombo().setSelectedItem("Ann");
        assertEquals(1, model.getRowCount());
        assertEquals("Pack boxes", model.getValueAt(0, 1));
    }

    @Test
    public void aStoredFilterIsAppliedAgainOnOpen() {
        window.getFilterBar().getResourceCombo().setSelectedItem("Cleo");
        window.openDocument(AppState.getCurrent().getPath());
        assertEquals(1, model.getRowCount());
        assertEquals("Move furniture", model.getValueAt(0, 1));
    }

    @Test
    public void inRangeAndNotInRangeAtTheBounds() {
        assertTrue(matchAll(FilterCondition.inRange(day(5), day(6), true), item(20)));
        assertTrue(matchAll(FilterCondition.inRange(day(6), day(7), false), item(20)));
        assertFalse(matchAll(FilterCondition.inRange(day(6), day(7), true), item(20)));
        assertTrue(matchAll(FilterCondition.exactRange(day(1), day(5)), item(20)));
        assertFalse(matchAll(FilterCondition.exactRange(day(2), day(5)), item(20)));
        assertTrue(matchAll(FilterCondition.onDate(day(3)), item(20)));
    }

    @Test
    public void relativeModesAndLastDaysFollowToday() {
        ListItem recent = new ListItem();
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_YEAR, -3);
        recent.setValue(2, when.getTime());
        recent.setValue(3, when.getTime());
        assertTrue(matchAll(FilterCondition.last7Days(), recent));
        assertFalse(matchAll(FilterCondition.last24Hours(), recent));
        Date from = new Date(System.currentTimeMillis() - 5 * 86400000L);
        assertTrue(matchAll(FilterCondition.relative(2, from, new Date()), recent));
        assertFalse(matchAll(FilterCondition.relative(3, from, new Date()), recent));
    }

    @Test
    public void parseOfFormatGivesTheSameConditions() {
        LinkedList<FilterCondition> list = new LinkedList<>();
        list.add(new FilterCondition(8, Operator.EQUALS, 2, null, true));
        list.add(new FilterCondition(6, Operator.CONTAINS, "Cleo", null, true));
        list.addAll(FilterCondition.inRange(day(8), day(9), true));
        String text = AppState.getCurrent().format(list);
        LinkedList<FilterCondition> parsed = FilterCondition.parse(text, false, AppState.getCurrent());
        assertEquals(text, FilterCondition.format(parsed));
        assertTrue(matchAll(parsed, item(30)));
        assertFalse(matchAll(parsed, item(20)));
        assertTrue(FilterCondition.parse("", false, AppState.getCurrent()).isEmpty());
    }

    @Test
    public void aGroupMatchesTheItemsOfItsResources() {
        LinkedList<FilterCondition> group = FilterCondition.parse("Movers", true, AppState.getCurrent());
        assertTrue(matchAll(group, item(20)));
        assertFalse(matchAll(group, item(30)));
        assertEquals(FilterCondition.format(group),
            FilterCondition.format(FilterCondition.parse(FilterCondition.format(group), false, AppState.getCurrent())));
    }

    @Test
    public void savingTheSelectionsKeepsEachColumnsChoice() {
        window.getFilterBar().getLevelCombo().setSelectedItem("2");
        window.getFilterBar().getResourceCombo().setSelectedItem("Cleo");
        ArrayList<String> chosen = new ArrayList<>(window.getFilterBar().getSelections());
        window.getFilterBar().saveSelections();
        assertEquals(chosen, window.getFilterBar().getSelections());
    }
}
