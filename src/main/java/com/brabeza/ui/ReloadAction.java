/*
 * On activation, writes the settings store to disk, warning on failure, then records event 0 with
 * no item in AppState.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ReloadAction extends AbstractAction
{
	ReloadAction( AppState state, String key, Icon icon)
	{
		super( key, icon);
		owner = state;
	}
	
	final AppState owner;

	public void actionPerformed( ActionEvent event)
	{
		AppState.getStore().saveQuietly();
		AppState.record( 0, null);
	}
}
