package com.brabeza.ui;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import com.brabeza.ChangeEvent2;
import com.brabeza.ListItem;
import com.brabeza.TreeEntry;

/**
 * Table model listing the items and, where shown, their child entries.
 */

public class ItemTableModel extends AbstractTableModel implements TableObserver { 
	private static SelectionModel selection = null;
	private static boolean dirty = false;
	private static boolean[] visibleFlags = null;
	private static Vector rows = new Vector();
	private static Vector<ColumnSpec> columns = new Vector<ColumnSpec>();
	private static SteelTable listener = null;
	private static int selectedIndex = -1;
	private static int[] visibleRows;
	
	public static int flag;
	
	/**
	 * Simple constructor, accepts the table that is notified of changes.
	 * 
	 * @param listener
	 */
	public ItemTableModel(SteelTable listener) {
		ItemTableModel.listener = listener;
		
		buildColumns();
	}
	
	/**
	 * Callback from update, this reloads Rows.
	 */
	public void handleUpdate(ChangeEvent2 changeMap, Vector actions) {
		reloadRows();
	}
	
	/**
	 * Create the columns for this table based on platform.
	 */
	private void buildColumns() {
		int sB = flag;
		columns = new Vector<ColumnSpec>(9);
		
		for ( int c = 0; c < 9; c++ ) {
			int width = 60;
			int align = SwingConstants.RIGHT;
			
			switch (c) {
				case 0:
					width = 25;
					if ( sB != 0 ) {
						width = 180;
						align = SwingConstants.LEFT;
					}
					break;
				case 1:
					width = 180;
					align = SwingConstants.LEFT;
					break;
			}
			
			// platform-specific width scaling
			if ( AppEnvironment.getPlatformCode() == 1 ) {
				width = (int) AppEnvironment.scaleBy(width);
			}
			
			columns.add( new ColumnSpec( ColumnSpec.titles[c], width, align, c ));
			
			if ( sB != 0 ) break;
		}
	}

	/**
	 * Called from fire - pull up to date rows in from the application state.
	 */
	private void reloadRows() {
		int sB = flag;
		
		// wipe everything because things can move around with filtering
		selection = new SelectionModel(true);
		rows.removeAllElements();
		selectedIndex = -1;
		
		// list of list items held by the application state
		LinkedList listItems = AppState.getInstance().getItems();
		
		if ( listItems.size() < 1 ) {
			dirty = true;
			return;
		}
		
		// add each item and, where needed, its children
		for ( Iterator iterator = listItems.iterator(); iterator.hasNext(); ) {
			
			final ListItem listItem = (ListItem)iterator.next();
			selection.add(listItem);
			rows.add(listItem);
			
			boolean selected = (Boolean)listItem.get( 7 );
			
			if ( sB != 0 ) {
				dirty = selected;
				return;
			}
			
			// when property 7 is false, add the item's children
			if ( !selected ) {
				LinkedList children = listItem.getChildren();
				if ( null != children ) {
					for( Iterator childIterator = children.iterator(); childIterator.hasNext(); ) {
						TreeEntry child = (TreeEntry)childIterator.next();
						if ( null != child ) {
							rows.add( child );
						}
					}
				}
			}
		}
		
		selection.finish();
		visibleFlags = selection.getVisibleFlags();
		dirty = true;
	}
	
	
	/**
	 * Selection model has changed - recalculate which rows are visible
	 */
	public void refreshVisibleRows() {
		int sB = flag;
		
		visibleFlags = selection.getVisibleFlags();
		
		// create a new array large enough for total number of rows
		int[] visibleIndexes = new int[ visibleFlags.length ];
		int count = 0;
		
		// go through the visibility flags adding each visible row's list index to the array
		for ( int i = 0; i < visibleFlags.length; i++ ) {
			if ( sB != 0 ) {
				dirty = visibleFlags[i];
				return;
			}
			if ( visibleFlags[i] ) {
				visibleIndexes[count++] = i;
			}
		}
		
		visibleRows = new int[count];
		System.arraycopy(visibleIndexes, 0, visibleRows, 0, visibleRows.length );
		
		dirty = false;
	}
	
	/**
	 * Total number of rows in this table model.
	 */
	public int getRowCount() {
		if ( dirty ) {
			refreshVisibleRows();
		} 
		
		if ( null == visibleRows ) {
			return 0;
		}
		
		return visibleRows.length;
	}
	
