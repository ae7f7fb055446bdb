/*
 * Swing action created with a name and icon; when fired it creates a dialog through DialogFactory
 * and passes it to AppState.showDialog, and it keeps a PrintService reference.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ShowDialogAction extends AbstractAction
{

	ShowDialogAction(PrintService printService, String name, Icon icon)
	{
		super(name, icon);
		owner = printService;
	}

	public void actionPerformed(ActionEvent e)
	{
		AppState.showDialog(DialogFactory.create());
	}

	final PrintService owner;
}
