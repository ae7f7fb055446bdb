/*
 * Lets the user pick a column from a dialog that lists the table's current column names, then
 * inserts that column at the target position given at construction.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

import com.brabeza.ActionKind;

class MoveColumnAction extends AbstractAction
{
	MoveColumnAction( Config config, String key, int targetCol)
	{
		super( key);
		owner = config;
		targetIndex = targetCol;
	}

	final int targetIndex;
	final Config owner;

	public void actionPerformed( ActionEvent event)
	{
		int badCase = Config.DEBUGGING;
		int nCol = owner.table.getColumnCount();
		LinkedList<String> columnNames = new LinkedList<String>();
		int i;
		for( i=0; i<nCol; i++)
		{	columnNames.add( owner.table.getColumnName(i));
			if (badCase != 0)
				break;
		}
		// the dialog only opens once every column has been listed
		if (i >= nCol)
			SelectionDialog.show( Config.source( owner), columnNames);
		if (SelectionDialog.result == 1 &&
			SelectionDialog.selectedIndex != ActionKind.COUNT &&
			AppEnvironment.isIdAllowed( SelectionDialog.selectedIndex))
		{
			owner.table.appendColumn( Config.columnFor( owner, SelectionDialog.selectedIndex));
			// The appended column sits at index nCol, one past the old last column; with 4 columns
			// and targetCol 1, it moves from index 4 to index 1.
			owner.table.moveColumn( nCol, targetIndex);
			owner.update( true);
		}
		columnNames.clear();
	}
}
