/*
 * Builds a Swing toolbar of five combo boxes (status, type, date, level, resource) and turns each
 * choice into a list of FilterCondition objects. updateSelection formats each list through the
 * current AppState document and stores the string at that column's ordinal in `selections`,
 * rebuilding `filterState` and, with sync enabled, posting a save and notifying the
 * FilterListener. applyFilter goes the other way and pushes a stored Filter back into the combos,
 * with `updating` raised so the listener round trip only rewrites `selections`. The level and
 * resource combos are refilled from data when levels, selections or actions change, with
 * `refreshing` raised, which listeners can read through the static package helpers.
 */
package com.brabeza.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.ActionSwitchMap;
import com.brabeza.ChangeEvent2;
import com.brabeza.FilterCondition;
import com.brabeza.ListItem;
import com.brabeza.Operator;

/**
 * Standard filter toolbar implementation.
 */
@SuppressWarnings("serial")
public class FilterToolBar extends JToolBar implements Filterable, Refreshable {

	/**
	 * One formatted condition string per FilterColumn, read and written by ordinal; resetDefaults
	 * fills it in status, type, date, level, resource order, and applyFilter and updateSelection
	 * index it through FilterColumn ordinals, so that order is assumed to match.
	 */
	private ArrayList<String> selections = null;

	private JComboBox statusCombo;
	private JComboBox typeCombo;
	private JComboBox dateCombo;
	private JComboBox levelCombo;
	private JComboBox resourceCombo;

	/**
	 * Set once by init; updateSelection calls filterChanged(false, this) on it, and getListener
	 * hands it to other package code.
	 */
	private FilterListener listener = null;
	
	/**
	 * Only resetSelections touches this here, clearing it to null.
	 */
	FilterResult currentFilter = null;

	/**
	 * Index of the last date choice that was accepted; restored when the custom-range or
	 * date-picker dialog is declined so the combo does not stay on the dialog entry.
	 */
	private int lastDateIndex = 0;
	
	/**
	 * Reported by the isVisible override; when false, init offers ten extra date choices after the
	 * base thirteen.
	 */
	private boolean visible = false;
	ActionHandler actionHandler;
	/**
	 * Fallback used by updateSelection when it gets a null list; init sets it to a single
	 * IS_ANY_VALUE condition.
	 */
	LinkedList<FilterCondition> ranges = null;
	/**
	 * Named filter; updateSelection rebuilds it under its current name, and applyFilter replaces
	 * it with the filter passed in.
	 */
	Filter filterState = null;

	/**
	 * True only inside applyFilter, so selection changes fired by its setSelectedItem calls store
	 * strings but do not rebuild filterState or post a save.
	 */
	private boolean updating = false;
	/**
	 * The level and resource listeners are kept so the bind methods can detach the old one before
	 * attaching a new one, leaving one listener per combo.
	 */
	private Action levelAction = null;
	private Action resourceAction = null;
	/**
	 * Only set by the second constructor; onSelectionChanged uses its getMaxValue as the number of
	 * level entries.
	 */
	private PlaylistTableModel sourceFilter = null;
	
	/**
	 * Raised around the refills in onSelectionChanged and onActionsChanged; other code reads it
	 * through isRefreshing.
	 */
	private boolean refreshing = false;