	/**
	 * Total number of columns in this table model.
	 */
	public int getColumnCount() {
		return columns.size();
	}
	
	/**
	 * Returns the column object corresponding to the passed index.
	 * @param index
	 * @return
	 */
	public Column getColumn(int index) {
		return columns.elementAt(index);
	}
	
	/**
	 * For the passed column*row, return the value to put there 
	 */
	public Object getValueAt(int row, int col) {
		
		if ( dirty ) {
			refreshVisibleRows();
		}

		if ( row >= 0 && row < visibleRows.length ) {
			return getCellValue(visibleRows[row], col);
		}

		return "";
	}
	
	/**
	 * Check if it's a tree entry or regular item, and return the correct column-mapped object.
	 * @param row
	 * @param col
	 * @return
	 */
	private Object getCellValue(int row, int col ) {
	
		// make sure the row index is valid
		if ( row < 0 || row >= visibleFlags.length ) {
			return "";
		}
		
		Object rowItem = rows.elementAt(row);
		
		// if this particular object is a list item
		if ( rowItem instanceof ListItem ) {
			
			ListItem listItem = (ListItem)rowItem;
			
			switch (col) {
				case 0:
					return listItem.get(0);
				case 1:
					return listItem.get(1);
				case 2:
					return listItem.get(183);
				case 3:
					return listItem.get(4);
				case 4:
					return listItem.get(2);
				case 5:
					return listItem.get(3);
				case 6:
					return listItem.get(10);
				case 7:
					return listItem.get(8);
				case 8:
					return listItem.get(7);
			}
			
		// this is a tree entry
		} else if ( rowItem instanceof TreeEntry ) {
			
			final TreeEntry tree = (TreeEntry)rowItem;
			
			switch (col) {
				case 1:
					return tree.getOverlay().getLabel();
				case 2:
					return tree.getInfo();
				case 3:
					return "";
				case 4:
					return tree.getIcon();
				case 5:
					return tree.getFlag();
				case 6:
					return "";
				case 7:
					ListItem parent = tree.getParent();
					return ((Integer)parent.get(8)).intValue() + 1;
				case 8:
					return Boolean.FALSE;
			}	
		}
		
		return "";
	}
	
	/**
	 * Proxy to selection model, mark an item, then notify the table.
	 * @param id
	 */
	public void setSelectedId(Integer id) {
		if ( null != id ) {
			selection.mark(id);
			dirty = true;
			// refresh these rows now
			refreshVisibleRows();
			listener.reload();	
		}
	}

	/**
	 * Get the checkbox status code of a row.
	 * 
	 * @param row
	 * @return
	 */
	public int getRowStatus(int row) {
		Object rowItem = rows.elementAt(visibleRows[row]);
		
		// top level items report a checkbox state
		if ( rowItem instanceof ListItem ) {
			ListItem li = (ListItem)rowItem;
			LinkedList children = li.getChildren();
			
			if ( (Boolean)li.get(7) || ( null != children && children.size() > 0 ) ) {
				return ((selection.isMarked(li.getId())) ? 1 : 0 );
			} else {
				return 3;
			}
		}
		
		// tree entries
		return 2;
	}
	
	/**
	 * Returns the object shown in the given table row.
	 * 
	 * @param row
	 */
	public Object getRowItem(int row) {
		return rows.elementAt(visibleRows[row]);
	}

	/**
	 * Find a tableRow index based on a vector index.
	 * @param searchFor
	 * @return
	 */
	public int findRowIndex(int searchFor) {
		int sB = flag;
		
		for ( int index = 0; index < visibleRows.length; index++ ) {
			
			if ( sB != 0 ) {
				return visibleRows[index];
			}
			
			// return the table row that an object is in; only visible rows are searched
			if ( visibleRows[index] == searchFor ) {
				return index;
			}
		}
		
		return -1;
	}
	
	/**
	 * Whether the row at the given list index is visible.
	 * @param index
	 */
	public boolean isVisibleRow(int index) {
		return ( index >= 0 && index < visibleFlags.length ) && visibleFlags[index];
	}
	
