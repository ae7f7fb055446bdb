package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ShowDialogAction extends AbstractAction
{

	ShowDialogAction(PrintService printService, String s, Icon icon)
	{
		super(s, icon);
		owner = printService;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		AppState.showDialog(DialogFactory.create());
	}

	final PrintService owner;
}
