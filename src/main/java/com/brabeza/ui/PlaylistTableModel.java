package com.brabeza.ui;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;

import com.brabeza.ActionKind;
import com.brabeza.ActionSwitchMap;
import com.brabeza.Alignment;
import com.brabeza.Category;
import com.brabeza.ChangeEvent2;
import com.brabeza.ColumnSet;
import com.brabeza.DurationValue;
import com.brabeza.ListItem;
import com.brabeza.Status;
import com.brabeza.SubTrackList;
import com.brabeza.TableColumn2;
import com.brabeza.TrackEntry;
import com.brabeza.ValueType;

/**
 * Model data for the table.
 */
public class PlaylistTableModel extends AbstractTableModel
        implements TableColumnModelListener, SelectionListener, Refreshable, ColumnSet {

    /**
     * Selection controller instance.
     */
    private SelectionModel selection = null;


    /**
     * Model data.
     */
    private Vector<ListItem> tracks = null;

    /**
     * Indexes (in the tracks list) of the currently displayed items.
     */
    private int[] visibleRows;

    /**
     * Number of visible rows.
     */
    private int rowCount = 0;

    /**
     * Map from track id to index, to optimize elements search.
     */
    private HashMap<Integer, Integer> indexById;

    /**
     * Columns information.
     */
    private Vector<TableColumn2> columns = null;


    /**
     * Index of the focused track.
     */
    private int focusedRow = -1;


    /**
     * Caches selection status from the selection model.
     */
    private boolean[] selectedMask;


    /**
     * Whether data cache is out of date.
     */
    private boolean dirty = false;

    /**
     * Highest value of field 8 among the registered tracks.
     */
    private int maxValue = 0;

    static final String trueText = Messages.getString(decryptString(decryptChars("")));
    static final String falseText = Messages.getString(decryptString(decryptChars("")));


    /**
     * Default constructor.
     */
    public PlaylistTableModel() {
        super();
        tracks = new Vector();
        indexById = new HashMap();
        initColumns();
        EventBus.getInstance().register(this);
    }

    /**
     * Sets columns header information.
     */
    public void initColumns() {
        columns = new Vector(ActionKind.COUNT);
        for (int col=0; col<ActionKind.COUNT; col++) {
            int colWidth = 60;
            Alignment align = Alignment.RIGHT;
            switch (col) {
                case 0:
                    colWidth = 25;
                    break;
                case 150:
                case 151:
                case 152:
                case 153:
                case 154:
                case 155:
                case 156:
                case 157:
                case 158:
                case 159:
                case 160:
                case 161:
                case 162:
                case 163:
                case 164:
                case 165:
                case 166:
                case 167:
                case 168:
                case 169:
                case 170:
                case 171:
                case 172:
                case 173:
                case 174:
                case 175:
                case 176:
                case 177:
                case 178:
                case 179:
                case 184:
                    colWidth = 150;
                    align = Alignment.LEFT;
                    break;
                case 6:
                    colWidth = 210;
                    align = Alignment.LEFT;
                    break;
                case 1:
                    colWidth = 280;
                    align = Alignment.LEFT;
                    break;
            }

            if (AppEnvironment.getPlatformCode() == 1) {
                colWidth = (int)AppEnvironment.scaleBy(colWidth);
            }
            columns.add(new TableColumn2(col, align, colWidth));
        }
    }

    /**
     * Updates data cache from selection controller.
     */
    public void refreshRows() {
        selectedMask = selection.getMask();
        int[] visibleIndexes = new int[selectedMask.length];
        rowCount = 0;
        for (int i = 0; i < selectedMask.length; i++) {
            if (selectedMask[i]) {
                visibleIndexes[rowCount++] = i;
            }
        }

        // store visible indexes
        visibleRows = new int[rowCount];
        System.arraycopy(visibleIndexes, 0, visibleRows, 0, rowCount);
        dirty = false;
    }

    /**
     * Returns the number of rows in the model.
     * @return int
     */
    public int getRowCount() {
        if(dirty) {
            refreshRows();
        }
        return rowCount;
    }

    /**
     * Returns the number of columns in the model.
     * @return int
     */
    public int getColumnCount() {
        return columns.size();
    }

    /**
     * Returns the name of the column at columnIndex.
     * @return String
     */
    public String getColumnName(int columnIndex) {
        return getColumn(columnIndex).getName();
    }

    /**
     * Retrieves column information.
     * @param index Column index
     * @return TableColumn2
     */
    public TableColumn2 getColumn(int index) {
        return columns.elementAt(index);
    }

    /**
     * Causes the table cell not editable.
     * @param rowIndex int
     * @param columnIndex int
     * @return boolean
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * Retrieves value from the table model as an Object.
     * @param rowIndex int
     * @param columnIndex int
     * @return Object
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        if(dirty) {
            refreshRows();
        }

        if(rowIndex < 0 || rowIndex >= visibleRows.length ||
           columnIndex < 0 || columnIndex >= columns.size()) {
            return "";
        }
        return formatValue(getColumn(columnIndex).getFieldId(), tracks.elementAt(visibleRows[rowIndex]));
    }

    /**
     * Returns a cell value as an Object.
     * @param rowIndex the row number
     * @param columnIndex the column number
     * @return Object
     */
    public Object getValue(int rowIndex, int columnIndex) {
        if (rowIndex >= 0 && rowIndex < tracks.size()) {
            return formatValue(columnIndex, tracks.elementAt(rowIndex));
        }
        return "";
    }

    /**
     * Formats value depending upon column identifier.
     * @param fieldId field identifier
     * @param track track instance
     * @return Object
     */
    private Object formatValue(int fieldId, ListItem track) {
        String textValue;
        if(fieldId >= ActionKind.COUNT) {
            Logger.error(Messages.getString(strings[11]));
            return "";
        }

        if(ActionKind.forId(fieldId).getValueType() == ValueType.DURATION) {
            return new DurationCell((DurationValue)track.getValue(fieldId));
        }

        switch(fieldId) {
            case 1:
            case 6:
            {
                return null != (textValue=((String)track.getValue(fieldId)))?textValue:"";
            }
            case 9: {
                SubTrackList list = (SubTrackList) track.getValue(9);
                textValue = "";
                if(null != list) {
                    for (Iterator iter = list.getEntries().iterator(); iter.hasNext();) {
                        ListItem subTrack = ((TrackEntry) iter.next()).getItem();
                        textValue += subTrack.getValue(0);
                        textValue += "";
                    }
                }

                if(textValue.length() > 1) {
                    textValue = textValue.substring(0, textValue.length() - 1);
                }
                return textValue;
            }
            case 7:
            case 11:
            case 60:
            case 61:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 139:
            case 189:
            case 191:
            {
                boolean val = (Boolean) track.getValue(fieldId);
                return val? trueText : falseText;
            }
            case 25:{
                Category category = (Category) track.getValue(fieldId);
                if (null == category) {
                    return "";
                }
                switch (SwitchMaps.category[category.ordinal()]) {
                    case 1:
                        return Messages.getString(strings[12]);
                    case 2:
                        return Messages.getString(strings[4]);
                    case 3:
                        return Messages.getString(strings[6]);
                    case 4:
                        return Messages.getString(strings[3]);
                    case 5:
                        return Messages.getString(strings[5]);
                    case 6:
                        return Messages.getString(strings[13]);
                    case 7:
                        return Messages.getString(strings[9]);
                    case 8:
                        return Messages.getString(strings[8]);
                }
                return "";
            }
            case 180:{
                Status status = (Status) track.getValue(fieldId);
                switch (SwitchMaps.status[status.ordinal()]) {
                    case 1:
                        return Messages.getString(strings[7]);
                    case 2:
                        return Messages.getString(strings[10]);
                }
                return Messages.getString(strings[2]);
            }
            case 182:{
                textValue = (String) track.getValue(fieldId);
                return textValue!=null?textValue:(String) track.getValue(10);
            }
            case 185:{
                textValue = (String) track.getValue(fieldId);
                if(null != textValue && textValue.length() > 0) {
                    if(textValue.equals(strings[1])) {
                        return null;
                    }

                    StringBuffer textContents = new StringBuffer(textValue);
                    int offs = textContents.indexOf(strings[1]);
                    if (offs == 0) {
                        textContents.delete(offs, strings[1].length());
                    }
                    if(textValue.endsWith("")) {
                        textContents.deleteCharAt(textContents.length()-1);
                    }
                    textValue = textContents.toString();
                }
                return textValue;
            }
            case 186: {
                textValue = (String) track.getValue(fieldId);

                if (null == textValue || textValue.length()<1 || textValue.equals(strings[1])) {
                    textValue = (String) getTrackValue(track, 185);
                    if (null == textValue || textValue.length()<1 || textValue.equals(strings[1])) {
                        return null;
                    } else {
                        return textValue;
                    }
                } else {
                    return textValue;
                }
            }
            case 188:{
                LinkedList<Integer> linkedIds = track.getLinkedIds();
                if(null == linkedIds || linkedIds.size()==0) {
                    return "";
                }

                textValue = "";
                for (Integer trackId : linkedIds) {
                    ListItem subTrack = AppState.getInstance().getItem(trackId);
                    if (null != subTrack) {
                        textValue += subTrack.getValue(0);
                        textValue += "";
                    }
                }

                if(textValue.length() > 1) {
                    textValue = textValue.substring(0, textValue.length() - 1);
                }
                return textValue;
            }
            case 190: {
                return null;
            }
        }

        return track.getValue(fieldId);
    }

    /**
     * Checks empty value for track index.
     * @param rowIndex Row index
     * @param colIndex int
     * @return boolean
     */
    public boolean isEmptyValue(final int rowIndex, final int colIndex) {
        Object value = null;
        String strValue = null;
        try {
            if((value=getValue(rowIndex, colIndex))!=null) {
                strValue = (String) value;
            }
        } catch (ClassCastException e) {
            Logger.error(strings[17] + value);
        }

        return null != strValue && Messages.isEmptyText(strValue);
    }

    /**
     * Insert tracks both in the backing list and in the
     * table model.
     * @param toLoad ChangeEvent2
     * @throws OutOfMemoryError
     * @throws Exception
     */
    public void loadTracks(ChangeEvent2 toLoad)
            throws OutOfMemoryError, Exception {
        loadTracks(toLoad, false, null);
    }

    /**
     * Sets new rows.
     * @param toLoad ChangeEvent2
     * @param notifyListener boolean
     * @param caller Callback
     * @throws OutOfMemoryError
     * @throws Exception
     */
    public void loadTracks(ChangeEvent2 toLoad, boolean notifyListener,
                           Callback caller)
            throws OutOfMemoryError, Exception {
        maxValue = 0;
        try {
            LinkedList items = toLoad.getItems();

            // avoid null track
            for (Iterator iter = items.iterator(); iter.hasNext();) {
                ListItem track = (ListItem) iter.next();
                int trackId = ((Integer)track.getValue(0)).intValue();
                if (trackId == 0) {
                    items.remove(track);
                    break;
                }
            }
            // reset internal lists
            tracks = new Vector(items.size());
            selection = new SelectionModel();
            selectedMask = new boolean[items.size()];
            visibleRows = new int[items.size()];
            int maxId = 0;
            rowCount = 0;
            focusedRow = -1;
            // load tracks
            for(Iterator iter = items.iterator(); iter.hasNext();) {
                ListItem track = (ListItem) iter.next();
                if(track.isGroup().booleanValue()) {
                    selection.add(track, true);
                }
                else {
                    selection.add(track, false);
                }
                this.tracks.add(track);
                maxId = Math.max(maxId,
                                   ((Integer) track.getValue(0)).intValue());
                selectedMask[rowCount] = true;
                visibleRows[rowCount] = rowCount;
                maxValue = Math.max(maxValue, ((Integer)track.getValue(8)).intValue());
                rowCount ++;
            }

            // cache is up to date
            dirty = false;

            // build index
            rebuildIndex();
        } catch (Exception e) {
            Logger.error(strings[18] + e.getMessage());
            e.printStackTrace();
            throw e;
        }

        // report the max value
        if (notifyListener && caller != null) {
            caller.setMaximum(maxValue);
        }
    }

    /**
     * Builds index for fast tracks search.
     */
    private void rebuildIndex() {
        int i = 0;
        indexById.clear();
        for (ListItem track : tracks) {
            indexById.put(track.getId(), i++);
        }
    }

    /**
     * Sets selection status for a track id.
     * @param trackId Integer
     * @param value Boolean
     */
    public void applySelection(Integer trackId, Boolean value) {
        selection.setState(trackId, value.booleanValue());
        markDirty();
    }

    /**
     * Gets selection status for an entry.
     * @param trackId Integer
     * @return boolean
     */
    public boolean isSelected(Integer trackId) {
        int index = indexOf(trackId);
        return index > -1 && index < selectedMask.length && selectedMask[index];
    }

    /**
     * Searches for the track with the given reference.
     * @param reference String
     * @return ListItem
     */
    public ListItem findTrack(String reference) {
        for(ListItem track: tracks) {
            if(reference.equals(track.getReference())) {
                return track;
            }
        }
        return null;
    }


    /**
     * Returns index for track.
     * @param trackId Integer
     * @return int
     */
    public int indexOf(Integer trackId) {
        return indexById.getOrDefault(trackId, -1);
    }

    /**
     * Finds underlying index for the row.
     * @param index Row index
     * @return int model index
     */
    public int modelIndex(int index) {
        if(index < 0) {
            index=0;
        }
        if(dirty) {
            refreshRows();
        }
        return visibleRows[index];
    }

    /**
     * Returns the track at the given index.
     * @param rowIndex Row index
     * @return ListItem
     */
    public ListItem getTrack(int rowIndex) {
        try {
            return tracks.elementAt(rowIndex);
        } catch (IndexOutOfBoundsException e) {
            Logger.error(strings[15]
                      + rowIndex
                      + strings[14]
                      + tracks.size());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Get track id from row index value.
     * @param rowIndex Row index
     * @return Integer, null when the row has no track
     */
    public Integer getIdAt(int rowIndex) {
        int index = modelIndex(rowIndex);
        if (visibleRows.length > index) {
            ListItem track = tracks.elementAt(index);
            if (null != track) {
                return track.getId();
            }
        }
        return null;
    }

    private void markDirty() {
        dirty = true;
    }

    /**
     * Ensures all elements are selected.
     */
    public void selectAll() {
        if(selection!=null) {
            selection.selectAll();
            markDirty();
        }
    }

    /**
     * Ensures all elements are removed from current selection .
     */
    public void clearSelection() {
        if(selection!=null) {
            selection.clearSelection();
            markDirty();
        }
    }

    /**
     * Toggles selection status  for an entry.
     * @param id Integer
     */
    public void toggleSelected(final Integer id) {
        if (id != null) {
            selection.toggle(id);
        }
        markDirty();
    }

    /** Sets selection status for an entry.
     * @param value      boolean
     * @param id Integer
     */
    public void setSelected(final Integer id, final boolean value) {
        if(id!=null) {
            selection.setSelected(id, value);
        }
        markDirty();

        // update immediatly
        refreshRows();
    }

    /**
     * Check model filtering information.
     * @param index Row index
     * @return boolean
     */
    public boolean isRowHidden(final int index) {
        ListItem track = getTrack(index);
        if (track ==null) {
            Logger.error(strings[0] + index);
            return true;
        }
        return !selection.isVisible(track.getId());
    }

    /**
     * Check model filtering information for a track entity.
     * @param track ListItem
     * @return boolean
     */
    public boolean isTrackHidden(final ListItem track) {
        return isRowHidden(indexOf(track.getId()));
    }

    /**
     * Gets selection status for an entry.
     * @param index int
     * @return boolean
     */
    public boolean isSelectedAt(final int index) {
        ListItem track = getTrack(index);
        return selection.isSelected(track.getId());
    }

    /**
     * Returns the number of tracks.
     * @return int
     */
    public int getTrackCount() {
        return tracks.size();
    }

    public void columnMoved(TableColumnModelEvent event) {
    }

    public void columnAdded(TableColumnModelEvent event) {
    }

    public void columnRemoved(TableColumnModelEvent event) {
    }

    public void columnMarginChanged(ChangeEvent event) {
    }

    public void columnSelectionChanged(ListSelectionEvent event) {
    }

    /**
     * Returns the sub track list of the track at the given index.
     * @param index int
     * @return SubTrackList
     */
    public SubTrackList getSubTracks(int index) {
        ListItem track = tracks.elementAt(index);
        if (null != track) {
            return (SubTrackList) track.getValue(9);
        }
        return null;
    }

    public void onDataChanged() {

    }

    /**
     * Handle selection cleared event.
     */
    public void onSelectionCleared() {

    }

    /**
     * Registers track.
     * @param track ListItem
     */
    private void registerTrack(final ListItem track) {
        selection.register(track);
        maxValue = Math.max(maxValue, ((Integer)track.getValue(8)).intValue());
        if(track.getChildren() != null) {
            for(Iterator iter = track.getChildren().iterator(); iter.hasNext();) {
                registerTrack((ListItem) iter.next());
            }
        }
    }

    /**
     * Inserts new elements in the list.
     * @param location Pivot Track
     * @param toInsert Tracks to insert
     */
    public void insertTracks(final ListItem location, final List<ListItem> toInsert) {
        if(selection!=null) {
            registerTrack(location);
            if(null != toInsert && !tracks.contains(toInsert.get(0))) {
                tracks.addAll(tracks.indexOf(location)+1, toInsert);
            }
            rebuildIndex();
            refreshRows();
        }
    }

    /**
     * Ignores item changes.
     * @param ids List<ActionSwitchMap>
     */
    public void onItemsChanged(final List<ActionSwitchMap> ids) {

    }

    /**
     * Returns the highest value of field 8 among the registered tracks.
     * @return int
     */
    public int getMaxValue() {
        return maxValue;
    }

    /**
     * Decodes the characters of an obfuscated string.
     * @param stm String
     * @return char[]
     */
    private static char[] decryptChars(String stm) {
        char[] res = stm.toCharArray();
        if (res.length == 1) {
            res[0] = (char) (res[0]^0x35);
        }
        return res;
    }

    /**
     * Decodes an obfuscated string.
     * @param tchars char[]
     * @return String
     */
    private static String decryptString(char[] tchars) {
        for(int i=0,l=tchars.length; i<l; i++) {
            tchars[i] = (char) (tchars[i]^(i%5==0?83:( i%5==1?104:(i%5==2?65:(i%5==3?40:53)))));
        }
        return new String(tchars).intern();
    }

    private static final String[] strings = new String[]
    {
        decryptString(decryptChars("")),
        decryptString(decryptChars("")),
        decryptString(decryptChars("")),
        decryptString(decryptChars("")),
        decryptString(decryptChars("")),
        decryptString(decryptChars("")),
        decryptString(decryptChars("")),
        decryptString(decryptChars("")),
        decryptString(decryptChars("")),
        decryptString(decryptChars("")),
        decryptString(decryptChars("")),
        decryptString(decryptChars("")),
        decryptString(decryptChars("")),
        decryptString(decryptChars("")),
        decryptString(decryptChars("")),
        decryptString(decryptChars("")),
        decryptString(decryptChars("")),
        decryptString(decryptChars("")),
        decryptString(decryptChars(""))
    };


    /**
     * Get a value from track instance.
     * @param item ListItem
     * @param colIndex int
     * @return Object
     */
    public Object getTrackValue(final ListItem item, final int colIndex) {
        return item.getValue(colIndex);
    }

    /**
     * Checks if track has sub elements.
     * @param row Row index
     * @return bolean
     */
    public boolean hasExtras(int row) {
        final ListItem track = getTrack(row);
        if(track!=null) {
            return track.isGroup() || track.getChildren() != null;
        }
        return false;
    }

    /**
     * Returns whether the model is available; always true.
     * @return boolean
     */
    public boolean isAvailable() {
        return true;
    }

    /**
     * Gets the position of a model index in the visible row list.
     * @param trackIndex int
     * @return int
     */
    public int visibleIndexOf(int trackIndex) {
        for (int viewIndex = 0; viewIndex < visibleRows.length; viewIndex ++) {
            if(trackIndex == visibleRows[viewIndex]) {
                return viewIndex;
            }
        }
        return -1;
    }

    /**
     * Sets focus on the given track.
     * @param o Object
     */
    public void focusTrack(Object o) {
        if(o instanceof ListItem) {
            ListItem track = (ListItem) o;
            int itemIndex = tracks.indexOf(track);
            if (itemIndex > -1) {
                focusedRow = itemIndex;
            } else {
                Logger.warn(strings[16]);
            }
        }
    }

    /**
     * Sets the index of the focused track.
     * @param index int
     */
    public void setFocusedRow(int index) {
        if (index > -1) {
            focusedRow = index;
        }
    }

    /**
     * Retrieves focus track index.
     * @return int
     */
    public int getFocusedRow() {
        return focusedRow;
    }

    /**
     * Retrieves currently focused track.
     * @return ListItem
     */
    public ListItem getFocusedTrack() {
        if (focusedRow > -1) {
            return tracks.elementAt(focusedRow);
        }
        return null;
    }

    /**
     * Gets next focused track.
     * @return ListItem
     */
    public ListItem nextTrack() {
        int viewIndex = visibleIndexOf(focusedRow);

        if(viewIndex!=-1) {
            if(++viewIndex < visibleRows.length) {
                setFocusedRow(modelIndex(viewIndex));
            } else {
                viewIndex --;
            }
            return tracks.elementAt(visibleRows[viewIndex]);
        } else {
            setFocusedRow(Math.min(focusedRow + 1, tracks.size() - 1));
            return tracks.elementAt(focusedRow);
        }
    }

    /**
     * Gets previous focused track.
     * @return ListItem
     */
    public ListItem previousTrack() {
        int viewIndex = visibleIndexOf(focusedRow);

        if(viewIndex!=-1) {
            if(-- viewIndex > -1) {
                setFocusedRow(modelIndex(viewIndex));
            } else {
                viewIndex ++;
            }
            return tracks.elementAt(visibleRows[viewIndex]);
        } else {
            setFocusedRow(Math.max(focusedRow - 1, 0));
            return tracks.elementAt(focusedRow);
        }
    }


    /**
     * Finds index of the focused track inside the visible list.
     * @return int
     */
    public int indexOfFocused() {
        for (int viewIndex = 0; viewIndex < visibleRows.length; viewIndex ++) {
            if(focusedRow == visibleRows[viewIndex]) {
                return viewIndex;
            }
        }
        return -1;
    }

    /**
     * Retrieves a clone of this object.
     * @return PlaylistTableModel
     * @throws CloneNotSupportedException
     */
    protected Object clone()throws CloneNotSupportedException {
        Object obj = super.clone();
        PlaylistTableModel model = null;
        if(obj instanceof PlaylistTableModel) {
            model = (PlaylistTableModel) obj;
        }
        return model;
    }
}