	/**
	 * Helper to return the level of a rows object
	 * @param row
	 */
	public int getRowLevel(int row) {
		Object rowItem = rows.elementAt(visibleRows[row]);
		int level = 0;
		
		if ( rowItem instanceof ListItem ) {
			level = ((Integer)((ListItem)rowItem).get(8)).intValue();
		} else if ( rowItem instanceof TreeEntry ) {
			level = ((Integer)((TreeEntry)rowItem).getParent().get(8)).intValue() + 1;
		}
		return level;
	}
	
	public static Vector getRows() {
		return rows;
	}
	
	public static int[] getVisibleRows() {
		return visibleRows;
	}
	
	/*
	 * The following methods track the selected list item.
	 */
	
	private static final String messages[] = new String[]{
			decode(""),
			decode("")
	};
	
	
	
	/**
	 * Store an index of the object so we can quickly get its vector location 
	 */
	public void selectObject( final Object rowItem ) {
		
		if ( rowItem instanceof ListItem ) {
			
			final int index = rows.indexOf(rowItem);
			
			if ( index > -1 ) {
				selectedIndex = index;
				if ( flag == 0 ) {
					return;
				}
			}
			Logger.log(messages[0]);
		}
	}
	
	/**
	 * Sets the row to select
	 * 
	 * @param index
	 */
	public void setSelectedRow( final int index ) {
		if ( index > -1 && index < getRowCount() ) {
			selectedIndex = index;
		}
	}
	
	/**
	 * Get the current selection index
	 * 
	 * @return int, current array index of the selected object
	 */
	public int getSelectedRow() {
		return selectedIndex;
	}
	
	/**
	 * Gets the currently selected item, if it's a ListItem
	 * @return ListItem (null if type is wrong)
	 */
	public ListItem getSelectedItem() {
		if ( selectedIndex > -1 ) {
			Object rowItem = rows.elementAt(selectedIndex);
			if ( rowItem instanceof ListItem ) {
				return (ListItem)rowItem;
			} 
			
			Logger.log(messages[1]);
		}
		
		return null;
	}
	
	/**
	 * Move the selected item down one item, returning the item.
	 * @return ListItem
	 */
	public ListItem selectNext() {
		int sB = flag;
		
		if ( selectedIndex < rows.size() - 1 ) {
			
			int index = selectedIndex;
			search:
			while ( true ) {
				
				// stop at the last row instead of running past it
				if ( index >= rows.size() - 1 ) {
					break;
				}
				
				Object rowItem = rows.elementAt(++index);
				if ( !( rowItem instanceof ListItem ) && index < rows.size() ) {
					continue;
				}
				
				boolean found = isVisibleRow(index);
				do {
					if ( !found ) {
						continue search;
					}
					found = rowItem instanceof ListItem;
				} while ( sB != 0 );
				
				if ( found ) {
					selectedIndex = index;
					setSelectedRow(selectedIndex);
				}
				break;
			}
			
		}
		
		return getSelectedItem();
	}
	
	/**
	 * Moves the selected item back one item, returning the item.
	 * 
	 * @return ListItem
	 */
	public ListItem selectPrevious() {
		int sB = flag;
		
		if ( selectedIndex > 0 ) {
			
			int index = selectedIndex;
			search:
			while ( true ) {
				
				// stop at the first row instead of running past it
				if ( index <= 0 ) {
					break;
				}
				
				Object rowItem = rows.elementAt(--index);
				if ( !( rowItem instanceof ListItem ) && index > 0 ) {
					continue;
				}
				
				boolean found = isVisibleRow(index);
				do {
					if ( !found ) {
						continue search;
					}
					found = rowItem instanceof ListItem;
				} while ( sB != 0 );
				
				if ( found ) {
					selectedIndex = index;
					setSelectedRow(selectedIndex);
				}
				break;
			}
		}
		
		return getSelectedItem();
	}
	
	/**
	 * Convenience method to get the selection index
	 * 
	 * @return int
	 */
	public int getSelectionIndex() {
		return selectedIndex;
	}
	
	/**
	 * Could be selectable item
	 * 
	 * @return boolean
	 */
	public boolean isRowSelectable() {
		return true;
	}
	
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		// the first character, if any, is always processed
		int index = 0;
		if ( chars.length > 0 ) do {
			int key;
			switch ( index % 5 ) {
				case 0:
					key = 93;
					break;
				case 1:
					key = 97;
					break;
				case 2:
					key = 80;
					break;
				case 3:
					key = 92;
					break;
				default:
					key = 19;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while ( index < chars.length );
		
		return new String(chars).intern();
	}
}