    /**
     * Each label is a Messages lookup on a decoded key; the combos hold these strings and
     * selectDateRange compares them with equals, so if two resolve to the same text the earlier
     * branch there wins.
     */
    public final static String STATUS_ALL = Messages.get(decodeString(decodeChars("")));
    public final static String TYPE_ALL = Messages.get(decodeString(decodeChars("")));
    public final static String DATE_ALL = Messages.get(decodeString(decodeChars("")));
    public final static String LEVEL_ANY = Messages.get(decodeString(decodeChars("")));
    public final static String RESOURCE_ALL = Messages.get(decodeString(decodeChars("")));
    public final static String DATE_THIS_WEEK = Messages.get(decodeString(decodeChars("")));
    public final static String DATE_THIS_WEEK_NOT = Messages.get(decodeString(decodeChars("")));
    public final static String DATE_THIS_MONTH = Messages.get(decodeString(decodeChars("")));
    public final static String DATE_THIS_MONTH_NOT = Messages.get(decodeString(decodeChars("")));
    public final static String DATE_TODAY = Messages.get(decodeString(decodeChars("")));
    public final static String DATE_TODAY_NOT = Messages.get(decodeString(decodeChars("")));
    public final static String DATE_THIS_QUARTER = Messages.get(decodeString(decodeChars("")));
    public final static String DATE_THIS_QUARTER_NOT = Messages.get(decodeString(decodeChars("")));
    public final static String DATE_THIS_YEAR = Messages.get(decodeString(decodeChars("")));
    public final static String DATE_THIS_YEAR_NOT = Messages.get(decodeString(decodeChars("")));
    public final static String DAY_EXACT = Messages.get(decodeString(decodeChars("")));
    public final static String DATE_WEEK_EXACT = Messages.get(decodeString(decodeChars("")));
    public final static String DATE_MONTH_EXACT = Messages.get(decodeString(decodeChars("")));
    public final static String DATE_QUARTER_EXACT = Messages.get(decodeString(decodeChars("")));
    public final static String DATE_YEAR_EXACT = Messages.get(decodeString(decodeChars("")));
    public final static String DATE_CUSTOM_RANGE = Messages.get(decodeString(decodeChars("")));
    public final static String DATE_PICKED = Messages.get(decodeString(decodeChars("")));
    public final static String DATE_CUSTOM_SELECTED = Messages.get(decodeString(decodeChars("")));
    public final static String DATE_LAST_24H = Messages.get(decodeString(decodeChars("")));
    public final static String DATE_LAST_7_DAYS = Messages.get(decodeString(decodeChars("")));
    public final static String DATE_LAST_30_DAYS = Messages.get(decodeString(decodeChars("")));
    public final static String DATE_LAST_90_DAYS = Messages.get(decodeString(decodeChars("")));
    public final static String DATE_LAST_12_MONTHS = Messages.get(decodeString(decodeChars("")));
    public final static String STATUS_4 = Messages.get(decodeString(decodeChars("")));
    public final static String STATUS_3 = Messages.get(decodeString(decodeChars("")));
    public final static String STATUS_1 = Messages.get(decodeString(decodeChars("")));
    public final static String DATE_SINCE_LAST_SESSION = Messages.get(decodeString(decodeChars("")));
    public final static String STATUS_2 = Messages.get(decodeString(decodeChars("")));
    public final static String STATUS_7 = Messages.get(decodeString(decodeChars("")));
    public final static String STATUS_6 = Messages.get(decodeString(decodeChars("")));
    public final static String STATUS_5 = Messages.get(decodeString(decodeChars("")));
    public final static String TYPE_3 = Messages.get(decodeString(decodeChars("")));
    public final static String TYPE_1 = Messages.get(decodeString(decodeChars("")));
    public final static String TYPE_2 = Messages.get(decodeString(decodeChars("")));
    public final static String EXTRA_1 = Messages.get(decodeString(decodeChars("")));
    public final static String EXTRA_2 = Messages.get(decodeString(decodeChars("")));
    public final static String EXTRA_3 = Messages.get(decodeString(decodeChars("")));
    public final static String LEVEL_NONE = Messages.get(decodeString(decodeChars("")));

	/**
	 * Read into a local at the start of several methods, where it switches those methods onto
	 * separate paths.
	 */
	public static boolean debugFlag;
	/**
	 * Keys by index: 0 the group prefix in parseFilter and populateResources, 1 the log text in
	 * checkPermission, 2 the title marker in applyFilter, 3 the toolbar caption in init, 4 the
	 * error text in populateResources.
	 */
	private final static String[] encodedLabels = {
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")) };

	/**
	 * Construct FilterToolBar.
	 * @param label name of toolbar for display.
	 * @param visible value reported by {@link #isVisible()}; when false, additional date choices are offered.
	 */
	public FilterToolBar(final String label, final FilterListener listener, final boolean visible) {
		super(label);
		// Must be assigned before init, which reads it to decide which date choices to add.
		this.visible = visible;
		init(listener);
	}

    /**
     * Always reports visible as true, so only the base date choices are offered; sourceFilter is
     * stored before init so it is in place once listeners are attached.
     */
    public FilterToolBar(final String label, final FilterListener listener, PlaylistTableModel sourceFilter) {
        super(label);
        this.visible = true;
        this.sourceFilter = sourceFilter;
        init(listener);
    }

	/**
	 * Formats the given list, or the `ranges` field when null, and stores it at the column's slot.
	 * For example, choosing the all-dates entry passes null, so the IS_ANY_VALUE default is
	 * formatted into the DATE slot. Outside applyFilter it also rebuilds filterState under the
	 * same name and, only when sync is enabled, posts a SaveRequest for the current context id and
	 * then notifies the listener.
	 */
	private void updateSelection(final FilterColumn column, final LinkedList<FilterCondition> ranges) {
		final LinkedList<FilterCondition> list = ranges != null ? ranges : this.ranges;
		final String condition = AppState.getCurrent().format(list);
		selections.set(column.ordinal(), condition);
		if (!updating) {
			filterState = new Filter(filterState.getName(), selections);
			if (AppState.isSyncEnabled()) {
				AppState.post(new SaveRequest(Session.getInstance().getContext().getId(), new Filter(filterState.getName(), selections)));
				listener.filterChanged(false, this);
			}
		}
	}
	
	/**
	 * Builds the combo boxes of the toolbar and registers their listeners.
	 */
	public void init(final FilterListener listener) {
		final boolean debug = debugFlag; 
		// Registers with the event bus before any combo exists, so the toolbar is reachable
		// through the bus from the start.
		EventBus.getInstance().register(this);
		this.listener = listener;
		setFloatable(false);
		add(new JLabel(Messages.get(encodedLabels[3])));
		addSeparator();
		actionHandler = new ActionHandler(this);
		// Capacity is the FilterColumn count; resetDefaults then adds the five default strings.
		selections = new ArrayList<>(FilterColumn.values().length);
		resetDefaults();
		// filterState must exist before any listener can call updateSelection, which reads its
		// name.
		filterState = new Filter("", selections);
		final Vector<String> statusVector = new Vector<>();
		statusVector.addElement(STATUS_ALL);
		statusVector.addElement(STATUS_1);
		statusVector.addElement(STATUS_2);
		statusVector.addElement(STATUS_3);
		statusVector.addElement(STATUS_4);
		statusVector.addElement(STATUS_5);
		statusVector.addElement(STATUS_6);
		statusVector.addElement(STATUS_7);
		statusCombo = new JComboBox(statusVector);
		// Capping the maximum size at the preferred size keeps the toolbar from stretching the
		// combo across spare width.
		statusCombo.setMaximumSize(statusCombo.getPreferredSize());
		add(statusCombo);
		addSeparator();
		final Vector<String> types = new Vector<>();
		types.addElement(TYPE_ALL);
		types.addElement(TYPE_1);
		types.addElement(TYPE_2);
		types.addElement(TYPE_3);
		typeCombo = new JComboBox(types);
		typeCombo.setMaximumSize(typeCombo.getPreferredSize());
		add(typeCombo);
		addSeparator();
		final Vector<String> dates = new Vector<>();
		dates.addElement(DATE_ALL);
		dates.addElement(DAY_EXACT);
		dates.addElement(DATE_CUSTOM_RANGE);
		dates.addElement(DATE_THIS_WEEK);
		dates.addElement(DATE_THIS_WEEK_NOT);
		dates.addElement(DATE_THIS_MONTH);
		dates.addElement(DATE_THIS_MONTH_NOT);
		dates.addElement(DATE_PICKED);
		dates.addElement(DATE_LAST_24H);
		dates.addElement(DATE_LAST_7_DAYS);
		dates.addElement(DATE_LAST_30_DAYS);
		dates.addElement(DATE_LAST_90_DAYS);
		dates.addElement(DATE_LAST_12_MONTHS);
		// The extra today, quarter, year and exact-period choices are appended after the base
		// list, so base indices are the same in both modes.
		if (!visible) {
			dates.addElement(DATE_TODAY);
			dates.addElement(DATE_TODAY_NOT);
			dates.addElement(DATE_THIS_QUARTER);
			dates.addElement(DATE_THIS_QUARTER_NOT);
			dates.addElement(DATE_THIS_YEAR);
			dates.addElement(DATE_THIS_YEAR_NOT);
			dates.addElement(DATE_WEEK_EXACT);
			dates.addElement(DATE_MONTH_EXACT);
			dates.addElement(DATE_QUARTER_EXACT);
			dates.addElement(DATE_YEAR_EXACT);
		}
		dateCombo = new JComboBox(dates);
		dateCombo.setMaximumSize(dateCombo.getPreferredSize());
		add(dateCombo);
		addSeparator();
		// Default fallback list for updateSelection, built before the listeners are attached.
		ranges = new LinkedList<>();
		ranges.add(new FilterCondition(0, Operator.IS_ANY_VALUE, null, null, true));
		final Vector<String> levels = new Vector<>();
		levels.addElement(LEVEL_ANY);
		levels.addElement(LEVEL_NONE);
		levelCombo = new JComboBox(levels);
		levelCombo.setMaximumSize(new Dimension((int)levelCombo.getPreferredSize().getWidth(), (int)levelCombo.getPreferredSize().getHeight()));
		add(levelCombo);
		addSeparator();
		final Vector<String> resources = new Vector<>();
		resources.addElement(RESOURCE_ALL);
		resourceCombo = new JComboBox(resources);
		// Width is fixed at 200 pixels because the resource items come from data and could
		// otherwise widen the toolbar.
		resourceCombo.setMaximumSize(new Dimension(200, (int) resourceCombo.getPreferredSize().getHeight()));
		add(resourceCombo);
		addSeparator();
		// Listeners are attached only after every combo is built and filled, so construction fires
		// none of them.
		statusCombo.addActionListener(new StatusListener(this, STATUS_ALL));
		typeCombo.addActionListener(new TypeListener(this, TYPE_ALL));
		dateCombo.addActionListener(new DateListener(this, DATE_ALL));
		bindLevelListener();
		bindResourceListener();
		if (debug) {
			AppState.toggleFlag = !AppState.toggleFlag;
		}
	}

	/**
	 * Detaching the previous listener first means repeated calls do not stack handlers on the
	 * combo.
	 */
	private void bindLevelListener() {
		if (levelAction != null) {
			levelCombo.removeActionListener(levelAction);
		}
		levelAction = new LevelListener(this);
		levelCombo.addActionListener(levelAction);
	}

	private void bindResourceListener() {
		if (resourceAction != null) {
			resourceCombo.removeActionListener(resourceAction);
		}
		resourceAction = new ResourceListener(this);
		resourceCombo.addActionListener(resourceAction);
	}
	
	/**
	 * Logs once when the environment is restricted and returns the same flag; other code reaches
	 * it through checkPermissionFor.
	 */
	private boolean checkPermission() {
		if (AppEnvironment.isRestricted()) {
			Logger.log(10, encodedLabels[1]);
		}
		return AppEnvironment.isRestricted();
	}
	
	/**
	 * A non-empty condition overrides the combo's current item. Every period boundary is computed
	 * up front; the matching branch then picks an absolute range when a date was supplied, or a
	 * relative one that is not tied to fixed dates otherwise.
	 */
	public void selectDateRange(final String condition, final GregorianCalendar argDate) {
		final boolean debug = debugFlag;
		// Without a supplied date, the boundaries are taken from the current system time.
		final String date = !condition.equals("") ? condition : (String) dateCombo.getSelectedItem();
		// Run these calculations before checking the current selection.
		final GregorianCalendar currentDate = new GregorianCalendar();
		boolean useExplicitDate = false;
		if (argDate == null) {
			currentDate.setTimeInMillis(System.currentTimeMillis());
			if (debug) {
				currentDate.setTimeInMillis(argDate.getTimeInMillis());
				useExplicitDate = true;
			}
		} else {
			currentDate.setTimeInMillis(argDate.getTimeInMillis());
			useExplicitDate = true;
		}
		final GregorianCalendar todayFrom = (GregorianCalendar) currentDate.clone();
		DateUtils.truncate(todayFrom, false);
		// todayTo is one day after todayFrom less one second, so a midnight start yields 23:59:59
		// of the same day.
		final GregorianCalendar todayTo = (GregorianCalendar) todayFrom.clone();
		DateUtils.truncate(todayTo, false);
		todayTo.add(Calendar.DAY_OF_YEAR, 1);
		todayTo.add(Calendar.SECOND, -1);
		currentDate.setFirstDayOfWeek(AppState.getCurrent().getFirstDayOfWeek());
		// Days since the first day of the week: on a Wednesday with Monday as first day, (4 - 2 +
		// 7) % 7 = 2, and a Sunday gives (1 - 2 + 7) % 7 = 6; adding 7 keeps the result
		// non-negative.
		final int offset = (currentDate.get(Calendar.DAY_OF_WEEK) - currentDate.getFirstDayOfWeek() + 7) % 7;
		final GregorianCalendar thisWeekFrom = (GregorianCalendar) currentDate.clone();
		thisWeekFrom.add(Calendar.DAY_OF_MONTH, -offset);
		DateUtils.truncate(thisWeekFrom, false);
		final GregorianCalendar thisWeekTo = (GregorianCalendar) thisWeekFrom.clone();
		// The week end is seven days after its start less one second, the same pattern used for
		// the month, quarter and year ends below.
		thisWeekTo.add(Calendar.DAY_OF_MONTH, 7);
		thisWeekTo.add(Calendar.SECOND, -1);
		final GregorianCalendar thisMonthFrom = (GregorianCalendar) currentDate.clone();
		DateUtils.truncate(thisMonthFrom, true);
		final GregorianCalendar thisMonthTo = (GregorianCalendar) thisMonthFrom.clone();
		thisMonthTo.add(Calendar.MONTH, 1);
		thisMonthTo.add(Calendar.SECOND, -1);
		final int thisQuarter = DateUtils.quarterOf(currentDate.get(Calendar.MONTH));
		final GregorianCalendar thisQuarterFrom = (GregorianCalendar) currentDate.clone();
		// The month becomes 3 * q - 3, so a quarter value of 2 gives Calendar month 3, April.
		thisQuarterFrom.set(Calendar.MONTH, 3 * thisQuarter -3);
		DateUtils.truncate(thisQuarterFrom, true);
		final GregorianCalendar thisQuarterTo = (GregorianCalendar) thisQuarterFrom.clone();
		thisQuarterTo.add(Calendar.MONTH, 3);
		thisQuarterTo.add(Calendar.SECOND, -1);
		final GregorianCalendar thisYearFrom = (GregorianCalendar) currentDate.clone();
		DateUtils.truncate(thisYearFrom, true);
		// January and the AD era are set explicitly after truncation so the year range starts on
		// the first month.
		thisYearFrom.set(Calendar.MONTH, Calendar.JANUARY);
		thisYearFrom.set(GregorianCalendar.ERA, GregorianCalendar.AD);
		final GregorianCalendar thisYearTo = (GregorianCalendar) thisYearFrom.clone();
		thisYearTo.add(Calendar.YEAR, 1);
		thisYearTo.add(Calendar.SECOND, -1);
		// Left null when no branch builds a list, so updateSelection falls back to the `ranges`
		// field.
		LinkedList<FilterCondition> rangesNew = null;
		// The all-dates choice records its index and stores the default without computing a range.
		if (date.equals(DATE_ALL) && !debug) {
			lastDateIndex = dateCombo.getSelectedIndex();
			updateSelection(FilterColumn.DATE, rangesNew);
			return;
		}
		if (date.equals(DATE_CUSTOM_RANGE)) {
			WeekSelection.show(AppState.frame);
			// A dialog result of 1 means accepted; otherwise the previous index is restored and
			// the method returns before any selection is stored.
			if (WeekSelection.getResult() == 1) {
				rangesNew = FilterCondition.customRange(WeekSelection.getStart(), WeekSelection.getEnd());
			} else {
				dateCombo.setSelectedIndex(lastDateIndex);
				return;					
			}
		} else if (date.equals(DATE_TODAY)) {
			// With an explicit date the range has fixed bounds and true; the NOT choices below use
			// false here, and 3 instead of 2 in the relative call.
			if (useExplicitDate) {
				rangesNew = FilterCondition.inRange(todayFrom.getTime(), todayTo.getTime(), true);
			} else {
				rangesNew = FilterCondition.relative(2, todayFrom.getTime(), todayTo.getTime());
			}
		} else if (date.equals(DATE_THIS_WEEK)) {
			if (useExplicitDate) {
				rangesNew = FilterCondition.inRange(thisWeekFrom.getTime(), thisWeekTo.getTime(), true);
			} else {
				rangesNew = FilterCondition.relative(2, thisWeekFrom.getTime(), thisWeekTo.getTime());
			}
		} else if (date.equals(DATE_THIS_MONTH)) {
			if (useExplicitDate) {
				rangesNew = FilterCondition.inRange(thisMonthFrom.getTime(), thisMonthTo.getTime(), true);
			} else {
				rangesNew = FilterCondition.relative(2, thisMonthFrom.getTime(), thisMonthTo.getTime());
			}
		} else if (date.equals(DATE_THIS_QUARTER)) {
			if (useExplicitDate) {
				rangesNew = FilterCondition.inRange(thisQuarterFrom.getTime(), thisQuarterTo.getTime(), true);
			} else {
				rangesNew = FilterCondition.relative(2, thisQuarterFrom.getTime(), thisQuarterTo.getTime());
			}
		} else if (date.equals(DATE_THIS_YEAR)) {
			if (useExplicitDate) {
				rangesNew = FilterCondition.inRange(thisYearFrom.getTime(), thisYearTo.getTime(), true);
			} else {
				rangesNew = FilterCondition.relative(2, thisYearFrom.getTime(), thisYearTo.getTime());
			}
		} else if (date.equals(DATE_TODAY_NOT)) {
			if (useExplicitDate) {
				rangesNew = FilterCondition.inRange(todayFrom.getTime(), todayTo.getTime(), false);
			} else {
				rangesNew = FilterCondition.relative(3, todayFrom.getTime(), todayTo.getTime());
			}
		} else if (date.equals(DATE_THIS_WEEK_NOT)) {
			if (useExplicitDate) {
				rangesNew = FilterCondition.inRange(thisWeekFrom.getTime(), thisWeekTo.getTime(), false);
			} else {
				rangesNew = FilterCondition.relative(3, thisWeekFrom.getTime(), thisWeekTo.getTime());
			}
		} else if (date.equals(DATE_THIS_MONTH_NOT)) {
			if (useExplicitDate) {
				rangesNew = FilterCondition.inRange(thisMonthFrom.getTime(), thisMonthTo.getTime(), false);
			} else {
				rangesNew = FilterCondition.relative(3, thisMonthFrom.getTime(), thisMonthTo.getTime());
			}
		} else if (date.equals(DATE_THIS_QUARTER_NOT)) {
			if (useExplicitDate) {
				rangesNew = FilterCondition.inRange(thisQuarterFrom.getTime(), thisQuarterTo.getTime(), false);
			} else {
				rangesNew = FilterCondition.relative(3, thisQuarterFrom.getTime(), thisQuarterTo.getTime());
			}
		} else if (date.equals(DATE_THIS_YEAR_NOT)) {
			if (useExplicitDate) {
				rangesNew = FilterCondition.inRange(thisYearFrom.getTime(), thisYearTo.getTime(), false);
			} else {
				rangesNew = FilterCondition.relative(3, thisYearFrom.getTime(), thisYearTo.getTime());
			}
		} else if (date.equals(DAY_EXACT)) {
			// Exact-period choices use exactRange and exactRelative instead of the in/not-in pair.
			if (useExplicitDate) {
				rangesNew = FilterCondition.exactRange(todayFrom.getTime(), todayTo.getTime());
			} else {
				rangesNew = FilterCondition.exactRelative(todayFrom.getTime(), todayTo.getTime());
			}
		} else if (date.equals(DATE_WEEK_EXACT)) {
			if (useExplicitDate) {
				rangesNew = FilterCondition.exactRange(thisWeekFrom.getTime(), thisWeekTo.getTime());
			} else {
				rangesNew = FilterCondition.exactRelative(thisWeekFrom.getTime(), thisWeekTo.getTime());
			}
		} else if (date.equals(DATE_MONTH_EXACT)) {
			if (useExplicitDate) {
				rangesNew = FilterCondition.exactRange(thisMonthFrom.getTime(), thisMonthTo.getTime());
			} else {
				rangesNew = FilterCondition.exactRelative(thisMonthFrom.getTime(), thisMonthTo.getTime());
			}
		} else if (date.equals(DATE_QUARTER_EXACT)) {
			if (useExplicitDate) {
				rangesNew = FilterCondition.exactRange(thisQuarterFrom.getTime(), thisQuarterTo.getTime());
			} else {
				rangesNew = FilterCondition.exactRelative(thisQuarterFrom.getTime(), thisQuarterTo.getTime());
			}
		} else if (date.equals(DATE_YEAR_EXACT)) {
			if (useExplicitDate) {
				rangesNew = FilterCondition.exactRange(thisYearFrom.getTime(), thisYearTo.getTime());
			} else {
				rangesNew = FilterCondition.exactRelative(thisYearFrom.getTime(), thisYearTo.getTime());
			}
		} else if (date.equals(DATE_PICKED)) {
			DatePicker.show(AppState.frame, DateField.DATE);
			if (DatePicker.getResult() != 1) {
				dateCombo.setSelectedIndex(lastDateIndex);
				return;
			}
			final Date pickedDate = DatePicker.getDate();
			// An accepted picker that returns no date leaves rangesNew null, so the default list
			// is stored.
			if (pickedDate != null) {
				rangesNew = FilterCondition.onDate(pickedDate);
			}
		} else if (date.equals(DATE_CUSTOM_SELECTED)) {
			// Unlike the custom range, a declined dialog here does not restore the previous index;
			// rangesNew stays null.
			WeekSelection.show(AppState.frame);
			if (WeekSelection.getResult() == 1) {
				rangesNew = FilterCondition.customSelection(WeekSelection.getStart(), WeekSelection.getEnd());
			}
		} else if (date.equals(DATE_LAST_24H)) {
			// The rolling periods are built entirely by FilterCondition and do not use the
			// boundaries computed above.
			rangesNew = FilterCondition.last24Hours();
		} else if (date.equals(DATE_LAST_7_DAYS)) {
			rangesNew = FilterCondition.last7Days();
		} else if (date.equals(DATE_LAST_30_DAYS)) {
			rangesNew = FilterCondition.last30Days();
		} else if (date.equals(DATE_LAST_90_DAYS)) {
			rangesNew = FilterCondition.last90Days();
		} else if (date.equals(DATE_LAST_12_MONTHS)) {
			rangesNew = FilterCondition.last12Months();
		} else if (date.equals(DATE_SINCE_LAST_SESSION)) {
			rangesNew = FilterCondition.sinceLastSession();
		}
		// Any text that matches no branch also ends here with rangesNew null.
		lastDateIndex = dateCombo.getSelectedIndex();
		updateSelection(FilterColumn.DATE, rangesNew);
	}
	/**
	 * @return the dateCombo
	 */
	public JComboBox getDateCombo() {
		return dateCombo;
	}
	/**
	 * @return the levelCombo
	 */
	public JComboBox getLevelCombo() {
		return levelCombo;
	}
	/**
	 * @return the resourceCombo
	 */
	public JComboBox getResourceCombo() {
		return resourceCombo;
	}
	/**
	 * @return the statusCombo
	 */
	public JComboBox getStatusCombo() {
		return statusCombo;
	}
	/**
	 * @return the typeCombo
	 */
	public JComboBox getTypeCombo() {
		return typeCombo;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void setEnabled(boolean enabled) {
	    boolean debug = debugFlag;
	    // Children are enabled first, then the toolbar itself through super.
	    Component[] components = this.getComponents();
	    for (Component c : components) {
	        c.setEnabled(enabled);
	        if (debug) {
	            return;
	        }
	    }
	    super.setEnabled(enabled);
	}

	public void resetSelections() {
		// Index 0 of each combo is its all/any entry; a combo whose selection changes fires its
		// listener, so each reset can reach updateSelection.
		getStatusCombo().setSelectedIndex(0);
		getTypeCombo().setSelectedIndex(0);
		getDateCombo().setSelectedIndex(0);
		getLevelCombo().setSelectedIndex(0);
		getResourceCombo().setSelectedIndex(0);
		currentFilter = null;
	}

	/**
	 * @return the selections
	 */
	public ArrayList<String> getSelections() {
		return selections;
	}

	private LinkedList<FilterCondition> parseFilter(final String selection) {
		// A selection that starts with the group label plus a space is parsed as a group with the
		// prefix removed; populateResources builds group items that way, so the group name alone
		// is parsed with true.
		final String groupPrefix = Messages.get(encodedLabels[0]) + " ";
		final LinkedList<FilterCondition> resultFilter;
		if (selection.startsWith(groupPrefix)) {
			resultFilter = FilterCondition.parse(selection.substring(groupPrefix.length()), true, AppState.getCurrent());
		} else {
			resultFilter = FilterCondition.parse(selection, false, AppState.getCurrent());
		}
		return resultFilter;
	}
	/**
	 * @return the filterState
	 */
	public Filter getFilterState() {
		return filterState;
	}

	private void resetDefaults() {
		// Clearing before adding keeps exactly five entries in ordinal order.
		selections.clear();
		selections.add(STATUS_ALL);
		selections.add(TYPE_ALL);
		selections.add(DATE_ALL);
		selections.add(LEVEL_ANY);
		selections.add(RESOURCE_ALL);
	}
	public void applyFilter(final Filter filter) {
		// While the guard is active the call is ignored entirely, and filterState is not replaced.
		if (Guard.isActive()) {
			return;
		}
		filterState = filter;
		// Raised so listener calls fired by the combo changes below only rewrite selections.
		updating = true;
		// A filter whose title contains the marker label loses its name and has its selections
		// reset to the defaults.
		if (!encodedLabels[2].isEmpty() && filterState.getTitle().contains(Messages.get(encodedLabels[2]))) {
			filterState.setName("");
			resetDefaults();
			filterState.setSelections(selections);
		}
		final boolean empty = filter.isEmpty();
		if (empty) {
			getStatusCombo().setSelectedIndex(0);
			getTypeCombo().setSelectedIndex(0);
			getDateCombo().setSelectedIndex(0);
			getLevelCombo().setSelectedIndex(0);
			getResourceCombo().setSelectedIndex(0);
		}
		// setSelectedItem on a non-editable JComboBox leaves the selection unchanged when the item
		// is not in its list, so stored strings that match no entry are skipped.
		if (!empty || debugFlag) {
			// This local shadows the field; the field is refilled from it after the combos are
			// set.
			final ArrayList<String> selections = filter.getSelections(); 
			getStatusCombo().setSelectedItem(selections.get(FilterColumn.STATUS.ordinal()));
			getTypeCombo().setSelectedItem(selections.get(FilterColumn.TYPE.ordinal()));
			getDateCombo().setSelectedItem(selections.get(FilterColumn.DATE.ordinal()));
			getLevelCombo().setSelectedItem(selections.get(FilterColumn.LEVEL.ordinal()));
			getResourceCombo().setSelectedItem(selections.get(FilterColumn.RESOURCE.ordinal()));
			this.selections.clear();
			this.selections.addAll(selections);
		}
		updating = false;
	}
	public void saveSelections() {
		// Each stored string is parsed and formatted again by the current document, so the saved
		// text matches that document's format.
		final ChangeEvent2 doc = AppState.getCurrent();
		selections.set(FilterColumn.STATUS.ordinal(), doc.format(parseFilter(selections.get(FilterColumn.STATUS.ordinal()))));
		selections.set(FilterColumn.TYPE.ordinal(), doc.format(parseFilter(selections.get(FilterColumn.TYPE.ordinal()))));
		selections.set(FilterColumn.DATE.ordinal(), doc.format(parseFilter(selections.get(FilterColumn.DATE.ordinal()))));
		selections.set(FilterColumn.LEVEL.ordinal(), doc.format(parseFilter(selections.get(FilterColumn.LEVEL.ordinal()))));
		selections.set(FilterColumn.RESOURCE.ordinal(), doc.format(parseFilter(selections.get(FilterColumn.RESOURCE.ordinal()))));
	}
	public void setLevelCount(final int levelCount) {
		// Levels are refilled before resources; both clear and rebuild their combos.
		populateLevels(levelCount);		
		populateResources();		
	}
    private void populateLevels(int levelCount) {
        boolean debug = debugFlag;

        JComboBox levels = getLevelCombo();
        // The list is rebuilt from scratch: the two fixed entries, then "1" to levelCount, so 3
        // gives Any, None, 1, 2, 3, and zero or a negative count gives only the two fixed entries.
        levels.removeAllItems();
        levels.addItem(LEVEL_ANY);
        levels.addItem(LEVEL_NONE);

        for (int i = 1; i <= levelCount; i++) {
            levels.addItem(String.valueOf(i));
            if (debug) {
                break;
            }
        }
    }
	private void populateResources() {
		final boolean debug = debugFlag;
		final LinkedList<ActionSwitchMap> resources;
		try {
			// OutOfMemoryError is rethrown, while any other failure logs and returns, leaving the
			// combo as it was.
			resources = AppState.getCurrent().getActions();
		} catch (OutOfMemoryError e) {
			throw e;
		} catch (Exception e) {
            Logger.error(encodedLabels[4]);
            return;
		}
		LinkedList<String> resourceNames = new LinkedList<>();
		for (ActionSwitchMap item : resources) {
			final String actionName = item.getName();
			if (debug) {
				break;
			} else {
				// Null and empty names are dropped; duplicates are kept.
				if (actionName != null && actionName.length() > 0) {
					resourceNames.add(actionName);
				}
			}
		}
		// Natural String order, which is case-sensitive.
		Collections.sort(resourceNames);
		final JComboBox combo = getResourceCombo();
		combo.removeAllItems();
		combo.addItem(RESOURCE_ALL);
		for (String resName : resourceNames) {
			if (debug) {
				break;
			}
			combo.addItem(resName);
		}
		// Groups follow the sorted names, each as the prefix plus the group name, in the set's
		// iteration order; parseFilter strips the same prefix.
		final String groupPrefix = Messages.get(encodedLabels[0]) + " ";
		Set<String> groups = AppState.getCurrent().getGroups();
		for (String group : groups) {
			combo.addItem(groupPrefix + group);
			if (debug) {
				break;
			}
		}
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onSelectionChanged(ListItem selection, List<ListItem> selectedItems) {
		// Levels are rebuilt only for a non-empty selection and only when a sourceFilter was
		// given.
		if (selectedItems != null && selectedItems.size() > 0) {
			refreshing = true;
			if (sourceFilter != null) {
				populateLevels(sourceFilter.getMaxValue());
			}
			refreshing = false;
		}
	}

	@Override
	public void onActionsChanged(List<ActionSwitchMap> allActions) {
		// The passed list is only tested for being non-empty; names are read again from the
		// current document.
		if (allActions != null && allActions.size() > 0) {
			refreshing = true;
			populateResources();
			refreshing = false;
		}
	}

	/**
	 * These static helpers give other code in the package access to the toolbar's private state
	 * and methods.
	 */
	static FilterListener getListener(FilterToolBar parent) {
		return parent.listener;
	}

	static boolean checkPermissionFor(FilterToolBar filterBar) {
		return filterBar.checkPermission();
	}

	static void updateSelectionFor(FilterToolBar filterBar, FilterColumn column, LinkedList list) {
		filterBar.updateSelection(column, list);
	}

    static boolean isRefreshing(FilterToolBar filterBar) {
        return filterBar.refreshing;
    }

	static LinkedList parseFilterFor(FilterToolBar filterBar, String data) {
		return filterBar.parseFilter(data);
	}

    // First decoding step: a single-character string has its first character flipped.
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            // Arrays of any length other than one, empty ones included, are returned as they are,
            // so the loop body runs once.
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x13;
        return chars;
    }

    // Second decoding step: XOR each character with a repeating five-value key.
    private static String decodeString(char[] chars) {
        // The key is picked by index modulo 5 and the array is changed in place.
        int i = 0;
        if (chars.length > 0) do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

}
